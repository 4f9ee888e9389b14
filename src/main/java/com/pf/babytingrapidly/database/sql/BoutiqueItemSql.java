/*
 * Loads boutique items sorted by itemOrder and, for several item types, attaches each item's
 * relation rows as its sub items. Other operations delegate to EntityManager through a
 * synchronized, lazily created instance.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.BoutiqueItem;
import com.pf.babytingrapidly.database.entity.BoutiqueItemRelation;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class BoutiqueItemSql implements EntitySql{
	private static BoutiqueItemSql mInstance = null;

	public static synchronized BoutiqueItemSql getInstance() {
		if(mInstance ==null)
		{
			mInstance = new BoutiqueItemSql();
		}
		return mInstance;
	}
	protected BoutiqueItemSql()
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
		return EntityManager.getInstance().remove(entity);
	}

	@Override
	public void deleteAll() {
		EntityManager.getInstance().removeAll(BoutiqueItem.class);
	}
	@Override
	public ArrayList<BoutiqueItem> findAll() {
		return (ArrayList) EntityManager.getInstance().findAll(BoutiqueItem.class);
	}
	
	@Override
	public boolean drop() {
		return EntityManager.getInstance().dropTable(BoutiqueItem.class);
	}
	
	public ArrayList<BoutiqueItem> findBoutiqueItems() 
	{
		// There is no selection, so every BoutiqueItem row is read, sorted by itemOrder.
		ArrayList<BoutiqueItem> iList = (ArrayList<BoutiqueItem>) EntityManager.getInstance().query(BoutiqueItem.class, null,null,null ,null, null, "itemOrder");
		if(iList != null)
		{
			for(BoutiqueItem iItem : iList)
			{
				// only these item types get their sub items loaded
				switch(iItem.type)
				{
				// Types 0, 1, 2, 4 and 5 share one load. Type 3 and any other value leave
				// mSubItems as it was.
				case 0:
				case 1:
				case 2:
				case 4:
				case 5:
					// The item's id is matched against homeId, and the item's count is passed
					// after the ordering, in the position where SQLiteDatabase.query takes its row
					// limit.
					iItem.mSubItems = EntityManager.getInstance().query(BoutiqueItemRelation.class, null, "homeId=?", new String[]{String.valueOf(iItem.id)}, null, null, "relationOrder",String.valueOf(iItem.count));
					break;
				}
			}
		}
		return iList;
	}
}
