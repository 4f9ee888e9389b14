/*
 * One ordered row per usStoryId within a game and list type, keyed by an auto-incremented
 * relationId.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

/**
 * 记录Game同一种类型下的热点故事排序
 */
public class GameListTypeUSStoryRelation extends Entity {

    @Override
    public long getUnique() {
        return relationId;
    }

    @Unique(isAutoIncreament = true)
    public int relationId;
    public int gameId;
    public int gameListType;
    public long usStoryId;
    public long order_;
}
