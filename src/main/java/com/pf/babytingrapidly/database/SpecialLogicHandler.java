package com.pf.babytingrapidly.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pf.babytingrapidly.database.manager.DataBaseManagerUtils;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import java.util.ArrayList;

/**
 * 数据库升级时的特殊处理，在表、列、触发器检查的前后执行。
 * <p>
 * 34版之前的数据没有modeType列（故事、专辑等由 id + modeType 唯一确定），升级后这些行的modeType为空，
 * 需补为0（普通音频故事）；处理完成后记下"key_check_mode_type"，闪屏页不再重复检查。
 */
public class SpecialLogicHandler {

    private static final String TAG = "SpecialLogicHandler";

    /** 引入modeType列的数据库版本 */
    public static final int VERSION_MODE_TYPE = 34;

    public static final String KEY_CHECK_MODE_TYPE = "key_check_mode_type";

    private final DataBaseManagerUtils mUtils;

    public SpecialLogicHandler(DataBaseManagerUtils aUtils) {
        mUtils = aUtils;
    }

    /**
     * 表结构变化之前执行，此时仍是旧表结构
     */
    public void doSomeThingBeforUpdate(SQLiteDatabase aDB, int oldVersion, int newVersion) {
        KPLog.i(TAG, "upgrade database " + oldVersion + " -> " + newVersion);
    }

    /**
     * 表结构变化之后执行，此时已是新表结构
     */
    public void doSomeThingAfterUpdate(SQLiteDatabase aDB, int oldVersion, int newVersion) {
        // Only upgrades that start below version 34 need the modeType fill.
        if (oldVersion < VERSION_MODE_TYPE) {
            doUpgradeBefor34(aDB, oldVersion, newVersion, true);
        }
    }

    /**
     * 把34版之前留下的、modeType为空的行补为0
     *
     * @param isUpgrading 是否在数据库升级过程中调用（否则为闪屏页的检查）
     */
    public void doUpgradeBefor34(SQLiteDatabase aDB, int oldVersion, int newVersion, boolean isUpgrading) {
        if (aDB == null) {
            return;
        }
        try {
            // Every user table that has a modeType column is updated, not a fixed list, so newly
            // added tables are covered too. The sqlite_ internal tables are excluded.
            for (String table : findTablesWithColumn(aDB, "modeType")) {
                // Only NULL rows change, so running this again from the splash check leaves
                // existing values untouched.
                aDB.execSQL("UPDATE " + table + " SET modeType = 0 WHERE modeType IS NULL");
            }
            // The flag is cleared only after every table has been updated. On an exception it
            // stays set, and the splash check runs again.
            SharedPreferencesUtil.putBoolean(KEY_CHECK_MODE_TYPE, false);
        } catch (Exception e) {
            KPLog.w(TAG, e);
        }
    }

    private ArrayList<String> findTablesWithColumn(SQLiteDatabase aDB, String column) {
        ArrayList<String> tables = new ArrayList<String>();
        Cursor tableCursor = aDB.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ?",
                new String[]{"table", "sqlite_%"});
        try {
            while (tableCursor.moveToNext()) {
                String table = tableCursor.getString(0);
                Cursor info = aDB.rawQuery("PRAGMA table_info('" + table.replace("'", "''") + "')", null);
                try {
                    while (info.moveToNext()) {
                        // Each table_info row describes one column, and its "name" field is the
                        // column name.
                        if (column.equals(info.getString(info.getColumnIndex("name")))) {
                            tables.add(table);
                            break;
                        }
                    }
                } finally {
                    info.close();
                }
            }
        } finally {
            tableCursor.close();
        }
        return tables;
    }
}
