package com.pf.babytingrapidly.database.entity;

import java.io.Serializable;

/**
 * @ClassName: MyAlbum
 * @Description: 我的专辑对象
 *
 */
public class MyAlbum extends Entity implements Serializable {
    /**
     * 专辑ID
     */
    public long albumId;
    /**
     * 是否永久
     */
    public boolean isForever = true;
    /**
     * 过期时间
     */
    public long expireTime = 0;
    /**
     * 是否免费
     */
    public boolean isTimeFree = false;
    /**
     * 免费时间开始
     */
    public long beginTime = 0;
}
