/*
 * Reads and writes Course rows through EntityManager and builds two joined queries that attach
 * expert and ordering data to each course. The string constants hold fixed column lists for
 * Course, ExpertCourseRelation, CourseUpdate and Expert. The query builders join these lists into
 * one select whose columns are mapped onto Course objects. findAllByExpertId lists one expert's
 * courses in relation order, while findUpdateCourse lists the courses named in CourseUpdate in
 * update order.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.Course;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class CourseSql implements EntitySql {

    private static CourseSql mInstance = null;

    /**
     * These Course columns are shared by both join queries. Each name carries its table prefix, so
     * mCourseID is not ambiguous with the same column in ExpertCourseRelation and CourseUpdate.
     */
    private final String COURSE_FIELD =
                    "Course.mCourseID," +
                    "Course.mCourseName," +
                    "Course.mCourseIntro," +
                    "Course.mCourseInfo," +
                    "Course.mCourseIcon," +
                    "Course.mCoursePic," +
                    "Course.mCourseAudio," +
                    "Course.mCourseShareUrl," +
                    "Course.mCourseSeconds," +
                    "Course.mCoursePlays," +
                    "Course.mCourseOnLineTime," +
                    "Course.mUrlStamp," +
                    "Course.mTimeStamp," +
                    "Course.isVideo," +
                    "Course.mISNew";

    /**
     * These relation columns come right after the course columns, and _order is the column that
     * findAllByExpertId sorts by.
     */
    private final String  EXPERTCOURSERELATION_FIELD=
                    "ExpertCourseRelation.mExpertID," +
                    "ExpertCourseRelation.mISNext," +
                    "ExpertCourseRelation._order";

    /**
     * This column is used only by findUpdateCourse, where CourseUpdate is the driving table.
     */
    private final String UPDATE_FIELD =
                            "CourseUpdate._updateOrder";

    private final String EXPERT_FIELD =
                    "Expert.mExpertName," +
                    "Expert.mExpertPicUrl";

    private CourseSql() {
    }

    public static synchronized CourseSql getInstance() {
        if (mInstance == null) {
            mInstance = new CourseSql();
        }
        return mInstance;
    }

    @Override
    public long insert(Entity entity) {
        return EntityManager.getInstance().insert(entity);
    }

    @Override
    public long update(Entity entity) {
        return EntityManager.getInstance().update(entity);
    }

    @Override
    public boolean delete(Entity entity) {
        return EntityManager.getInstance().remove(entity);
    }

    @Override
    public void deleteAll() {
        EntityManager.getInstance().removeAll(Course.class);
    }

    @Override
    public ArrayList<Course> findAll() {
        return (ArrayList<Course>) EntityManager.getInstance().findAll(Course.class);
    }

    public ArrayList<Course> findAllByExpertId(long expertID){
        StringBuffer iBuffer=new StringBuffer();
        iBuffer.append("SELECT ");
        iBuffer.append(COURSE_FIELD);
        iBuffer.append(",");
        iBuffer.append(EXPERTCOURSERELATION_FIELD);
        iBuffer.append(",");
        iBuffer.append(EXPERT_FIELD);
        iBuffer.append(" FROM Course LEFT JOIN ExpertCourseRelation ON Course.mCourseID = ExpertCourseRelation.mCourseID");
        iBuffer.append(" LEFT JOIN Expert ON ExpertCourseRelation.mExpertID = Expert.mExpertID");
        // The expert id is a long appended straight into the SQL text, so no selection arguments
        // are passed. Because the WHERE tests the left-joined table, courses without a matching
        // relation drop out, and the join works like an inner join.
        iBuffer.append(" WHERE ExpertCourseRelation.mExpertID = ");
        iBuffer.append(expertID);
        iBuffer.append(" order by ExpertCourseRelation._order");

        ArrayList<Course> iCourses= (ArrayList<Course>)EntityManager.getInstance().query(iBuffer.toString(),null,Course.class);
        return iCourses;
    }

    public Course findByUnique(long id) {
        return (Course) EntityManager.getInstance().findByUnique(Course.class, String.valueOf(id));
    }

    @Override
    public boolean drop() {
        return EntityManager.getInstance().dropTable(Course.class);
    }

    /**
     * The condition strings are applied to the Course row whose mCourseID equals id, and the
     * method returns whatever EntityManager.update returns.
     */
    public long update(long id, String... condition) {
        return EntityManager.getInstance().update(Course.class, "mCourseID=?",
                new String[]{String.valueOf(id)}, condition);
    }

    public ArrayList<Course> findUpdateCourse()
    {
        StringBuffer iBuffer=new StringBuffer();
        iBuffer.append("SELECT ");

        iBuffer.append(COURSE_FIELD);
        iBuffer.append(",");

        iBuffer.append(this.EXPERTCOURSERELATION_FIELD);
        iBuffer.append(",");

        iBuffer.append(this.UPDATE_FIELD);
        iBuffer.append(",");

        iBuffer.append(this.EXPERT_FIELD);

        // CourseUpdate drives the join, so each update entry yields a row even if its course or
        // expert is missing, with those columns null. A course linked to several experts appears
        // once for each relation row.
        iBuffer.append(" FROM CourseUpdate LEFT JOIN Course ON CourseUpdate.mCourseID = Course.mCourseID ");
        iBuffer.append("LEFT JOIN ExpertCourseRelation ON CourseUpdate.mCourseID = ExpertCourseRelation.mCourseID");
        iBuffer.append(" LEFT JOIN Expert ON ExpertCourseRelation.mExpertID = Expert.mExpertID");
        // Rows come back in the order of the update table's own ordering column, not in course
        // order.
        iBuffer.append(" order by CourseUpdate._updateOrder");


        ArrayList<Course> result=(ArrayList<Course>)EntityManager.getInstance().query(iBuffer.toString(),null,Course.class);
        return result;
    }
}
