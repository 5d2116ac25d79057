/*
 * Looks up a single IR code string by numeric id in a "code" table held in an SQLite file whose
 * name the caller supplies. The inner helper only opens that file at schema version 1 and creates
 * no tables, so the table must already be in the file. Each lookup opens the database, queries it
 * and closes it again.
 */
package com.sylarex.newthinker.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Locale;

public class IrCodeDatabase {
    private IrCodeOpenHelper dbHelper;

    /**
     * The code argument is passed on as the database file name, not as a code to look up.
     */
    IrCodeDatabase(Context context, String code) {
        dbHelper = new IrCodeOpenHelper(context, code);
    }

    @SuppressLint("DefaultLocale")
    String getIrLibKeyCode(int id){
            // Locale.ENGLISH keeps the digits ASCII, so 42 is bound as "42" in the id=? argument.
            String idStr = String.format(Locale.ENGLISH, "%d", id);
            Log.e("getIRLibKeyCode", "getIRLibKeyCode: idStr = " + idStr);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.query("code", new String[]{"code"}, "id=?", new String[]{idStr}, null, null, null);
            String result = null;
            // Only the first matching row is read; with no match the method returns null.
            if (cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndex("code"));
                Log.e("getIRLibKeyCode", "result = " + result);
            }
            cursor.close();
            // The database is closed after every lookup, so each call reopens the file through the
            // helper.
            db.close();
            return result;
    }

    private class IrCodeOpenHelper extends SQLiteOpenHelper {

        IrCodeOpenHelper(Context context, String code) {
            super(context, code, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int i, int i1) {
            // Delegates to the empty onCreate, so a version change leaves the file as it is.
            onCreate(db);
        }
    }

}
