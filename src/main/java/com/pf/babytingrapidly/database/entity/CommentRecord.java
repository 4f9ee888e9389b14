/*
 * Does not override getUnique, so it keeps Entity's default of -1 even though _id is
 * auto-incremented.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

/**
 * 评论记录，用于检测重复评论
 */
public class CommentRecord extends Entity {
    @Unique(isAutoIncreament = true)
    public long _id;
    public long time;
    public int hashCode;
}
