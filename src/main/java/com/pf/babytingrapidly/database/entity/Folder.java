/*
 * Local folder entity whose folderId is auto-incremented on insert. Equality and hashing use only
 * folderId, and the storyType checks classify its contents.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

import java.io.Serializable;

/**
 * 文件夹列表
 */
@SuppressWarnings("serial")
public class Folder extends Entity implements Serializable {

    @Unique(isAutoIncreament = true)
    public int folderId;//文件夹Id
    public String folderName = "";//文件夹名称
    public String folderDesc = "";//文件夹描述
    public int folderType = 5;//文件夹类型，2=匿名、3=漫画、4=宝宝睡眠、5=自建文件夹
    public String folderPicture = "";//文件夹封面url
    public int contentCount = 0;//文件夹内容数

    public int storyType = -1;//区分音频视频短片和图书
    public int modeType = -1;//数据来源方式

    public long targetId = 0;

    @Override
    public long getUnique() {
        return folderId;
    }

    public Folder() {
    }

    /**
     * The result is 31313 + folderId; for example, folderId 4 gives 31317. This matches equals,
     * which also compares only folderId.
     */
    @Override
    public int hashCode() {
        final int prime = 31313;
        int result = 1;
        result = prime * result + folderId;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance never equals a Folder with the
        // same id.
        if (getClass() != obj.getClass())
            return false;
        Folder other = (Folder) obj;
        // Two unsaved folders both have folderId 0 and therefore compare equal.
        if (this.folderId != other.folderId)
            return false;
        return true;
    }

    @Override
    public String toString() {
        // Replaces Entity's reflective version. It lists six fields separated by two spaces and
        // ends with CRLF, leaving out storyType, modeType and targetId.
        StringBuilder sb = new StringBuilder();
        sb.append("folderId").append(":").append(folderId).append("  ");
        sb.append("folderName").append(":").append(folderName).append("  ");
        sb.append("folderDesc").append(":").append(folderDesc).append("  ");
        sb.append("folderType").append(":").append(folderType).append("  ");
        sb.append("folderPicture").append(":").append(folderPicture)
                .append("  ");
        sb.append("contentCount").append(":").append(contentCount).append(
                "\r\n");
        return sb.toString();
    }

    /**
     * The default storyType of -1 matches none of the three checks.
     */
    public boolean isVideo() {
        return storyType == 1 || storyType == 101;
    }

    public boolean isAudio() {
        return storyType == 0 || storyType == 100;
    }

    public boolean isBook() {
        return storyType == 3 || storyType == 103;
    }
}
