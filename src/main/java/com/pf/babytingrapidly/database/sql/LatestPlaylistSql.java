/*
 * Gives the app one shared access point for LatestPlaylist rows, passing each insert, update,
 * delete, clear, drop and list call straight to the EntityManager singleton with either the entity
 * or LatestPlaylist.class.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.LatestPlaylist;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class LatestPlaylistSql implements EntitySql {

    private static LatestPlaylistSql intance;

    /**
     * Created lazily on the first call, and the same object is returned on every later call.
     */
    public static LatestPlaylistSql getInstance() {
        if (intance == null) {
            intance = new LatestPlaylistSql();
        }
        return intance;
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
        EntityManager.getInstance().removeAll(LatestPlaylist.class);
    }

    @Override
    public boolean drop() {
        return EntityManager.getInstance().dropTable(LatestPlaylist.class);
    }

    @Override
    public ArrayList<LatestPlaylist> findAll() {
        // The unchecked cast needs the list from findAll to be an ArrayList, otherwise a
        // ClassCastException is thrown here.
        return (ArrayList<LatestPlaylist>) EntityManager.getInstance().findAll(LatestPlaylist.class);
    }
}
