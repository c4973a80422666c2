package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the ActiveAndroid stand-in (see ActiveAndroid): the table of a model class, read from
 * its @Table and @Column annotations, and the mapping between its fields and columns.
 * Columns hold String, int, long, boolean and Date fields (a Date as milliseconds), and a Model
 * field as the id of the referenced row.
 */
public final class TableInfo {
    static final String ID = "Id";
    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<>();

    public final String name;
    private final Class<? extends Model> type;
    private final Map<String, Field> columns = new LinkedHashMap<>();

    private TableInfo(Class<? extends Model> type) {
        this.type = type;
        name = type.getAnnotation(Table.class).name();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    field.setAccessible(true);
                    columns.put(column.name(), field);
                }
            }
        }
    }

    public static synchronized TableInfo of(Class<? extends Model> type) {
        TableInfo table = TABLES.get(type);
        if (table == null) {
            table = new TableInfo(type);
            TABLES.put(type, table);
        }
        return table;
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> entry : columns.entrySet()) {
            Class<?> fieldType = entry.getValue().getType();
            // Every field that is not a String gets an INTEGER column here, whereas ActiveAndroid
            // maps float and double fields to REAL.
            sql.append(", ").append(entry.getKey()).append(fieldType == String.class ? " TEXT" : " INTEGER");
            Column column = entry.getValue().getAnnotation(Column.class);
            if (column.unique()) {
                sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict().name());
            }
        }
        return sql.append(")").toString();
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> entry : columns.entrySet()) {
                Object value = entry.getValue().get(model);
                String arg = value == null ? null : toArg(value);
                if (arg == null) {
                    values.putNull(entry.getKey());
                } else if (value instanceof String) {
                    values.put(entry.getKey(), arg);
                } else {
                    values.put(entry.getKey(), Long.valueOf(arg));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /**
     * A query argument or column value as SQLite stores it: a boolean as 1 or 0, a Date as
     * milliseconds, a model as its id (null while it is unsaved).
     */
    public static String toArg(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        } else if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        } else if (value instanceof Model) {
            Long id = ((Model) value).getId();
            return id == null ? null : String.valueOf(id);
        }
        return String.valueOf(value);
    }

    public <T extends Model> List<T> select(String where, String[] args, String orderBy, String limit) {
        List<T> models = new ArrayList<>();
        Cursor cursor = ActiveAndroid.getDatabase().query(name, null, where, args, null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                models.add(this.<T>fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> T fromCursor(Cursor cursor) {
        try {
            Constructor<? extends Model> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Model model = constructor.newInstance();
            model.setId(cursor.getLong(cursor.getColumnIndexOrThrow(ID)));
            for (Map.Entry<String, Field> entry : columns.entrySet()) {
                int index = cursor.getColumnIndexOrThrow(entry.getKey());
                if (!cursor.isNull(index)) {
                    entry.getValue().set(model, read(cursor, index, entry.getValue().getType()));
                }
            }
            return (T) model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object read(Cursor cursor, int index, Class<?> fieldType) {
        if (fieldType == String.class) {
            return cursor.getString(index);
        } else if (fieldType == int.class) {
            return cursor.getInt(index);
        } else if (fieldType == long.class) {
            return cursor.getLong(index);
        } else if (fieldType == boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (fieldType == Date.class) {
            return new Date(cursor.getLong(index));
        } else if (Model.class.isAssignableFrom(fieldType)) {
            return Model.load((Class<? extends Model>) fieldType, cursor.getLong(index));
        }
        // A field of any type other than these six kinds throws when read, unlike ActiveAndroid,
        // whose type map also covers types such as float, double and byte arrays.
        throw new IllegalArgumentException("unsupported column type " + fieldType);
    }
}
