/*
 * Persists category-to-album relations through the shared EntityManager. Every standard operation
 * forwards to EntityManager with ThemeCategoryAlbumRelation.class. deleteByCategory adds a bulk
 * delete of all relations that belong to one category.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.ThemeCategoryAlbumRelation;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class ThemeCategoryAlbumRelationSql implements EntitySql {

    private static ThemeCategoryAlbumRelationSql themeCategoryAlbumRelationSql;

    /**
     * Lazily builds and caches one instance on the first call.
     */
    public static ThemeCategoryAlbumRelationSql getInstance() {
        if (themeCategoryAlbumRelationSql == null) {
            themeCategoryAlbumRelationSql = new ThemeCategoryAlbumRelationSql();
        }
        return themeCategoryAlbumRelationSql;
    }

    @Override
    public long insert(Entity entity) {
        return EntityManager.getInstance().insert(entity);
    }

    @Override
    public long update(Entity entity) {
        // Forwards the whole entity; matching it to a row is left to EntityManager.update.
        return EntityManager.getInstance().update(entity);
    }

    @Override
    public boolean delete(Entity entity) {
        return EntityManager.getInstance().remove(entity);
    }

    @Override
    public void deleteAll() {
        EntityManager.getInstance().removeAll(
                ThemeCategoryAlbumRelation.class);
    }

    @Override
    public boolean drop() {
        return EntityManager.getInstance().dropTable(
                ThemeCategoryAlbumRelation.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ArrayList<ThemeCategoryAlbumRelation> findAll() {
        return (ArrayList<ThemeCategoryAlbumRelation>) EntityManager
                .getInstance().findAll(ThemeCategoryAlbumRelation.class);
    }

    /**
     * Deletes every relation whose categoryId equals the given id. The boolean result of remove is
     * discarded, so callers cannot tell whether any row was removed.
     */
    public void deleteByCategory(long categoryId) {
        EntityManager.getInstance().remove(
                ThemeCategoryAlbumRelation.class, "categoryId = ?",
                new String[]{String.valueOf(categoryId)});
    }

}
