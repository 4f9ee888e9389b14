/*
 * Reads and writes Cargo rows through EntityManager. The constructor is private, so only the
 * synchronized getInstance creates the shared instance. findAll sorts by _order, getSize counts
 * rows with a raw query, and insetOrUpdate tries an update before it falls back to an insert.
 */
package com.pf.babytingrapidly.database.sql;

import android.database.Cursor;

import com.pf.babytingrapidly.database.entity.Cargo;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class CargoSql implements EntitySql{
	private static CargoSql mInstance;

	public synchronized  static CargoSql getInstance() {
		if(mInstance ==null)
		{
			mInstance = new CargoSql();
		}
		return mInstance;
	}
	private CargoSql()
	{
		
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
		return  EntityManager.getInstance().remove(entity);
	}

	@Override
	public void deleteAll() {
		EntityManager.getInstance().removeAll(Cargo.class);
	}

	@Override
	public ArrayList<Cargo> findAll() {
		// Reads every row sorted by the _order column.
		return (ArrayList<Cargo>)EntityManager.getInstance().query(Cargo.class, null, null, null, null, null, "_order");
	}
	public Cargo findById(long cargoId)
	{
		// Looks up the row by the entity's unique key, passed as a string.
		return (Cargo) EntityManager.getInstance().findByUnique(Cargo.class,String.valueOf(cargoId));
	}
	@Override
	public boolean drop() {
		return EntityManager.getInstance().dropTable(Cargo.class);
	}
	
	public int getSize()
	{
		int count =0;
		String sql = "select count(*) from Cargo";
		// Queries the reader database directly. count(*) always yields one row, so column 0 holds
		// the total, which is 0 for an empty table.
		Cursor iCur = EntityManager.getInstance().getReader().rawQuery(sql, null);
		if(iCur != null)
		{
			iCur.moveToFirst();
			count = iCur.getInt(0);
			iCur.close();
		}
		return count;
	}

	/**
	 * Returns true when the update reaches a row or the insert returns an id of 0 or more. It
	 * returns false only when no row was updated and the insert returned a negative value.
	 */
	public boolean insetOrUpdate(Cargo iCargo) {
		long iRow =update(iCargo);
		// Zero or fewer updated rows means no existing row matched, so an insert is tried.
		if(iRow <= 0)
		{
			long iID = insert(iCargo);
			if(iID < 0)
			{
				return false;
			}
		}
		return true;
	}
}
