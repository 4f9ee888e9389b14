/*
 * Records a user story upload that has not finished, keyed by usStoryId and tagged with userId.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

/**
 * 用来保存正在上传但是未上传完成的用户故事
 */
public class UserUploadUSStory extends Entity{
    @Unique(isAutoIncreament = false)
    public long usStoryId;
    public long userId;
}
