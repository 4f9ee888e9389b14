/*
 * Rows carry storyId, album fields, types and a timestamp. Because id is auto-incremented,
 * repeated storyIds never collide.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

/**
 * 播放历史，在播放一个内容的时候记录一次，单独记录下来，而不是放在播放内容里边是为了
 * 方便同样的内容被播放多次的情况
 *
 */
public class HistoryStory extends Entity {
    @Unique(isAutoIncreament = true)
    public long id;
    public long storyId;
    public long albumId;
    public int modeType;
    public long timestamp;
    public int storyType;
    public String storyAlbum;
    public int albumModeType;

    @Override
    public long getUnique() {
        return id;
    }
}
