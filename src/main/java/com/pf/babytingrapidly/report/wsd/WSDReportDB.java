/*
 * Keeps the local SQLite file WSDReport.db behind WSDReport's statistics, through one static
 * SQLiteDatabase handle. It holds three kinds of table: a click-action table per day named
 * ClickReport plus yyyy_MM_dd, a VisitPathReport table of per-album JSON counters, and a
 * ModuleClickReport table of type and label counters. The insert methods and queryALbumVisitPath
 * call createTable first, which opens the database through init when the handle is null and
 * creates any missing table. The other readers and the delete and drop methods use the handle
 * directly, so they rely on an earlier call having opened it. Each insert reads first, then either
 * updates a count or inserts a new row.
 */
package com.pf.babytingrapidly.report.wsd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blankj.utilcode.util.ThreadUtils;
import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.utils.KPLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WSDReportDB {
    private static final String TAG = "wsd_report";

    public static final String CLICK_REPORT = "ClickReport";
    public static final String VISIT_PATH_REPORT = "VisitPathReport";
    public static final String MODULE_CLICK_REPORT = "ModuleClickReport";
    /**
     * Opened by init; it is null until then, and stays null if opening throws.
     */
    private static SQLiteDatabase mDatabase = null;
    /**
     * Fixed when init runs to that day's date, so writes keep going to this table for as long as
     * the handle stays open.
     */
    private static String clickActionTableName;

    public static void init() {
        try {
            // Set before the database opens, because the helper's onCreate builds the day table
            // from this name.
            clickActionTableName = CLICK_REPORT + getDate();
            WSDReportSQLiteOpenHelper dbHelper = new WSDReportSQLiteOpenHelper(BabyTingApplication.APPLICATION);
            mDatabase = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called before every insert. CREATE TABLE IF NOT EXISTS lets repeated calls pass, and brings
     * back today's table if dropTable removed it.
     */
    public static void createTable() {
        try {
            if (mDatabase == null) {
                init();
            }
            String sql = "CREATE TABLE IF NOT EXISTS " + clickActionTableName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,actionId TEXT,count INTEGER)";
            mDatabase.execSQL(sql);

            sql = "CREATE TABLE IF NOT EXISTS " + VISIT_PATH_REPORT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,album TEXT,visitPath TEXT)";
            mDatabase.execSQL(sql);

            sql = "CREATE TABLE IF NOT EXISTS " + MODULE_CLICK_REPORT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,type TEXT,label TEXT,count INTEGER)";
            mDatabase.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Scans sqlite_master for names starting with "ClickReport", which gives one name per stored
     * day. Returns an empty list if the query fails.
     */
    public static ArrayList<String> queryAllClickActionTable() {
        ArrayList<String> tableList = new ArrayList<String>();
        try {
            String sql = "SELECT * FROM sqlite_master";
            Cursor cursor = mDatabase.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    if (name.startsWith(CLICK_REPORT)) {
                        tableList.add(name);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tableList;
    }

    /**
     * 插入点击事件上报
     */
    public static void insertClickAction(String actionId) {
        try {
            createTable();
            ContentValues contentValues = new ContentValues();
            contentValues.put("actionId", actionId);
            // SQLite matches column names without regard to case, so "actionid" in this filter
            // finds the actionId column.
            Cursor c = mDatabase.query(clickActionTableName, null, "actionid=?", new String[]{actionId}, null, null, null);
            if (c != null && c.moveToFirst()) {
                // An existing row has its count raised by one, for example 4 becomes 5; otherwise
                // a new row starts at 1.
                int count = c.getInt(c.getColumnIndex("count"));
                ++count;
                contentValues.put("count", count);
                mDatabase.update(clickActionTableName, contentValues, "actionId=?", new String[]{actionId});
            } else {
                contentValues.put("count", 1);
                mDatabase.insert(clickActionTableName, null, contentValues);
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入路径事件
     */
    public static void insertVisitPath(long albumId, String albumName, String visitPath, int type) {
        try {
            createTable();
            ContentValues contentValues = new ContentValues();
            // Rows are keyed by id and name joined with "-", for example 42 and "Songs" give
            // "42-Songs". The same id with another name makes a separate row.
            String album = albumId + "-" + albumName;
            contentValues.put("album", album);
            Cursor c = mDatabase.query(VISIT_PATH_REPORT, null, "album=?", new String[]{album}, null, null, null);
            if (c != null && c.moveToFirst()) {
                // The visitPath column holds JSON that maps each path to its counters, for example
                // {"home":{"click":2,"pay":0}}.
                String jsonStr = c.getString(c.getColumnIndex("visitPath"));
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // For a known path only the counter matching type rises; for example a pay
                    // event turns click 2, pay 0 into click 2, pay 1.
                    if (!jsonObject.isNull(visitPath)) {
                        JSONObject jsonObjectClickType = jsonObject.getJSONObject(visitPath);
                        int clickNum = jsonObjectClickType.getInt("click");
                        int payNum = jsonObjectClickType.getInt("pay");
                        if (type == WSDReport.VISIT_PATH_TYPE_CLICK) {
                            clickNum = ++clickNum;
                        }
                        jsonObjectClickType.put("click", clickNum);
                        if (type == WSDReport.VISIT_PATH_TYPE_PAY) {
                            payNum = ++payNum;
                        }
                        jsonObjectClickType.put("pay", payNum);
                        jsonObject.put(visitPath, jsonObjectClickType);
                    } else {
                        // For a new path in a known album, the counter matching type starts at 1
                        // and the other at 0.
                        JSONObject jsonObjectClickType = new JSONObject();
                        jsonObjectClickType.put("click", type == WSDReport.VISIT_PATH_TYPE_CLICK ? 1 : 0);
                        jsonObjectClickType.put("pay", type == WSDReport.VISIT_PATH_TYPE_PAY ? 1 : 0);
                        jsonObject.put(visitPath, jsonObjectClickType);
                    }
                    contentValues.put("visitPath", jsonObject.toString());
                    mDatabase.update(VISIT_PATH_REPORT, contentValues, "album=?", new String[]{album});
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // For the first event of an album, a row is created holding a single path.
                    JSONObject jsonObject = new JSONObject();
                    JSONObject jsonObjectClickType = new JSONObject();
                    jsonObjectClickType.put("click", type == WSDReport.VISIT_PATH_TYPE_CLICK ? 1 : 0);
                    jsonObjectClickType.put("pay", type == WSDReport.VISIT_PATH_TYPE_PAY ? 1 : 0);
                    jsonObject.put(visitPath, jsonObjectClickType);
                    contentValues.put("visitPath", jsonObject.toString());
                    mDatabase.insert(VISIT_PATH_REPORT, null, contentValues);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入模块数据
     */
    public static void insertModuleClick(ReportModule module, String label) {
        // Runs on a ThreadUtils cached pool, so the caller returns before the row is written.
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground() throws Throwable {
                createTable();
                ContentValues contentValues = new ContentValues();
                String type = module.getServerName();
                KPLog.d(TAG, "insertModuleClick " + type + "-" + label);
                contentValues.put("type", type);
                contentValues.put("label", label);
                // Matching on both type and label keeps one row per pair. For example, a third
                // click on ("home_statistic", "12_3") raises count from 2 to 3.
                Cursor c = mDatabase.query(MODULE_CLICK_REPORT, null, "type=? and label=?", new String[]{type, label}, null, null, null);
                if (c != null && c.moveToFirst()) {
                    int countFromSql = c.getInt(c.getColumnIndex("count"));
                    countFromSql++;
                    contentValues.put("count", countFromSql);
                    mDatabase.update(MODULE_CLICK_REPORT, contentValues, "type=? and label=?", new String[]{type, label});
                } else {
                    contentValues.put("count", 1);
                    mDatabase.insert(MODULE_CLICK_REPORT, null, contentValues);
                }
                if (c != null) {
                    c.close();
                }
                return null;
            }

            @Override
            public void onSuccess(Void result) {

            }
        });
    }

    /**
     * Groups every module row by type into ModuleClickReport objects built from _id, label and
     * count. Each list holds at least one row, and the map is empty when the table is.
     */
    public static Map<String, List<ModuleClickReport>> queryModuleClickReport() {
        Map<String, List<ModuleClickReport>> map = new HashMap<>();
        Cursor cursor = mDatabase.query(MODULE_CLICK_REPORT, null, null, null, null, null, null);
        while (cursor != null && cursor.moveToNext()) {
            long id = cursor.getLong(cursor.getColumnIndex("_id"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            String label = cursor.getString(cursor.getColumnIndex("label"));
            int count = cursor.getInt(cursor.getColumnIndex("count"));

            List<ModuleClickReport> reports = map.get(type);
            if (reports == null) {
                reports = new ArrayList<>();
                map.put(type, reports);
            }
            ModuleClickReport report = new ModuleClickReport(id, label, count);
            reports.add(report);
        }

        return map;
    }


    /**
     * Deletes the given rows by _id on a background thread. For example, ids 3, 7 and 9 give the
     * filter "_id in (3,7,9)".
     */
    public static void clearModuleClickReport(final List<ModuleClickReport> reportList) {
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground() throws Throwable {
                String where = "_id in (%s)";
                StringBuilder sb = new StringBuilder();
                for (ModuleClickReport reportId : reportList) {
                    sb.append(reportId.get_id()).append(",");
                }
                // Drops the trailing comma. The list must not be empty, because deleteCharAt(-1)
                // would then throw; lists from queryModuleClickReport always hold at least one
                // row.
                sb.deleteCharAt(sb.length() - 1);
                where = String.format(where, sb.toString());
                mDatabase.delete(MODULE_CLICK_REPORT, where, null);

                KPLog.d(TAG, "clearModuleClickReport>>>>>>>>>>" + where);
                return null;
            }

            @Override
            public void onSuccess(Void result) {

            }
        });

    }

    /**
     * Reads every row of one day table. Returns an empty list when the table has no rows or the
     * query fails.
     */
    public static ArrayList<ClickReport> queryClickAction(String tableName) {
        ArrayList<ClickReport> reportList = new ArrayList<ClickReport>();
        try {
            String sql = "SELECT * FROM " + tableName;
            Cursor cursor = mDatabase.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    ClickReport clickReport = new ClickReport();
                    clickReport.id = cursor.getInt(cursor.getColumnIndex("_id"));
                    clickReport.actionId = cursor.getString(cursor.getColumnIndex("actionId"));
                    clickReport.count = cursor.getInt(cursor.getColumnIndex("count"));
                    reportList.add(clickReport);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reportList;
    }

    /**
     * Builds one object whose keys are album strings and whose values are the parsed visitPath
     * JSON. A row whose JSON fails to parse is skipped, and the rest are kept.
     */
    public static JSONObject queryALbumVisitPath() {
        createTable();
        JSONObject jsonObject = new JSONObject();
        try {
            String sql = "SELECT * FROM " + VISIT_PATH_REPORT;
            Cursor cursor = mDatabase.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    try {
                        jsonObject.put(cursor.getString(cursor.getColumnIndex("album")), new JSONObject(cursor.getString(cursor.getColumnIndex("visitPath"))));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Removes the table itself; reportActionData uses this for past days after a successful
     * upload.
     */
    public static void dropTable(String tableName) {
        try {
            String sql = "DROP TABLE " + tableName;
            mDatabase.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes all rows but keeps the table, for today's click table and the visit-path table.
     */
    public static void deleteTable(String tableName) {
        try {
            String sql = "DELETE FROM " + tableName;
            mDatabase.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * onCreate runs only when the database file is first created. Click tables for later days come
     * from createTable instead.
     */
    public static class WSDReportSQLiteOpenHelper extends SQLiteOpenHelper {
        private static final int DATABASE_VERSION = 1;
        private static final String DATABASE_NAME = "WSDReport.db";

        public WSDReportSQLiteOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + clickActionTableName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,actionId TEXT,count INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + VISIT_PATH_REPORT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,album TEXT,visitPath TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + MODULE_CLICK_REPORT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,type TEXT,label TEXT,count INTEGER)");

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    /**
     * Returns today's date as yyyy_MM_dd. Underscores keep it usable in an unquoted table name,
     * and WSDReport turns them back into dashes when it builds the payload.
     */
    public static String getDate() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd");
        return df.format(new Date());
    }
}
