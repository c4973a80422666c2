/*
 * Static database access for the PushNotification table. Each call opens its own helper and
 * database and closes them before returning, so no state is kept between calls. save inserts a row
 * as unread with the current time, read marks rows read, and query loads them all newest first.
 * getUnReadCount counts the rows still unread.
 */
package com.caldania.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class PushNotificationDao {

    public static void save(Context context, NotifyInfo notifyInfo) {
        PushSqliteHelper helper = new PushSqliteHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cvs = new ContentValues();
        cvs.put("title", notifyInfo.getTitle());
        cvs.put("content", notifyInfo.getContent());
        cvs.put("url", notifyInfo.getUrl());
        cvs.put("jpushId", notifyInfo.getJpushId());
        cvs.put("notificationId", notifyInfo.getNotificationId());
        cvs.put("msgId", notifyInfo.getMsgId());
        // Uses the clock at insert time, not the object's createDate, so query order follows save
        // order.
        cvs.put("createDate", System.currentTimeMillis());
        // SQLite stores this as 0, which matches the "0" selection in getUnReadCount and the "> 0"
        // test in query.
        cvs.put("isRead", false);

        db.insert("PushNotification", null, cvs);
        db.close();
    }

    public static void read(Context context, int notificationId) {
        PushSqliteHelper helper = new PushSqliteHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cvs = new ContentValues();
        cvs.put("isRead", true);

        // Matches every row with that notificationId; if none match, nothing changes.
        db.update("PushNotification", cvs, "notificationId=?", new String[]{String.valueOf(notificationId)});
        db.close();
    }

    public static List<NotifyInfo> query(Context context) {
        List<NotifyInfo> list = new ArrayList<>();
        PushSqliteHelper helper = new PushSqliteHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        // Null columns and selection mean all columns of all rows. An empty table gives an empty
        // list.
        Cursor cursor = db.query("PushNotification", null, null, null, null, null, "createDate DESC");
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String content = cursor.getString(cursor.getColumnIndex("content"));
            String url = cursor.getString(cursor.getColumnIndex("url"));
            String jpushId = cursor.getString(cursor.getColumnIndex("jpushId"));
            int notificationId = cursor.getInt(cursor.getColumnIndex("notificationId"));
            String msgId = cursor.getString(cursor.getColumnIndex("msgId"));
            long createDate = cursor.getLong(cursor.getColumnIndex("createDate"));
            // Booleans come back as integers, so any non-zero value counts as read.
            boolean isRead = cursor.getInt(cursor.getColumnIndex("isRead")) > 0;

            NotifyInfo notifyInfo = new NotifyInfo();
            notifyInfo.setId(id);
            notifyInfo.setTitle(title);
            notifyInfo.setContent(content);
            notifyInfo.setUrl(url);
            notifyInfo.setJpushId(jpushId);
            notifyInfo.setNotificationId(notificationId);
            notifyInfo.setMsgId(msgId);
            notifyInfo.setCreateDate(createDate);
            notifyInfo.setIsRead(isRead);
            list.add(notifyInfo);
        }
        cursor.close();
        db.close();
        return list;
    }

    public static int getUnReadCount(Context context) {
        PushSqliteHelper helper = new PushSqliteHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("PushNotification", null, "isRead=?", new String[]{"0"}, null, null, null);
        // Counts the rows the cursor matched without reading any of them.
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }
}
