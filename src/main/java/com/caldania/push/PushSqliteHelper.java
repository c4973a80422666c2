/*
 * Opens push.db at schema version 1 and creates the PushNotification table on first use. Its
 * column names are the ones PushNotificationDao reads and writes.
 */
package com.caldania.push;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PushSqliteHelper extends SQLiteOpenHelper {

    public PushSqliteHelper(Context context) {
        super(context, "push.db", null, 1);
    }



    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is filled in automatically on each insert.
        db.execSQL("create table IF NOT EXISTS PushNotification (id integer primary key AutoIncrement,title text,content text,url text,jpushId text,notificationId integer,msgId text,createDate long,isRead boolean)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
