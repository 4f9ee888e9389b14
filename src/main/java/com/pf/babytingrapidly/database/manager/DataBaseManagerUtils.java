/*
 * Runs table and trigger DDL: each method gets its SQL from TableBuilder and executes it on the
 * database passed in, doing nothing when the builder returns null. createAllTables and
 * createAllTrigger walk TableDesc's lists, and createAllTables releases TableDesc when its loop
 * ends. All methods are synchronized on the instance, so calls made through one shared object do
 * not interleave. dropAllTables drops every table named in sqlite_master except sqlite_sequence.
 */
package com.pf.babytingrapidly.database.manager;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.pf.babytingrapidly.database.TableDesc;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.trigger.AbsTrigger;

import java.util.ArrayList;

public class DataBaseManagerUtils {
    /**
     * 创建表
     */
    public synchronized void createTable(SQLiteDatabase aDB, Class<? extends Entity> aClass) {
        // A null statement from the builder means nothing is executed and no error is raised.
        String iTempSql = TableBuilder.buildTable(aClass);
        if (iTempSql != null) {
            aDB.execSQL(iTempSql);
        }
    }

    /**
     * 删除表
     */
    public synchronized void deleteTable(SQLiteDatabase aDB, String aTableName) {
        String iTempSql = TableBuilder.dropSQLStatement(aTableName);
        if (iTempSql != null) {
            aDB.execSQL(iTempSql);
        }
    }

    /**
     * 创建触发器
     */
    public synchronized void createTrigger(SQLiteDatabase aDB, AbsTrigger aTrigger) {
        String iTempSql = TableBuilder.buildTrigger(aTrigger);
        if (iTempSql != null) {
            aDB.execSQL(iTempSql);
        }
    }


    /**
     * 创建所有的表
     */
    public synchronized void createAllTables(SQLiteDatabase db) {
        // 拿到所有表对应的实体类
        ArrayList<Class<? extends Entity>> iTablesClass = TableDesc.getTableList();
        for (Class<? extends Entity> iClass : iTablesClass) {
            // Tables are created one by one without a transaction, so a failure partway leaves the
            // earlier tables in place.
            createTable(db, iClass);
        }
        // 释放TableDesc
        TableDesc.release();

    }

    /**
     * 创建所有的触发器
     */
    public synchronized void createAllTrigger(SQLiteDatabase db) {
        // 拿到所有的触发器
        ArrayList<AbsTrigger> iTriggerList = TableDesc.getTriggers();
        for (AbsTrigger iTrigger : iTriggerList) {
            createTrigger(db, iTrigger);
        }
    }

    /**
     * 删除所有的表
     */
    public synchronized void dropAllTables(SQLiteDatabase db) {
        Cursor c = null;
        try {
            // With no type filter, indexes and triggers also appear, carrying their table's name
            // in tbl_name; DISTINCT keeps each name once.
            String sql = "Select distinct tbl_name from Sqlite_master";
            c = db.rawQuery(sql, null);
            // Sized from the row count, so i never passes the array length.
            String[] dltSqls = new String[c.getCount()];
            if (c != null) {
                int i = 0;
                if (c.moveToFirst()) {
                    do {
                        String tableName = c.getString(0);
                        dltSqls[i] = tableName;
                        i++;
                    } while (c.moveToNext());

                    for (int j = 0; j < i; j++) {
                        // sqlite_sequence belongs to SQLite and cannot be dropped with this
                        // statement, so it is skipped.
                        if (!dltSqls[j].equals("sqlite_sequence")) {
                            sql = "drop table if exists " + dltSqls[j];
                            db.execSQL(sql);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
