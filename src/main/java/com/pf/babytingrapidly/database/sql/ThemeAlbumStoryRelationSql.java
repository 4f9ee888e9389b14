/*
 * Persists relations that link a theme album, a story and a mode type, through the shared
 * EntityManager. Insert and the bulk operations forward unchanged. Update, delete and lookup all
 * identify a row by the triple themeAlbumId, storyId and modeType rather than by a single id, so
 * those three fields together act as the row's key in this class.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.ThemeAlbumStoryRelation;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class ThemeAlbumStoryRelationSql implements EntitySql {

    private static ThemeAlbumStoryRelationSql themeAlbumStoryRelationSql;

    public static ThemeAlbumStoryRelationSql getInstance() {
        if (themeAlbumStoryRelationSql == null) {
            themeAlbumStoryRelationSql = new ThemeAlbumStoryRelationSql();
        }
        return themeAlbumStoryRelationSql;
    }

    @Override
    public long insert(Entity entity) {
        return EntityManager.getInstance().insert(entity);
    }

    @Override
    public long update(Entity entity) {
        // Any entity that is not a ThemeAlbumStoryRelation throws ClassCastException at this cast.
        ThemeAlbumStoryRelation iRelation = (ThemeAlbumStoryRelation) entity;
        // Writes the entity into every row matching its three key fields; the returned value comes
        // straight from EntityManager.updateByWhere.
        return EntityManager.getInstance().updateByWhere(iRelation,
                "themeAlbumId=? and storyId=? and modeType=?",
                new String[]{String.valueOf(iRelation.themeAlbumId), String.valueOf(iRelation.storyId), String.valueOf(iRelation.modeType)});
    }

    /**
     * Returns the first relation matching all three values, or null when the query gives null or
     * an empty list.
     */
    public ThemeAlbumStoryRelation findByAlbumIdAndStoryId(long iThemeAlbumId, long iStoryId, int modeType) {
        @SuppressWarnings("unchecked")
        ArrayList<ThemeAlbumStoryRelation> iList = (ArrayList<ThemeAlbumStoryRelation>) EntityManager
                .getInstance().findByCondition(ThemeAlbumStoryRelation.class,
                        "themeAlbumId=? and storyId=? and modeType=?",
                        String.valueOf(iThemeAlbumId), String.valueOf(iStoryId), String.valueOf(modeType));
        if (iList != null && iList.size() > 0)
            return iList.get(0);
        return null;
    }

    @Override
    public boolean delete(Entity entity) {
        ThemeAlbumStoryRelation iRelation = (ThemeAlbumStoryRelation) entity;
        // Removes by the same triple as update, so the entity's own id field plays no part in
        // which rows are deleted.
        return EntityManager.getInstance().remove(
                ThemeAlbumStoryRelation.class,
                "themeAlbumId=? and storyId=? and modeType=?",
                new String[]{String.valueOf(iRelation.themeAlbumId), String.valueOf(iRelation.storyId), String.valueOf(iRelation.modeType)});
    }

    @Override
    public void deleteAll() {
        EntityManager.getInstance().removeAll(
                ThemeAlbumStoryRelation.class);
    }

    @Override
    public boolean drop() {
        return EntityManager.getInstance().dropTable(
                ThemeAlbumStoryRelation.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ArrayList<ThemeAlbumStoryRelation> findAll() {
        return (ArrayList<ThemeAlbumStoryRelation>) EntityManager.getInstance()
                .findAll(ThemeAlbumStoryRelation.class);
    }

}
