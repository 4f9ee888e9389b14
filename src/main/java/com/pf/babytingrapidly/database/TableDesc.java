/*
 * Keeps in one place the Entity classes and trigger objects of this database package. getTableList
 * builds the class list on first use and returns that same list until release clears it; the next
 * call after that builds a new one. getTriggers instead creates a fresh list of new trigger
 * objects on every call.
 */
package com.pf.babytingrapidly.database;

import com.pf.babytingrapidly.database.entity.Advertisement;
import com.pf.babytingrapidly.database.entity.AdvertisementTimeStamp;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.AlbumStoryRelation;
import com.pf.babytingrapidly.database.entity.Banner;
import com.pf.babytingrapidly.database.entity.Cargo;
import com.pf.babytingrapidly.database.entity.Category;
import com.pf.babytingrapidly.database.entity.CategoryAlbumRelation;
import com.pf.babytingrapidly.database.entity.CategoryAndRecommandStoryRelation;
import com.pf.babytingrapidly.database.entity.Collection;
import com.pf.babytingrapidly.database.entity.CollectionStoryRelation;
import com.pf.babytingrapidly.database.entity.CommentRecord;
import com.pf.babytingrapidly.database.entity.Course;
import com.pf.babytingrapidly.database.entity.CourseClickData;
import com.pf.babytingrapidly.database.entity.CourseStoryRelation;
import com.pf.babytingrapidly.database.entity.CourseUpdate;
import com.pf.babytingrapidly.database.entity.DownloadStoryRelation;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.Expert;
import com.pf.babytingrapidly.database.entity.ExpertCourseRelation;
import com.pf.babytingrapidly.database.entity.FavourStoryRelation;
import com.pf.babytingrapidly.database.entity.FocusRelation;
import com.pf.babytingrapidly.database.entity.Folder;
import com.pf.babytingrapidly.database.entity.FolderStoryRelation;
import com.pf.babytingrapidly.database.entity.Game;
import com.pf.babytingrapidly.database.entity.GameListTypeUSStoryRelation;
import com.pf.babytingrapidly.database.entity.HistoryStory;
import com.pf.babytingrapidly.database.entity.HomeApp;
import com.pf.babytingrapidly.database.entity.HomeBlock;
import com.pf.babytingrapidly.database.entity.HomeItem;
import com.pf.babytingrapidly.database.entity.HomeItemRelation;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.entity.LatestPlaylist;
import com.pf.babytingrapidly.database.entity.LoginedUserUploadUSStory;
import com.pf.babytingrapidly.database.entity.MyAlbum;
import com.pf.babytingrapidly.database.entity.ProductInfo;
import com.pf.babytingrapidly.database.entity.MessageFromServer;
import com.pf.babytingrapidly.database.entity.OperationTrumpet;
import com.pf.babytingrapidly.database.entity.OtherApp;
import com.pf.babytingrapidly.database.entity.Present;
import com.pf.babytingrapidly.database.entity.PresentPlayRule;
import com.pf.babytingrapidly.database.entity.Ranked;
import com.pf.babytingrapidly.database.entity.RankedUSStoryRelation;
import com.pf.babytingrapidly.database.entity.RankedUserInfoRelation;
import com.pf.babytingrapidly.database.entity.RecommendStory;
import com.pf.babytingrapidly.database.entity.RecordBgMusic;
import com.pf.babytingrapidly.database.entity.SResource;
import com.pf.babytingrapidly.database.entity.SearchKey;
import com.pf.babytingrapidly.database.entity.Splash;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.entity.StoryClickData;
import com.pf.babytingrapidly.database.entity.ThemeAlbumStoryRelation;
import com.pf.babytingrapidly.database.entity.ThemeCategoryAlbumRelation;
import com.pf.babytingrapidly.database.entity.TimeStamp;
import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.database.entity.USStoryClickData;
import com.pf.babytingrapidly.database.entity.UpdateHistory;
import com.pf.babytingrapidly.database.entity.UserDataRelation;
import com.pf.babytingrapidly.database.entity.UserInfo;
import com.pf.babytingrapidly.database.entity.UserPictureAlbum;
import com.pf.babytingrapidly.database.entity.UserStory;
import com.pf.babytingrapidly.database.entity.UserUploadUSStory;
import com.pf.babytingrapidly.database.entity.WMBanner;
import com.pf.babytingrapidly.database.entity.WMHome;
import com.pf.babytingrapidly.database.entity.WMHomeItemRelation;
import com.pf.babytingrapidly.database.entity.WMHomeMoreRelation;
import com.pf.babytingrapidly.database.entity.WMLiveRadio;
import com.pf.babytingrapidly.database.entity.WMUser;
import com.pf.babytingrapidly.database.trigger.AbsTrigger;
import com.pf.babytingrapidly.database.trigger.SearchedKeyTrigger;
import com.pf.babytingrapidly.database.trigger.MessageCenterTrigger;
import com.pf.babytingrapidly.hardware.database.CGStoryEntity;
import com.pf.babytingrapidly.hardware.database.GHCategoryEntity;
import com.pf.babytingrapidly.hardware.database.GHCustomGuideEntity;
import com.pf.babytingrapidly.hardware.database.MBannerEntity;

import java.util.ArrayList;

public class TableDesc {
	/**
	 * As a compile-time constant, this value is copied into any class that reads it at the time
	 * that class is compiled.
	 */
	public static final int DATABASE_VERSION = 65;
	
	/**
	 * Null until first requested and again after release; otherwise it is the one list every
	 * getTableList caller receives.
	 */
	private static ArrayList<Class <? extends Entity>> mTableList = null;
	
	/**
	 * Callers share this ArrayList itself, so anything they add or remove shows up in later calls
	 * until release drops it.
	 */
	public static ArrayList<Class <? extends Entity>> getTableList() {
		if (mTableList == null) {
			mTableList = initList();
		}
		
		return mTableList;
	}
	
	/**
	 * Lists already handed out stay as they are; only later getTableList calls see a newly built
	 * list.
	 */
	public static void release() {
	    mTableList = null;
	}
	
	private static ArrayList<Class <? extends Entity>> initList() {
		
		// Classes appear in the returned list in the order they are added below. There are 71 of
		// them, and each is added once.
		ArrayList<Class <? extends Entity>> iResultList = new ArrayList<Class <? extends Entity>>();
		
		// The generic bound makes every added class a compile-time subclass of Entity, so a class
		// outside that hierarchy cannot be registered here.
		iResultList.add(Album.class);
		iResultList.add(CategoryAlbumRelation.class);
		iResultList.add(AlbumStoryRelation.class);
		iResultList.add(Banner.class);
		iResultList.add(Category.class);
		iResultList.add(Collection.class);
		iResultList.add(CollectionStoryRelation.class);
		iResultList.add(Folder.class);
		iResultList.add(FolderStoryRelation.class);
		iResultList.add(Game.class);
		iResultList.add(GameListTypeUSStoryRelation.class);
		iResultList.add(LatestPlaylist.class);
		iResultList.add(OperationTrumpet.class);
		iResultList.add(OtherApp.class);
		iResultList.add(Ranked.class);
		iResultList.add(RankedUSStoryRelation.class);
		iResultList.add(Splash.class);
		iResultList.add(Story.class);
		iResultList.add(StoryClickData.class);
		iResultList.add(TimeStamp.class);
		iResultList.add(UpdateHistory.class);
		iResultList.add(UserStory.class);
		iResultList.add(USStory.class);
		iResultList.add(USStoryClickData.class);
		iResultList.add(UserPictureAlbum.class);
		iResultList.add(UserInfo.class);
		iResultList.add(UserUploadUSStory.class);
		iResultList.add(HistoryStory.class);
		iResultList.add(RecordBgMusic.class);
		iResultList.add(RecommendStory.class);
		iResultList.add(JceTimeStamp.class);
		iResultList.add(DownloadStoryRelation.class);
		iResultList.add(FavourStoryRelation.class);
		iResultList.add(SearchKey.class);
		iResultList.add(RankedUserInfoRelation.class);
		iResultList.add(CategoryAndRecommandStoryRelation.class);
		iResultList.add(LoginedUserUploadUSStory.class);
		iResultList.add(Course.class);
		iResultList.add(CourseStoryRelation.class);
		iResultList.add(CourseClickData.class);
		iResultList.add(Expert.class);
		iResultList.add(ExpertCourseRelation.class);
		iResultList.add(CourseUpdate.class);
		iResultList.add(SResource.class);
		iResultList.add(Cargo.class);
		iResultList.add(WMBanner.class);
		iResultList.add(WMHome.class);
		iResultList.add(WMHomeItemRelation.class);
		iResultList.add(WMHomeMoreRelation.class);
		iResultList.add(WMLiveRadio.class);
		iResultList.add(WMUser.class);

		// Blank lines only group the adds; the result is still one flat sequence, and these
		// entries simply follow the earlier ones in order.
		iResultList.add(HomeItem.class);
		iResultList.add(HomeItemRelation.class);
		iResultList.add(HomeApp.class);
		iResultList.add(HomeBlock.class);

		// These four classes come from the hardware database package rather than database.entity,
		// yet they still meet the Entity bound.
		iResultList.add(CGStoryEntity.class);
		iResultList.add(GHCategoryEntity.class);
		iResultList.add(GHCustomGuideEntity.class);
		iResultList.add(MBannerEntity.class);

		iResultList.add(FocusRelation.class);
		iResultList.add(AdvertisementTimeStamp.class);
		iResultList.add(ThemeCategoryAlbumRelation.class);
		iResultList.add(ThemeAlbumStoryRelation.class);

		// New entries go at the end, after every earlier class, so appending here leaves the
		// positions of all earlier entries unchanged.
		iResultList.add(Advertisement.class);
		iResultList.add(Present.class);
		iResultList.add(PresentPlayRule.class);
		iResultList.add(UserDataRelation.class);
		iResultList.add(CommentRecord.class);
		iResultList.add(MyAlbum.class);
		iResultList.add(ProductInfo.class);
		iResultList.add(MessageFromServer.class);
		// Each call builds a new ArrayList; caching happens only in getTableList, so calling
		// initList directly would bypass the shared list.
		return iResultList;
	}
	
	/**
	 * Unlike the class list, triggers are never cached: each call returns a new list holding two
	 * new trigger instances, so no two callers share a trigger object.
	 */
	public static ArrayList<AbsTrigger> getTriggers() {
	    ArrayList<AbsTrigger> iResultList = new ArrayList<AbsTrigger>();
	    // The search-key trigger is added before the message-center trigger, and callers that
	    // iterate the list see them in that order.
	    iResultList.add(new SearchedKeyTrigger());
	    iResultList.add(new MessageCenterTrigger());
	    return iResultList;
	}
}
