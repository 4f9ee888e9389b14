/*
 * One row per user–author follow pair, keyed by both ids together; getUnique stays at -1.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.CompositeUnique;

@CompositeUnique(canClearAfterChange = false, keyNames = {"User_ID",
        "Author_ID"})
public class FocusRelation extends Entity {
    public long User_ID;
    public long Author_ID;
}
