/*
 * Persists per-story click counters through the shared EntityManager. Besides forwarding CRUD
 * calls with StoryClickData.class, updateStoryClickData looks up the counter row for a story and
 * either creates it at 1 or adds one to it.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.entity.StoryClickData;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class StoryClickDataSql implements EntitySql {

    private static StoryClickDataSql storyClickDataSql;

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized StoryClickDataSql getInstance() {

        if (storyClickDataSql == null)
            storyClickDataSql = new StoryClickDataSql();

        return storyClickDataSql;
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
        EntityManager.getInstance()
                .removeAll(StoryClickData.class);
    }

    @Override
    public boolean drop() {
        return EntityManager.getInstance()
                .dropTable(StoryClickData.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ArrayList<StoryClickData> findAll() {
        return (ArrayList<StoryClickData>) EntityManager.getInstance()
                .findAll(StoryClickData.class);
    }

    /**
     * Increments the click count for the story's storyId and creates the row on the first click; a
     * row holding 3 is saved as 4.
     */
    public void updateStoryClickData(Story story) {

        final long storyId = story.storyId;

        ArrayList<StoryClickData> list = (ArrayList<StoryClickData>) EntityManager
                .getInstance().query(StoryClickData.class, null,
                        "storyId=?", new String[]{
                                String.valueOf(storyId)}, null, null, null);

        // No stored counter for this story, so a new row starts with a count of 1.
        if (list == null || list.get(0) == null) {

            StoryClickData storyClickData = new StoryClickData();

            storyClickData.storyId = storyId;
            storyClickData.clickCount = 1;

            // Keeps the row id returned by insert on the entity, narrowed to int.
            storyClickData.id = (int) getInstance().insert(
                    storyClickData);

        } else {
            // If several rows share the storyId, only the first one returned is updated.
            list.get(0).clickCount = list.get(0).clickCount + 1;
            getInstance().update(list.get(0));
        }

    }

}
