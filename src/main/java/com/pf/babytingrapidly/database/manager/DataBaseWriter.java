/*
 * Holds one writable SQLiteDatabase and forwards calls to it, absorbing failures. delete, update,
 * insert and replace return -1, rawQuery returns null, and execSQL and the transaction calls
 * swallow exceptions, with only endTransaction logging them. Callers must therefore check return
 * values instead of catching. inTransaction is not wrapped and passes on whatever the database
 * throws. reset closes the held database and takes a new one; DataBaseManager.getWriter calls it
 * when isAvaliable is false.
 */
package com.pf.babytingrapidly.database.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;

import com.pf.babytingrapidly.utils.KPLog;

/**
 * 对可写数据库的封装，操作中的异常都在内部处理
 */
public class DataBaseWriter {
    /**
     * Replaced only through reset; one writer per DataBaseManager shares it.
     */
    private SQLiteDatabase mWriteableDB = null;

    /**
     * 用可写的数据库对象构造writer
     */
    public DataBaseWriter(SQLiteDatabase aWriteableDB) {
        this.mWriteableDB = aWriteableDB;
    }

    /**
     * 获取可写的数据库对象
     */
    public SQLiteDatabase getWriteableDatabse() {
        return this.mWriteableDB;
    }

    /**
     * 判断数据库是否可用，数据库为空或已关闭时返回false
     */
    public boolean isAvaliable() {
        return null != this.mWriteableDB && this.mWriteableDB.isOpen();
    }


    public int delete(String table, String whereClause, String[] whereArgs) {
        try {
            return this.mWriteableDB.delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            // -1 keeps a failure apart from a valid result of 0 rows deleted.
            return -1;
        }
    }

    public int update(String table, ContentValues values, String whereClause,
                      String[] whereArgs) {
        try {
            return this.mWriteableDB.update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
            return -1;
        }
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        try {
            return this.mWriteableDB.insert(table, nullColumnHack, values);
        } catch (Exception e) {
            // SQLiteDatabase.insert itself returns -1 on error, so both failure paths give the
            // same value.
            return -1;
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            return this.mWriteableDB.rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            // On failure the caller gets null and must check for it before reading rows.
            return null;
        }
    }

    /**
     * SQLException is declared, but every exception is swallowed, so the caller never learns that
     * the statement failed.
     */
    public void execSQL(String sql) throws SQLException {
        try {
            this.mWriteableDB.execSQL(sql);
        } catch (Exception e) {
        }
    }

    public void execSQL(String sql, Object[] aParam) throws SQLException {
        try {
            this.mWriteableDB.execSQL(sql, aParam);
        } catch (Exception e) {
        }
    }

    public long replace(String table, String nullColumnHack,
                        ContentValues initialValues) {
        try {
            return this.mWriteableDB.replace(table, nullColumnHack, initialValues);
        } catch (Exception e) {
            return -1;
        }
    }

    public void beginTransaction() {
        try {
            // A failed begin is swallowed, so a later endTransaction may find no open transaction;
            // that failure is logged there.
            this.mWriteableDB.beginTransaction();
        } catch (Exception e) {
        }

    }

    public void beginTransactionWithListener(SQLiteTransactionListener transactionListener) {
        try {
            this.mWriteableDB.beginTransactionWithListener(transactionListener);
        } catch (Exception e) {
        }
    }

    public void endTransaction() {
        try {
            this.mWriteableDB.endTransaction();
        } catch (Exception e) {
            KPLog.w(e);
        }
    }

    public void setTransactionSuccessful() {
        try {
            this.mWriteableDB.setTransactionSuccessful();
        } catch (Exception e) {
        }
    }

    public boolean inTransaction() {
        // Not guarded; if no database is held, this throws.
        return this.mWriteableDB.inTransaction();
    }


    /**
     * 给mWriteableDB赋值，由父类的getWriteableDatabase获取值；
     */
    public void reset(SQLiteDatabase writableDatabase) {
        // 覆盖前把旧的数据库对象关闭
        this.mWriteableDB.close();
        // 并拷贝新的数据库对象
        this.mWriteableDB = writableDatabase;
    }
}
