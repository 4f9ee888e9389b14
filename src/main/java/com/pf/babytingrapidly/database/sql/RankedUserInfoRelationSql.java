/*
 * Reads and writes the rows that place users in a rank, each holding rankId, userId and order_.
 * Single-row writes go through the shared EntityManager. findUserInfoByRankedId joins these rows
 * with UserInfo and has EntityManager map the result rows into UserInfo entities, in order_ order.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.RankedUserInfoRelation;
import com.pf.babytingrapidly.database.entity.UserInfo;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class RankedUserInfoRelationSql implements EntitySql{
	private static RankedUserInfoRelationSql instance = null;
	
	private RankedUserInfoRelationSql() {
	}
	
	public static RankedUserInfoRelationSql getInstance() {
		if (instance == null)
			instance = new RankedUserInfoRelationSql();
		return instance;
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

	/**
	 * Removes every row for the rank in one call.
	 */
	public boolean deleteByRankId(int rankid) {
		return EntityManager.getInstance().remove(RankedUserInfoRelation.class, "rankId=?",
				new String[]{String.valueOf(rankid)});
	}
	
	@Override
	public void deleteAll() {
		EntityManager.getInstance().removeAll(RankedUserInfoRelation.class);
	}

	@Override
	public ArrayList<RankedUserInfoRelation> findAll() {
		return (ArrayList) EntityManager.getInstance().findAll(RankedUserInfoRelation.class);
	}

	public ArrayList<UserInfo> findUserInfoByRankedId(int rankid) {
		// Selecting only UserInfo.* lets EntityManager map each row straight into a UserInfo.
		// Users with no UserInfo row are left out by the inner join.
		StringBuffer bf = new StringBuffer("select UserInfo.* from ");
		bf.append("UserInfo, RankedUserInfoRelation where ");
		bf.append("RankedUserInfoRelation.rankId = ");
		bf.append(rankid);
		bf.append(" and ");
		bf.append("RankedUserInfoRelation.userId = UserInfo.userid ");
		bf.append("order by ");
		bf.append("RankedUserInfoRelation.order_;");
		
		// The rank number is already in the SQL text, so no bind arguments are passed; the list is
		// returned as EntityManager builds it.
		ArrayList<UserInfo> sql = (ArrayList) EntityManager.getInstance().
				query(bf.toString(), null, UserInfo.class);
		
		return sql;
	}
	
	@Override
	public boolean drop() {
		return EntityManager.getInstance().dropTable(RankedUserInfoRelation.class);
	}

	
}
