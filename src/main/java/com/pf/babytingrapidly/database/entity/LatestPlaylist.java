/*
 * Stores one recently played story with its album, mode and playback position. Rows are keyed by
 * an auto-increment id, yet equality and hashing look only at storyId, so hash-based collections
 * keep one entry per story.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

/**
 * @ClassName: LatestPlaylist
 * @Description: 最近播放数据库对象
 *
 */
public class LatestPlaylist extends Entity {
    /**
     * 自增ID
     */
    @Unique(isAutoIncreament = true)
    public int id;
    /**
     * 声音ID
     */
    public long storyId;
    /**
     * 专辑ID
     */
    public long albumId;
    /**
     * 专辑名
     */
    public String storyAlbum;
    /**
     * 模式
     */
    public int modeType;
    public int albumModeType;
    public long albumOrder;
    /**
     * 声音文件播放到的长度
     */
    public int storyCurrentPlay;

    @Override
    public long getUnique() {
        return id;
    }

    /**
     * Mixes only storyId: 31 * 1 + (int) storyId, so storyId 5 gives 36; the cast keeps just the
     * low 32 bits.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) storyId;
        return result;
    }

    /**
     * Equal only when the classes match exactly and storyId agrees; id, album and playback
     * position are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        LatestPlaylist other = (LatestPlaylist) obj;
        if (storyId != other.storyId)
            return false;
        return true;
    }
}
