/*
 * Links a story and its album to a collection, one row per link. relationId is assigned by
 * auto-increment on insert and is the value getUnique reports.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

public class CollectionStoryRelation extends Entity {
    @Unique(isAutoIncreament = true)
    public long relationId;
    public long collectionId;
    public long albumId;
    public long storyId;
    public int albumOrder;
    public String storyAlbum;
    public int albumModeType;
    public int storyModeType;

    @Override
    public long getUnique() {
        return relationId;
    }
}
