/*
 * Pairs a user id with an uploaded story id; usStoryId, caller-assigned, is the key.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

public class LoginedUserUploadUSStory extends Entity {
    public long userId;
    @Unique(isAutoIncreament = false)
    public long usStoryId;
}
