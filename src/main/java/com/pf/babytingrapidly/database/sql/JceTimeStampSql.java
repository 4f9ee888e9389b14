/*
 * Keeps JceTimeStamp rows, looked up by servantName and funcName plus up to two optional
 * parameters, param1 and param2. Each find overload binds its strings as query arguments and
 * returns the first matching row or null. The delete overloads remove every row that matches the
 * pair, or the pair plus param1.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

/**
 * Jce 接口调用缓时间点存数据操作SQL
 */
public class JceTimeStampSql implements EntitySql {
	/**
	 * Created on the first getInstance call. The class declares no constructor, so new
	 * JceTimeStampSql() also compiles elsewhere.
	 */
	private static JceTimeStampSql timeStampSql;

	public static JceTimeStampSql getInstance() {
		if (timeStampSql == null) {
			timeStampSql = new JceTimeStampSql();
		}
		return timeStampSql;
	}

	@Override
	public long insert(Entity entity) {
		return EntityManager.getInstance().insert(entity);
	}

	@Override
	public long update(Entity entity) {
		return EntityManager.getInstance().update(entity);
	}

	@Override
	public boolean delete(Entity entity) {
		return EntityManager.getInstance().remove(entity);
	}

	@Override
	public void deleteAll() {
		EntityManager.getInstance().removeAll(JceTimeStamp.class);
	}

	@Override
	public boolean drop() {
		return EntityManager.getInstance().dropTable(JceTimeStamp.class);
	}

	@Override
	public ArrayList<JceTimeStamp> findAll() {
		return (ArrayList) EntityManager.getInstance().findAll(JceTimeStamp.class);
	}

	public JceTimeStamp find(String servantName, String funcName) {
		// Matches on servantName and funcName only, so rows with any param1 or param2 can match,
		// and whichever row comes first is returned.
		ArrayList<JceTimeStamp> tm = (ArrayList<JceTimeStamp>) EntityManager.getInstance().query(
				JceTimeStamp.class, null, "servantName = ? and funcName = ?",
				new String[] { servantName, funcName }, null, null, null);
		// The extra check on the first element means a null entry also yields null.
		if (tm != null && tm.size() > 0 && tm.get(0) != null) {
			return tm.get(0);
		}
		return null;
	}

	public JceTimeStamp find(String servantName, String funcName, String param1) {
		ArrayList<JceTimeStamp> tm = (ArrayList<JceTimeStamp>) EntityManager.getInstance().query(
				JceTimeStamp.class, null, "servantName = ? and funcName = ? and param1 = ?",
				new String[] { servantName, funcName, param1 }, null, null, null);
		if (tm != null && tm.size() > 0 && tm.get(0) != null) {
			return tm.get(0);
		}
		return null;
	}

	public JceTimeStamp find(String servantName, String funcName, String param1, String param2) {
		ArrayList<JceTimeStamp> tm = (ArrayList<JceTimeStamp>) EntityManager.getInstance().query(
				JceTimeStamp.class, null, "servantName = ? and funcName = ? and param1 = ? and param2 = ?",
				new String[] { servantName, funcName, param1, param2 }, null, null, null);
		if (tm != null && tm.size() > 0 && tm.get(0) != null) {
			return tm.get(0);
		}
		return null;
	}

	/**
	 * Removes all rows for the pair whatever their param1 and param2, whereas the finder with the
	 * same arguments returns only one row.
	 */
	public void delete(String servantName, String funcName) {
		EntityManager.getInstance().remove(
				JceTimeStamp.class, "servantName = ? and funcName = ?", new String[] { servantName, funcName });
	}

	/**
	 * Removes the rows that match the pair and param1, for every param2 value.
	 */
	public void delete(String servantName, String funcName, String param1) {
		EntityManager.getInstance().remove(JceTimeStamp.class,
				"servantName = ? and funcName = ? and param1 = ?", new String[] { servantName, funcName, param1 });
	}
}
