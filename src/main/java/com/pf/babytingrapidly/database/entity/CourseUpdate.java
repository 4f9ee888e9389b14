/*
 * Keeps Entity's getUnique of -1, because only the annotation marks mCourseID as the key.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

public class CourseUpdate extends Entity {
    @Unique(isAutoIncreament = false)
    public long mCourseID;
    public long mTotal;
    public int _updateOrder;
}
