/*
 * Keeps in-memory play-history caches for audio, video and picture books, plus a mixed list, all
 * filled from StorySql. Each audio, video and book getter reloads its cache from the database on
 * every call, then trims it to MAX_QUERY_COUNT entries. addNewHistoryRecord moves a story to the
 * front of the mixed list and of the audio or video cache on a sub thread, writes it back, trims
 * the cache and notifies the listeners. Trimming deletes database rows only beyond mMaxKeepCount,
 * so the database can keep more rows than the caches. The class also holds the home-page
 * history-item switch, backed by SharedPreferences.
 */
package com.pf.babytingrapidly.ui.controller;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 维护播放模块历史数据
 *
 */
public class StoryPlayHistoryController {
    /**
     * 播放历史数据的最大查询量
     */
    public final int MAX_QUERY_COUNT = 20;
    /**
     * 混合模式下的查询量
     */
    public final int MIX_STORY_COUNT = 20;
    /**
     * 声音播放的历史数据
     */
    private ArrayList<Story> mPlayHistoryAudioStories = new ArrayList<>();

    /**
     * 视频播放的历史数据
     */
    private ArrayList<Story> mPlayHistoryVideoStories = new ArrayList<>();

    /**
     * 绘本数据
     */
    private ArrayList<Story> mPlayHistoryBookStories = new ArrayList<>();

    /**
     * 混合模式的历史数据
     */
    private ArrayList<Story> mPlayHistoryMixStories = null;

    /**
     * Created lazily in the synchronized getInstance.
     */
    private static StoryPlayHistoryController presenter;

    private StoryPlayHistoryController() {
    }

    /**
     * 每次往数据库记录播放历史时应至少保存的数据数量
     */
    private int mMaxKeepCount = MAX_QUERY_COUNT;

    public static synchronized StoryPlayHistoryController getInstance() {
        if (null == presenter) {
            presenter = new StoryPlayHistoryController();
        }
        return presenter;
    }

    /**
     * -1 means not read yet; the first isAddToHomeItemList call loads the value from
     * SharedPreferences, defaulting to 1, which means shown.
     */
    private int mHomeHistoryItemFlag = -1;

    /**
     * 是否展示首页的历史项
     *
     * @return true 展示
     */
    public boolean isAddToHomeItemList() {
        // New users never see the item, whatever the flag says, and the flag is not loaded for
        // them.
        if (UserAnalysis.isNewUser()) {
            return false;
        }
        if (mHomeHistoryItemFlag == -1) {
            mHomeHistoryItemFlag = SharedPreferencesUtil.getInt("key_home_history_item_switch", 1);
        }

        return mHomeHistoryItemFlag == 1;
    }

    /**
     * 更新历史项开关,同时将状态更新到SharedPreferences
     */
    public void setHomeHistoryItemFlag(int flag) {
        SharedPreferencesUtil.putInt("key_home_history_item_switch", flag);
        mHomeHistoryItemFlag = flag;
    }

    /**
     * 设置数据库中播放历史最低保存数量
     */
    public void setMaxKeepCount(int count) {
        // The value never drops below MAX_QUERY_COUNT: 5 becomes 20, while 50 stays 50.
        mMaxKeepCount = Math.max(count, MAX_QUERY_COUNT);
    }

    /**
     * 获得声音的播放历史数据
     */
    public synchronized ArrayList<Story> getHistoryAudioStoryList() {
        return getHistoryStoryList(true);
    }

    /**
     * 获得视频的播放历史数据
     */
    public synchronized ArrayList<Story> getHistoryVideoStoryList() {
        return getHistoryStoryList(false);
    }

    /**
     * 获得绘本的播放历史数据
     */
    public synchronized ArrayList<Story> getHistoryBookStoryList() {
        // The cache is cleared and refilled from the database on every call, then trimmed; the
        // returned list is the cache itself, not a copy.
        mPlayHistoryBookStories.clear();
        ArrayList<Story> stories = StorySql.getInstance().findHistoryStory(3, 103);
        if (null != stories && stories.size() > 0) {
            mPlayHistoryBookStories.addAll(stories);
        }
        deleteOverflowHistory(3);
        return mPlayHistoryBookStories;
    }

    private ArrayList<Story> getHistoryStoryList(boolean isAudio) {
        // false selects the video cache and trim type 1, true selects the audio cache and type 0.
        // The returned list is the cache object itself, so later history changes alter it in
        // place.
        if (!isAudio) {// 是否为声音
            // 视频
            mPlayHistoryVideoStories.clear();
            ArrayList<Story> stories = StorySql.getInstance().findHistoryStory(1, 101);
            if (null != stories && stories.size() > 0) {
                mPlayHistoryVideoStories.addAll(stories);
            }
            deleteOverflowHistory(1);
            return mPlayHistoryVideoStories;
        } else {
            // 声音
            mPlayHistoryAudioStories.clear();
            ArrayList<Story> stories = StorySql.getInstance().findHistoryStory(0, 100);
            if (null != stories && stories.size() > 0) {
                mPlayHistoryAudioStories.addAll(stories);
            }
            deleteOverflowHistory(0);
            return mPlayHistoryAudioStories;
        }
    }

    /**
     * 获得混合模式历史数据
     */
    public synchronized ArrayList<Story> getHistoryMixStoryList() {
        // The mixed list is created on first use and is never passed to deleteOverflowHistory, so
        // only the database query limits its size.
        if (null == mPlayHistoryMixStories) {
            mPlayHistoryMixStories = new ArrayList<>();
        }
        mPlayHistoryMixStories.clear();
        ArrayList<Story> stories = StorySql.getInstance().findHistoryStory(MIX_STORY_COUNT);
        if (null != stories && stories.size() > 0) {
            mPlayHistoryMixStories.addAll(stories);
        }
        return mPlayHistoryMixStories;
    }

    /**
     * A HashSet, so registering the same listener twice keeps one entry; the order of notification
     * is not defined.
     */
    private HashSet<OnHistoryChangeListener> mOnHistoryChangeListeners = new HashSet<>();

    /**
     * 往历史数据中添加新的记录
     */
    public synchronized void addNewHistoryRecord(final Entity iItem) {
        if (null == iItem) return;
        // The work runs on the sub thread after this method returns and takes this object's lock
        // itself, so it does not run alongside the synchronized getters.
        ThreadManager.getSubThreadHandler().post(new ThreadManager.ThreadRunnable(iItem) {
            @Override
            public void run() {
                synchronized (StoryPlayHistoryController.this) {
                if (null == getObj()) return;
                Story iItem = (Story) getObj()[0];
                if (null == iItem) return;
                if (iItem instanceof Story) {
                    final Story story = iItem;// 当前数据
                    // The mixed cache is loaded from the database the first time it is needed,
                    // before the reordering below.
                    if (null == mPlayHistoryMixStories) {
                        getHistoryMixStoryList();
                    }

                    // Removing by equals and then inserting at 0 moves an existing entry to the
                    // front instead of duplicating it.
                    mPlayHistoryMixStories.remove(story);
                    mPlayHistoryMixStories.add(0, story);

                    // Any story for which isAudio() is false goes through the video cache, video
                    // database query and trim type 1.
                    if (!story.isAudio()) {
                        /**
                         * 将最近播放的节目重新放置在数据中
                         */
                        if (0 == mPlayHistoryVideoStories.size()) {
                            ArrayList<Story> stories = StorySql.getInstance().findHistoryStory(1, 101);
                            if (null != stories && stories.size() > 0) {
                                mPlayHistoryVideoStories.addAll(stories);
                            }
                        }

                        int index = mPlayHistoryVideoStories.indexOf(story);
                        if (index >= 0) {// 移除已经存在的数据
                            mPlayHistoryVideoStories.remove(index);
                        }
                        mPlayHistoryVideoStories.add(0, story);// 添加到最前面

                        /**
                         * 将当前最近数据存入数据库 更新排序
                         */
                        StorySql.getInstance().insertHistoryStory(story);
                        /**
                         * 将数据超过一定量的数据删除
                         */
                        deleteOverflowHistory(1);

                        for (OnHistoryChangeListener iListener : mOnHistoryChangeListeners) {
                            // Listeners run on the sub thread while this object's lock is held,
                            // and each one receives a copy of the cache, so it cannot change the
                            // cache.
                            iListener.onChanged(new ArrayList<Entity>(mPlayHistoryVideoStories), story.storyType);
                        }
                    } else {
                        /**
                         * 将最近播放的节目重新放置在数据中
                         */
                        if (0 == mPlayHistoryAudioStories.size()) {
                            // As in the video branch, the audio cache is loaded from the database
                            // only when it is empty.
                            ArrayList<Story> stories = StorySql.getInstance().findHistoryStory(0, 100);
                            if (null != stories && stories.size() > 0) {
                                mPlayHistoryAudioStories.addAll(stories);
                            }
                        }

                        int index = mPlayHistoryAudioStories.indexOf(story);
                        if (index >= 0) {// 移除已经存在的数据
                            mPlayHistoryAudioStories.remove(index);
                        }
                        mPlayHistoryAudioStories.add(0, story);// 添加到最前面

                        /**
                         * 将当前最近数据存入数据库 更新排序
                         */
                        StorySql.getInstance().insertHistoryStory(story);

                        /**
                         * 将数据超过一定量的数据删除
                         */
                        deleteOverflowHistory(0);

                        for (OnHistoryChangeListener iListener : mOnHistoryChangeListeners) {
                            // Each audio listener call also gets a fresh copy of the audio cache,
                            // together with the story's storyType as the module type.
                            iListener.onChanged(new ArrayList<Entity>(mPlayHistoryAudioStories), story.storyType);
                        }
                    }
                }
                }
            }
        });
    }

    /**
     * 从历史数据中删除一条记录
     */
    public synchronized void deleteHistoryRecord(Entity iItem) {
        // isBook is checked before isAudio, so books always go to the book cache. The database row
        // is deleted by storyId and modeType even when the story was not cached, and listeners get
        // a copy of the affected cache.
        if (null != iItem && iItem instanceof Story) {
            Story story = (Story) iItem;
            if (null != mPlayHistoryMixStories) {
                mPlayHistoryMixStories.remove(story);
            }
            ArrayList<Story> storylist;
            if (story.isBook()) {
                storylist = mPlayHistoryBookStories;
                mPlayHistoryBookStories.remove(story);
            } else if (!story.isAudio()) {
                storylist = mPlayHistoryVideoStories;
                mPlayHistoryVideoStories.remove(story);
            } else {
                storylist = mPlayHistoryAudioStories;
                mPlayHistoryAudioStories.remove(story);
            }
            StorySql.getInstance().deleteHistoryStory(story.storyId, story.modeType);
            for (OnHistoryChangeListener iListener : mOnHistoryChangeListeners) {
                iListener.onChanged(new ArrayList<Entity>(storylist), story.storyType);
            }
        }
    }

    /**
     * 历史数据量超出一定范围时，进行一定量的删减
     */
    private void deleteOverflowHistory(int storyType) {
        ArrayList<Story> storylist;
        // 3 selects books, 1 selects video, and every other value falls back to audio.
        if (storyType == 3) {
            storylist = mPlayHistoryBookStories;
        } else if (storyType == 1) {
            storylist = mPlayHistoryVideoStories;
        } else {
            storylist = mPlayHistoryAudioStories;
        }
        if (null != storylist) {
            int size = storylist.size();
            // Entries are trimmed from the end of the list. With size 35 and mMaxKeepCount 30, i
            // runs from 35 down to 21 and removes 15 entries from the cache, but only i from 35 to
            // 31 delete database rows, so five rows go. With the default keep count of 20, every
            // removed entry is also deleted.
            if (size > MAX_QUERY_COUNT) {
                // 超出最大限定，需要进行删除
                EntityManager.getInstance().getWriter().beginTransaction();
                try {
                    for (int i = size; i > MAX_QUERY_COUNT; i--) {
                        Story iStory = storylist.remove(i - 1);
                        long storyId = iStory.storyId;
                        if (i > mMaxKeepCount) {
                            StorySql.getInstance().deleteHistoryStory(storyId, iStory.modeType);
                        }
                    }
                    EntityManager.getInstance().getWriter().setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    EntityManager.getInstance().getWriter().endTransaction();
                }
            }
        }
    }

    /**
     * 添加播放历史变更的监听器
     */
    public synchronized void addHistoryChangeListener(OnHistoryChangeListener listener) {
        // Listeners are later called on the sub thread from addNewHistoryRecord and on the
        // caller's thread from deleteHistoryRecord.
        mOnHistoryChangeListeners.add(listener);
    }

    /**
     * 移除播放历史变更的监听器
     */
    public synchronized void removeHistoryChangeListener(OnHistoryChangeListener listener) {
        mOnHistoryChangeListeners.remove(listener);
    }

    /**
     * 监听器
     *
     */
    public interface OnHistoryChangeListener {
        /**
         * 当播放历史数据发生变化时回调
         */
        public void onChanged(ArrayList<? extends Entity> historyList, int moduleType);
    }
}
