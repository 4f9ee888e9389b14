/*
 * Per-course counter row keyed by courseID, with increment holding a count for that course.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

public class CourseClickData extends Entity {
    @Unique(isAutoIncreament = false)
    public long courseID;
    public long increment;

    @Override
    public long getUnique() {
        return courseID;
    }
}
