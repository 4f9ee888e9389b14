/*
 * Starts uploads of a user story through UploadManager and passes the task's progress, success and
 * error events to a listener registered per story localId. Because the map is static, a later
 * doUpload for the same story replaces the listener that receives events from a task already
 * running. Where no listener is registered, events become messages to the handler given to
 * setRefreshHandler, and both that handler field and the sends are guarded by the instance lock.
 */
package com.pf.babytingrapidly.ui.controller;

import android.os.Handler;
import android.util.SparseArray;

import com.pf.babytingrapidly.database.entity.UserStory;
import com.pf.babytingrapidly.net.http.base.util.HttpException;
import com.pf.babytingrapidly.net.upload.AbsUploadBaseTask;
import com.pf.babytingrapidly.net.upload.UploadAndInGameTask;
import com.pf.babytingrapidly.net.upload.UploadManager;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.NewPersonalHomePageActivity;
import com.pf.babytingrapidly.utils.FileUtils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class WeiyunController {

	/**
	 * Created lazily in getInstance without synchronization.
	 */
	private static WeiyunController Instance = null;

	/**
	 * Maps upload error codes to texts; doUpload reports code 3 when the file check fails.
	 */
	public static final SparseArray<String> ErrorMsg = new SparseArray<String>();

	static {
		ErrorMsg.put(1, "微云请求成功，但是上传失败");
		ErrorMsg.put(2, "文件重命名失败");
		ErrorMsg.put(3, "文件不存在或者SD卡不存在");
		ErrorMsg.put(4, "获取上传URL出错");
	}

	/**
	 * Keyed by UserStory.localId. An entry is removed once a success or error is delivered, or
	 * when the file check fails.
	 */
	private static final HashMap<Long, AbsUploadBaseTask.OnResultListener> mRealeationMap = new HashMap<Long, AbsUploadBaseTask.OnResultListener>();
	private Handler mRefreshHandler = null;

	public static WeiyunController getInstance() {
		if (Instance == null) {
			Instance = new WeiyunController();
		}
		return Instance;
	}

	/**
	 * 防止外部直接实例化
	 */
	private WeiyunController() {
	}

	public UploadAndInGameTask getRunningTask() {
		// Returns the running task only when it is an UploadAndInGameTask; any other runnable, or
		// none, gives null.
		Runnable iTask = UploadManager.getInstance().getRunning();
		if (iTask == null) {
			return null;
		}
		if (iTask instanceof UploadAndInGameTask) {
			return (UploadAndInGameTask) iTask;
		} else {
			return null;
		}
	}

	public void setRefreshHandler(Handler aHandler) {
		synchronized (this) {
			mRefreshHandler = aHandler;
		}

	}

	public void removeRefreshHandler() {
		synchronized (this) {
			mRefreshHandler = null;
		}
	}

	private void doRefresh() {
		synchronized (this) {
			if (mRefreshHandler != null) {
				// Pending messages are dropped first, so the handler holds at most the latest
				// refresh message from these methods.
				mRefreshHandler.removeCallbacksAndMessages(null);
				mRefreshHandler.obtainMessage(1, 111, 111).sendToTarget();
			}
		}
	}

	private void doRefresh(int aWhat) {
		synchronized (this) {
			if (mRefreshHandler != null) {
				// Success and error send what 3421, while progress and the failed file check send
				// what 1 through doRefresh().
				mRefreshHandler.removeCallbacksAndMessages(null);
				mRefreshHandler.obtainMessage(aWhat, 111, 111).sendToTarget();
			}
		}
	}

	public void doUpload(final UserStory aStory,
			AbsUploadBaseTask.OnResultListener aListener) {
		// A null story throws, but a null listener is allowed and leads to handler refreshes
		// instead.
		if (aStory == null)
			throw new RuntimeException("UserStory为NULL");
		final AbsUploadBaseTask.OnResultListener iListener = aListener;

		if (aStory != null && iListener != null)
			mRealeationMap.put(aStory.localId, iListener);

		File iNetFile = aStory.getUploadedFile();
		File iLocalFile = aStory.getLocalAudioFile();
		// The upload goes ahead when storage is available and either the uploaded file or the
		// local audio file exists.
		if (!FileUtils.isStorageDeviceAvailable()
				|| (!iLocalFile.exists() && !iNetFile.exists())) {
			if (iListener != null) {
				iListener.onError("SD卡不存在或者文件不完整", new HttpException(
						3, ErrorMsg.get(3)));
			} else {
				doRefresh();
			}
			// The entry is removed even if it was just added, so a failed check leaves no listener
			// behind.
			mRealeationMap.remove(aStory.localId);
		} else {
			UploadAndInGameTask iTask = new UploadAndInGameTask(aStory);
			iTask.setOnResultListener(new AbsUploadBaseTask.OnResultListener() {
				final UserStory mStory = aStory;

				@Override
				public void onSucess(JSONObject aRespJson) {
					// Both success and error set this static flag on NewPersonalHomePageActivity.
					NewPersonalHomePageActivity.changeFlg = true;
					// The listener is looked up on every event instead of being captured, so it
					// reflects the latest doUpload call for this localId.
					AbsUploadBaseTask.OnResultListener iListener = mRealeationMap
							.get(mStory.localId);
					if (iListener != null) {
						iListener.onSucess(aRespJson);
						mRealeationMap.remove(mStory.localId);
					} else {
						doRefresh(3421);
					}
					// 上传到微云成功统计
					UmengReport.onEvent("44064");
				}

				@Override
				public void onProcess(long aCurPosition, long aTotal) {
					// Progress keeps the map entry, so later events still reach the same listener.
					AbsUploadBaseTask.OnResultListener iListener = mRealeationMap
							.get(mStory.localId);
					if (iListener != null) {
						iListener.onProcess(aCurPosition, aTotal);
					} else {
						doRefresh();
					}
				}

				@Override
				public void onError(String aErrorMsg, Throwable aEX) {
					NewPersonalHomePageActivity.changeFlg = true;
					AbsUploadBaseTask.OnResultListener iListener = mRealeationMap
							.get(mStory.localId);
					if (iListener != null) {
						iListener.onError(aErrorMsg, aEX);
						mRealeationMap.remove(mStory.localId);
					} else {
						doRefresh(3421);
					}
				}
			});
			iTask.sendRequest();
		}
	}

}
