/*
 * Holds the saved sort choice for each story list and sorts lists of Story by any SortType. Each
 * getter and setter pair stores a SortType by its ordinal under its own preference key. sortStory
 * maps the type to one of the inner comparators, and each comparator delegates to a shared
 * compareX method. The Desc variants call the same method with the arguments swapped, so each
 * descending order is the exact reverse of its ascending order.
 */
package com.pf.babytingrapidly.ui.controller;

import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * Kept as one lazily created instance reached through getInstance; it holds no state of its own
 * beyond that instance.
 */
public class StorySortController {
	
	/**
	 * Constants are persisted by ordinal, so inserting or reordering them changes the meaning of
	 * values already saved on a device.
	 */
	public static enum SortType {
		SORT_BY_DOWNLOADED_TIME,
		SORT_BY_DOWNLOADED_TIME_DESC,
		SORT_BY_ALBUM,
		SORT_BY_ALBUM_DESC,
		SORT_BY_NAME,
		SORT_BY_NAME_DESC,
		SORT_BY_CLICK,
		SORT_BY_CLICK_DESC,
		SORT_BY_ADD_PLAYLIST_TIME,
		SORT_BY_ADD_PLAYLIST_TIME_DESC,
		SORT_BY_FAVOUR_TIME,
		SORT_BY_FAVOUR_TIME_DESC
	}
	
	private static StorySortController presenter = null;
	
	private StorySortController() {
	}
	
	public static StorySortController getInstance() {
		if (presenter == null) {
			presenter = new StorySortController();
		}
		return presenter;
	}
	
	public SortType getDownloadedStorySortType () {
		// The stored int indexes values() directly, so it must be a valid ordinal; a missing key
		// defaults to SORT_BY_DOWNLOADED_TIME.
		return SortType.values()[SharedPreferencesUtil.getInt ("key_downloade_story_sort_type", SortType.SORT_BY_DOWNLOADED_TIME.ordinal())];
	}
	
	public void setDownloadedStorySortType (SortType sortType) {
		SharedPreferencesUtil.putInt ("key_downloade_story_sort_type", sortType.ordinal());
	}
	
	public SortType getDownloadedVideoSortType () {
		return SortType.values()[SharedPreferencesUtil.getInt ("key_downloade_video_sort_type", SortType.SORT_BY_DOWNLOADED_TIME.ordinal())];
	}
	
	public void setDownloadedVideoSortType (SortType sortType) {
		SharedPreferencesUtil.putInt ("key_downloade_video_sort_type", sortType.ordinal());
	}
	
	public SortType getCustomStorySortType () {
		// Custom-list stories default to album order, unlike the downloaded lists, which default
		// to download time.
		return SortType.values()[SharedPreferencesUtil.getInt ("key_custom_story_sort_type", SortType.SORT_BY_ALBUM.ordinal())];
	}
	
	public void setCustomStorySortType (SortType sortType) {
		SharedPreferencesUtil.putInt ("key_custom_story_sort_type", sortType.ordinal());
	}
	
	public SortType getFavourStorySortType () {
		return SortType.values()[SharedPreferencesUtil.getInt ("key_favour_story_sort_type", SortType.SORT_BY_ALBUM.ordinal())];
	}
	
	public void setFavourStorySortType (SortType sortType) {
		SharedPreferencesUtil.putInt ("key_favour_story_sort_type", sortType.ordinal());
	}
	
	public synchronized void sortStory (ArrayList<Story> data, SortType sortType) {
		// Sets the JVM-wide property that picks the older merge sort over TimSort for object
		// sorting; it stays set for the whole process, not just this call.
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");   
		// A sortType that matches no branch, null included, leaves this null, and Collections.sort
		// then falls back to the elements' natural ordering.
		Comparator<Story> objComp = null;
		if (sortType == SortType.SORT_BY_NAME) {
			objComp = new SorterByName();
		} else if (sortType == SortType.SORT_BY_NAME_DESC) {
			objComp = new SorterByNameDesc();
		} else if (sortType == SortType.SORT_BY_DOWNLOADED_TIME) {
			objComp = new SorterByDownload();
		} else if (sortType == SortType.SORT_BY_DOWNLOADED_TIME_DESC) {
			objComp = new SorterByDownloadDesc();
		} else if (sortType == SortType.SORT_BY_ADD_PLAYLIST_TIME) {
			objComp = new SorterByAddCustomPlaylistTime();
		} else if (sortType == SortType.SORT_BY_ADD_PLAYLIST_TIME_DESC) {
			objComp = new SorterByAddCustomPlaylistTimeDesc();
		} else if (sortType == SortType.SORT_BY_FAVOUR_TIME) {
			objComp = new SorterByFavourTime();
		} else if (sortType == SortType.SORT_BY_FAVOUR_TIME_DESC) {
			objComp = new SorterByFavourTimeDesc();
		} else if (sortType == SortType.SORT_BY_CLICK) {
			objComp = new SorterByClickCount();
		} else if (sortType == SortType.SORT_BY_CLICK_DESC) {
			objComp = new SorterByClickCountDesc();
		} else if (sortType == SortType.SORT_BY_ALBUM) {
			objComp = new SorterByAlbum();
		} else if (sortType == SortType.SORT_BY_ALBUM_DESC) {
			objComp = new SorterByAlbumDesc();
		}
		// Any Exception or Error thrown while sorting is logged and swallowed, so callers get no
		// signal that the list may not be in the requested order.
		try {
			Collections.sort(data, objComp);
		} catch (Exception e) {
			KPLog.w(e);
		} catch (Error e) {
			KPLog.e(e);
		}
	}
	
	private class SorterByDownload implements Comparator<Story> {
		@Override
		public int compare(Story lhs, Story rhs) {
			return compareDownloadTime (lhs, rhs);
		}
	}
	private class SorterByDownloadDesc implements Comparator<Story> {
		@Override
		public int compare(Story lhs, Story rhs) {
			return compareDownloadTime (rhs, lhs);
		}
	}
	
	/**
	 * Null stories sort before all others, or after them in the Desc order. Earlier download times
	 * come first, and equal times fall back to storyId. For example, times 100 and 200 give the
	 * 100 story first, and at equal times story 5 goes before story 9.
	 */
	private int compareDownloadTime (Story lhs, Story rhs) {
		if (lhs == null && rhs == null) {
			return 0;
		} else if (lhs == null) {
			return -1;
		} else if (rhs == null) {
			return 1;
		} else {
			if (lhs.storyDownloadTime == rhs.storyDownloadTime) {
				if (lhs.storyId > rhs.storyId) {
					return 1;
				} else {
					return -1;
				}
			} else if (lhs.storyDownloadTime > rhs.storyDownloadTime) {
				return 1;
			} else if (lhs.storyDownloadTime < rhs.storyDownloadTime) {
				return -1;
			} else {
				return 0;
			}
		}
	}
	
	private class SorterByAddCustomPlaylistTime implements Comparator<Story> {
		@Override
		public int compare(Story lhs, Story rhs) {
			return compareAddCustomPlaylistTime (lhs, rhs);
		}
	}
	private class SorterByAddCustomPlaylistTimeDesc implements Comparator<Story> {
		@Override
		public int compare(Story lhs, Story rhs) {
			return compareAddCustomPlaylistTime (rhs, lhs);
		}
	}
	
	/**
	 * Same scheme as compareDownloadTime but on folderStoryRelationTimestamp: nulls first, older
	 * timestamps first, ties broken by storyId.
	 */
	private int compareAddCustomPlaylistTime (Story lhs, Story rhs) {
		if (lhs == null && rhs == null) {
			return 0;
		} else if (lhs == null) {
			return -1;
		} else if (rhs == null) {
			return 1;
		} else {
			if (lhs.folderStoryRelationTimestamp == rhs.folderStoryRelationTimestamp) {
				if (lhs.storyId > rhs.storyId) {
					return 1;
				} else {
					return -1;
				}
			} else if (lhs.folderStoryRelationTimestamp > rhs.folderStoryRelationTimestamp) {
				return 1;
			} else if (lhs.folderStoryRelationTimestamp < rhs.folderStoryRelationTimestamp) {
				return -1;
			} else {
				return 0;
			}
		}
	}
	
	private class SorterByFavourTime implements Comparator<Story> {
		@Override
		public int compare(Story lhs, Story rhs) {
			return compareFavourTime (lhs, rhs);
		}
	}
	private class SorterByFavourTimeDesc implements Comparator<Story> {
		@Override
		public int compare(Story lhs, Story rhs) {
			return compareFavourTime (rhs, lhs);
		}
	}
	
	/**
	 * Same scheme on favourTimestamp: nulls first, older timestamps first, ties broken by storyId.
	 */
	private int compareFavourTime (Story lhs, Story rhs) {
		if (lhs == null && rhs == null) {
			return 0;
		} else if (lhs == null) {
			return -1;
		} else if (rhs == null) {
			return 1;
		} else {
			if (lhs.favourTimestamp == rhs.favourTimestamp) {
				if (lhs.storyId > rhs.storyId) {
					return 1;
				} else {
					return -1;
				}
			} else if (lhs.favourTimestamp > rhs.favourTimestamp) {
				return 1;
			} else if (lhs.favourTimestamp < rhs.favourTimestamp) {
				return -1;
			} else {
				return 0;
			}
		}
	}
	
	private class SorterByAlbum implements Comparator<Story> {
		@Override
		public int compare(Story lhs, Story rhs) {
			return compareAlbum (lhs, rhs);
		}
	}
	private class SorterByAlbumDesc implements Comparator<Story> {
		@Override
		public int compare(Story lhs, Story rhs) {
			return compareAlbum (rhs, lhs);
		}
	}
	/**
	 * Stories with different albumId are ordered by descending albumId, so albumId 7 comes before
	 * 3 even in the ascending type. Within an album, albumOrder decides and storyId breaks ties.
	 * Stories with albumId 0 are instead compared by storyAlbum text and then storyId.
	 */
	private int compareAlbum (Story lhs, Story rhs) {
		if (lhs == null && rhs == null) {
			return 0;
		} else if (lhs == null) {
			return -1;
		} else if (rhs == null) {
			return 1;
		} else {
			if (lhs.albumId != rhs.albumId) {
				if (lhs.albumId > rhs.albumId) {
					return -1;
				} else {
					return 1;
				}
			} else {
				if (lhs.albumId == 0 && rhs.albumId == 0) {
					int result = 0;
					if (lhs.storyAlbum != null && rhs.storyAlbum != null) {
						// A new Chinese-locale Collator is fetched on every comparison and only
						// when both album names are non-null; otherwise result stays 0 and storyId
						// decides.
						Collator collator = Collator.getInstance(Locale.CHINA);
						result = collator.compare(lhs.storyAlbum, rhs.storyAlbum);
					}
					if (result == 0) {
						if (lhs.storyId > rhs.storyId) {
							return 1;
						} else if (lhs.storyId < rhs.storyId) {
							return -1;
						} else {
							return 0;
						}
					} else {
						return result;
					}
				} else {
					if (lhs.albumOrder != rhs.albumOrder) {
						// A smaller albumOrder sorts first, for example 2 before 5.
						return lhs.albumOrder - rhs.albumOrder;
					} else {
						if (lhs.storyId > rhs.storyId) {
							return 1;
						} else if (lhs.storyId < rhs.storyId) {
							return -1;
						} else {
							return 0;
						}
					}
				}
			}
		}
	}
	
	private class SorterByClickCount implements Comparator<Story> {
		@Override
		public int compare(Story lhs, Story rhs) {
			return compareClickCount (lhs, rhs);
		}
	}
	private class SorterByClickCountDesc implements Comparator<Story> {
		@Override
		public int compare(Story lhs, Story rhs) {
			return compareClickCount (rhs, lhs);
		}
	}
	/**
	 * Nulls first, then fewer personalClickCount first, with storyId deciding between equal
	 * counts.
	 */
	private int compareClickCount (Story lhs, Story rhs) {
		if (lhs == null && rhs == null) {
			return 0;
		} else if (lhs == null) {
			return -1;
		} else if (rhs == null) {
			return 1;
		} else {
			if (lhs.personalClickCount == rhs.personalClickCount) {
				if (lhs.storyId > rhs.storyId) {
					return 1;
				} else if (lhs.storyId < rhs.storyId) {
					return -1;
				} else {
					return 0;
				}
			} else {
				// A negative difference puts lhs first; for example 3 minus 8 is -5, so the
				// 3-click story precedes.
				return lhs.personalClickCount - rhs.personalClickCount;
			}
		}
	}
	
	private class SorterByName implements Comparator<Story> {
		@Override
		public int compare(Story lhs, Story rhs) {
			return compareName (lhs, rhs);
		}
	}
	private class SorterByNameDesc implements Comparator<Story> {
		@Override
		public int compare(Story lhs, Story rhs) {
			return compareName (rhs, lhs);
		}
	}
	
	/**
	 * Names are compared by Chinese-locale collation when both are non-null. A null name on either
	 * side, or names that collate as equal, fall through to storyId order.
	 */
	private int compareName (Story lhs, Story rhs) {
		if (lhs == null && rhs == null) {
			return 0;
		} else if (lhs == null) {
			return -1;
		} else if (rhs == null) {
			return 1;
		} else {
			int result = 0;
			if (lhs.storyName != null && rhs.storyName != null) {
				Collator collator = Collator.getInstance(Locale.CHINA);
				result = collator.compare(lhs.storyName, rhs.storyName);
			}
			if (result == 0) {
				if (lhs.storyId > rhs.storyId) {
					return 1;
				} else if (lhs.storyId < rhs.storyId) {
					return -1;
				} else {
					return 0;
				}
			} else {
				return result;
			}
		}
	}
}
