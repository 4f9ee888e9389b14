package com.pf.babytingrapidly.net.resdownloader;

import com.pf.babytingrapidly.database.entity.Story;

/**
 * Download events as the screens get them from StoryDownloadController. They may come from a
 * download thread, so a listener posts its UI work to the main thread.
 */
public interface OnDownloadListener {

	public void onDownloadStart(Story iItem);

	public void onDownloadFinish(Story aStory);

	public void onDownloadStop(Story iItem);

	/**
	 * Passes the task rather than the story, so a listener can read its status and progress.
	 */
	public void onDownloadPause(StoryDownloadTask aStoryDownloadTask);

	public void onDownloadProcess(Story iItem, int aPercentage);

	public void onDownloadFail(StoryDownloadTask.FailStatusCode aErrorCode, Story iItem);

	/**
	 * Only for book stories. The unzip events come after the file is complete and before
	 * onDownloadFinish.
	 */
	public void onUnZipStart(Story story);

	public void onUnZipFail(Story story);

	public void onUnZipFinish(Story story);
}
