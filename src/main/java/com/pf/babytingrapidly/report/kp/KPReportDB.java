/*
 * Keeps a local SQLite store of report events in eight tables, opened once in a static initializer
 * and shared through one static database handle. Every public method is static synchronized on the
 * class, so calls from different threads run one at a time. Insert methods either append a row per
 * event or accumulate a count per actionId and paramId pair (Action2, WMAction), and FirstTime
 * gets at most one placeholder row per actionId. Select methods read tables into small holder
 * objects, deleteAll methods empty one table each, and the tag column of Action lets collected
 * rows be marked so the next collection skips them. Exceptions are swallowed throughout: writes
 * fail silently, selects return null and counts return 0.
 */
package com.pf.babytingrapidly.report.kp;

import KP.STJReportInfo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.utils.NetworkTimeUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class KPReportDB {
    /**
     * The one handle all methods use; it is assigned once below and never closed or replaced.
     */
    private static SQLiteDatabase mDatabase = null;

    static {
        // Runs when the class is first touched, so the application context must already be set by
        // then; getWritableDatabase creates or upgrades the schema through the helper's onCreate
        // or onUpgrade before any method can run.
        KPReportSQLiteOpenHelper dbHelper = new KPReportSQLiteOpenHelper(BabyTingApplication.APPLICATION);
        mDatabase = dbHelper.getWritableDatabase();
    }

    /**
     * Fills in every FirstTime row whose firstTime is still 0 with the given value; rows already
     * set keep theirs. Example: rows (actionId 5, 0) and (actionId 7, 1200) with firstTime 1500
     * leave only actionId 5 changed, to 1500.
     */
    public static synchronized void updateFirstTime(long firstTime) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("firstTime", firstTime);
            mDatabase.update("FirstTime", cv, "firstTime = ?", new String[]{"0"});
        } catch (Exception e) {
        }
    }

    /**
     * Adds a FirstTime placeholder only when no row exists for actionId, storing 0 so that a later
     * updateFirstTime call fills it in. Keeping one row per actionId matters because
     * selectAllActions joins on actionId and a second row would duplicate every matching Action
     * row.
     */
    public static synchronized void insertNewFirstTime(long actionId) {
        Cursor cursor = null;
        try {
            String sql = "select _id from FirstTime where actionId = ?";
            cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(actionId)});
            // A non-null cursor that cannot move to a first row means the query found nothing,
            // which is the only case that inserts.
            if ((cursor != null) && (!cursor.moveToFirst())) {
                ContentValues cv = new ContentValues();
                cv.put("actionId", actionId);
                cv.put("firstTime", Integer.valueOf(0));
                mDatabase.insert("FirstTime", null, cv);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Appends one row per touch with tag 0, meaning not yet collected; selectAllActions reads only
     * such rows and updateAllActionsTag later sets them to 1.
     */
    public static synchronized void insertAction(long actionId, long touchTime) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("actionId", actionId);
            cv.put("touchTime", touchTime);
            cv.put("tag", Integer.valueOf(0));
            mDatabase.insert("Action", null, cv);
        } catch (Exception e) {
        }
    }

    /**
     * Keeps one counter row per actionId and paramId pair: the first call stores count 1 and each
     * later call reads the stored count and writes it back plus one. Example: three calls with (2,
     * 9) leave one row with count 3. Read and write happen under the class lock, so two callers
     * cannot both read the same old count.
     */
    public static synchronized void insertParamAction(final long actionId, final long paramId) {
        ContentValues cv = new ContentValues();
        Cursor cursor = null;
        try {
            cursor = mDatabase.query("Action2", null, "actionId = ? and paramId = ? ", new String[]{String.valueOf(actionId), String.valueOf(paramId)}, null, null, null);
            if ((cursor != null) && (cursor.moveToFirst())) {
                int oldcount = cursor.getInt(cursor.getColumnIndex("count"));
                cv.put("actionId", actionId);
                cv.put("paramId", paramId);
                cv.put("count", oldcount + 1);
                // The update uses the same pair condition as the query, so it rewrites the row
                // just read.
                mDatabase.update("Action2", cv, "actionId = ? and paramId = ? ", new String[]{String.valueOf(actionId), String.valueOf(paramId)});
            } else {
                cv.put("actionId", actionId);
                cv.put("paramId", paramId);
                cv.put("count", 1);
                mDatabase.insert("Action2", null, cv);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Appends one row per media operation with no merging, so repeated identical calls produce
     * repeated rows.
     */
    public static synchronized void insertMediaAction(long storyId, int operateType, int resourceType, int operateValue) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("storyId", storyId);
            cv.put("operateType", operateType);
            cv.put("resourceType", resourceType);
            cv.put("operateValue", operateValue);
            mDatabase.insert("MediaAction", null, cv);
        } catch (Exception e) {
        }
    }

    /**
     * Works like insertParamAction but adds iCount instead of 1. Example: a stored count of 3 and
     * iCount 4 give 7, and a pair not yet stored starts at iCount.
     */
    public static synchronized void insertWMAction(final long actionId, final long paramId, int iCount) {
        ContentValues cv = new ContentValues();
        Cursor cursor = null;
        try {
            cursor = mDatabase.query("WMAction", null, "actionId = ? and paramId = ? ", new String[]{String.valueOf(actionId), String.valueOf(paramId)}, null, null, null);
            if ((cursor != null) && (cursor.moveToFirst())) {
                int oldcount = cursor.getInt(cursor.getColumnIndex("count"));
                cv.put("actionId", actionId);
                cv.put("paramId", paramId);
                cv.put("count", oldcount + iCount);
                mDatabase.update("WMAction", cv, "actionId = ? and paramId = ? ", new String[]{String.valueOf(actionId), String.valueOf(paramId)});
            } else {
                cv.put("actionId", actionId);
                cv.put("paramId", paramId);
                cv.put("count", iCount);
                mDatabase.insert("WMAction", null, cv);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Appends one row per call; the timestamp is whatever int the caller passes, with no
     * conversion here.
     */
    public static synchronized void insertMMAction(int actionId, int timeStamp, String extra) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("actionId", actionId);
            cv.put("timeStamp", timeStamp);
            cv.put("extra", extra);
            mDatabase.insert("MMAction", null, cv);
        } catch (Exception e) {
        }
    }

    /**
     * Appends one row stamped with network time in whole seconds: the millisecond value is divided
     * by 1000 and the remainder dropped, so 12,345,678 ms is stored as 12,345.
     */
    public static synchronized void insertStatsAction(int actionId, String param) {
        ContentValues cv = new ContentValues();
        Cursor cursor = null;
        try {
            cv.put("actionId", actionId);
            cv.put("param", param);
            long timestamp = NetworkTimeUtil.currentNetTimeMillis() / 1000;
            cv.put("timestamp", timestamp);
            mDatabase.insert("StatsAction", null, cv);
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Appends one row per call; resType is stored in the srcId column and the boolean isRecommend
     * as 1 or 0 in isTJ, which selectAllTJActions turns back into a boolean.
     */
    public static synchronized void insertTJAction(int scenes , int action , long resId , int resType , boolean isRecommend){
        ContentValues cv = new ContentValues();
        Cursor cursor = null;
        try {
            cv.put("sceneId", scenes);
            cv.put("resId", resId);
            cv.put("srcId", resType);
            cv.put("actionId", action);
            cv.put("isTJ", isRecommend?1:0);
            mDatabase.insert("TJAction", null, cv);
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Removes every Action2 row, so the next insertParamAction for any pair starts again at count
     * 1.
     */
    public static synchronized void deleteAllParamAction() {
        try {
            mDatabase.delete("Action2", null, null);
        } catch (Exception e) {
        }
    }

    /**
     * Removes every Action row whatever its tag, which also resets both distinct-actionId counts
     * below to 0; FirstTime rows are not touched.
     */
    public static synchronized void deleteAllAction() {
        try {
            mDatabase.delete("Action", null, null);
        } catch (Exception e) {
        }
    }

    /**
     * Removes every MediaAction row.
     */
    public static synchronized void deleteAllMediaAction() {
        try {
            mDatabase.delete("MediaAction", null, null);
        } catch (Exception e) {
        }
    }

    /**
     * Removes every WMAction row, so later insertWMAction calls start each pair at iCount again.
     */
    public static synchronized void deleteAllWMAction() {
        try {
            mDatabase.delete("WMAction", null, null);
        } catch (Exception e) {
        }
    }

    /**
     * Removes every MMAction row.
     */
    public static synchronized void deleteAllMMAction() {
        try {
            mDatabase.delete("MMAction", null, null);
        } catch (Exception e) {
        }
    }

    /**
     * Removes every StatsAction row.
     */
    public static synchronized void deleteAllStatsActionAction() {
        try {
            mDatabase.delete("StatsAction", null, null);
        } catch (Exception e) {
        }
    }

    /**
     * Removes every TJAction row.
     */
    public static synchronized void deleteAllTJAction() {
        try {
            mDatabase.delete("TJAction", null, null);
        } catch (Exception e) {
        }
    }

    /**
     * Joins untagged Action rows with the FirstTime row of the same actionId and groups them by
     * actionId, each Action row becoming one KPAction that carries its actionId's firstTime.
     * Action rows whose actionId has no FirstTime row are left out by the join. Example: FirstTime
     * (5, 1500) with Action rows (5, 1600, 0), (5, 1700, 0) and (5, 1800, 1) gives a map with key
     * 5 and a list of two entries. Returns null, not an empty map, when nothing matches or the
     * query fails.
     */
    public static synchronized HashMap<Long, ArrayList<KPAction>> selectAllActions() {
        Cursor cursor = null;
        try {
            String sql = "select FirstTime.actionId,FirstTime.firstTime,Action.touchTime,Action.tag from FirstTime, Action where Action.tag = 0 and FirstTime.actionId = Action.actionId order by FirstTime.actionId;";
            cursor = mDatabase.rawQuery(sql, null);
            if ((cursor != null) && (cursor.moveToFirst())) {
                HashMap<Long, ArrayList<KPAction>> actions = new HashMap<Long, ArrayList<KPAction>>();
                do {
                    KPAction action = new KPAction();
                    action.actionId = cursor.getLong(cursor.getColumnIndex("actionId"));
                    action.firstTime = cursor.getLong(cursor.getColumnIndex("firstTime"));
                    action.touchTime = cursor.getLong(cursor.getColumnIndex("touchTime"));
                    action.tag = cursor.getInt(cursor.getColumnIndex("tag"));
                    // Groups rows by actionId: the first row of an actionId creates its list and
                    // later rows append to it, keeping the query's order.
                    if (actions.containsKey(action.actionId)) {
                        ArrayList<KPAction> actionlist = actions.get(action.actionId);
                        actionlist.add(action);
                    } else {
                        ArrayList<KPAction> actionlist = new ArrayList<KPAction>();
                        actionlist.add(action);
                        actions.put(action.actionId, actionlist);
                    }
                }
                while (cursor.moveToNext());
                return actions;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Reads every Action2 row into a list, one entry per actionId and paramId pair with its
     * accumulated count; null when the table is empty or on error.
     */
    public static synchronized ArrayList<KPAction2> selectAllParamActions() {
        Cursor cursor = null;
        try {
            String sql = "select Action2.* from Action2";
            cursor = mDatabase.rawQuery(sql, null);
            if ((cursor != null) && (cursor.moveToFirst())) {
                ArrayList<KPAction2> actions = new ArrayList<KPAction2>();
                do {
                    KPAction2 action = new KPAction2();
                    action.actionId = cursor.getInt(cursor.getColumnIndex("actionId"));
                    action.paramId = cursor.getLong(cursor.getColumnIndex("paramId"));
                    action.count = cursor.getInt(cursor.getColumnIndex("count"));
                    actions.add(action);
                }
                while (cursor.moveToNext());
                return actions;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Counts distinct actionIds among rows already marked with tag 1 by updateAllActionsTag; an
     * actionId with several tagged rows counts once. Returns 0 when nothing matches or the query
     * fails.
     */
    public static synchronized int selectReportedActionIDCount() {
        Cursor cursor = null;
        int count = 0;
        try {
            String sql = "select count(distinct actionId) from Action where tag = ?";
            cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(1)});
            if ((cursor != null) && (cursor.moveToFirst())) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            return count;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Counts distinct actionIds across all Action rows whatever their tag; 0 when empty or on
     * error.
     */
    public static synchronized int selectAllActionIDCount() {
        Cursor cursor = null;
        int count = 0;
        try {
            String sql = "select count(distinct actionId) from Action";
            cursor = mDatabase.rawQuery(sql, null);
            if ((cursor != null) && (cursor.moveToFirst())) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            return count;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Marks every row still at tag 0 as 1, which hides them from the next selectAllActions and
     * adds their actionIds to selectReportedActionIDCount. Rows already at 1 are not touched.
     */
    public static synchronized void updateAllActionsTag() {
        try {
            ContentValues cv = new ContentValues();
            cv.put("tag", Integer.valueOf(1));
            mDatabase.update("Action", cv, "tag = ?", new String[]{"0"});
        } catch (Exception e) {
        }
    }

    /**
     * Reads every MediaAction row in table order into a list; null when empty or on error.
     */
    public static synchronized ArrayList<KPMediaAction> selectAllMediaActions() {
        Cursor cursor = null;
        try {
            String sql = "select * from MediaAction";
            cursor = mDatabase.rawQuery(sql, null);
            if ((cursor != null) && (cursor.moveToFirst())) {
                ArrayList<KPMediaAction> actions = new ArrayList<KPMediaAction>();
                do {
                    KPMediaAction action = new KPMediaAction();
                    action.storyId = cursor.getInt(cursor.getColumnIndex("storyId"));
                    action.operateType = cursor.getInt(cursor.getColumnIndex("operateType"));
                    action.resourceType = cursor.getInt(cursor.getColumnIndex("resourceType"));
                    action.operateValue = cursor.getInt(cursor.getColumnIndex("operateValue"));
                    actions.add(action);
                }
                while (cursor.moveToNext());
                return actions;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Reads every WMAction row into a list; null when empty or on error.
     */
    public static synchronized ArrayList<KPWMAction> selectAllWMActions() {
        Cursor cursor = null;
        try {
            String sql = "select * from WMAction";
            cursor = mDatabase.rawQuery(sql, null);
            if ((cursor != null) && (cursor.moveToFirst())) {
                ArrayList<KPWMAction> actions = new ArrayList<KPWMAction>();
                do {
                    KPWMAction action = new KPWMAction();
                    action.actionId = cursor.getInt(cursor.getColumnIndex("actionId"));
                    action.paramId = cursor.getLong(cursor.getColumnIndex("paramId"));
                    action.count = cursor.getInt(cursor.getColumnIndex("count"));
                    actions.add(action);
                }
                while (cursor.moveToNext());
                return actions;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;

    }

    /**
     * Reads every MMAction row into a list; extra is read as a string and may be null if null was
     * stored.
     */
    public static synchronized ArrayList<KPMMAction> selectAllMMActions() {
        Cursor cursor = null;
        try {
            String sql = "select * from MMAction";
            cursor = mDatabase.rawQuery(sql, null);
            if ((cursor != null) && (cursor.moveToFirst())) {
                ArrayList<KPMMAction> actions = new ArrayList<KPMMAction>();
                do {
                    KPMMAction action = new KPMMAction();
                    action.actionId = cursor.getInt(cursor.getColumnIndex("actionId"));
                    action.timeStamp = cursor.getInt(cursor.getColumnIndex("timeStamp"));
                    action.extra = cursor.getString(cursor.getColumnIndex("extra"));
                    actions.add(action);
                }
                while (cursor.moveToNext());
                return actions;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Reads every StatsAction row into a list, the timestamp being the seconds value stored by
     * insertStatsAction; null when empty or on error.
     */
    public static synchronized ArrayList<StatsAction> selectAllStatsActions() {
        Cursor cursor = null;
        try {
            String sql = "select * from StatsAction";
            cursor = mDatabase.rawQuery(sql, null);
            if ((cursor != null) && (cursor.moveToFirst())) {
                ArrayList<StatsAction> actions = new ArrayList<StatsAction>();
                do {
                    StatsAction action = new StatsAction();
                    action.actionId = cursor.getInt(cursor.getColumnIndex("actionId"));
                    action.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                    action.param = cursor.getString(cursor.getColumnIndex("param"));
                    actions.add(action);
                }
                while (cursor.moveToNext());
                return actions;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Builds STJReportInfo objects straight from TJAction rows, mapping sceneId, resId, srcId and
     * actionId to eScenes, uResID, eSrc and eAction; null when empty or on error.
     */
    public static synchronized ArrayList<STJReportInfo> selectAllTJActions(){
        Cursor cursor = null;
        try {
            String sql = "select * from TJAction";
            cursor = mDatabase.rawQuery(sql, null);
            if ((cursor != null) && (cursor.moveToFirst())) {
                ArrayList<STJReportInfo> actions = new ArrayList<STJReportInfo>();
                do {
                    STJReportInfo action = new STJReportInfo();
                    action.eScenes = cursor.getInt(cursor.getColumnIndex("sceneId"));
                    action.uResID = cursor.getLong(cursor.getColumnIndex("resId"));
                    action.eSrc = cursor.getInt(cursor.getColumnIndex("srcId"));
                    action.eAction = cursor.getInt(cursor.getColumnIndex("actionId"));
                    int isTJ = cursor.getInt(cursor.getColumnIndex("isTJ"));
                    // Any non-zero isTJ becomes true, matching the 1 or 0 written by
                    // insertTJAction.
                    action.bAdPos = isTJ != 0 ? true :false;
                    actions.add(action);
                }
                while (cursor.moveToNext());
                return actions;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Opens KPReport.db at schema version 7. A fresh install builds all eight tables in onCreate;
     * an existing file at a lower version goes through onUpgrade instead.
     */
    public static class KPReportSQLiteOpenHelper
            extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "KPReport.db";
        /**
         * The constructor passes the name and version as literals rather than these constants, so
         * a version bump has to change the literal there too.
         */
        private static final int DATABASE_VERSION = 7;

        public KPReportSQLiteOpenHelper(Context context) {
            super(context, "KPReport.db", null, 7);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Each table has an autoincrement _id; the other columns are what the insert and
            // select methods above read and write by name.
            db.execSQL("CREATE TABLE IF NOT EXISTS FirstTime(_id INTEGER PRIMARY KEY AUTOINCREMENT,actionId INTEGER,firstTime INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE IF NOT EXISTS Action(_id INTEGER PRIMARY KEY AUTOINCREMENT,actionId INTEGER,touchTime INTEGER,tag INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE IF NOT EXISTS Action2(_id INTEGER PRIMARY KEY AUTOINCREMENT,actionId INTEGER,paramId INTEGER,count INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE IF NOT EXISTS MediaAction(_id INTEGER PRIMARY KEY AUTOINCREMENT,storyId INTEGER,operateType INTEGER DEFAULT 0,resourceType INTEGER DEFAULT 0,operateValue INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE IF NOT EXISTS WMAction(_id INTEGER PRIMARY KEY AUTOINCREMENT,actionId INTEGER,paramId INTEGER,count INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE IF NOT EXISTS MMAction(_id INTEGER PRIMARY KEY AUTOINCREMENT,actionId INTEGER,timeStamp INTEGER,extra TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS StatsAction(_id INTEGER PRIMARY KEY AUTOINCREMENT,actionId INTEGER,timestamp INTEGER,param TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS TJAction(_id INTEGER PRIMARY KEY AUTOINCREMENT,sceneId INTEGER,resId INTEGER,srcId INTEGER,isTJ INTEGER,actionId INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The steps are separate ifs rather than a chain, so an older file runs every later
            // step in order. Example: oldVersion 4 skips the first two and runs the steps for
            // below 5, below 6 and below 7.
            if (oldVersion < 2) {
                db.execSQL("CREATE TABLE IF NOT EXISTS Action2(_id INTEGER PRIMARY KEY AUTOINCREMENT,actionId INTEGER,paramId INTEGER,count INTEGER DEFAULT 0)");
            }
            if (oldVersion < 4) {
                // For files below version 4, MediaAction is dropped and rebuilt, discarding its
                // stored rows; the other steps use CREATE IF NOT EXISTS, which leaves an existing
                // table and its rows untouched.
                db.execSQL("DROP TABLE IF EXISTS MediaAction");
                db.execSQL("CREATE TABLE IF NOT EXISTS MediaAction(_id INTEGER PRIMARY KEY AUTOINCREMENT,storyId INTEGER,operateType INTEGER DEFAULT 0,resourceType INTEGER DEFAULT 0,operateValue INTEGER DEFAULT 0)");
            }
            if (oldVersion < 5) {
                db.execSQL("CREATE TABLE IF NOT EXISTS WMAction(_id INTEGER PRIMARY KEY AUTOINCREMENT,actionId INTEGER,paramId INTEGER,count INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE IF NOT EXISTS MMAction(_id INTEGER PRIMARY KEY AUTOINCREMENT,actionId INTEGER,timeStamp INTEGER,extra TEXT)");
            }
            if (oldVersion < 6) {
                db.execSQL("CREATE TABLE IF NOT EXISTS StatsAction(_id INTEGER PRIMARY KEY AUTOINCREMENT,actionId INTEGER,timestamp INTEGER,param TEXT)");
            }
            if (oldVersion < 7) {
                db.execSQL("CREATE TABLE IF NOT EXISTS TJAction(_id INTEGER PRIMARY KEY AUTOINCREMENT,sceneId INTEGER,resId INTEGER,srcId INTEGER,isTJ INTEGER,actionId INTEGER)");
            }
        }
    }

    /**
     * Holds one Action2 row as read by selectAllParamActions; id is never filled there and stays
     * 0.
     */
    public static class KPAction2 {
        int id;
        int actionId;
        long paramId;
        int count;
    }

    /**
     * Holds one joined row from selectAllActions; firstTime comes from FirstTime and the rest from
     * Action, and id is not filled.
     */
    public static class KPAction {
        int id;
        long actionId;
        long firstTime;
        long touchTime;
        int tag;
    }

    /**
     * Holds one MediaAction row as read by selectAllMediaActions; id is not filled.
     */
    public static class KPMediaAction {
        int id;
        long storyId;
        int operateType;
        int resourceType;
        int operateValue;

        @Override
        public String toString() {
            return "{" + "storyId=" + storyId + ",operateType=" + operateType
                    + ",resourceType=" + resourceType + ",operateValue" + operateValue + "}";
        }
    }

    /**
     * Holds one WMAction row; unlike the other holders its fields are public, so code outside this
     * package can read them.
     */
    public static class KPWMAction {
        public int id;
        public int actionId;
        public long paramId;
        public int count;
    }

    /**
     * Holds one MMAction row as read by selectAllMMActions; toString prints all fields except id.
     */
    public static class KPMMAction {
        int id;
        int actionId;
        int timeStamp;
        String extra;

        @Override
        public String toString() {
            return "actionId:" + actionId + ", timeStamp:" + timeStamp + ", extra:" + extra;
        }
    }

    /**
     * Holds one StatsAction row, timestamp being in seconds as stored by insertStatsAction; id is
     * not filled.
     */
    public static class StatsAction {
        int id;
        int actionId;
        long timestamp;
        String param;
    }

    /**
     * Mirrors the TJAction table column for column, with isTJ kept as the stored int rather than a
     * boolean.
     */
    public static class TJAction {
        int id;
        int sceneId;
        long resId;
        int srcId;
        int isTJ;
        int actionId;
    }
}
