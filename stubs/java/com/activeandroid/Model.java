package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.query.Select;

import java.io.Serializable;

/**
 * Stand-in for ActiveAndroid's Model (see ActiveAndroid): a row of the table of its class, with
 * the row id in the Id column. Serializable, so a model can travel in a Bundle with its id.
 */
public abstract class Model implements Serializable {
    private Long mId;

    public Long getId() {
        return mId;
    }

    void setId(Long id) {
        mId = id;
    }

    /**
     * Inserts a new row, or, when the model has an id, replaces the row with that id. A unique
     * column declared with REPLACE replaces the row that holds the same value.
     */
    public void save() {
        TableInfo table = TableInfo.of(getClass());
        ContentValues values = table.toValues(this);
        if (mId != null) {
            values.put(TableInfo.ID, mId);
        }
        int conflict = mId == null ? SQLiteDatabase.CONFLICT_NONE : SQLiteDatabase.CONFLICT_REPLACE;
        mId = ActiveAndroid.getDatabase().insertWithOnConflict(table.name, null, values, conflict);
    }

    public void delete() {
        ActiveAndroid.getDatabase().delete(TableInfo.of(getClass()).name, TableInfo.ID + "=?",
                new String[]{String.valueOf(mId)});
    }

    public static <T extends Model> T load(Class<T> type, long id) {
        return new Select().from(type).where(TableInfo.ID + "=?", id).executeSingle();
    }
}
