/*
 * Manages Ranked rows through the EntityManager singleton, with pass-through writes, an unsorted
 * findAll, a lookup by unique id and a listing sorted by the order_ column.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.Ranked;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class RankedSql implements EntitySql {

    private static RankedSql instance;
    /**
     * Created lazily on the first call, and the private constructor keeps getInstance as the only
     * way to get one.
     */
    public static RankedSql getInstance() {
        if ( instance == null ){
            instance = new RankedSql();
        }
        return instance;
    }
    
    private RankedSql(){
        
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
        EntityManager.getInstance().removeAll(Ranked.class);
    }

    @Override
    public ArrayList<Ranked> findAll() {
        // Row order is whatever EntityManager.findAll yields, so use findAllWithOrder when order_
        // matters.
        return (ArrayList<Ranked>)EntityManager.getInstance().findAll(Ranked.class);
    }

    /**
     * 根据榜单ID，获取榜单
     */
    public Ranked findById(int id) {
        // The int id becomes its decimal string for findByUnique, and since casting null is
        // allowed, a null lookup result is returned as it is.
        Ranked ranked = (Ranked) EntityManager.getInstance().findByUnique(Ranked.class, String.valueOf(id));
        return ranked;
    }
    
    /**
     * 获取所有排行榜单，根据order_字段
     */
    public ArrayList<Ranked> findAllWithOrder() {
        return (ArrayList<Ranked>)EntityManager.getInstance().query(Ranked.class, null, null, null, null, null, "order_");
    }

    @Override
    public boolean drop() {
        return EntityManager.getInstance().dropTable(Ranked.class);
    }
}
