/*
 * Links an expert to a course under the composite key of both ids, with order and paging fields.
 * getUnique stays at -1.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.CompositeUnique;

@CompositeUnique(canClearAfterChange = true, keyNames = {"mExpertID",
        "mCourseID"})
public class ExpertCourseRelation extends Entity {
    public long mExpertID;
    public long mCourseID;
    public long mTotal;
    public int mISNext = 0;
    public int _order;
}
