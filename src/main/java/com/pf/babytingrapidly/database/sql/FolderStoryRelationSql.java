/*
 * Singleton data access for FolderStoryRelation rows, the links between folders and saved stories.
 * Insert, update, delete, clear, drop and find-all pass straight to EntityManager. findByFolderId
 * lists one folder's relations through a single-condition findByCondition.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.FolderStoryRelation;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class FolderStoryRelationSql implements EntitySql {
    private static FolderStoryRelationSql folderStoryRelationSql;

    public static FolderStoryRelationSql getInstance() {
        if (folderStoryRelationSql == null) {
            folderStoryRelationSql = new FolderStoryRelationSql();
        }
        return folderStoryRelationSql;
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
        EntityManager.getInstance().removeAll(FolderStoryRelation.class);
    }

    @Override
    public boolean drop() {
        return EntityManager.getInstance().dropTable(FolderStoryRelation.class);
    }

    @Override
    public ArrayList<FolderStoryRelation> findAll() {
        return (ArrayList<FolderStoryRelation>) EntityManager.getInstance().findAll
                (FolderStoryRelation.class);
    }

    public ArrayList<FolderStoryRelation> findByFolderId(int id) {
        // Returns every relation whose folderId matches, cast to an ArrayList. These are the same
        // rows that findStoryCountByFolderId in FolderSql counts.
        return (ArrayList<FolderStoryRelation>)EntityManager.getInstance()
                .findByCondition(FolderStoryRelation.class,
                        "folderId = ? ", String.valueOf(id));
    }
}
