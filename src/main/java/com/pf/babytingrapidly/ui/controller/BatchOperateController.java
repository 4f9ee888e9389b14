/*
 * Runs batch delete and download operations on lists of stories for one screen type, fixed at
 * construction. Work is confirmed through a shared alert dialog and done off the UI thread in an
 * AsyncTask. The public entry points show a confirmation, or skip it, and then call the private
 * do* methods. Those cancel any previous task, show a horizontal progress dialog, process the list
 * in the background and pass the whole list to the listener when done. While the progress dialog
 * is showing, every public entry point returns without doing anything.
 */
package com.pf.babytingrapidly.ui.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Folder;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.net.resdownloader.StoryDownloadController;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.ProgressBarDialog;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class BatchOperateController {
	/**
	 * Batch type values given to the constructor; doDeleteStories switches on them to choose how a
	 * story is removed.
	 */
	public final static int BATCH_LOCAL_STORY = 1;
	public final static int BATCH_FAVOR_STORY = 2;
	public final static int BATCH_HISTORY_STORY = 3;
	public final static int BATCH_FOLDER_STORY = 4;
	
	/**
	 * Progress is published after every fifth processed story instead of after each one, which
	 * limits dialog updates.
	 */
	private final static int REFRESH_PROGRESS_INTERVAL = 5;
	
	public interface OnBatchOperateListener {
		void onDownloadSuccess(ArrayList<Story> aStories);
		void onDeleteSuccess(ArrayList<Story> aStories);
		void onAddSuccess();
	}

	private ProgressBarDialog mPrgressDialog = null;
	private BTAlertDialog mAlertDialog = null;
	private Activity mActivity;
	private int mBatchType;
	private OnBatchOperateListener mListener;
	/**
	 * The single current task; starting a new delete or download cancels the previous one first.
	 */
	private AsyncTask<ArrayList<Story>, Integer, ArrayList<Story>> mTask;
	
	public BatchOperateController(Activity iActivity, int iBatchType) {
		mActivity = iActivity;
		mBatchType = iBatchType;
	}
	
	public BatchOperateController(Activity iActivity, int iBatchType, OnBatchOperateListener iListener) {
		mActivity = iActivity;
		mBatchType = iBatchType;
		mListener = iListener;
	}
	
	public void setOnBatchOperateListener(OnBatchOperateListener iListener) {
		mListener = iListener;
	}
	
	/**
	 * Created once and reused; each caller overwrites the title and positive button before calling
	 * show().
	 */
	private void initAlertDialog() {
		if(mAlertDialog == null) {
			mAlertDialog = new BTAlertDialog(mActivity);
			mAlertDialog.setNegativeButton("取消", null);
		}
	}
	
	/**
	 * Only asks for confirmation here, and nothing is deleted until the positive button is
	 * pressed. A null or empty list does nothing. params are passed through to the folder branch.
	 */
	public void deleteStories(final ArrayList<Story> deleteStories, final Object... params) {
		if(mPrgressDialog != null && mPrgressDialog.isShowing()) {
			return;
		}
		
		//delete
		if(deleteStories != null && deleteStories.size() > 0) {

			initAlertDialog();
			mAlertDialog.setTitle("确定要删除这"+deleteStories.size()+"个故事？");
			mAlertDialog.setPositiveButton("继续", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doDeleteStories(deleteStories, params);
				}
			});
			mAlertDialog.show();
		}
	}

	private void doDeleteStories(final ArrayList<Story> deleteStories, final Object... deleteParams) {
		if(mTask != null) {
			mTask.cancel(true);
			mTask = null;
		}
		mTask = new AsyncTask<ArrayList<Story>, Integer, ArrayList<Story>>() {
			@Override
			protected void onPreExecute() {
				showProgressDialog("正在删除···");
				setProgressDialog(0);
			}
			@Override
			protected ArrayList<Story> doInBackground(ArrayList<Story>... params) {
				ArrayList<Story> deleteStories = params[0];
				int count = 0;
				int total = 0;
				switch(mBatchType) {
				case BATCH_LOCAL_STORY:
					// The story loaded in the player is held back and removed after the loop, once
					// nextIfPlaying has been called for it.
					AudioClient iClient = StoryPlayController.getInstance().getClient();

					Story iUnDeleteStory = null;
					long iStoryID = -1;
					if(iClient != null && iClient.getCurItem() != null) {
						iStoryID = ((Story)iClient.getCurItem()).storyId;
					}

					
					ArrayList<Story> iList = StoryPlayController.getInstance().getListLogic().getStoryList();
					int index;
					total = deleteStories.size();
					for(Story story : deleteStories) {
						if(iStoryID == story.storyId) {
							iUnDeleteStory = story;
						}else{
							count++;
							FileUtils.deleteDownloadStoryFile(story);

							story.localType = 0;
							StorySql.getInstance().setStoryLocalType(story, 0);

							// Also clears localType on the matching entry of the player's story
							// list, which may be a different object from the one being deleted.
							index = iList.indexOf(story);
							if(index > -1) {
								iList.get(index).localType = 0;
							}

							// Example: with total 12, progress is 41 at count 5 and 83 at count
							// 10, and onPostExecute then sets 100. The held-back story is not
							// counted.
							if(count % REFRESH_PROGRESS_INTERVAL == 0) {
								publishProgress((int)(count *100.0f/total));
							}
						}
					}
					if(iUnDeleteStory != null) {
						StoryPlayController.getInstance().getListLogic().nextIfPlaying(iUnDeleteStory);
						FileUtils.deleteDownloadStoryFile(iUnDeleteStory);
						iUnDeleteStory.localType = 0;
						StorySql.getInstance().setStoryLocalType(iUnDeleteStory, 0);
					}
					break;
				case BATCH_FAVOR_STORY:
					// Favourite and folder deletes are handed off as a whole and publish no
					// progress, so the bar goes from 0 straight to 100.
					FavorController.getInstance().removeFavorStoryList(deleteStories);
					break;
				case BATCH_HISTORY_STORY:
					total = deleteStories.size();
					for(Story story : deleteStories) {
						count++;
						StoryPlayHistoryController.getInstance().deleteHistoryRecord(story);
						if(count % REFRESH_PROGRESS_INTERVAL == 0) {
							publishProgress((int)(count *100.0f/total));
						}
					}
					break;
				case BATCH_FOLDER_STORY:
					// Needs a Folder as the first extra argument; without one nothing is removed,
					// yet the listener still gets the list through onDeleteSuccess.
					if(deleteParams != null && deleteParams.length > 0 && deleteParams[0] instanceof Folder) {
						Folder folder = (Folder)deleteParams[0];
						FavorController.getInstance().removeStoryListFromFavorList(deleteStories, folder);
					}
					break;
				}

				return deleteStories;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				setProgressDialog(values[0]);
			}

			@Override
			protected void onPostExecute(ArrayList<Story> result) {
				// Set to 100 explicitly, because a count that is not a multiple of five leaves the
				// last published value below 100.
				setProgressDialog(100);
				if(mListener != null) {
					mListener.onDeleteSuccess(result);
				}
				dismissProgressDialog();
			}
		};
		mTask.execute(deleteStories);
	}
	
	public void downloadStories(final ArrayList<Story> downloadStories) {
		if(mPrgressDialog != null && mPrgressDialog.isShowing()) {
			return;
		}
		//download
		if(downloadStories != null && downloadStories.size() > 0) {

			NetUtils.NetType iNetType = NetUtils.getNetType();
			// Downloads at once when the stored key_3g flag is set, the net-type notice is marked
			// ignored, or the connection is not 2G/3G/4G; otherwise the user must confirm first.
			if(SharedPreferencesUtil.getBoolean("key_3g", false) || SettingController.getInstance().isIgnorNetTypeNotice() ||
					(iNetType != NetUtils.NetType.NET_2G && iNetType != NetUtils.NetType.NET_3G && iNetType != NetUtils.NetType.NET_4G)){ 
				//not on a mobile network, or the notice is disabled
				doDownloadStories(downloadStories);
			}else {//show dialog if user is on a mobile network

				initAlertDialog();
				mAlertDialog.setTitle("当前处于2G/3G/4G网络，继续下载将消耗流量。");
				mAlertDialog.setPositiveButton("继续", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirming also calls ignorNetTypeNotice on SettingController, whose
						// isIgnorNetTypeNotice is one of the checks above.
						doDownloadStories(downloadStories);
						SettingController.getInstance().ignorNetTypeNotice();
					}
				});
				mAlertDialog.show();
			}
		}
	}
	private void doDownloadStories(final ArrayList<Story> downloadStories) {
		if(mTask != null) {
			mTask.cancel(true);
			mTask = null;
		}
		mTask = new AsyncTask<ArrayList<Story>, Integer, ArrayList<Story>>() {
			@Override
			protected void onPreExecute() {
				showProgressDialog("导入队列中···");
				setProgressDialog(0);
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				setProgressDialog(values[0]);
			}

			@Override
			protected ArrayList<Story> doInBackground(ArrayList<Story>... params) {
				ArrayList<Story> downloadList = params[0];
				Story story;
				int count = 0;
				int total = downloadList.size();
				
				for(int i=0; i<total; i++) {
					story = downloadList.get(i);
					// Progress counts the stories passed to downloadStory, so onDownloadSuccess
					// fires once every story has been handed over.
					StoryDownloadController.getInstance().downloadStory(story);
					count++;
					
					if(count % REFRESH_PROGRESS_INTERVAL == 0) {
						publishProgress((int)(count *100.0f/total));
					}
				}
				return downloadList;
			}

			@Override
			protected void onPostExecute(ArrayList<Story> result) {
				setProgressDialog(100);
				if(mListener != null) {
					mListener.onDownloadSuccess(result);
				}
				dismissProgressDialog();
			}
		};
		mTask.execute(downloadStories);
	}

	public void addStories(final ArrayList<Story> addStories) {
		if(mPrgressDialog != null && mPrgressDialog.isShowing()) {
			return;
		}
		// Adding is delegated directly, with no confirmation, no progress dialog and no listener
		// callback.
		FavorController.getInstance().addStoryList2FavorList(mActivity, addStories);
	}
	private void showProgressDialog(String message) {
		// The dialog is built once; later calls only reset progress to 0 out of 100 and replace
		// the message.
		if(mPrgressDialog == null){
			mPrgressDialog = new ProgressBarDialog(mActivity, R.style.dialog);
			mPrgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mPrgressDialog.setIndeterminate(false);
			mPrgressDialog.setMessage(message);
			mPrgressDialog.setCancelable(false);
			mPrgressDialog.setCanceledOnTouchOutside(false);
		}
		mPrgressDialog.setProgress(0);
		mPrgressDialog.setSecondaryProgress(0);
		mPrgressDialog.setMax(100);
		mPrgressDialog.setMessage(message);
		
		// An exception from show() is swallowed, so the task still runs with no visible dialog,
		// and setProgressDialog and dismissProgressDialog then do nothing.
		try{
			mPrgressDialog.show();
		}catch(Exception ex){}
	}
	private void dismissProgressDialog() {
		if(mPrgressDialog != null && mPrgressDialog.isShowing()){
			mPrgressDialog.dismiss();
		}
	}
	private void setProgressDialog(int value) {
		if(mPrgressDialog != null && mPrgressDialog.isShowing()){
			mPrgressDialog.setProgress(value);
		}
	}
}
