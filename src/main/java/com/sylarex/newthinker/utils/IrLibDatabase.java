/*
 * Reads brand, model and format rows for IR remote devices from one fixed SQLite file, through an
 * inner open helper that creates no tables, so the file must already contain them. Every query
 * method opens a readable database, reads rows through a cursor, then closes the cursor and
 * database before returning. getBrands and getIntelligentMatches collect every matching row; the
 * other methods read only the first match. A miss never throws here: the id and pid lookups return
 * -1, list methods return an empty list, and object methods return a default-constructed object
 * whose fields are left unset.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.newthinker.been.FormatsTableData;
import com.sylarex.newthinker.been.IRLibBrandData;
import com.sylarex.newthinker.been.IntelligentMatchBeen;
import com.sylarex.newthinker.been.ModelTableData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IrLibDatabase {

	private IrLibOpenHelper dbHelper;


	public IrLibDatabase(Context context){
		dbHelper = new IrLibOpenHelper(context);
	}


	//getbrands

	public List<IRLibBrandData> getBrands(int deviceId) {
		List<IRLibBrandData> brands = new ArrayList<>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Returns every brand row for the device type, in the table's row order, or an empty list
		// when none match.
		Cursor cursor = db.query("brands", new String[]{"brandname", "ebrandname", "model_list"}, "device_id=?", new String[]{String.valueOf(deviceId)}, null, null, null);
		while (cursor.moveToNext()) {
			IRLibBrandData brand = new IRLibBrandData();
			brand.brandName = cursor.getString(cursor.getColumnIndex("brandname"));
			// Commas are stripped from the English name, so "A,B" is stored as "AB".
			brand.brandEName = cursor.getString(cursor.getColumnIndex("ebrandname")).replace(",", "");
			brand.modeList = cursor.getString(cursor.getColumnIndex("model_list"));
			brands.add(brand);
		}
		cursor.close();
		db.close();
		return brands;
	}

	//getModelByFormatId
	public ModelTableData getModelByFormatId(String formatId, int deviceId) {
		// The model object is returned even when no row matches, with its fields left at their
		// defaults.
		ModelTableData model = new ModelTableData();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The single column entry holds both names separated by a comma; the query builder copies
		// it into the select list, so both columns are read.
		Cursor cursor = db.query("model", new String[]{"m_keyfile,m_key_squency"}, "m_format_id=? and device_id=?",
				new String[]{formatId, String.valueOf(deviceId)}, null, null, null);
		if (cursor.moveToNext()) {
			// Values are read as text and parsed with Integer.valueOf, so a non-numeric cell
			// throws NumberFormatException; the column is spelled m_key_squency in the table.
			model.m_key_sequence = Integer.valueOf(cursor.getString(cursor.getColumnIndex("m_key_squency")));
			model.m_keyfile = Integer.valueOf(cursor.getString(cursor.getColumnIndex("m_keyfile")));
		}
		cursor.close();
		db.close();
		return model;
	}

	//getP64Id
	int getP64Id(int pid) {
		// -1 is returned when no p64 row has this pid; p38 and p12 use the same pid-to-id lookup.
		int id = -1;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("p64", new String[]{"id"}, "pid=?",
				new String[]{String.format(Locale.ENGLISH, "%d", pid)}, null, null, null);
		if (cursor.moveToNext()) {
			id = cursor.getInt(cursor.getColumnIndex("id"));
		}
		cursor.close();
		db.close();
		return id;
	}

	//getP38Id
	int getP38Id(int pid) {
		int id = -1;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("p38", new String[]{"id"}, "pid=?",
				new String[]{String.format(Locale.ENGLISH, "%d", pid)}, null, null, null);
		if (cursor.moveToNext()) {
			id = cursor.getInt(cursor.getColumnIndex("id"));
		}
		cursor.close();
		db.close();
		return id;
	}

	//getP3000Pid
	int getP3000Pid(int id) {
		// Works in the opposite direction to the p64/p38/p12 lookups: it maps an id to a pid, with
		// -1 when no row matches.
		int pid = -1;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("p3000", new String[]{"pid"}, "id=?",
				new String[]{String.format(Locale.ENGLISH, "%d", id)}, null, null, null);
		if (cursor.moveToNext()) {
			pid = cursor.getInt(cursor.getColumnIndex("pid"));
		}
		cursor.close();
		db.close();
		return pid;
	}

	//getP15000Pid
	int getP15000Pid(int id) {
		int pid = -1;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("p15000", new String[]{"pid"}, "id=?",
				new String[]{String.format(Locale.ENGLISH, "%d", id)}, null, null, null);
		if (cursor.moveToNext()) {
			pid = cursor.getInt(cursor.getColumnIndex("pid"));
		}
		cursor.close();
		db.close();
		return pid;
	}

	//getP12Id
	int getP12Id(int pid) {
		int id = -1;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("p12", new String[]{"id"}, "pid=?",
				new String[]{String.format(Locale.ENGLISH, "%d", pid)}, null, null, null);
		if (cursor.moveToNext()) {
			id = cursor.getInt(cursor.getColumnIndex("id"));
		}
		cursor.close();
		db.close();
		return id;
	}

	//getModelByKeyfile
	ModelTableData getModelByKeyfile(int fileId, int deviceId) {
		ModelTableData model = new ModelTableData();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String keyfile;
		// Device type 1 stores keyfile numbers unpadded, while other types use at least three
		// digits, so 7 becomes "7" for type 1 and "007" otherwise, and 1234 stays "1234".
		if(deviceId == 1){
			keyfile = String.format(Locale.ENGLISH, "%d", fileId);
		}else{
			keyfile = String.format(Locale.ENGLISH, "%03d", fileId);
		}
		Cursor cursor = db.query("model", new String[]{"m_format_id,m_key_squency"},
				"m_keyfile=? and device_id=?", new String[]{keyfile, String.valueOf(deviceId)}, null, null, null);
		if (cursor.moveToNext()) {
			model.m_key_sequence = Integer.valueOf(cursor.getString(cursor.getColumnIndex("m_key_squency")));
			model.m_format_id = Integer.valueOf(cursor.getString(cursor.getColumnIndex("m_format_id")));
		} else {
			// The miss log always shows the three-digit form, even for device type 1, where the
			// query used the unpadded form.
			Log.e("dbManager", "nothing+++++++++++" + String.format(Locale.ENGLISH, "%03d", fileId));
		}
		cursor.close();
		db.close();
		return model;
	}

	//getModelByCode
	public ModelTableData getModelByCode(String code, int deviceId) {
		ModelTableData model = new ModelTableData();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Reads all three model fields for a code; the three names share one comma-joined column
		// entry as in getModelByFormatId.
		Cursor cursor = db.query("model", new String[]{"m_format_id,m_keyfile,m_key_squency"}, "m_code=? and device_id=?",
				new String[]{code, String.valueOf(deviceId)}, null, null, null);
		if (cursor.moveToNext()) {

			model.m_format_id = Integer.valueOf(cursor.getString(cursor.getColumnIndex("m_format_id")));
			model.m_key_sequence = Integer.valueOf(cursor.getString(cursor.getColumnIndex("m_key_squency")));
			model.m_keyfile = Integer.valueOf(cursor.getString(cursor.getColumnIndex("m_keyfile")));
		}
		cursor.close();
		db.close();
		return model;
	}

	//getIntelligentMatches
	ArrayList<IntelligentMatchBeen> getIntelligentMatches(int deviceId) {
		ArrayList<IntelligentMatchBeen> matchList = new ArrayList<>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("formats",
				new String[]{"fid","matchs","format_name", "format_string", "c3rv"}, "device_id=?", new String[]{String.valueOf(deviceId)}, null, null, null);
		while (cursor.moveToNext()) {
			String s = cursor.getString(cursor.getColumnIndex("matchs"));
			// Rows with a null or empty matchs value are skipped, so only formats that carry match
			// data reach the list.
			if(TextUtils.isEmpty(s)){
				continue;
			}
			IntelligentMatchBeen matchBeen = new IntelligentMatchBeen();
			matchBeen.setMatch(s);
			// The integer fid is turned into a String by concatenating it with an empty string.
			matchBeen.setFid(cursor.getInt(cursor.getColumnIndex("fid")) + "");
			matchBeen.setFormatName(cursor.getString(cursor.getColumnIndex("format_name")));
			//继续讲format_string c3rv 唯一名 存入matchbeen用来区分
			matchBeen.setFormatString(cursor.getString(cursor.getColumnIndex("format_string")));
			matchBeen.setC3rv(cursor.getString(cursor.getColumnIndex("c3rv")));
			matchList.add(matchBeen);
		}
		cursor.close();
		db.close();
		return matchList;
	}

	//getFormat
	public FormatsTableData getFormat(int fid, int deviceId) {
		// A format object is returned even on a miss, with format_string and crv3 left unset.
		FormatsTableData format = new FormatsTableData();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("formats", new String[]{"format_string,c3rv"},
				"fid=? and device_id=?", new String[]{String.format(Locale.ENGLISH, "%d", fid), String.valueOf(deviceId)}, null, null, null);
		if (cursor.moveToNext()) {
			format.format_string = cursor.getString(cursor.getColumnIndex("format_string"));
			format.crv3 = cursor.getString(cursor.getColumnIndex("c3rv"));
		}
		cursor.close();
		db.close();
		return format;
	}

	private class IrLibOpenHelper extends SQLiteOpenHelper {

		IrLibOpenHelper(Context context) {
			// Opens a fixed database file name at version 1 with no cursor factory.
			super(context, "irlib_20190828v12.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int i, int i1) {
			// Delegates to the empty onCreate, so a version change leaves the existing tables as
			// they are.
			onCreate(db);
		}
	}

}
