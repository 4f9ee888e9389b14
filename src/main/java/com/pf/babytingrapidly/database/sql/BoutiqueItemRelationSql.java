/*
 * Stores and reads the relation rows that tie a home item, identified by homeId, to its data
 * items, ranked by relationOrder. Besides the delegated writes, it reads the highest relationOrder
 * for a home through a raw cursor and fetches a single relation by home and data id, optionally
 * also by mode type. It also lists all relations of a home in ascending order. getInstance is
 * synchronized, so concurrent first calls share one instance.
 */
package com.pf.babytingrapidly.database.sql;

import android.database.Cursor;

import com.pf.babytingrapidly.database.entity.BoutiqueItemRelation;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class BoutiqueItemRelationSql implements EntitySql{
	private static BoutiqueItemRelationSql mInstance;
	protected BoutiqueItemRelationSql() {
	}
	public static synchronized BoutiqueItemRelationSql getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new BoutiqueItemRelationSql();
		}
		return mInstance;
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
		EntityManager.getInstance().removeAll(BoutiqueItemRelation.class);
	}

	@Override
	public ArrayList<BoutiqueItemRelation> findAll() {
		return (ArrayList) EntityManager.getInstance().findAll(BoutiqueItemRelation.class);
	}
	@Override
	public boolean drop() {
		return EntityManager.getInstance().dropTable(BoutiqueItemRelation.class);
	}
	/**
	 * Starts at 0 and keeps that value when the cursor is null. Otherwise it returns the first
	 * column of the aggregate row.
	 */
	public int getMaxRelationOrder(long iHomeId)
	{
		int maxOrder = 0;
		String iSql = "select max(relationOrder) from BoutiqueItemRelation where homeId=?";
		Cursor iCursor =  EntityManager.getInstance().queryForCursor(iSql, new String[]{String.valueOf(iHomeId)});
		if(iCursor != null)
		{
			// An aggregate max() yields exactly one row, even for a home with no relations, where
			// the value is SQL NULL rather than a missing row.
			iCursor.moveToFirst();
			maxOrder =iCursor.getInt(0);
			// Closed after reading so the cursor is released. This happens only on the non-null
			// path.
			iCursor.close();
		}
		return maxOrder;
	}
	public BoutiqueItemRelation find(long iHomeId,long iDataId)
	{
		// Sorting by relationOrder in descending order means that, when several rows share homeId
		// and dataId, the one with the highest order is returned. No match gives null.
		ArrayList<BoutiqueItemRelation> iRelations =  (ArrayList<BoutiqueItemRelation>) EntityManager.getInstance().query(BoutiqueItemRelation.class, null, "homeId=? and dataId=?", new String[]{String.valueOf(iHomeId),String.valueOf(iDataId)},null , null, "relationOrder desc");
		if(iRelations != null && iRelations.size()>0)
		{
			return iRelations.get(0);
		}else{
			return null;
		}
		
	}
	public BoutiqueItemRelation find(long iHomeId,long iDataId,int modeType)
	{
		// Adds modeType to the filter, so the same data id under different mode types resolves to
		// different rows. Ties again go to the highest relationOrder.
		ArrayList<BoutiqueItemRelation> iRelations =  (ArrayList<BoutiqueItemRelation>) EntityManager.getInstance().query(BoutiqueItemRelation.class, null, "homeId=? and dataId=? and modeType=?", new String[]{String.valueOf(iHomeId),String.valueOf(iDataId),String.valueOf(modeType)},null , null, "relationOrder desc");
		if(iRelations != null && iRelations.size()>0)
		{
			return iRelations.get(0);
		}else{
			return null;
		}
		
	}
	public ArrayList<BoutiqueItemRelation> findHomeItemByHomeId(long iHomeId)
	{
		// Sorted in ascending relationOrder. The list is returned without a null check.
		ArrayList<BoutiqueItemRelation>  iRelations =  (ArrayList<BoutiqueItemRelation>) EntityManager.getInstance().query(BoutiqueItemRelation.class, null, "homeId=?", new String[]{String.valueOf(iHomeId)},null , null, "relationOrder");
		return iRelations;
	}
}
