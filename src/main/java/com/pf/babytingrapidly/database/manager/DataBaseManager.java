/*
 * Opens the SQLite database through SQLiteOpenHelper and hands out one cached reader and one
 * cached writer over it. On first creation DataBaseManagerUtils builds every table and then every
 * trigger that TableDesc lists. On a version change, SpecialLogicHandler hooks run around three
 * passes that bring the tables, the columns and then the triggers in the file in line with
 * TableDesc's entity classes and triggers. Table names must equal the entity classes' simple
 * names, because both the table pass and the column pass match tables to classes by that name.
 */
package com.pf.babytingrapidly.database.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pf.babytingrapidly.database.SpecialLogicHandler;
import com.pf.babytingrapidly.database.TableDesc;
import com.pf.babytingrapidly.database.annotation.CompositeUnique;
import com.pf.babytingrapidly.database.annotation.Notfield;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.trigger.AbsTrigger;
import com.pf.babytingrapidly.utils.KPLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

public class DataBaseManager extends SQLiteOpenHelper {
    /**
     * Lists user tables and views, leaving out SQLite's own sqlite_ tables and Android's android_
     * tables; both the table pass and the column pass read column 0 as the table name.
     */
    public final static String TABLE_QUERY_SQL = "SELECT DISTINCT tbl_name from Sqlite_master WHERE type IN (\'table\',\'view\') AND name NOT LIKE \'sqlite_%\' AND name NOT LIKE \'android_%\'";
    public final static String TABLE_DETAIL = "PRAGMA table_info('*')";
    /**
     * Joined with a table name to load its entity class by reflection, so an entity class must sit
     * directly in this package and share the table's exact name.
     */
    private final static String PACKAGE_NAME = "com.pf.babytingrapidly.database.entity.";
    /**
     * The self-join keeps only triggers attached to a table or view; only column 0, the trigger
     * name, is read in checkTriggerChange.
     */
    private final static String TRIGGER_QUERY_SQL = "SELECT M.name name, M.tbl_name tbl_name, N.type trig_type, M.rootpage rootpage, M.sql sql FROM sqlite_master M JOIN sqlite_master N ON (M.tbl_name = N.name) AND ((N.type = 'table') OR (N.type = 'view')) WHERE M.type = 'trigger' ORDER BY M.tbl_name, M.name";

    private final static String DATABASE_NAME = "BabyTing.db";
    /**
     * Both wrappers are created on first use by getReader and getWriter, then kept; when their
     * database is no longer open, reset swaps the database instead of building a new wrapper.
     */
    private DataBaseReader mReader = null;
    private DataBaseWriter mWriter = null;
    /**
     * Created lazily by getUtilsObj so that onCreate and onUpgrade use the same instance.
     */
    private DataBaseManagerUtils mUtilsObj = null;


    private DataBaseManagerUtils getUtilsObj() {
        if (null == mUtilsObj) {
            mUtilsObj = new DataBaseManagerUtils();
        }
        return mUtilsObj;
    }

    public DataBaseManager(Context aContext) {
        // SQLiteOpenHelper compares this version, 65, with the one stored in the file and calls
        // onUpgrade when they differ.
        this(aContext, DATABASE_NAME, null, 65);
    }

    public DataBaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建表格
        getUtilsObj().createAllTables(db);
        // Tables come first because SQLite rejects a trigger whose target table does not exist
        // yet.
        getUtilsObj().createAllTrigger(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase aDB, int oldVersion, int newVersion) {
        //检查表
        SpecialLogicHandler iHandler = new SpecialLogicHandler(getUtilsObj());
        // Order matters: missing tables are created and obsolete ones dropped before the column
        // pass, and triggers are synced last, against the final tables.
        iHandler.doSomeThingBeforUpdate(aDB, oldVersion, newVersion);
        checkTableChange(aDB);
        // 检查列
        checkColumnChange(aDB);
        // 检查触发器
        checkTriggerChange(aDB);
        iHandler.doSomeThingAfterUpdate(aDB,oldVersion,newVersion);

    }

    @Override
    public void onOpen(SQLiteDatabase aDB) {
        super.onOpen(aDB);
    }

    /**
     * 初始化数据库，使reader和writer都可用
     */
    public void initDB() {
        // Getting the databases is what makes SQLiteOpenHelper open the file and run onCreate or
        // onUpgrade when needed.
        this.getWriter();
        this.getReader();
    }

    /**
     * 复用已有的reader；如果它持有的数据库已不可用，就用新获取的可读数据库重置它
     */
    public DataBaseReader getReader() {
        if (null == this.mReader) {
            this.mReader = new DataBaseReader(this.getReadableDatabase());
        } else if (!this.mReader.isAvaliable()) {
            this.mReader.reset(this.getReadableDatabase());
        }
        return this.mReader;
    }

    /**
     * 复用已有的writer；如果它持有的数据库已不可用，就用新获取的可写数据库重置它
     */
    public DataBaseWriter getWriter() {
        if (null == this.mWriter) {
            this.mWriter = new DataBaseWriter(this.getWritableDatabase());
        } else if (!this.mWriter.isAvaliable()) {
            this.mWriter.reset(this.getWritableDatabase());
        }
        return this.mWriter;
    }


    // 检查触发器
    private void checkTriggerChange(SQLiteDatabase db) {
        // 获取db中的触发器列表
        Cursor iTriggerQueryCursor = db.rawQuery(TRIGGER_QUERY_SQL, null);
        // Trimmed names of the triggers now in the file, compared below with the names TableDesc
        // gives.
        ArrayList<String> iTriggerListInDB = new ArrayList<>();
        try {
            if (iTriggerQueryCursor.moveToFirst()) {
                do {
                    iTriggerListInDB.add(iTriggerQueryCursor.getString(0).trim());
                } while (iTriggerQueryCursor.moveToNext());
            }
        } finally {
            if (iTriggerQueryCursor != null) {
                iTriggerQueryCursor.close();
            }
        }
        // 当前新版本中的数据库触发器列表
        ArrayList<AbsTrigger> iTriggersNew = TableDesc.getTriggers();
        ArrayList<String> iTriggerNamesNew = new ArrayList<>();

        // Matching is by exact trimmed name only, and definitions are not compared. Example: the
        // file has triggers A and B and TableDesc lists B and C, so C is created, A is dropped and
        // B is left unchanged.
        for (AbsTrigger iTriggerNew : iTriggersNew) {
            String iTriggerNameTemp = iTriggerNew.getTriggerName();
            iTriggerNamesNew.add(iTriggerNameTemp);
            //新数据库里在初始库里面没有的，就新建；有就什么都不用管
            if (null == iTriggerNameTemp || !iTriggerListInDB.contains(iTriggerNameTemp.trim())) {
                db.execSQL(TableBuilder.buildTrigger(iTriggerNew));
            }
        }
        // 初始化库中有，新版本中没有 的触发器 给它删了
        for (String iTriggerNameIdDB : iTriggerListInDB) {
            if (null != iTriggerNameIdDB && !iTriggerNamesNew.contains(iTriggerNameIdDB.trim())) {
                db.execSQL(TableBuilder.dropTriggerSqlStatement(iTriggerNameIdDB));
            }
        }
    }

    // 检查表格不同
    private void checkTableChange(SQLiteDatabase db) {
        // 获取db中的表名称列表
        Cursor iTableQueryCursor = db.rawQuery(TABLE_QUERY_SQL, null);
        // Trimmed names of the tables and views found in the file.
        ArrayList<String> iTableListInDB = new ArrayList<>();
        // 新版本中的数据库表对应的实体类
        ArrayList<Class<? extends Entity>> iTablesClass = TableDesc.getTableList();
        try {
            if (iTableQueryCursor.moveToFirst()) {
                do {
                    iTableListInDB.add(iTableQueryCursor.getString(0).trim());
                } while (iTableQueryCursor.moveToNext());
            }
        } finally {
            if (iTableQueryCursor != null) {
                iTableQueryCursor.close();
            }
        }
        // First transaction: each entity class without a table of the same simple name
        // (case-sensitive) gets one from createTable.
        db.beginTransaction();
        try {
            for (Class<? extends Entity> iClass : iTablesClass) {
                // 数据库中没有的，创建一下
                if (!iTableListInDB.contains(iClass.getSimpleName())) {
                    getUtilsObj().createTable(db, iClass);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // 初始化库有，新版本中没有的，删除该表
        db.beginTransaction();
        boolean isNeedDelete = true;
        try {
            for (String aTableName : iTableListInDB) {
                for (Class<? extends Entity> iClass : iTablesClass) {
                    if (iClass.getSimpleName().equals(aTableName)) {
                        isNeedDelete = false;
                        break;
                    }
                }
                if (isNeedDelete) {
                    getUtilsObj().deleteTable(db, aTableName);
                }
                // Reset for the next table name, so a match found for one table does not spare the
                // next one.
                isNeedDelete = true;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // 释放TableDesc
        TableDesc.release();

    }


    // 检查列的不同
    private void checkColumnChange(SQLiteDatabase db) {
        try {
            checkColumChangeByPRAGMA(db);
        } catch (Exception e) {
            KPLog.w(e);
            try {
                checkColumChangeByTempTable(db);
            } catch (Exception e2) {
                KPLog.w(e2);
            }
        }
    }

    // 检查每个表的列的不同
    // 1.先把当前对象的所有字段都找出来放到数组里
    // 2.PRAGMA table_info(表名) 查表结构信息并把每列名称放到一个数组里
    // 3.对比类的字段，找出数据库中缺少的列
    // 4.如果有不同，把不同列明暂时保存到一个数组里做sql语句
    private void checkColumChangeByPRAGMA(SQLiteDatabase db) {
        // 获取db中的表名称列表
        Cursor iTableQueryCursor = db.rawQuery(TABLE_QUERY_SQL, null);
        // ADD COLUMN statements gathered across all tables, run together in one transaction at the
        // end.
        ArrayList<String> iAllStatement = new ArrayList<>();

        if (iTableQueryCursor != null) {
            String iTableName = null;
            // 每张表所有的字段名字列表
            ArrayList<String> iAllColumsInDB = new ArrayList<>();
            ArrayList<String> iPrimaryKeys = new ArrayList<>();
            while (iTableQueryCursor.moveToNext()) {
                iTableName = iTableQueryCursor.getString(0);
                Class<? extends Entity> iTargetClass = null;
                try {
                    //JAVA类名的数据库中的表格名称必须是相同的 才能找的到
                    iTargetClass = (Class<? extends Entity>) Class.forName(PACKAGE_NAME + iTableName);
                } catch (Exception e) {
                    // 数据库中的表 在 java中没有对应的类了，把表删除
                    if (e instanceof ClassNotFoundException) {
                        // A table with no matching class is dropped at once, outside the
                        // transaction used below; any other reflection failure just skips the
                        // table.
                        db.execSQL("DROP TABLE " + iTableName + ";");
                        continue;
                    }
                    continue;
                }

                // pragma语句
                String iQSqlStatement = TABLE_DETAIL.replace("*", iTableName);
                Cursor iDetailCursor = db.rawQuery(iQSqlStatement, null);
                if (iDetailCursor != null) {
                    int iIndexForTableName = iDetailCursor.getColumnIndex("name");
                    int iIndexForTablePK = iDetailCursor.getColumnIndex("pk");
                    // Without the name column no comparison is possible, so the exception ends the
                    // whole pass and sends control to the fallback in checkColumnChange.
                    if (iIndexForTableName == -1) {
                        // 如果找不到这个就不能继续下面的逻辑了
                        throw new RuntimeException("无法获取表中的列名字段，无法升级数据库");
                    }
                    // Without the pk column the key list stays empty, so a composite-key class
                    // with two or more keys always takes the rebuild path below.
                    if (iIndexForTablePK == -1) {
                        // 找不到主键列，只记录警告
                        KPLog.w("无法获取表中的主键，无法升级主键");
                    }
                    // 先把数据库中的列名放到链表,以及主键
                    iAllColumsInDB.clear();
                    iPrimaryKeys.clear();
                    if (iDetailCursor.moveToFirst()) {
                        do {
                            // 记录数据库中的列名
                            String iColum = iDetailCursor.getString(iIndexForTableName).trim();
                            iAllColumsInDB.add(iColum);

                            if (iIndexForTablePK != -1) {
                                //如果有主键的索引，但是去挨着取那个主键的值的时候失败了 ，那就是真的失败了
                                try {
                                    int retValue = iDetailCursor.getInt(iIndexForTablePK);
                                    // pk is 0 for a column outside the primary key and its 1-based
                                    // position in the key otherwise, so any value above 0 marks a
                                    // key column.
                                    if (retValue > 0) {
                                        iPrimaryKeys.add(iColum);
                                    }
                                } catch (Exception e) {
                                    KPLog.w(e);
                                }

                            }

                        } while (iDetailCursor.moveToNext());
                    }
                    boolean isCompositeUnique = false;
                    // 检查是否有组合索引的修改
                    if (iTargetClass.isAnnotationPresent(CompositeUnique.class)) {
                        isCompositeUnique = true;
                    }
                    String[] iKeyNames = null;
                    if (isCompositeUnique) {
                        CompositeUnique iCompositeUnique = iTargetClass
                                .getAnnotation(CompositeUnique.class);
                        iKeyNames = iCompositeUnique.keyNames();
                    }

                    // 组合索引 但是如果没有组合主键，就直接重建一个表
                    if (isCompositeUnique && null != iKeyNames && iKeyNames.length > 1 && iPrimaryKeys.size() != iKeyNames.length) {
                        TableBuilder.reBuildTable(db, iTargetClass, iAllColumsInDB);
                    } else {
                        // 其余可以通过表新增字段来 增加修改这张表的
                        //找出数据库中缺省的表字段，根据这些字段拼接字符串，然后execute
                        Field[] iAllFields = iTargetClass.getFields();
                        for (Field iField : iAllFields) {
                            // 声明为@Notfield的字段 不加入，静态的变量也是忽略的
                            if (!iField.isAnnotationPresent(Notfield.class)
                                    && !Modifier.isStatic(iField.getModifiers())) {
                                // 如果数据库中没有这个字段，就加进去
                                if (!iAllColumsInDB.contains(iField.getName().trim())) {
                                    String iStatementString = TableBuilder.addColumn(
                                            iTableName, iField.getName(),
                                            TableBuilder.TYPE.get(iField.getType()));
                                    iAllStatement.add(iStatementString);
                                }
                            }
                        }
                    }
                    if (iDetailCursor != null) {
                        iDetailCursor.close();
                    }
                }
            }
            if (iTableQueryCursor != null) {
                iTableQueryCursor.close();
            }
        }
        //事务
        db.beginTransaction();
        try {
            //因为这里面可能有很多的添加列的语句所以放在事务里面处理比较好
            for (String iSql : iAllStatement) {
                db.execSQL(iSql);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            //有任何错误打个log
            KPLog.w(e);
        } finally {
            db.endTransaction();
        }
    }

    // 通过临时表的方式处理升级，目前为空实现
    private void checkColumChangeByTempTable(SQLiteDatabase db) {
    }


}
