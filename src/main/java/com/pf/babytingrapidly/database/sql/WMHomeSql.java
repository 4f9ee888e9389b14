/*
 * Builds the home page module list: WMHome rows in ascending _order, each filled with its item
 * list according to its type. Writes pass straight to the EntityManager singleton. Most types join
 * WMHomeItemRelation to the item table ordered by itemOrder, while story modules are filled by
 * StorySql. Modules whose list is null or empty are left out of the result.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.WMBanner;
import com.pf.babytingrapidly.database.entity.WMHome;
import com.pf.babytingrapidly.database.entity.WMLiveRadio;
import com.pf.babytingrapidly.database.entity.WMUser;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class WMHomeSql implements EntitySql {

	private static WMHomeSql mInstance = null;
	
	public static synchronized WMHomeSql getInstance() {
		if (mInstance == null) {
			mInstance = new WMHomeSql();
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
		EntityManager.getInstance().removeAll(WMHome.class);
	}

	@Override
	public ArrayList<WMHome> findAll() {
		
		// Always returned non-null; it stays empty when there are no homes or none has items.
		ArrayList<WMHome> homelist = new ArrayList<WMHome>();
		String sql = null;
		
		ArrayList<WMHome> homes = (ArrayList<WMHome>) EntityManager.getInstance().query(WMHome.class, null, null, null, null, null, "_order");
		if (homes != null && homes.size() > 0) {
			for (int i = 0; i < homes.size(); i++) {
				WMHome home = homes.get(i);
				// 按类型加载首页模块的数据：1 banner、2 故事、3 专辑、4 主播、5 电台
				switch (home.type) {
				case 1:
					// Each join matches WMHomeItemRelation.dataId to the item table's id column
					// for this home. For example, home id 12 selects the WMBanner rows linked to
					// home 12 in itemOrder.
					sql = "select WMBanner.* from WMHomeItemRelation join WMBanner on WMHomeItemRelation.dataId = WMBanner.id where WMHomeItemRelation.homeId = " + home.id + " order by WMHomeItemRelation.itemOrder";
					home.DatasList = (ArrayList) EntityManager.getInstance().query(sql, null, WMBanner.class);
					break;
					
				case 3:
					// Albums join on Album.albumId, and only rows with modeType 1 are kept.
					sql = "select Album.* from WMHomeItemRelation join Album on WMHomeItemRelation.dataId = Album.albumId where WMHomeItemRelation.homeId = " + home.id+" and Album.modeType=1 order by WMHomeItemRelation.itemOrder";
					home.DatasList = (ArrayList) EntityManager.getInstance().query(sql, null, Album.class);
					break;
					
				case 2:
					// Story items come from StorySql.findWMHomeStories with the home id, not from
					// a query built here.
					home.DatasList = StorySql.getInstance().findWMHomeStories(home.id);
					break;
					
				case 4:
					sql = "select WMUser.* from WMHomeItemRelation join WMUser on WMHomeItemRelation.dataId = WMUser.id where WMHomeItemRelation.homeId = " + home.id + " order by WMHomeItemRelation.itemOrder";
					home.DatasList = (ArrayList) EntityManager.getInstance().query(sql, null, WMUser.class);
					break;
					
				case 5:
					sql = "select WMLiveRadio.* from WMHomeItemRelation join WMLiveRadio on WMHomeItemRelation.dataId = WMLiveRadio.id where WMHomeItemRelation.homeId = " + home.id + " order by WMHomeItemRelation.itemOrder";
					home.DatasList = (ArrayList) EntityManager.getInstance().query(sql, null, WMLiveRadio.class);
					break;
					
				// Other types leave DatasList as it already was on the object, and the check below
				// drops the module if that is null or empty.
				default:
					break;
				}
				
				// Modules with nothing to show are skipped, so the result can hold fewer entries
				// than the WMHome table, still in _order.
				if(home.DatasList != null && home.DatasList.size() > 0){
					homelist.add(home);
				}
			}
		}

		return homelist;
	}

	@Override
	public boolean drop() {
		return EntityManager.getInstance().dropTable(WMHome.class);
	}
	
}
