/*
 * Parses course responses into local rows: parseCourse upserts a course by id, parseExpert hands a
 * fresh expert to insertOrUpdate, and parseCourseStory rebuilds a course's story list.
 * parseCourseStory first deletes every relation for the course, then for each item saves the story
 * through wrapStory, links it to its album and inserts a new course relation, so calling it again
 * with the same list does not duplicate relations.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SCourse;
import KP.SSpecialist;
import KP.SStoryx;

import com.pf.babytingrapidly.database.entity.AlbumStoryRelation;
import com.pf.babytingrapidly.database.entity.Course;
import com.pf.babytingrapidly.database.entity.CourseStoryRelation;
import com.pf.babytingrapidly.database.entity.Expert;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.AlbumStoryRelationSql;
import com.pf.babytingrapidly.database.sql.CourseSql;
import com.pf.babytingrapidly.database.sql.CourseStoryRelationSql;
import com.pf.babytingrapidly.database.sql.ExpertSql;
import com.pf.babytingrapidly.database.util.EntityManager;

import java.util.ArrayList;

/**
 * 课程基类
 *
 */
public abstract class BaseRequestGetCourses extends AbsStoryServentRequest {

	public BaseRequestGetCourses(String funcName) {
		super(funcName);
	}
	
	/**
	 * Returns null for a null input. urlStamp comes from the caller while mTimeStamp is the server
	 * stamp, and eType 2 marks a video.
	 */
	protected Course parseCourse(SCourse sCourse, long urlStamp) {
		
		Course course = null;
		if(sCourse != null) {
			course = CourseSql.getInstance().findByUnique(sCourse.uID);
			boolean insert = false;
			if(course == null) {
				insert = true;
				course = new Course();
			}
			
			course.mCourseID = sCourse.uID;
			
			course.mCourseName = sCourse.strName;
			course.mCourseIntro = sCourse.strIntro;
			course.mCoursePic = sCourse.strPic;
			course.mCourseIcon = sCourse.strIcon;
			course.mCourseAudio = sCourse.strAudio;
			course.mCourseShareUrl = sCourse.strShareUrl;
			course.mCourseSeconds = sCourse.uSeconds;
			course.mCoursePlays = sCourse.uPlays;
			course.mUrlStamp = urlStamp;
			course.mTimeStamp = sCourse.uStamp;
			course.isVideo = sCourse.eType == 2;

			if(insert)
				CourseSql.getInstance().insert(course);
			else
			 CourseSql.getInstance().update(course);
		}
		
		return course;
	}
	
	/**
	 * Always builds a new Expert and leaves the choice between insert and update to ExpertSql;
	 * sIcon must be non-null.
	 */
	protected Expert parseExpert(SSpecialist sSpecial) {
		Expert expert = null;
		if(sSpecial != null) {
			expert = new Expert();
			expert.mExpertID = sSpecial.uID;
			expert.mExpertName = sSpecial.strName;
			expert.mExpertPicUrl = sSpecial.sIcon.strUrl;
			expert.mExpertPicVersion = sSpecial.sIcon.uVer;
			expert.mExpertPage = sSpecial.strPage;
			expert.mExpertStamp = sSpecial.uStamp;
			expert.mExpertIntro = sSpecial.strIntro;
			
			ExpertSql.getInstance().insertOrUpdate(expert);
		}
		return expert;
	}
	
	protected void parseCourseStory(long courseID, ArrayList<SStoryx> sCourseStories) {
		
		//remove old course story relations
		CourseStoryRelationSql.getInstance().removeByCourseID(courseID);
		
		// The deletion above runs even for a null or empty list, so such a list clears all of the
		// course's relations.
		if(sCourseStories != null && sCourseStories.size() > 0) {
			
			for(SStoryx sStoryx : sCourseStories) {
				//insert course relation
				Story course = wrapStory(sStoryx.sStory,true);
				// Items whose story cannot be wrapped are skipped and get no relations.
				if(course == null)
					continue;
				
				
	            // A radio album id wins over a plain album id when both are positive, and the
	            // radio branch leaves storyAlbum and albumOrder unchanged. With neither id set,
	            // the story keeps its own album fields.
	            if(sStoryx.uRadioAlbumID>0){// reset album
	            	course.albumId= sStoryx.uRadioAlbumID;
	            	course.albumModeType = 1;
	            } else if(sStoryx.uAlbumID>0){
	            	course.albumId=sStoryx.uAlbumID;
	            	course.storyAlbum=sStoryx.strAlbumName;
	            	course.albumOrder = (int) sStoryx.uOrderby;
	            	course.albumModeType=0;
	            }

				if (course.albumId > 0) {

					// The album relation is looked up by both album and story keys and then
					// upserted, so repeat calls refresh it rather than add a second one.
					AlbumStoryRelation relation = AlbumStoryRelationSql
							.getInstance().findByAlbumIdAndStoryId(
									course.albumId, course.albumModeType,
									course.storyId, course.modeType);

					boolean insert = false;
					if (relation == null) {
						relation = new AlbumStoryRelation();
						insert = true;
					}
						
					relation.storyId = course.storyId;
					relation.modeType = course.modeType;
					relation.albumId= course.albumId;
					relation.storyAlbum = course.storyAlbum;
					relation.albumOrder=course.albumOrder;
					relation.albumModeType=course.albumModeType;

					if (insert) {
						EntityManager.getInstance().insert(relation);
					}else {
						EntityManager.getInstance().update(relation);
					}
				}
				
				// A new course relation is inserted every time, relying on the earlier deletion to
				// avoid duplicates.
				CourseStoryRelation relation = new CourseStoryRelation();
				relation.courseID = courseID;
				relation.storyId = course.storyId;
				relation.modeType = course.modeType;
				if(course.albumId > 0) { //防止albumID = 0的情况污染数据
					relation.albumId = course.albumId;
					relation.storyAlbum = course.storyAlbum;
					relation.albumOrder = course.albumOrder;
					relation.albumModeType = course.albumModeType;
				}

				CourseStoryRelationSql.getInstance().insert(relation);
			}
		}
	}
}
