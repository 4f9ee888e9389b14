/*
 * Each row stores one saved story with its album, order, type fields and favourTimestamp.
 * relationId is auto-incremented and isFavour defaults to 0.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

/**
 * 用来记录我的收藏内容
 */
public class FavourStoryRelation extends Entity {
    @Unique(isAutoIncreament = true)
    public long relationId;
    public long storyId;
    public long albumId;
    public long favourTimestamp;
    public int albumOrder = 0;
    public int storyType;
    public int modeType;
    public String storyAlbum;
    public int albumModeType;
    public int isFavour = 0;

    @Override
    public long getUnique() {
        return relationId;
    }
}
