/*
 * Builds a paged search request for the story servant's newSearch2 function and turns its grouped
 * reply into one flat list of SearchResultAdapter rows. The constructor fills the shared SComm
 * with page size and offset, then wraps it with the key and type as the "req" parameter.
 * onRequestSuccess walks each result group by its eType and wraps stories, albums and users
 * through base-class helpers. For stories it also writes story-to-album links inside one database
 * transaction. The list and a total count go to the listener, and the key and list go back to the
 * caller.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SComm;
import KP.SNewSearchItem;
import KP.SNewSearchResp2;
import KP.SNewSearchResult;
import KP.SSearchReq2;

import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.AlbumStoryRelation;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.entity.WMUser;
import com.pf.babytingrapidly.database.sql.AlbumStoryRelationSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.ui.adapter.SearchResultAdapter;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

public class RequestSearchByType extends AbsStoryServentRequest{
	public static final String FUNC_NAME = "newSearch2" ;
	private static final int SEARCH_COUNT = 50 ; //每次请求的搜索条数
	private SComm mSComm;
	/**
	 * Kept so the listener and the return value can say which query these results belong to.
	 */
	private String mSearchKey ;
	private int mSearchType = 1 ;
	/**
	 * aCurAllCount is sent as uLastID, so paging works by offset: passing the number of items
	 * already received asks for the next 50.
	 */
	public RequestSearchByType(String searchKey , int aType , int aCurAllCount){
		super(FUNC_NAME);
		mSComm = getSComm() ;
		mSComm.uCount = SEARCH_COUNT ;
		mSComm.uLastID = aCurAllCount ;
		mSComm.needMoney = true ;
		mSearchKey = searchKey ;
		mSearchType = aType ;
		// The page size and offset set just above reach the server inside this request object.
		SSearchReq2 lReq = new SSearchReq2(mSComm , searchKey ,aType) ;
		addRequestParam("req", lReq) ;
	}

	@Override
	public Object[] onRequestSuccess(UniPacket response) {

		// Stays null when the packet is null, which skips all parsing and reports an empty list
		// with a total of 0.
		SNewSearchResp2 lData = null ;
		if (response != null){
			lData = (SNewSearchResp2)response.get("resp") ;
		}
		//需要返回values： List<SearchResultItem>
		ArrayList<SearchResultAdapter.SearchResultItem> iResultList = new ArrayList<SearchResultAdapter.SearchResultItem>() ;
		//这次返回的结果包含的总记录数
		int iTotalCount = 0 ;
		if (lData != null){
			// One transaction covers every relation insert or update in this reply, so a page of
			// up to 50 stories is written together.
			EntityManager.getInstance().getWriter().beginTransaction() ;
			//对获取的数据进行分析处理
			try{
				
			ArrayList<SNewSearchResult> data = lData.vecItems ;
			if (data != null && data.size() > 0)
			for (SNewSearchResult iResult : data){
				if (iResult != null){
					// Each non-null group overwrites the total, so the last one wins: groups
					// reporting 120 and then 8 leave 8.
					iTotalCount = (int)iResult.uTotal ;
					switch (iResult.eType) {
					case 2:
						ArrayList<SNewSearchItem> iItemList = iResult.vecItems ;
						if (iItemList != null && !iItemList.isEmpty()){
							for (SNewSearchItem iItem : iItemList){
								Story iStory = null ;
								// Types 0, 1, 100 and 101 are the only ones that record an album
								// link. Types 200, 600 and 601 use other wrappers, and any other
								// type leaves iStory null, so the item is dropped.
								if (iItem.eType == 0 || 100 == iItem.eType || 1 ==iItem.eType || 101 ==iItem.eType){
									iStory = wrapStory(iItem.storyx.sStory, true) ;
									if (iStory != null){
										//记录故事所属的专辑关系
										if(iItem.storyx.uRadioAlbumID > 0){
											iStory.albumId = iItem.storyx.uRadioAlbumID;
											iStory.albumModeType = 1;
										}else{
											if (iItem.storyx.uAlbumID > 0){
												iStory.albumId = iItem.storyx.uAlbumID ;
												iStory.storyAlbum = iItem.storyx.strAlbumName ;
												iStory.albumOrder = (int)iItem.storyx.uOrderby ;

												iStory.albumModeType = 0;
												
											}
										}
										if(iStory.albumId > 0) {
											// The lookup uses both ids and both mode types, so the
											// same story in an album of the other kind gets its
											// own row. An existing row is updated rather than
											// duplicated.
											AlbumStoryRelation dbStoryAlbum = AlbumStoryRelationSql.getInstance().findByAlbumIdAndStoryId(iStory.albumId,iStory.albumModeType, iStory.storyId, iStory.modeType) ;
											boolean isDBCreated = false ;
											if (dbStoryAlbum == null){
												dbStoryAlbum = new AlbumStoryRelation() ;
												isDBCreated = true;
											}
											dbStoryAlbum.albumId = iStory.albumId ;
											dbStoryAlbum.storyId = iStory.storyId ;
											dbStoryAlbum.storyAlbum = iStory.storyAlbum ;
											dbStoryAlbum.albumOrder = iStory.albumOrder ;
											dbStoryAlbum.modeType = iStory.modeType ;
											dbStoryAlbum.albumModeType = iStory.albumModeType;
											if (isDBCreated)
												EntityManager.getInstance().insert(dbStoryAlbum);
											else
												EntityManager.getInstance().update(dbStoryAlbum);
										}
									}
								}
								else if (200 == iItem.eType){
									iStory = wrapWMStory(iItem.radioStory) ;
								} else if (600 == iItem.eType){
									iStory = wrapNetStory(iItem.netStory, true) ;
								} else if (601 == iItem.eType){
									iStory = wrapNetStory(iItem.netStory, false) ;
								}
								if (iStory != null){
									//将结果转化成统一的列表
									SearchResultAdapter.SearchResultItem searchItem ;
									if (3 == iItem.eType || 103 == iItem.eType){
										searchItem = new SearchResultAdapter.SearchResultItem(7, iStory) ;
									}else{
										// Stories appear in the list as adapter item type 5.
										searchItem = new SearchResultAdapter.SearchResultItem(5, iStory) ;
									}
									iResultList.add(searchItem) ;
								}
							}
						}
						break;
					case 3:
						iItemList = iResult.vecItems ;
						if (iItemList != null && !iItemList.isEmpty()){
							for (SNewSearchItem iItem : iItemList){
								SearchResultAdapter.SearchResultItem searchItem ;
								if (400 == iItem.eType){
									// Radio albums (400) become adapter item type 4, and albums of
									// types 500 to 503 become type 3. Any other item type in this
									// group is skipped.
									Album iAlbum = wrapWMAlbum(iItem.radioAlbum, true) ;
									if (null != iAlbum){
										searchItem = new SearchResultAdapter.SearchResultItem(4, iAlbum) ;
										iResultList.add(searchItem) ;
									}
								}else if (500 == iItem.eType || 502 == iItem.eType
										|| 501 == iItem.eType|| 503 == iItem.eType){
									Album iAlbum = wrapAlbum(iItem.album, true) ;
									if (null != iAlbum){
										if (504 == iItem.eType || 505 == iItem.eType ){
											searchItem = new SearchResultAdapter.SearchResultItem(8, iAlbum) ;
										}else{
											searchItem = new SearchResultAdapter.SearchResultItem(3, iAlbum) ;
										}
										iResultList.add(searchItem) ;
									}
								}
							}
						}
						break;
					case 4:
						iItemList = iResult.vecItems ;
						if (iItemList != null && !iItemList.isEmpty()){
							for (SNewSearchItem iItem : iItemList){
								// Every item in group 4 is read as a host. Hosts that wrap to null
								// are left out, and the rest appear as adapter item type 6.
								WMUser iUser = wrapUser(iItem.radioHost) ;
								SearchResultAdapter.SearchResultItem searchItem ;
								if (null != iUser){
									searchItem = new SearchResultAdapter.SearchResultItem(6, iUser) ;
									iResultList.add(searchItem) ;
								}
							}
						}
						break;
					default:
						break;
					}
				}
			}
			
			// Reached only when the whole loop finishes. An exception skips this call, and
			// endTransaction still runs from the finally block.
			EntityManager.getInstance().getWriter().setTransactionSuccessful() ;
			}catch(Exception e){
			}finally{
				EntityManager.getInstance().getWriter().endTransaction() ;
			}
		}
		// The listener also gets the total and the search type, so the caller can ask for the next
		// page with a larger offset.
		if (mListenerDispatcher != null)
			mListenerDispatcher.onResponse(mSearchKey ,iResultList , iTotalCount , mSearchType) ;
		return new Object[] { mSearchKey , iResultList };
	}
}
