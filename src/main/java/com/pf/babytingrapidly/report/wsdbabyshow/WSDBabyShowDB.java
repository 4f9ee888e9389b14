/*
 * Keeps baby show page counts in SQLite, with one table per day named babyshow_page followed by
 * the date in yyyy_MM_dd form. init fixes today's table name and opens the database. createTable,
 * and through it insertClickAction, opens the database on demand, while the query, drop and delete
 * methods expect it open already. The name is set only in init, so inserts keep going into the
 * table named when the database was first opened.
 */
package com.pf.babytingrapidly.report.wsdbabyshow;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pf.babytingrapidly.BabyTingApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WSDBabyShowDB {

	private static SQLiteDatabase mDatabase = null;

	public static final String BABYSHOW_PAGE = "babyshow_page";

	/**
	 * This field is read by createTable, insertClickAction and the helper's onCreate, so it must
	 * be set before the helper opens the database.
	 */
	private static String babyshow_page;

	public static void init() {
		// This must run before getWritableDatabase, which calls onCreate on a new database, and
		// onCreate reads this field.
		babyshow_page = BABYSHOW_PAGE + getDate();
		WSDBabyShowPageSQLiteOpenHelper dbHelper = new WSDBabyShowPageSQLiteOpenHelper(
				BabyTingApplication.APPLICATION);
		mDatabase = dbHelper.getWritableDatabase();
	}

	public static void createTable() {
		if (mDatabase == null)
			init();
		mDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + babyshow_page
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,time TEXT,times INTEGER)");
	}

	public static ArrayList<String> queryAllClickActionTable() {
		ArrayList<String> tableList = new ArrayList<String>();
		Cursor cursor;
		// sqlite_master lists every table and index. The prefix test keeps only the day tables and
		// also excludes sqlite_sequence, which SQLite creates for the AUTOINCREMENT column.
		cursor = mDatabase.rawQuery("SELECT * FROM sqlite_master", null);

		if (cursor.moveToFirst()) {
			do {
				String tableName = cursor.getString(cursor
						.getColumnIndex("name"));
				if (tableName.startsWith(BABYSHOW_PAGE)) {
					tableList.add(tableName);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return tableList;
	}

	public static void insertClickAction(String time) {
		createTable();
		ContentValues values = new ContentValues();
		values.put("time", time);
		// This is an update-or-insert done by hand: if a row with this time exists it gets times +
		// 1, otherwise a new row starts at 1. Three calls with the same time leave one row with
		// times 3.
		Cursor cursor = mDatabase.query(babyshow_page, null, "time=?",
				new String[] { time }, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			int count = cursor.getInt(cursor.getColumnIndex("times"));
			values.put("times", ++count);
			mDatabase.update(babyshow_page, values, "time=?",
					new String[] { time });
		} else {
			values.put("times", 1);
			mDatabase.insert(babyshow_page, null, values);
		}
		if (cursor != null)
			cursor.close();
	}

	public static ArrayList<BabyShowePageReport> queryClickAction(
			String tableName) {
		ArrayList<BabyShowePageReport> list = new ArrayList<BabyShowePageReport>();
		// There is no ORDER BY, so rows come back in whatever order SQLite returns them.
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + tableName, null);

		if (cursor.moveToFirst()) {
			do {
				BabyShowePageReport report = new BabyShowePageReport();
				report.id = cursor.getInt(cursor.getColumnIndex("_id"));
				report.time = cursor.getString(cursor.getColumnIndex("time"));
				report.times = cursor.getInt(cursor.getColumnIndex("times"));
				list.add(report);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	public static void dropTable(String tableName) {
		// DROP removes the table itself, while deleteTable keeps the table and clears only its
		// rows.
		mDatabase.execSQL("DROP TABLE " + tableName);
	}

	public static void deleteTable(String tableName) {
		mDatabase.execSQL("DELETE FROM " + tableName);
	}

	public static String getDate() {
		// The format uses underscores because the result becomes part of a table name;
		// BabyShowReport swaps them for dashes on upload.
		SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd");// 设置日期格式
		return df.format(new Date());
	}

	public static class WSDBabyShowPageSQLiteOpenHelper extends
			SQLiteOpenHelper {

		private static final String DATABASE_NAME = "WSDBabyShowPage.db";
		/**
		 * onUpgrade is empty, so raising this version leaves the existing tables as they are.
		 */
		private static final int DATABASE_VERSION = 1;

		public WSDBabyShowPageSQLiteOpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// This runs only when the database file is first created; tables for later days come
			// from createTable.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + babyshow_page
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,time TEXT,times INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

	}

}
