package com.pf.babytingrapidly.net.resdownloader;

import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 故事下载的入口<BR>
 * The screens' entry to story downloads: queues stories on StoryDownloadLimiter, keeps the
 * local store's download state (localType 2 downloading, 1 downloaded, 0 none) and hands the
 * limiter's events on to every registered OnDownloadListener.
 */
public class StoryDownloadController implements OnDownloadListener {

	/**
	 * 仅在wifi下下载的开关，SettingController.canNowDownload读同一个键
	 */
	private static final String KEY_ONLY_DOWNLOAD_IN_WIFI = "key_3g";

	private static StoryDownloadController instance = null;

	/**
	 * Listeners may be added or removed during a dispatch, and each loop sees a snapshot without a
	 * ConcurrentModificationException.
	 */
	private final CopyOnWriteArrayList<OnDownloadListener> mListeners = new CopyOnWriteArrayList<OnDownloadListener>();
	private final StoryDownloadLimiter mLimiter;
	private int mNewDownloadingCount = 0;

	private StoryDownloadController() {
		mLimiter = StoryDownloadLimiter.getInstance();
		// Registers itself with the limiter, so limiter events reach every listener in mListeners.
		mLimiter.setOnDownloadListener(this);
	}

	public static synchronized StoryDownloadController getInstance() {
		if (instance == null) {
			instance = new StoryDownloadController();
		}
		return instance;
	}

	public void addDownloadListener(OnDownloadListener listener) {
		// Duplicates are skipped, so a listener gets each event once.
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void removeDownloadListener(OnDownloadListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * Queues one story. False when it is already downloaded, already queued or has no data.
	 * The downloading mark is written before the task can run, so the task's finished mark is the last.
	 */
	public boolean downloadStory(Story story) {
		// localType 2 is refused too, so a story already marked as downloading is not queued twice
		// even when no task is found for it.
		if (story == null || story.localType == 1 || story.localType == 2 || getStoryDownloadTask(story) != null) {
			return false;
		}
		// The store is marked 2 before submit, so a task that finishes quickly writes its 1 last.
		story.localType = 2;
		StorySql.getInstance().setStoryLocalType(story, 2);
		// Only SUCESS counts as queued.
		return mLimiter.submit(new StoryDownloadTask(story)) == StoryDownloadLimiter.TaskStatusResult.SUCESS;
	}

	/**
	 * @param isNewDownload true: queue each story as a new download; false: stories left
	 *                      unfinished earlier, restored as paused tasks
	 * @return how many stories were queued
	 */
	public int downloadStoryList(List<Story> stories, boolean isNewDownload) {
		if (stories == null || stories.size() == 0) {
			return 0;
		}
		if (!isNewDownload) {
			ArrayList<Story> list = new ArrayList<Story>();
			for (Story story : stories) {
				// Null stories and stories that already have a task are dropped, and the returned
				// count is what was handed to the limiter.
				if (story != null && getStoryDownloadTask(story) == null) {
					list.add(story);
				}
			}
			mLimiter.addPauseDownloadStory(list);
			return list.size();
		}
		int count = 0;
		for (Story story : stories) {
			// Each story goes through downloadStory, so its checks apply one by one.
			if (downloadStory(story)) {
				count++;
			}
		}
		return count;
	}

	public void addNewDownloadingCount(int count) {
		// Synchronized because callers may be on different threads.
		synchronized (this) {
			mNewDownloadingCount += count;
		}
	}

	/**
	 * Drops the story's task and its partial file, and takes it off the download list.
	 */
	public void deleteStory(Story story) {
		if (story == null) {
			return;
		}
		// The job goes first, then the store mark. Then both quality variants of the temp file (""
		// and "L") are removed, whichever one was written.
		mLimiter.deleteJob(story);
		story.localType = 0;
		StorySql.getInstance().setStoryLocalType(story, 0);
		try {
			new File(story.getDownloadTempFilePath("")).delete();
			new File(story.getDownloadTempFilePath("L")).delete();
		} catch (Exception e) {
		}
	}

	public void deleteAll() {
		mLimiter.deleteAllDownloadTask();
	}

	public void pause(Story story) {
		mLimiter.pauseTask(story);
	}

	public boolean pauseTask(Story story) {
		return mLimiter.pauseTask(story);
	}

	public void pauseAll() {
		mLimiter.pauseAllDownloadTask();
	}

	public void startAll() {
		mLimiter.startAllTask();
	}

	public StoryDownloadTask restartPauseTask(Story story) {
		return mLimiter.restartPauseTask(story);
	}

	public StoryDownloadTask restartFailTask(Story story) {
		return mLimiter.restartFailTask(story);
	}

	public StoryDownloadTask getStoryDownloadTask(Story story) {
		return mLimiter.getStoryDownloadTask(story);
	}

	public StoryDownloadTask getDownloadTask(Story story) {
		return mLimiter.getDownloadTask(story);
	}

	public StoryDownloadTask getPausedTask(Story story) {
		return mLimiter.getPausedTask(story);
	}

	public StoryDownloadTask getFailedTask(Story story) {
		return mLimiter.getFailedTask(story);
	}

	/**
	 * 正在下载及排队中的故事数
	 */
	public int getDownloadingStoryCount() {
		return mLimiter.getDownloadingTaskCount();
	}

	public boolean isOnlyDownloadInWifiSwitchOpen() {
		// Defaults to false, so downloads run on any network until the switch is set.
		return SharedPreferencesUtil.getBoolean(KEY_ONLY_DOWNLOAD_IN_WIFI, false);
	}

	public void setOnlyDownloadInWifiSwitch(boolean isOpen) {
		SharedPreferencesUtil.putBoolean(KEY_ONLY_DOWNLOAD_IN_WIFI, isOpen);
	}

	/*************************OnDownloadListener*********************************/
	@Override
	public void onDownloadStart(Story iItem) {
		// Each event goes to every listener in registration order, on the thread that raised it.
		for (OnDownloadListener l : mListeners) {
			l.onDownloadStart(iItem);
		}
	}

	@Override
	public void onDownloadFinish(Story aStory) {
		for (OnDownloadListener l : mListeners) {
			l.onDownloadFinish(aStory);
		}
	}

	@Override
	public void onDownloadStop(Story iItem) {
		for (OnDownloadListener l : mListeners) {
			l.onDownloadStop(iItem);
		}
	}

	@Override
	public void onDownloadPause(StoryDownloadTask aStoryDownloadTask) {
		for (OnDownloadListener l : mListeners) {
			l.onDownloadPause(aStoryDownloadTask);
		}
	}

	@Override
	public void onDownloadProcess(Story iItem, int aPercentage) {
		for (OnDownloadListener l : mListeners) {
			l.onDownloadProcess(iItem, aPercentage);
		}
	}

	@Override
	public void onDownloadFail(StoryDownloadTask.FailStatusCode aErrorCode, Story iItem) {
		for (OnDownloadListener l : mListeners) {
			l.onDownloadFail(aErrorCode, iItem);
		}
	}

	@Override
	public void onUnZipStart(Story story) {
		for (OnDownloadListener l : mListeners) {
			l.onUnZipStart(story);
		}
	}

	@Override
	public void onUnZipFail(Story story) {
		for (OnDownloadListener l : mListeners) {
			l.onUnZipFail(story);
		}
	}

	@Override
	public void onUnZipFinish(Story story) {
		for (OnDownloadListener l : mListeners) {
			l.onUnZipFinish(story);
		}
	}
}
