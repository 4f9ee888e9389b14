/*
 * Generates SQLite DDL from entity classes by reflection and runs simple schema upkeep on an open
 * database. TYPE maps Java field types to column types. buildTable uses TYPE to turn an entity's
 * own mapped fields into a CREATE TABLE statement, with primary keys taken from Unique or
 * CompositeUnique annotations. reBuildTable migrates an existing table to the class's current
 * shape inside one transaction, using buildTable for the new schema and an old column list such as
 * getColumnNames returns. The remaining helpers either return SQL strings for the caller to run or
 * run a single statement or query themselves.
 */
package com.pf.babytingrapidly.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pf.babytingrapidly.database.annotation.CompositeUnique;
import com.pf.babytingrapidly.database.annotation.Notfield;
import com.pf.babytingrapidly.database.annotation.Unique;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.trigger.AbsTrigger;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.utils.KPLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TableBuilder {
	/**
	 * Keys are exact classes, so boxed types such as Integer and any other unlisted type get no
	 * column in buildTable or reBuildTable; boolean is stored as INTEGER.
	 */
	public static final Map<Class<?>, String> TYPE = new HashMap<Class<?>, String>();
	static {
		TYPE.put(byte.class, "INTEGER");
		TYPE.put(short.class, "INTEGER");
		TYPE.put(int.class, "INTEGER");
		TYPE.put(long.class, "INTEGER");
		TYPE.put(boolean.class, "INTEGER");
		TYPE.put(String.class, "TEXT");
		TYPE.put(byte[].class, "BLOB");
		TYPE.put(float.class, "REAL");
		TYPE.put(double.class, "REAL");
	}


	/**
	 * <p>update/alter old table.</p>
	 * 
	 * @param db sql database
	 * @param aTableClass model class of table
	 * @param aColumsInDB old column names
	 * @return true if the table was rebuilt
	 */

	public static boolean reBuildTable(SQLiteDatabase db, Class<? extends Entity> aTableClass, ArrayList<String> aColumsInDB) {
		// The old column list is copied, so the caller's list is only read.
		Class<? extends Entity> iTargetClass = aTableClass;
		String iTableName = iTargetClass.getSimpleName();
		ArrayList<String> iList = new ArrayList<String>();
		iList.addAll(aColumsInDB);
        // All drops, creates and copies share this transaction; if setTransactionSuccessful is not
        // reached, endTransaction in finally rolls everything back and the old table survives.
        db.beginTransaction();
        boolean iExecuteResult;
        try {
            boolean isSimpleFinish = false;
            // A composite-unique class that allows clearing is dropped and recreated empty, so its
            // existing rows are discarded rather than copied.
            if (iTargetClass.isAnnotationPresent(CompositeUnique.class)) {
                CompositeUnique iCompositeUnique = iTargetClass.getAnnotation(CompositeUnique.class);
                if (iCompositeUnique.canClearAfterChange()) {
                    db.execSQL("DROP TABLE " + iTableName+";");
                    db.execSQL(buildTable(iTargetClass));
                    isSimpleFinish = true;
                }
            }
            if (!isSimpleFinish) {
                // Snapshots every old row into a temporary table before the original is dropped,
                // so the data can be copied into the recreated table.
                db.execSQL("CREATE TEMPORARY TABLE babyting_temp AS SELECT * FROM " + iTableName+";");
                db.execSQL("DROP TABLE " + iTableName+";");
                db.execSQL(buildTable(iTargetClass));
                StringBuilder iBuilder = new StringBuilder("INSERT INTO ");
                iBuilder.append(iTableName);
                iBuilder.append(" (");
                StringBuilder iBuilderValueColum = new StringBuilder();
                Field[] iAllFields = iTargetClass.getFields();
                for (Field iField : iAllFields) {
                    String iTemp = iField.getName();
                    // A column is copied only if it is in the old column list, has a mapped type
                    // and is not Notfield. For example, with old columns [id,name,age] and public
                    // fields id, name and title, the statement becomes INSERT INTO T (id,name)
                    // SELECT id,name FROM babyting_temp.
                    if (iList.contains(iTemp) && null != TYPE.get(iField.getType()) && !iField.isAnnotationPresent(Notfield.class)) {
                        iBuilderValueColum.append(iTemp);
                        iBuilderValueColum.append(",");
                    }
                }
                // Strips the trailing comma. If no column qualifies, deleting at index -1 throws;
                // the catch then returns false and the transaction rolls back.
                iBuilderValueColum.deleteCharAt(iBuilderValueColum.length() - 1);
                iBuilder.append(iBuilderValueColum.toString());
                iBuilder.append(") SELECT ");
                iBuilder.append(iBuilderValueColum.toString());
                iBuilder.append(" FROM babyting_temp");
                db.execSQL(iBuilder.toString());
                db.execSQL("DROP TABLE babyting_temp;");
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            iExecuteResult = false;
            KPLog.w(e);
            return iExecuteResult;
        } finally {
            db.endTransaction();
        }
        // Reached only when every statement succeeded and the transaction was committed.
        iExecuteResult = true;
        return iExecuteResult;
	}

	/**
	 * Builds CREATE TABLE IF NOT EXISTS named after the class's simple name. For example, a class
	 * Song with fields id (Unique, auto-increment) and name yields "CREATE TABLE IF NOT EXISTS
	 * Song( id INTEGER PRIMARY KEY AUTOINCREMENT ,name TEXT)".
	 */
	public static String buildTable(Class<? extends Entity> aClass) {
		Class<?> iClass = aClass;
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(aClass.getSimpleName());
		sb.append("( ");
		boolean isCompositeUnique = iClass.isAnnotationPresent(CompositeUnique.class);
		String[] iKeyName = null;
		if(isCompositeUnique) {
			CompositeUnique iCompositeUnique = iClass.getAnnotation(CompositeUnique.class);
			iKeyName = iCompositeUnique.keyNames();
		}
		// Declared fields are those of this class only, of any visibility; inherited fields get no
		// column here.
		Field[] iFields = iClass.getDeclaredFields();
		for (Field iField : iFields) {
			Class<?> iFieldType = iField.getType();
			String type = TYPE.get(iFieldType);
			String iFieldName = iField.getName();
			if (null == type || iField.isAnnotationPresent(Notfield.class)) {
				continue;
			}
			sb.append(iFieldName + " " + type);
			// A field-level Unique key is ignored when the class carries CompositeUnique, so the
			// two kinds of key never mix.
			if (iField.isAnnotationPresent(Unique.class) && !isCompositeUnique) {
				Unique iUniqueAnn = iField.getAnnotation(Unique.class);
				if (iUniqueAnn.isAutoIncreament()) {
					sb.append(" PRIMARY KEY AUTOINCREMENT ");
				} else {
					sb.append(" PRIMARY KEY ");
				}
			} else if(null != iKeyName && iKeyName.length == 1 && iFieldName.equals(iKeyName[0])) {
				sb.append(" PRIMARY KEY ");
			}
			sb.append(",");
		}
		// Removes the comma after the last column definition.
		sb.deleteCharAt(sb.length() - 1);
		// Two or more key names produce a table-level key; for example, keyNames {albumId,
		// modeType} appends ",PRIMARY KEY(albumId,modeType)".
		if(isCompositeUnique && null != iKeyName && iKeyName.length > 1) {
			sb.append(",PRIMARY KEY(");
			int iLength = iKeyName.length;
			for(int i = 0; i < iLength;i++) {
				String iKeyStr = iKeyName[i];
				if(i == (iLength-1)) {
					sb.append(iKeyStr);
				} else {
					sb.append(iKeyStr+",");
				}
			}
			sb.append(")");
		}
		sb.append(')');

		return sb.toString();
	}

	/**
	 * Yields, for example, CREATE TRIGGER "t1" AFTER INSERT ON "Album" WHEN cond BEGIN stmt END;.
	 * The condition and body are inserted verbatim from the trigger object.
	 */
	public static String buildTrigger(AbsTrigger aTrigger) {
		AbsTrigger iTrigger = aTrigger;
		StringBuilder iBuilder = new StringBuilder();
		iBuilder.append("CREATE TRIGGER ");
		iBuilder.append("\"");
		iBuilder.append(iTrigger.getTriggerName());
		iBuilder.append("\"");
		iBuilder.append(" ");

		// Any timing value other than BEFORE or AFTER leaves this keyword empty.
		String iExecuteEvent = "";
		switch (iTrigger.getTrigTimeType()) {
			case BEFORE:
				iExecuteEvent = "BEFORE";
			break;
			case AFTER:
				iExecuteEvent = "AFTER";
			break;
		}

		iBuilder.append(iExecuteEvent);
		iBuilder.append(" ");
		// Any event value other than INSERT or DELETE leaves the event keyword empty.
		String iEvent = "";
		switch (iTrigger.getEventType()) {
			case INSERT:
				iEvent = "INSERT";
			break;
			case DELETE:
				iEvent = "DELETE";
			break;
		}

		iBuilder.append(iEvent);
		iBuilder.append(" ON ");
		iBuilder.append("\"");
		iBuilder.append(iTrigger.getTableName());
		iBuilder.append("\"");
		iBuilder.append(" WHEN ");
		iBuilder.append(iTrigger.getOnCondition());
		iBuilder.append(" BEGIN ");
		iBuilder.append(iTrigger.getEventSql());
		iBuilder.append(" END;");
		return iBuilder.toString();
	}

	/**
	 * <p>add one column to old table.</p>
	 * 
	 * @param tableName table name
	 * @param columnName colume name
	 * @param clumnType column type
	 * @return sql statement of adding the column
	 */
	public static String addColumn(String tableName, String columnName, String clumnType) {
		return "alter table " + tableName + " add " + columnName + " " + clumnType;
	}
	
	public static String addColumn(String tableName, String columnName, String clumnType, String defaultValue) {
		// The default value is appended as-is, so a text default must arrive already quoted.
		return "alter table " + tableName + " add " + columnName + " " + clumnType + " NOT NULL DEFAULT " + defaultValue;
	}
	
	/**
	 * <p>return true if this table exists.</p>
	 * 
	 * @param db sqlite database
	 * @param tableName table name
	 * @return true if the table can be queried
	 */
	public static boolean isTableExist(SQLiteDatabase db, String tableName) {
		Cursor iCursor = null;
		boolean exists = true;
		try {
			// LIMIT 1 keeps the probe cheap; a missing table makes rawQuery throw, which returns
			// false.
			String iSql = "select * from " + tableName + " limit 1";
			iCursor = db.rawQuery(iSql, null);
		} catch (Exception e) {
			return false;
		} finally {
			if (iCursor != null) {
				iCursor.close();
			}
		}
		// The reference stays set after closing in finally, so this is false only when rawQuery
		// returned null.
		if (iCursor == null) {
			exists = false;
		}
		return exists;
	}

	/**
	 * <p>clear table by name and sqlite database.</p>
	 * 
	 * @param db sqlite database
	 * @param tableName table name
	 */
	public static void clearTable(SQLiteDatabase db, String tableName) {
		try {
			// DELETE empties the rows but keeps the table and its triggers; any error is
			// swallowed.
			db.execSQL("DELETE FROM " + tableName);
		} catch (Exception e) {
		}
	}

	/**
	 * <p>get sql statement to remove a table by name.</p>
	 * 
	 * @param tableName table name
	 * @return sql statement of removing table
	 */
	public static String dropSQLStatement(String tableName) {
		return "DROP TABLE IF EXISTS " + tableName;
	}

	/**
	 * <p>get sql statement to remove a trigger by name.</p>
	 * 
	 * @param aTriggerName trigger name
	 * @return sql statement of removing trigger
	 */
	public static String dropTriggerSqlStatement(String aTriggerName) {
		// The name is trimmed, so surrounding whitespace from stored trigger names does not end up
		// in the statement.
		return "DROP TRIGGER IF EXISTS " + aTriggerName.trim();
	}

	/**
	 * <p>query columns name by table name.</p>
	 * 
	 * @param db sqlite database
	 * @param tableName table name
	 * @return column name list of table
	 */
	public static ArrayList<String> getColumnNames(SQLiteDatabase db, String tableName) {
		Cursor iDetailCursor = null;
		ArrayList<String> iAllColumsInDB = new ArrayList<String>();
		try {
			iDetailCursor = db.rawQuery("PRAGMA table_info('*')".replace("*", tableName), null);
			if (iDetailCursor != null) {
				int iIndexForTableName = iDetailCursor.getColumnIndex("name");
				if (iIndexForTableName != -1) {
					if (iDetailCursor.moveToFirst()) {
						do {
							String iColum = iDetailCursor.getString(iIndexForTableName).trim();
							iAllColumsInDB.add(iColum);
						} while (iDetailCursor.moveToNext());
					}
				} else {
					if (iDetailCursor != null) {
						iDetailCursor.close();
						iDetailCursor = null;
					}

					// Fallback: reading one row's cursor metadata gives the column names even when
					// the table has no rows.
					iDetailCursor = db.query(tableName, null, null, null, null, null, null, String.valueOf(1));
					if (iDetailCursor != null) {
						String[] iColumnNames = iDetailCursor.getColumnNames();
						if (null != iColumnNames) {
							// Clears any names gathered earlier so only the fallback's names are
							// returned.
							iAllColumsInDB.clear();
							for (String iStr : iColumnNames) {
								iAllColumsInDB.add(iStr);
							}
						}
					}

				}
			} else {
				iDetailCursor = db.query(tableName, null, null, null, null, null, null, String.valueOf(1));
				if (iDetailCursor != null) {
					String[] iColumnNames = iDetailCursor.getColumnNames();
					if (null != iColumnNames) {
						iAllColumsInDB.clear();
						for (String iStr : iColumnNames) {
							iAllColumsInDB.add(iStr);
						}
					}
				}
			}
		} catch (Exception e) {
		} finally {
			if (iDetailCursor != null) {
				iDetailCursor.close();
			}
		}

		// An empty result is reported as an event before the empty list is returned.
		if(iAllColumsInDB.size() == 0) {
			UmengReport.onEvent("00007");
		}
		return iAllColumsInDB;
	}

	
}
