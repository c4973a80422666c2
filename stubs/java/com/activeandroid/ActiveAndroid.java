package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stand-in for ActiveAndroid (com.activeandroid), an ORM that no registry serves: a small one on
 * android.database.sqlite with only the members this app calls. Written from its callers.
 * <p>
 * One database holds a table for each configured model. The database is asked of the
 * SQLiteOpenHelper on every call, so a caller that closes it gets it reopened on the next one.
 */
public final class ActiveAndroid {
    private static final String DATABASE_NAME = "activeandroid.db";

    private static SQLiteOpenHelper helper;

    public static synchronized void initialize(final Configuration configuration) {
        dispose();
        helper = new SQLiteOpenHelper(configuration.getContext(), DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db, configuration);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                createTables(db, configuration);
            }
        };
    }

    private static void createTables(SQLiteDatabase db, Configuration configuration) {
        for (Class<? extends Model> type : configuration.getModelClasses()) {
            db.execSQL(TableInfo.of(type).createSql());
        }
    }

    public static synchronized void dispose() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }
}
