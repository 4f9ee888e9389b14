/*
 * Contract a playable item offers the player: display name and icon, remote URL, id, its cache,
 * finished and temporary files, and how its data is encoded.
 */
package com.pf.babytingrapidly.player;

import java.io.File;

public interface PlayItem {
    /**
     * Values returned by getEncodeType; the numbering skips 2.
     */
    public int ENCODE_TYPE_NODETECT = 0;
    public int ENCODE_TYPE_NOCRYPT = 1;
    public int ENCODE_TYPE_OLDCRYPT = 3;
    public int ENCODE_TYPE_NEWCRYPT = 4;
    public String getItemName();
    public String getItemIconUrl();
    //playUrl in online model
    public String getResUrl();

    /**
     * @return 在线状态下，与内部存储文件NAME相关；离线状态无意义
     */
    public long  getId();

    /**
     * 在线状态应该确保有值，离线状态无意义(直接读 cache 目录，不用准备这个文件)
     */
    public File getCacheFile();
    public boolean isNeedFixFinishFile();
    public File getFinishFile();
    public File getTempCacheFile();

    /**
     * 见 ENCODE_TYPE_NODETECT 开头变量
     */
    public int getEncodeType();
}
