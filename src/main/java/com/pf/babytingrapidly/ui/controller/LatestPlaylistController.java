/*
 * Keeps the most recently played story list, the story playing in it and the matching
 * LatestPlaylist rows, both in memory and in the database. init loads all three from the database.
 * setLatestPlaylist rewrites the table when a different story list arrives, and setLatestPlayStory
 * moves the storyCurrentPlay marker to the row of the new story. All state is guarded by the
 * controller's own monitor, and each database change runs in one writer transaction that is rolled
 * back when an exception is caught.
 */
package com.pf.babytingrapidly.ui.controller;

import com.pf.babytingrapidly.database.entity.LatestPlaylist;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.LatestPlaylistSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.utils.KPLog;

import java.util.ArrayList;

public class LatestPlaylistController {
	private static LatestPlaylistController instance;
	public static synchronized LatestPlaylistController getInstance() {
		if (instance == null) {
			instance = new LatestPlaylistController();
		}
		return instance;
	}

	private ArrayList<Story> mStoryList = new ArrayList<Story>();
	private Story mStory = null;
	private ArrayList<LatestPlaylist> mLatestPlayLists = new ArrayList<LatestPlaylist>();
	private LatestPlaylist mLatestPlaylist = null;

	private LatestPlaylistController() {
	}

	public void init() {
		// Adds to the lists without clearing them first, so it expects to run once on empty state.
		synchronized (this) {
			ArrayList<Story> list = StorySql.getInstance().findLatestPlayStorylist();
			if (list != null) {
				mStoryList.addAll(list);
			}
			mStory = StorySql.getInstance().findlLatestPlayStory();
			ArrayList<LatestPlaylist> lists = LatestPlaylistSql.getInstance().findAll();
			if (lists != null) {
				mLatestPlayLists.addAll(lists);
				if (mStory != null) {
					for (LatestPlaylist playlist : lists) {
						// The current row is the first one whose storyId and modeType both match
						// the last played story.
						if (playlist.storyId == mStory.storyId && playlist.modeType == mStory.modeType) {
							mLatestPlaylist = playlist;
							break;
						}
					}
				}
			}
		}
	}

	public void setLatestPlaylist(ArrayList<Story> list) {
		synchronized (this) {
			boolean changed = false;
			// A list counts as changed when either side is null or empty, when the sizes differ,
			// or when any position holds a different storyId. For example, [5, 7] against [5, 9]
			// differs at index 1, while the same ids in the same order keep the stored rows
			// untouched.
			if (list == null || list.size() == 0 || mStoryList.size() == 0) {
				changed = true;
			} else {
				if (mStoryList.size() != list.size()) {
					changed = true;
				} else {
					int i = 0;
					for (int count = mStoryList.size(); i < count; i++) {
						if (mStoryList.get(i).storyId != list.get(i).storyId) {
							changed = true;
							break;
						}
					}
				}
			}

			if (changed) {
				mStoryList.clear();
				mStory = null;
				mLatestPlayLists.clear();
				mLatestPlaylist = null;
				if (list != null) {
					mStoryList.addAll(list);
				}
				EntityManager.getInstance().getWriter().beginTransaction();
				LatestPlaylistSql.getInstance().deleteAll();
				try {
					for (Story story : mStoryList) {
						LatestPlaylist lpl = new LatestPlaylist();
						lpl.storyId = story.storyId;
						lpl.albumId = story.albumId;
						lpl.albumOrder = story.albumOrder;
						lpl.storyAlbum = story.storyAlbum;
						lpl.storyCurrentPlay = 0;
						lpl.albumModeType = story.albumModeType;
						// The row id returned by insert is kept so that later updates in
						// setLatestPlayStory address this row.
						lpl.id = (int) LatestPlaylistSql.getInstance().insert(lpl);
						mLatestPlayLists.add(lpl);
					}
					EntityManager.getInstance().getWriter().setTransactionSuccessful();
				} catch (Exception e) {
					// setTransactionSuccessful was not reached, so the endTransaction in finally
					// rolls the table back, and both memory lists are emptied.
					mLatestPlayLists.clear();
					mStoryList.clear();
					KPLog.w(e);
				} finally {
					EntityManager.getInstance().getWriter().endTransaction();
				}
			}
		}
	}

	public void setLatestPlayStory(Story curItem) {
		if (curItem == null) {
			return;
		}
		synchronized (this) {
			// Nothing is written when the same story id is set again. Otherwise the old current
			// row is set to 0, and the first row matching the new story's id and modeType is set
			// to 1.
			if (mStory == null || mStory.storyId != curItem.storyId) {
				mStory = curItem;
				EntityManager.getInstance().getWriter().beginTransaction();
				try {
					if (mLatestPlaylist != null) {
						mLatestPlaylist.storyCurrentPlay = 0;
						LatestPlaylistSql.getInstance().update(mLatestPlaylist);
					}
					for (LatestPlaylist playlist : mLatestPlayLists) {
						if (playlist.storyId == mStory.storyId && playlist.modeType == mStory.modeType) {
							mLatestPlaylist = playlist;
							mLatestPlaylist.storyCurrentPlay = 1;
							LatestPlaylistSql.getInstance().update(mLatestPlaylist);
							break;
						}
					}
					EntityManager.getInstance().getWriter().setTransactionSuccessful();
				} catch (Exception e) {
					// The transaction is not marked successful, so both updates are undone, and
					// the current story and row are forgotten.
					mStory = null;
					mLatestPlaylist = null;
				} finally {
					EntityManager.getInstance().getWriter().endTransaction();
				}
			}
		}
	}

	/**
	 * Returns the live list, not a copy, so a later setLatestPlaylist changes what the caller
	 * holds.
	 */
	public ArrayList<Story> getLatestPlayStorylist() {
		synchronized (this) {
			return mStoryList;
		}
	}

	public Story getLatestPlayStory() {
		synchronized (this) {
			return mStory;
		}
	}
}
