/*
 * Links a story and its album to a course. The auto-increment int id is widened to long by
 * getUnique.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

public class CourseStoryRelation extends Entity {
    @Unique(isAutoIncreament = true)
    public int id;
    public long courseID;
    public long albumId;
    public long storyId;
    public int albumOrder;
    public int modeType;
    public String storyAlbum;
    public int albumModeType;

    @Override
    public long getUnique() {
        return id;
    }
}
