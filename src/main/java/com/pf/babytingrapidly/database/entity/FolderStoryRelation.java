/*
 * Links a story and its album to a local folder, one row per link, keyed by an auto-incremented
 * relationId.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

/**
 * 文件夹内容关系
 */
public class FolderStoryRelation extends Entity {
    @Unique(isAutoIncreament = true)
    public int relationId;//本地流水号
    public int folderId;
    public long albumId;
    public long storyId;
    public int albumOrder = 0;
    public int modeType;
    public String storyAlbum;
    public int albumModeType;
    public long folderStoryRelationTimestamp;//关系建立时间

    @Override
    public long getUnique() {
        return relationId;
    }

    @Override
    public String toString() {
        // Prints only relationId, folderId and storyId, ending with CRLF, rather than Entity's
        // reflective listing of every field.
        StringBuilder sb = new StringBuilder();
        sb.append("relationId").append(":").append(relationId).append("  ");
        sb.append("folderId").append(":").append(folderId).append("  ");
        sb.append("storyId").append(":").append(storyId).append("\r\n");
        return sb.toString();
    }
}
