/*
 * Links a ranking id to a user id at position order_, keyed by an auto-increment relationId.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

public class RankedUserInfoRelation extends Entity {
    @Unique(isAutoIncreament = true)
    public long relationId;
    public int rankId;
    public long userId;
    public long order_;

    @Override
    public long getUnique() {
        return relationId;
    }
}
