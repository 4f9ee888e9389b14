/*
 * Sends a "newSearch2" search for one key, asking for up to 100 hits, then turns the reply into
 * one flat list of display rows grouped as albums, stories and hosts. The constructor packs the
 * common header and the key into the request. onRequestSuccess unpacks the "resp" field, wraps
 * each hit with the inherited wrap helpers, and writes story-to-album relations to the local
 * database inside one transaction. The finished list goes to the listener dispatcher and is also
 * returned alongside the key.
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
import com.pf.babytingrapidly.ui.adapter.SearchResultAdapter.SearchResultItem;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;
import java.util.Iterator;

/** 搜索查询 */

public class RequestSearchAll extends AbsStoryServentRequest {

	
	/**
	 * Common request header from the base class, adjusted here for the count and money flag before
	 * it is wrapped in the request.
	 */
	private SComm mSComm;
	
	/**
	 * Kept so the response handler can hand the listener the same key the request was built with,
	 * letting callers match replies to searches.
	 */
	private String mSearchKey;
	
	private static final int SEARCH_COUNT = 100;
	
	public static final String FUNC_NAME = "newSearch2";
	public RequestSearchAll(String searchKey) {
		super(FUNC_NAME);
		mSComm = getSComm();
		mSComm.uCount = SEARCH_COUNT;
		mSComm.needMoney = true;
		this.mSearchKey = searchKey;
		SSearchReq2 req = new SSearchReq2(mSComm,searchKey,1);
		// The request object is registered as parameter "req"; the reply is read back from the
		// "resp" field in onRequestSuccess.
		addRequestParam("req", req);
	}
	@Override
	public Object[] onRequestSuccess(UniPacket resp) {

		SNewSearchResp2 snewSearchResp = null;
		// A null packet leaves the response null, which skips all parsing and yields an empty
		// list.
		if (resp != null) {
			snewSearchResp = (SNewSearchResp2) resp.get("resp");
		}
		ArrayList<SearchResultItem> iResultList = new ArrayList<SearchResultAdapter.SearchResultItem>();
		if (snewSearchResp != null) {
			// Relation inserts and updates below run inside this transaction. It is marked
			// successful only if the whole parse finishes, and it is ended in the finally block.
			EntityManager.getInstance().getWriter().beginTransaction();
			// Each group list stays null until its type appears, so absent groups add no header; a
			// second result of the same type replaces the earlier list.
			ArrayList<SearchResultItem> wmAlbumList = null;
			ArrayList<SearchResultItem> wmStoryList = null;
			ArrayList<SearchResultItem> wmUserList = null;
			try {
				ArrayList<SNewSearchResult> iResultBody = snewSearchResp.vecItems;
				if (iResultBody != null && iResultBody.size() > 0) {
					for (SNewSearchResult iResult : iResultBody) {
						// Null results or results without items are skipped, so no empty group
						// header is produced.
						if (iResult == null || iResult.vecItems == null || iResult.vecItems.size() <= 0) {
							continue;
						}
						// 3: 专辑, 2: 故事, 4: 主播
						int eType = iResult.eType;
						if (eType == 3) {
							wmAlbumList = new ArrayList<SearchResultAdapter.SearchResultItem>();
							SearchResultItem iSearchResultItem = new SearchResultItem(0, "专辑", 2);
							wmAlbumList.add(iSearchResultItem);
                            for (SNewSearchItem iResultItem : iResult.vecItems) {
                                // Item type 400 goes through wrapWMAlbum and becomes row kind 4;
                                // types 500 to 503 go through wrapAlbum as row kind 3. Other
                                // types, and items a wrapper returns as null, add nothing.
                                if (400 == iResultItem.eType) {
                                    Album iRadioAlbum = wrapWMAlbum(iResultItem.radioAlbum, true);
                                    if (null != iRadioAlbum) {
                                        iSearchResultItem = new SearchResultItem(4, iRadioAlbum);
                                        wmAlbumList.add(iSearchResultItem);
                                    }
                                } else if (500 == iResultItem.eType || 502 == iResultItem.eType || 501 == iResultItem.eType
                                        || 503 == iResultItem.eType) {
                                    Album iAlbum = wrapAlbum(iResultItem.album, true);
                                    if (null != iAlbum) {
                                        iSearchResultItem = new SearchResultItem(3, iAlbum);
                                        wmAlbumList.add(iSearchResultItem);
                                    }
                                }
                            }
							// When the server reports more hits than it sent, a "see more" row
							// carries the total; for example, uTotal 12 with 5 items gives
							// "查看更多12个>>". Its last argument repeats the header's group tag, 2
							// here.
							if (iResult.uTotal > iResult.vecItems.size()) {
								iSearchResultItem = new SearchResultItem(1, "查看更多"
										+ iResult.uTotal + "个>>", 2);
								wmAlbumList.add(iSearchResultItem);
							}
						} else if (eType == 2) {
							wmStoryList = new ArrayList<SearchResultAdapter.SearchResultItem>();
							SearchResultItem iSearchResultItem = new SearchResultItem(0, "故事", 1);
							wmStoryList.add(iSearchResultItem);
							ArrayList<SNewSearchItem> iItemList = iResult.vecItems;
							if (iItemList != null && !iItemList.isEmpty()) {
								for (SNewSearchItem iItem : iItemList) {
									Story iStory = null;
									// These story types need their album link recorded. A radio
									// album ID wins over a plain album ID, and only the plain
									// album path copies the album name and order.
									if (iItem.eType == 0 || 100 == iItem.eType || 1 == iItem.eType || 101 == iItem.eType) {
										iStory = wrapStory(iItem.storyx.sStory, true);
										if (iStory == null) {
											continue;
										}
										if (iItem.storyx.uRadioAlbumID > 0) {
											iStory.albumId = iItem.storyx.uRadioAlbumID;
											iStory.albumModeType = 1;
										} else if (iItem.storyx.uAlbumID > 0) {
											iStory.albumId = iItem.storyx.uAlbumID;
											iStory.storyAlbum = iItem.storyx.strAlbumName;
											iStory.albumOrder = (int)iItem.storyx.uOrderby;
											iStory.albumModeType = 0;
										}
										// The relation is looked up by album ID, album mode, story
										// ID and story mode, then filled from the story. It is
										// inserted if missing and updated if found, so repeated
										// searches do not duplicate it.
										if (iStory.albumId > 0) {
											AlbumStoryRelationSql albumStoryRelationSql = AlbumStoryRelationSql
													.getInstance();
											AlbumStoryRelation iTmp = albumStoryRelationSql.findByAlbumIdAndStoryId(
													iStory.albumId, iStory.albumModeType, iStory.storyId,
													iStory.modeType);
											boolean put = false;
											if (iTmp == null) {
												put = true;
												iTmp = new AlbumStoryRelation();
											}
											iTmp.storyId = iStory.storyId;
											iTmp.modeType = iStory.modeType;
											iTmp.albumId = iStory.albumId;
											iTmp.storyAlbum = iStory.storyAlbum;
											iTmp.albumOrder = iStory.albumOrder;
											iTmp.albumModeType = iStory.albumModeType;
											if (put) {
												EntityManager.getInstance().insert(iTmp);
											} else {
												EntityManager.getInstance().update(iTmp);
											}
										}
									} else if (200 == iItem.eType) {
										// Types 200, 600 and 601 use their own wrappers and record
										// no album relation; 600 and 601 differ only in the flag
										// passed to wrapNetStory.
										iStory = wrapWMStory(iItem.radioStory);
									} else if (600 == iItem.eType) {
										iStory = wrapNetStory(iItem.netStory, true);
									} else if (601 == iItem.eType) {
										iStory = wrapNetStory(iItem.netStory, false);
									}
									if (iStory != null) {
										iSearchResultItem = new SearchResultItem(5,
												iStory);
										wmStoryList.add(iSearchResultItem);
									}
								}
								if (iResult.uTotal > iResult.vecItems.size()) {
									iSearchResultItem = new SearchResultItem(1, "查看更多"
											+ iResult.uTotal + "个>>", 1);
									wmStoryList.add(iSearchResultItem);
								}
							} else {
								continue;
							}
						} else if (eType == 4) {
							wmUserList = new ArrayList<SearchResultAdapter.SearchResultItem>();
							SearchResultItem iSearchResultItem = new SearchResultItem(0, "主播", 3);
							wmUserList.add(iSearchResultItem);
							for(SNewSearchItem iResultItem : iResult.vecItems) {
								// Each host item goes through wrapUser; hosts the wrapper returns
								// as null are dropped.
								WMUser iUser = wrapUser(iResultItem.radioHost);
								if (null != iUser) {
									iSearchResultItem = new SearchResultItem(6, iUser);
									wmUserList.add(iSearchResultItem);
								}
							}
							if (iResult.uTotal > iResult.vecItems.size()) {
								iSearchResultItem = new SearchResultItem(1, "查看更多"
										+ iResult.uTotal + "个>>", 3);
								wmUserList.add(iSearchResultItem);
							}
						}
					}
					// Groups are merged in the fixed order albums, stories, hosts, whatever their
					// order in the response. A kind 2 separator row with no data goes before a
					// group only when rows already precede it, so the list never starts with a
					// separator.
					if (wmAlbumList != null) {
						iResultList.addAll(wmAlbumList);
					}
					// 各分组之间插入空白分隔项
					if (wmStoryList != null) {
						if (iResultList.size() > 0) {
							iResultList.add(new SearchResultItem(2, null));
						}
						iResultList.addAll(wmStoryList);
					}
					if (wmUserList != null) {
						if (iResultList.size() > 0) {
							iResultList.add(new SearchResultItem(2, null));
						}
						iResultList.addAll(wmUserList);
					}
				}
				EntityManager.getInstance().getWriter().setTransactionSuccessful();
			} catch (Exception e) {
				// An exception inside the loop leaves the result list empty, because groups are
				// merged only after the loop.
				e.printStackTrace();
			} finally {
				EntityManager.getInstance().getWriter().endTransaction();
			}
		}
		// The listener is notified on every call, even with an empty list, and the same key and
		// list are then returned.
		if (mListenerDispatcher != null) {
			mListenerDispatcher.onResponse(mSearchKey, iResultList);
		}
		return new Object[]{mSearchKey, iResultList};
		
	}
	
}
