/*
 * Maps Entity subclasses to SQLite tables by reflection, through one shared instance that opens
 * the database with DataBaseManager and hands out its reader and writer under a single lock. Reads
 * turn each cursor row into an entity by matching column names to field names, walking from the
 * concrete class up to Entity. Writes build ContentValues only from the fields declared on the
 * entity's own class. Table names are the class's simple name, cached in a map. Many methods
 * swallow exceptions and report failure as null, false, -1 or zero instead of throwing.
 */
package com.pf.babytingrapidly.database.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.database.annotation.CompositeUnique;
import com.pf.babytingrapidly.database.annotation.Notfield;
import com.pf.babytingrapidly.database.annotation.Unique;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.manager.DataBaseManager;
import com.pf.babytingrapidly.database.manager.DataBaseReader;
import com.pf.babytingrapidly.database.manager.DataBaseWriter;
import com.pf.babytingrapidly.database.manager.TableBuilder;
import com.pf.babytingrapidly.utils.KPLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntityManager {
    /**
     * The single shared instance; getInstance replaces it when the application object changes.
     */
    private static EntityManager entityManager;
    private DataBaseManager dbHelper;
    /**
     * Static lock shared by instance creation and by every reader and writer lookup.
     */
    private static Object synObject = new Object();
    /**
     * Filled on first use by getTableName and trimmed by dropTable; the key is the entity class.
     */
    private Map<Class<? extends Entity>, String> tableNameMap = new HashMap<Class<? extends Entity>, String>();

    /**
     * Application object this instance's database was opened for; getInstance compares it against
     * the current one. Only the no-argument constructor sets it.
     */
    private Context mAppContext;

    private EntityManager() {
        mAppContext = BabyTingApplication.APPLICATION;
        dbHelper = new DataBaseManager(BabyTingApplication.APPLICATION);
        dbHelper.initDB();
    }

    private EntityManager(Context aContext) {
        dbHelper = new DataBaseManager(aContext);
        dbHelper.initDB();
    }

    /**
     * Check and creation both run under synObject, so concurrent first calls still produce one
     * instance.
     */
    public static EntityManager getInstance() {
        synchronized (synObject) {
            // 应用对象换了（如测试中每个用例新建Application）时，按新的应用重新打开数据库
            if (entityManager != null && entityManager.mAppContext != BabyTingApplication.APPLICATION) {
                // Closes the old database before dropping the reference so its handle is not left
                // open.
                entityManager.close();
                entityManager = null;
            }
            if (entityManager == null) {
                if (entityManager == null) {
                    entityManager = new EntityManager();
                }
            }
            return entityManager;
        }
    }

    /**
     * Every query in this class fetches its reader through here; only the lookup, not the later
     * use, holds the lock.
     */
    public DataBaseReader getReader() {
        synchronized (synObject) {
            return dbHelper.getReader();
        }
    }

    /**
     * Every insert, update and delete in this class fetches its writer through here.
     */
    public DataBaseWriter getWriter() {
        synchronized (synObject) {
            return dbHelper.getWriter();
        }
    }

    /**
     * Drops the class's table and forgets its cached name; false only when execSQL throws
     * SQLException.
     */
    public boolean dropTable(Class<? extends Entity> cls) {
        try {
            String sql = "drop table if exists " + getTableName(cls);
            getWriter().execSQL(sql);
            if (tableNameMap.containsKey(cls)) {
                tableNameMap.remove(cls);
            }
            return true;
        } catch (SQLException e) {
        }
        return false;
    }

    /**
     * Runs the SQL that TableBuilder produces for the class; true unless that execution throws
     * SQLException.
     */
    public boolean buildTable(Class<? extends Entity> cls) {
        try {
            String iSql = TableBuilder.buildTable(cls);
            getWriter().execSQL(iSql);
            return true;
        } catch (SQLException e) {
        }
        return false;
    }

    /**
     * Pages start at 1 and the limit is "offset,count" with offset (page-1)*size, so page 3 of
     * size 20 gives "40,20", rows 41 to 60.
     */
    public List<? extends Entity> findByPage(Class<? extends Entity> cls,
                                             int aPageSize, int page) {
        return query(cls, null, null, null, null, null, null, (page - 1)
                * aPageSize + "," + aPageSize);
    }

    /**
     * Same paging as findByPage, with aOrder used as the ORDER BY clause.
     */
    public List<? extends Entity> findByPageAndOrder(
            Class<? extends Entity> cls, int aPageSize, int page, String aOrder) {
        return query(cls, null, null, null, null, null, aOrder, (page - 1)
                * aPageSize + "," + aPageSize);
    }

    public Entity findByUnique(Class<? extends Entity> cls, String unique) {
        List<? extends Entity> ilist = null;
        Field[] fields = cls.getDeclaredFields();
        for (Field iField : fields) {
            if (iField.isAnnotationPresent(com.pf.babytingrapidly.database.annotation.Unique.class)) {
                String fieldName = iField
                        .getName();
                String ic = fieldName + "=?";
                ilist = query(cls, null, ic, new String[]{unique}, null, null,
                        null);
                break;
            }
        }
        if (ilist != null) {
            return ilist.get(0);
        }
        return null;
    }

    /**
     * Placeholders in where are filled from aConditionValue in order; the result is null when no
     * rows match or the query fails.
     */
    public ArrayList<? extends Entity> findByCondition(
            Class<? extends Entity> cls, String where, String... aConditionValue) {
        return query(cls, null, where, aConditionValue, null, null, null);
    }

    /**
     * Returns null rather than an empty list when the table has no rows or the query fails.
     */
    public List<? extends Entity> findAll(Class<? extends Entity> cls) {
        return query(cls, null, null, null, null, null, null);
    }


    /**
     * Queries the class's table, converts all rows through cursor2List and closes the cursor. Any
     * Exception or Error gives null, as does a result with no rows.
     */
    public ArrayList<? extends Entity> query(Class<? extends Entity> cls,
                                             String[] columns, String selection, String[] selectionArgs,
                                             String groupBy, String having, String orderBy, String limit) {
        try {
            Cursor cursor = null;

            cursor = getReader().query(getTableName(cls), columns, selection,
                    selectionArgs, groupBy, having, orderBy, limit);
            if (cursor != null) {
                ArrayList<? extends Entity> result = cursor2List(cls, cursor);
                cursor.close();
                return result;
            }
        } catch (Exception e) {
        } catch (Error e) {
        }
        return null;
    }

    /**
     * @param cls         对应的实体类对象
     * @param aCountColum 计数字段名称
     * @param selection   选择条件
     * @param groupBy
     * @param having
     */
    public int queryCount(Class<? extends Entity> cls, String aCountColum, String selection, String[] selectionArgs,
                          String groupBy, String having) {
        // Stays 0 when the query fails or when the result is not exactly one row.
        int iCount = 0;
        Cursor cursor = null;
        try {
            // The only column is count(aCountColum); with groupBy each group is one row, so two or
            // more groups leave the result at 0.
            cursor = getReader().query(getTableName(cls), new String[]{"count(" + aCountColum + ")"}, selection,
                    selectionArgs, groupBy, having, null);
            if (cursor != null && cursor.moveToFirst()) {
                if (cursor.getCount() == 1) {
                    iCount = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
        } catch (Error e) {
        } finally {
            // Closed in finally so the cursor is released on the failure path too.
            if (cursor != null) {
                cursor.close();
            }
        }
        return iCount;
    }

    /**
     * Same as the eight-argument query without a limit; findByUnique, findByCondition and findAll
     * go through this one.
     */
    public ArrayList<? extends Entity> query(Class<? extends Entity> cls,
                                             String[] columns, String selection, String[] selectionArgs,
                                             String groupBy, String having, String orderBy) {
        try {
            Cursor cursor = null;

            cursor = getReader().query(getTableName(cls), columns, selection,
                    selectionArgs, groupBy, having, orderBy);
            if (cursor != null) {
                ArrayList<? extends Entity> result = cursor2List(cls, cursor);
                cursor.close();
                return result;
            }
        } catch (Exception e) {
        } catch (Error e) {
        }
        return null;
    }

    /**
     * Returns the open cursor without converting it, so the caller must close it; null when the
     * query throws.
     */
    public Cursor queryForCursor(Class<? extends Entity> cls, String[] columns, String selection,
                                 String[] selectionArgs, String groupBy, String having, String orderBy) {
        try {
            Cursor cursor = getReader().query(getTableName(cls), columns, selection,
                    selectionArgs, groupBy, having, orderBy);
            return cursor;
        } catch (Exception e) {
        } catch (Error e) {
        }
        return null;
    }

    /**
     * 查询某个实体表是否存在
     *
     * @param tableName
     * @return
     */
    public boolean tableIsExist(String tableName) {
        // Answers false for a null name or any failure, otherwise checks sqlite_master for a table
        // of that trimmed name.
        boolean result = false;
        if (tableName == null) {
            return false;
        } else {
            try {
                // The name is bound as a parameter, and count(*) always gives one row, nonzero
                // when the table exists.
                String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =?";
                Cursor cursor = getReader().rawQuery(sql, new String[]{tableName.trim()});
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        int count = cursor.getInt(0);
                        if (count > 0) {
                            result = true;
                        }
                    }
                    cursor.close();
                }
            } catch (Exception e) {
            } catch (Error e) {
            }
        }
        return result;
    }

    /**
     * 将游标转换为指定的实体集合
     *
     * @param cursor
     * @param cls
     * @return
     */
    private ArrayList<? extends Entity> cursor2List(
            Class<? extends Entity> cls, Cursor cursor) {
        // Builds one entity per row from the first; rows that cursor2Entity cannot build are
        // skipped. No rows gives null, not an empty list, and a failure part-way keeps the rows
        // converted so far.
        ArrayList<Entity> result = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int count = cursor.getCount();
                    result = new ArrayList<Entity>(count);
                    do {
                        Entity entity = cursor2Entity(cls, cursor);
                        if (entity != null) {
                            result.add(entity);
                        }
                    } while (cursor.moveToNext());
                }

            } catch (Exception e) {
            } catch (Error e) {
            }
        }
        return result;
    }

    /**
     * 将游标的当前行转换为指定的实体
     *
     * @param clss
     * @param c
     * @return
     */
    private Entity cursor2Entity(Class<? extends Entity> clss, Cursor c) {
        // Creates the instance through its no-argument constructor and fills it from the cursor's
        // current row, moving to the first row only when the cursor is still before it. Fields
        // with no matching column, and static fields, keep their defaults. Instantiation, access
        // or argument failures give null.
        if (c.isBeforeFirst()) {
            c.moveToFirst();//指向第一行
        }
        Entity entity = null;
        try {
            if (entity == null) {
                entity = clss.newInstance();
            }
            Class<?> tempClss = entity.getClass();
            // Stops at Entity, so fields declared on Entity itself are never filled from the row.
            while (tempClss != Entity.class) {
                Field[] fields = tempClss.getDeclaredFields();
                for (int i = 0; i < fields.length; i++) {
                    Field field = fields[i];
                    String name = field.getName();
                    // A field whose name is not among the cursor's columns gets -1 here and is
                    // skipped, e.g. when a query selected only some columns.
                    int columnIndex = c.getColumnIndex(name);
                    if (columnIndex != -1 && !java.lang.reflect.Modifier.isStatic(field.getModifiers())) {

                        Class<?> type = field.getType();
                        if (!field.isAccessible()) {
                            field.setAccessible(true);
                        }
                        // Only primitive types, String and byte[] are handled; a boxed Integer or
                        // any other field type keeps its default value.
                        if (type == Integer.TYPE) {
                            field.set(entity, c.getInt(columnIndex));
                        } else if (type == Long.TYPE) {
                            field.set(entity, c.getLong(columnIndex));
                        } else if (type == String.class) {
                            String iResult = c.getString(columnIndex);
                            // A NULL text column becomes an empty string instead of null.
                            field.set(entity, iResult == null ? "" : iResult);
                        } else if (type == byte[].class) {
                            field.set(entity, c.getBlob(columnIndex));
                        } else if (type == Short.TYPE) {
                            field.set(entity, c.getShort(columnIndex));
                        } else if (type == Byte.TYPE) {
                            // Read as a short and cast, so a stored 300 becomes 44.
                            field.set(entity, (byte) c.getShort(columnIndex));
                        } else if (type == Float.TYPE) {
                            field.set(entity, c.getFloat(columnIndex));
                        } else if (type == Double.TYPE) {
                            field.set(entity, c.getDouble(columnIndex));
                        } else if (type == Boolean.TYPE) {
                            // Only a stored 1 gives true; 0 or 2 both give false.
                            field.set(entity, (c.getInt(columnIndex) == 1) ? true
                                    : false);
                        }
                    }
                }
                tempClss = tempClss.getSuperclass();
            }
            return entity;
        } catch (IllegalArgumentException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        } catch (InstantiationException e) {
            return null;
        }
    }

    /**
     * 基于游标的cursor的当前数据行进行转换，使其成为实体
     *
     * @param clss   对应的entity类
     * @param cursor
     * @return
     */
    public <T extends Entity> T cursorToEntity(Class<T> clss, Cursor cursor) {
        // Casts to the caller's type; reads the cursor's current row and leaves the cursor open
        // and where it was.
        return (T) cursor2Entity(clss, cursor);
    }

    /**
     * A class named Story maps to the table Story; the name is computed once per class and then
     * served from tableNameMap.
     */
    private String getTableName(Class<? extends Entity> cls) {
        String tableName;
        if (tableNameMap.containsKey(cls)) {
            tableName = tableNameMap.get(cls);
        } else {
            tableName = cls.getSimpleName();
            tableNameMap.put(cls, tableName);
        }
        return tableName;
    }

    /**
     * Raw SQL form of queryForCursor; the caller closes the returned cursor, and failure gives
     * null.
     */
    public Cursor queryForCursor(String sql, String[] selectionArgs) {
        try {
            Cursor cursor = null;
            cursor = getReader().rawQuery(sql, selectionArgs);
            return cursor;
        } catch (Exception e) {
        } catch (Error e) {
        }
        return null;
    }

    /**
     * Runs raw SQL with ? arguments and converts rows like query; only an Error is logged, while
     * an Exception returns null silently.
     */
    public List<? extends Entity> query(String sql, String[] obj,
                                        Class<? extends Entity> cls) {
        Cursor rawQuery = null;
        try {
            rawQuery = getReader().rawQuery(sql, obj);
            if (rawQuery != null) {
                List<? extends Entity> result = cursor2List(cls, rawQuery);
                rawQuery.close();
                return result;
            }
        } catch (Exception e) {
        } catch (Error e) {
            KPLog.w(e);
        }
        return null;
    }

    private ContentValues create(Entity entity)
            throws IllegalArgumentException, IllegalAccessException {
        ContentValues cv = new ContentValues();
        Field[] fields = entity.getClass().getDeclaredFields();
        for (Field field : fields) {
            if (field.isAnnotationPresent(Notfield.class)) {
                continue;
            }
            if (field.isAnnotationPresent(Unique.class)) {
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Object object = field.get(entity);
                if (object instanceof Integer) {
                    Integer integer = (Integer) object;
                    if (integer.intValue() <= 0) {
                        continue;
                    }
                } else {
                    if (object instanceof Long) {
                        Long integer = (Long) object;
                        if (integer.longValue() <= 0) {
                            continue;
                        }
                    }
                }
            }
            String name = field.getName();
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            Object object = field.get(entity);
            // A null value matches no branch and is left out, so an update leaves that column's
            // stored value as it is; char fields are likewise dropped.
            if (object instanceof Integer) {
                Integer integer = (Integer) object;
                cv.put(name, integer);
            } else if (object instanceof Long) {
                // A long field with this name is excluded by name so it never becomes a column
                // value.
                if (!name.equals("serialVersionUID")) {
                    Long integer = (Long) object;
                    cv.put(name, integer);
                }
            } else if (object instanceof String) {
                String string = (String) object;
                cv.put(name, string);
            } else if (object instanceof byte[]) {
                byte[] bytes = (byte[]) object;
                cv.put(name, bytes);
            } else if (object instanceof Short) {
                Short aShort = (Short) object;
                cv.put(name, aShort);
            } else if (object instanceof Boolean) {
                Boolean aBool = (Boolean) object;
                cv.put(name, aBool);
            } else if (object instanceof Double) {
                Double aDobule = (Double) object;
                cv.put(name, aDobule);
            } else if (object instanceof Float) {
                Float aFloat = (Float) object;
                cv.put(name, aFloat);
            } else if (object instanceof Byte) {
                Byte aByte = (Byte) object;
                cv.put(name, aByte);
            }
        }
        return cv;
    }

    /**
     * Runs the table SQL from TableBuilder before every insert, then inserts into
     * entity.getTableName(). An exception from that table SQL is not caught here and reaches the
     * caller; other failures and null input return -1.
     */
    public long insert(Entity entity) {
        if (entity == null) {
            return -1;
        }
        String table = entity.getTableName();
        String iSql = TableBuilder.buildTable(entity.getClass());
        getWriter().execSQL(iSql);
        try {
            ContentValues cv = create(entity);
            return getWriter().insert(table, null, cv);
        } catch (Exception e) {
        } catch (Error e) {
        }
        return -1;
    }

    /**
     * 插入即更新
     *
     * @param entity
     * @return 行号
     * 行号（>0表示成功，-1表示失败）
     */
    public long insertOrUpdate(Entity entity) {
        // Tries update first, matched on the @Unique field; when that changes nothing or returns
        // -1 it inserts instead, and a positive update result is returned as is.
        if (entity == null) {
            return -1;
        }
        // 可以更新
        long iRow = update(entity);
        if (iRow <= 0) {
            return insert(entity);
        } else {
            return iRow;
        }
    }

    /**
     * Each insert catches its own write failures, so a failed row is skipped and the rest still
     * commit. Only an exception from the table SQL, which insert does not catch, ends the loop
     * before the transaction is marked successful, so nothing commits.
     */
    public void insert(Entity[] entity) {
        if (entity == null) {
            return;
        }
        try {
            getWriter().beginTransaction();
            for (Entity entity2 : entity) {
                insert(entity2);
            }
            getWriter().setTransactionSuccessful();
        } catch (Exception e) {
        } catch (Error e) {
            KPLog.w(e);
        } finally {
            // Always ends the transaction; it commits only if marked successful above.
            getWriter().endTransaction();
        }
    }

    /**
     * Same steps as insert, including the table SQL outside the try, but writes through the
     * writer's replace call.
     */
    public long replace(Entity entity) {
        if (entity == null) {
            return -1;
        }
        String table = entity.getTableName();
        getWriter().execSQL(TableBuilder.buildTable(entity.getClass()));
        try {
            ContentValues cv = create(entity);
            long _id = getWriter().replace(table, null, cv);
            return _id;
        } catch (Exception e) {
        } catch (Error e) {
        }
        return -1;
    }

    public long update(Entity entity) {
        if (entity == null) {
            return -1;
        }
        if (tableIsExist(entity.getTableName())) {
            try {
                Field[] fields = entity.getClass().getDeclaredFields();
                for (Field field : fields) {
                    if (field
                            .isAnnotationPresent(com.pf.babytingrapidly.database.annotation.Unique.class)) {
                        String fieldName = field.getName();
                        ContentValues cv = create(entity);
                        return getWriter().update(
                                entity.getTableName(),
                                cv,
                                fieldName + "=?",
                                new String[]{String.valueOf(entity
                                        .getUnique())});
                    }
                }
            } catch (Exception e) {
            } catch (Error e) {
                e.printStackTrace();
            }
        }
        return -1;

    }

    /**
     * Writes all of the entity's writable fields to the rows selected by the caller's where
     * clause; -1 on null entity, missing table or failure.
     */
    public long updateByWhere(Entity entity, String where,
                              String[] whereValues) {
        if (entity == null) {
            return -1;
        }
        if (tableIsExist(entity.getTableName())) {
            try {
                ContentValues cv = create(entity);
                return getWriter().update(entity.getTableName(), cv, where, whereValues);
            } catch (Exception e) {
            } catch (Error e) {
            }
        }
        return -1;
    }

    /**
     * aCondition holds alternating field names and values typed by build, so
     * ("count","5","title","x") sets count to 5 and title to x. Returns the writer's result, or -1
     * when anything throws.
     */
    public long update(Class<? extends Entity> cls, String whereClause, String[] whereArgs, String... aCondition) {
        int iCount = -1;
        try {
            String tableName = getTableName(cls);
            ContentValues cv = build(cls,aCondition);
            iCount = getWriter().update(tableName, cv, whereClause, whereArgs);
        } catch (Exception e) {
            KPLog.w("neal", e);
        } catch (Error e) {
            KPLog.w("neal", e);
        }
        return iCount;
    }

    public boolean remove(Entity entity) {
        if (entity == null
                || !tableIsExist(entity.getTableName())) {
            return false;
        }
        int i  = getWriter().delete(entity.getTableName(), "_id=?", new String[]{String.valueOf(entity.getUnique())});
        if (i > 0) {
            return true;
        }
        return false;
    }

    /**
     * 要求必要生成唯一key
     *
     * @param cls
     * @param unique
     * @return
     */
    public boolean removeByUnique(Class<? extends Entity> cls, long unique) {
        // Only the first @Unique field declared on cls is tried; false means there is no such
        // field or no row matched the value.
        Field[] fields = cls.getDeclaredFields();
        for (Field iField : fields) {
            if (iField.isAnnotationPresent(com.pf.babytingrapidly.database.annotation.Unique.class)) {
                String fieldName = iField
                        .getName();
                String ic = fieldName + "=?";
                int delete = getWriter().delete(getTableName(cls),
                        ic,
                        new String[]{String.valueOf(unique)});
                if (delete > 0) {
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * 移除命中的记录（适用于无主键id但是有业务联合组合主键的）
     * 通过注解对联合主键进行生命，然后通过id数组对记录做移除操作
     *
     * @param clazz 数据类型
     * @param mids  主键id 参数索引必须与代码注解定义的key名称顺序一致；否则移除掉的不是刚要移除的数据
     * @return true （移除一条记录），false（无记录可移除）
     */
    public boolean removeByMultiUnique(Class<? extends Entity> clazz, long[] mids) {
        // Builds "x=? and y=?" from the @CompositeUnique key names and binds mids in the same
        // order, so keyNames {"x","y"} with {7, 42} deletes where x is 7 and y is 42. Without the
        // annotation, or when the counts differ, nothing is deleted and false is returned.
        boolean result = false;

        if (clazz.isAnnotationPresent(CompositeUnique.class)) {
            CompositeUnique iCompositeUnique = clazz.getAnnotation(CompositeUnique.class);
            String[] iKeyName = iCompositeUnique.keyNames();
            if (iKeyName.length == mids.length) {
                String[] values = new String[mids.length];
                StringBuilder sbr = new StringBuilder();
                for (int idx = 0; idx < iKeyName.length; idx++) {
                    sbr.append(iKeyName[idx]).append("=?");
                    if (idx < iKeyName.length - 1) {
                        sbr.append(" and ");
                    }
                    values[idx] = String.valueOf(mids[idx]);
                }
                int delete = getWriter().delete(getTableName(clazz),
                        sbr.toString(),
                        values);
                if (delete > 0) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * @param cls
     * @param where
     * @param args
     */
    public boolean remove(Class<? extends Entity> cls, String where,
                          String[] args) {
        // True when at least one row matching the caller's where clause was deleted.
        int delete = getWriter().delete(getTableName(cls), where, args);
        return delete > 0;
    }

    /**
     * 移除全部记录
     *
     * @param cls
     */
    public void removeAll(Class<? extends Entity> cls) {
        // Checks that the table exists first so the DELETE is not run against a missing table.
        if (tableIsExist(getTableName(cls))) {
            String sql = "delete from " + getTableName(cls);
            getWriter().execSQL(sql);
        }
    }

    /**
     * Closes the database and clears the helper; getInstance calls this before replacing the
     * instance.
     */
    public void close() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

    /**
     * aColumns is passed as the selection arguments for the placeholders in aWhere.
     */
    public boolean isRecordExist(Class<? extends Entity> cls, String aWhere,
                                 String[] aColumns) {
        Cursor cursor = null;
        boolean isExist = false;
        try {
            cursor = getReader().query(getTableName(cls),
                    new String[]{"count(*)"}, aWhere, aColumns, null, null, null);
            if (cursor != null) {
                // count(*) always yields one row; the count value decides
                if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
                    isExist = true;
                }
            }
        } catch (Exception e) {
        } catch (Error e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExist;
    }

    /**
     * Turns name and value pairs into ContentValues typed by the matching field declared on cls.
     * An empty or odd-length list, such as three strings, gives null. A name with no matching
     * field, or a field of another type, adds nothing. A numeric value that does not parse throws
     * NumberFormatException.
     */
    private ContentValues build(Class<? extends Entity> cls, String... aCondition)
            throws IllegalArgumentException, IllegalAccessException {
        ContentValues cv = new ContentValues();

        String[] iConditionArray = aCondition;

        int length = iConditionArray.length;

        if (length % 2 != 0 || length == 0) {
            return null;
        }

        Field[] fields = cls.getDeclaredFields();

        for (int i = 0; i < length; i += 2) {
            for (Field field : fields) {
                String name = field.getName();
                String fieldTypeName = field.getType().getName();

                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                if (name.equals(iConditionArray[i])) {

                    if (fieldTypeName.equals("int")) {
                        cv.put(name, Integer.parseInt(iConditionArray[i + 1]));
                    } else if (fieldTypeName.equals("long")) {
                        cv.put(name, Long.parseLong(iConditionArray[i + 1]));
                    } else if (fieldTypeName.equals("java.lang.String")) {
                        cv.put(name, iConditionArray[i + 1]);
                    } else if (fieldTypeName.equals("short")) {
                        cv.put(name, Short.parseShort(iConditionArray[i + 1]));
                    } else if (fieldTypeName.equals("boolean")) {
                        cv.put(name, Boolean.parseBoolean(iConditionArray[i + 1]));
                    } else if (fieldTypeName.equals("double")) {
                        cv.put(name, Double.parseDouble(iConditionArray[i + 1]));
                    } else if (fieldTypeName.equals("float")) {
                        cv.put(name, Float.parseFloat(iConditionArray[i + 1]));
                    } else if (fieldTypeName.equals("byte")) {
                        cv.put(name, Byte.parseByte(iConditionArray[i + 1]));
                    }
                }
            }
        }

        return cv;
    }

    /**
     * 开启事务
     */
    public synchronized void excuteTransaction(TransactionTast transactionTast) throws Exception {
        // Runs the task in one transaction and commits only when excute returns true. An exception
        // from the task is swallowed and the work rolls back. The method is synchronized on this
        // instance, so two calls never overlap.
        try {
            getWriter().beginTransaction();
            if (transactionTast.excute()) {
                getWriter().setTransactionSuccessful();
            }
        } catch (Exception e) {
        } finally {
            getWriter().endTransaction();
        }
    }

    /**
     * 事务任务
     */
    public static abstract class TransactionTast {
        /**
         * Arguments from the constructor, kept as passed for excute to read.
         */
        public Object[] Params = null;

        public TransactionTast(Object... aParams) {
            Params = aParams;
        }

        /**
         * @return false(回滚),true(提交)
         */
        public abstract boolean excute();
    }
}
