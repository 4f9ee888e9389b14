package com.pf.babytingrapidly.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pf.babytingrapidly.utils.KPLog;

/**
 * 对只读数据库的封装，查询中的异常都在内部处理，失败时返回null
 */
public class DataBaseReader {
    /**
     * May be null or closed. In that case every query logs the error and returns null instead of
     * throwing.
     */
    private SQLiteDatabase mReadableDB = null;

    /**
     * 用可读的数据库对象构造reader
     */
    public DataBaseReader(SQLiteDatabase aReadableDB) {
        this.mReadableDB = aReadableDB;
    }

    /**
     * 获取可读的数据库对象
     */
    public SQLiteDatabase getReadableDatabase() {
        return this.mReadableDB;
    }

    /**
     * 判断数据库是否可用，数据库为空或已关闭时返回false
     */
    public boolean isAvaliable() {
        return null != this.mReadableDB && this.mReadableDB.isOpen();
    }

    /**
     * 用新的可读数据库对象替换当前持有的对象
     */
    public void reset(SQLiteDatabase readableDatabase) {
        // The previous database object is not closed here.
        this.mReadableDB = readableDatabase;
    }

    /**
     * Returns null on any failure. Callers must check for null and close the returned cursor.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            return this.mReadableDB.rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            KPLog.w("DataBaseReader", e);
            return null;
        }
    }

    public Cursor rawQueryWithFactory(SQLiteDatabase.CursorFactory cursorFactory, String sql,
                                      String[] selectionArgs, String editTable) {
        try {
            return this.mReadableDB.rawQueryWithFactory(cursorFactory, sql, selectionArgs, editTable);
        } catch (Exception e) {
            KPLog.w("DataBaseReader", e);
            return null;
        }
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        try {
            return this.mReadableDB.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        } catch (Exception e) {
            KPLog.w("DataBaseReader", e);
            return null;
        }
    }

    /**
     * limit is an SQLite LIMIT clause. For example, "10" returns ten rows, and "20,10" skips 20
     * rows and returns the next 10.
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        try {
            return this.mReadableDB.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        } catch (Exception e) {
            KPLog.w("DataBaseReader", e);
            return null;
        }
    }
}
