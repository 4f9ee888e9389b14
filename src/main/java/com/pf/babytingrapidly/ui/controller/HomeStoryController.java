/*
 * Fetches, page by page, all home column stories that follow a given list, and hands stories to
 * the download controller on a background thread. sendRequestToGetTotalStoryList copies the given
 * stories into mStories and requests the page after the last one. Each reply is appended: a full
 * page triggers the next request, while a short page, an error or an empty reply ends the run with
 * onGetComplete. isRequesting allows one run at a time, and isCancel makes replies after
 * cancelGetTotalStoryListRequest be ignored. Listeners receive copies of the accumulated list.
 */
package com.pf.babytingrapidly.ui.controller;

import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetHomeMore;
import com.pf.babytingrapidly.net.resdownloader.StoryDownloadController;

import java.util.ArrayList;

public class HomeStoryController {

	/**
	 * 首页Story列表请求接口
	 */
	private RequestGetHomeMore mRequest;
	/**
	 * 获取到的Story数据列表
	 */
	private ArrayList<Story> mStories = new ArrayList<Story>();
	/**
	 * 获取所有列表
	 */
	private OnGetTotalStoryListListener mOnGetTotalStoryListListener;
	/**
	 * 是否请求已取消
	 */
	private boolean isCancel = false;
	/**
	 * 是否正在请求中
	 */
	private boolean isRequesting = false;

	/**
	 * 首页的栏目id
	 */
	private long mHomeId = 0;

	public HomeStoryController(long homeId) {
		this.mHomeId = homeId;
	}

	/**
	 * 异步添加到下载列表中
	 * @param listener
	 */
	public void addAllDownloadListAsync(ArrayList<Story> stories, AsyncAddListener listener) {
		new AddAsyncThread(stories,listener).start();
	}

	/**
	 * 从列表中最后一个story开始，分页获取之后的所有Story的列表
	 */
	public void sendRequestToGetTotalStoryList(ArrayList<Story> stories, OnGetTotalStoryListListener listener) {
		// A null or empty list has no last story to start from, so nothing is requested and no
		// callback is made.
		if (stories == null || stories.size() == 0) {
			return;
		}
		// A second call during a run is ignored, along with its listener.
		if (isRequesting) {
			return;
		}
		isRequesting = true;
		isCancel = false;
		mOnGetTotalStoryListListener = listener;
		ArrayList<Story> tempStories = new ArrayList<>(stories);
		mStories.clear();
		mStories.addAll(tempStories);

		int size = mStories.size();
		// Paging continues after this story's id and mode type.
		Story lastStory = mStories.get(size - 1);

		sendRequest(lastStory.storyId,lastStory.modeType);
	}

	/**
	 * 发送请求
	 * @param lastId
	 * @param modeType
	 */
	private void sendRequest(long lastId, int modeType){
		// mRequest is replaced for every page, so cancelling stops the page that is in flight.
		mRequest = new RequestGetHomeMore(mHomeId,lastId,modeType,9);
		mRequest.setOnResponseListener(new ResponseListener() {
			@Override
			public void onResponseError(int errCode, String errMsg, Object aErrorData) {
				if (isCancel) {
					return;
				}
				isRequesting = false;
				if (mOnGetTotalStoryListListener != null) {
					// On error, the stories gathered so far, including the input list, are
					// reported as complete.
					mOnGetTotalStoryListListener.onGetComplete(new ArrayList<Story>(mStories));
				}
			}

			@Override
			public void onResponse(Object... response) {
				if (isCancel) {
					return;
				}
				if(response != null){
					ArrayList stories = (ArrayList)response[0];
					// A reply whose first element is not a Story counts as the end and falls
					// through to onGetComplete.
					if(stories != null && stories.size() > 0 && stories.get(0) instanceof Story){
						mStories.addAll(stories);

						// A page of 500 or more is treated as full and another page is requested;
						// fewer ends the run.
						if(stories.size() < 500){
							// 请求结束
							isRequesting = false;
							if (mOnGetTotalStoryListListener != null) {
								mOnGetTotalStoryListListener.onGetComplete(new ArrayList<Story>(mStories));
							}
							return;
						}else{
							// 获取下一页的列表
							Story lastStory = mStories.get(mStories.size() - 1);
							// The next request is sent before onGetProgress reports the stories so
							// far.
							sendRequest(lastStory.storyId,lastStory.modeType);
							if (mOnGetTotalStoryListListener != null) {
								mOnGetTotalStoryListListener.onGetProgress(new ArrayList<Story>(mStories));
							}
							return;
						}
					}
				}

				// 请求结束
				isRequesting = false;
				if (mOnGetTotalStoryListListener != null) {
					mOnGetTotalStoryListListener.onGetComplete(new ArrayList<Story>(mStories));
				}
			}
		});
		mRequest.excuteAsync();
	}

	/**
	 * 取消获取故事列表的请求
	 */
	public void cancelGetTotalStoryListRequest() {
		isCancel = true;
		if (mRequest != null) {
			mRequest.cancelRequest();
		}
		// Cleared at once so that a new run may start straight away.
		isRequesting = false;
	}

	/**
	 * 从服务器获取首页故事列表
	 */
	public static interface OnGetTotalStoryListListener {
		/**
		 * 列表中数据加载完成
		 * @param stories
		 */
		public void onGetComplete(ArrayList<Story> stories);

		/**
		 * 列表数据加载过程回调
		 * @param stories
		 */
		public void onGetProgress(ArrayList<Story> stories);
	}

	/**
	 * 异步添加到下载列表中
	 */
	public static interface AsyncAddListener {
		/**
		 * 添加过程
		 * @param iTotal
		 */
		public void onProgress(int iTotal);

		/**
		 * 添加完成
		 * @param iTotal
		 */
		public void onComplete(int iTotal);
	}

	/**
	 * 异步添加线程
	 */
	private class AddAsyncThread extends Thread{

		/**
		 * A copy taken at construction, so later changes to the caller's list do not reach the
		 * thread.
		 */
		private ArrayList<Story> mStories = new ArrayList<Story>();

		/**
		 * 添加监听
		 */
		private AsyncAddListener mListener;

		public AddAsyncThread(ArrayList<Story> stories, AsyncAddListener listener){
			mListener = listener;
			mStories.addAll(stories);
		}

		@Override
		public void run() {
			// The download runs on this thread, and the listener gets onComplete on it too, with
			// the count the download controller returns.
			int iDownloadingCount = StoryDownloadController.getInstance().downloadStoryList(mStories,true);
			if(mListener != null){
				mListener.onComplete(iDownloadingCount);
			}
		}
	}

}
