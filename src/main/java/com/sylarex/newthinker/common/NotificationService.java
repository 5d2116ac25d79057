/*
 * One shared instance owns the SQLite helper, and save writes each notification as one row of the
 * notification table. The table is created on first open, and the autoincrement id keeps rows in
 * the order they were inserted.
 */
package com.sylarex.newthinker.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sylarex.newthinker.po.XGNotification;

/**
 * Keeps the push notifications shown to the user in a small SQLite database ("XGExample.db",
 * table "notification"), newest last.
 */
public class NotificationService {

    private static NotificationService instance;
    private final DBOpenHelper dbOpenHelper;

    private NotificationService(Context context) {
        // The application context keeps the singleton from holding on to an activity.
        dbOpenHelper = new DBOpenHelper(context.getApplicationContext());
    }

    /**
     * Synchronized so that two threads calling at the same time still build only one instance; the
     * context passed in later calls is ignored.
     */
    public static synchronized NotificationService getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationService(context);
        }
        return instance;
    }

    public void save(XGNotification notification) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("msg_id", notification.getMsg_id());
        values.put("title", notification.getTitle());
        values.put("content", notification.getContent());
        values.put("activity", notification.getActivity());
        values.put("notificationActionType", notification.getNotificationActionType());
        values.put("update_time", notification.getUpdate_time());
        // Each call adds a new row, even for a msg_id that is already stored, since the table has
        // no unique key on that column.
        db.insert("notification", null, values);
    }

    private static class DBOpenHelper extends SQLiteOpenHelper {

        DBOpenHelper(Context context) {
            // Version 1 of "XGExample.db"; onCreate runs only when the database file does not
            // exist yet.
            super(context, "XGExample.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE notification (id integer primary key autoincrement, msg_id varchar(64),"
                    + " title varchar(128), activity varchar(256), notificationActionType varchar(512),"
                    + " content text, update_time varchar(16))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
