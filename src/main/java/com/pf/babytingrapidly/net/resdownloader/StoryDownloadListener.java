/*
 * Callbacks a story download task raises about download progress, pause, failure and unzipping;
 * StoryDownloadLimiter implements them and forwards each one.
 */
package com.pf.babytingrapidly.net.resdownloader;

import com.pf.babytingrapidly.database.entity.Story;

public interface StoryDownloadListener {
	// #下载
	public void onDownloadStart(Story iItem);

	public void onDownloadFinish(Story aStory);

	public void onDownloadStop(Story iItem);

	public void onDownloadPause(StoryDownloadTask aStoryDownloadTask);

	public void onDownloadProcess(Story iItem, int aPercentage);

	/**
	 * Receives the whole task, not just its story.
	 */
	public void onDowloadFail(StoryDownloadTask.FailStatusCode aErrorCode, StoryDownloadTask aStoryDownloadTask);

	public void onUnZipStart(Story story);

	public void onUnZipFail(Story story);

	public void onUnZipFinish(Story story);
}
