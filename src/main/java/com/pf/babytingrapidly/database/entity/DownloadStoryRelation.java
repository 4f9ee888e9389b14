/*
 * One row per downloaded story, with its album, order, download time, curSize and totalSize
 * counters, and the type fields. relationId is auto-incremented and serves as the key.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

public class DownloadStoryRelation extends Entity {
    @Unique(isAutoIncreament = true)
    public long relationId;
    public long storyId;
    public long albumId;
    public long albumOrder;
    public long storyDownloadTime;
    public long curSize;
    public long totalSize;
    public int storyType;
    public int modeType;
    public String storyAlbum;
    public int albumModeType;
    public int localType;// 目前用来标记该记录是什么模式的下载，视频/音频/短片

    @Override
    public long getUnique() {
        return relationId;
    }
}
