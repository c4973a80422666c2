package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ActiveAndroid's From (see com.activeandroid.ActiveAndroid): the rows of one model
 * that a Select reads or a Delete removes, with an optional where clause and order.
 */
public class From {
    private final TableInfo table;
    private final boolean delete;
    private String where;
    private String[] args;
    private String orderBy;

    From(Class<? extends Model> type, boolean delete) {
        this.table = TableInfo.of(type);
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        this.where = clause;
        this.args = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            this.args[i] = TableInfo.toArg(args[i]);
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    /**
     * The rows read, or, for a Delete, an empty list once the rows are deleted.
     */
    public <T extends Model> List<T> execute() {
        if (delete) {
            ActiveAndroid.getDatabase().delete(table.name, where, args);
            return new ArrayList<>();
        }
        return table.select(where, args, orderBy, null);
    }

    /**
     * The first row read, or null when none matches.
     */
    public <T extends Model> T executeSingle() {
        List<T> models = table.select(where, args, orderBy, "1");
        return models.isEmpty() ? null : models.get(0);
    }

    public int count() {
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery(
                "SELECT COUNT(*) FROM " + table.name + (where != null ? " WHERE " + where : ""), args);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
