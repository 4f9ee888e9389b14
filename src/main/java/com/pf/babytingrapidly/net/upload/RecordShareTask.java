/*
 * Uploads a recorded story's mp3 file so it can be shared, with the request body plain because
 * gzip and encryption are switched off. beforeExecute builds an encrypted, Base64 query string
 * with the device, user, ticket and file checksums, appends it to the URL, and asks for the
 * progress dialog. Progress, errors, cancel and completion are all posted to handler h on the main
 * looper, which owns the dialog and toasts. On a successful JSON reply the share and audio URLs
 * are stored on the UserStory, saved, and passed to RecordShareTaskListener.
 */
package com.pf.babytingrapidly.net.upload;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.UserStory;
import com.pf.babytingrapidly.database.sql.UserStorySql;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.NewPersonalHomePageActivity;
import com.pf.babytingrapidly.ui.view.ProgressBarDialog;
import com.pf.babytingrapidly.utils.Base64;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.TeaCryptUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传录音用于分享
 */
public class RecordShareTask extends AbsUploadInStreamTask {
	/**
	 * Message codes handled by h; the upload itself runs off the main thread, so it never touches
	 * the UI directly.
	 */
	private static final int MSG_ShowDialog = 101;
	private static final int MSG_ShowErr = 102;
	private static final int MSG_ResponseFinish = 103;
	private static final int MSG_RefreshPrg = 104;
	private static final int MSG_Cancel = 105;
	private File audioF = null;
	private UserStory mUserStory = null;
	ProgressBarDialog mProgressDialog = null;
	private Activity mActivity = null;
	private RecordShareTaskListener mRecordShareTaskListener = null;

	/**
	 * 构造
	 */
	public RecordShareTask(UserStory us,Activity activity,RecordShareTaskListener ls) {
		super(UploadType.SHARE_RECORD);

		closeGZIP();
		closeTCryptor();
		
		mUserStory = us;
		mActivity = activity;
		mRecordShareTaskListener = ls;
		
		setProgressListener(new OnProgressListener() {
			@Override
			public void onProgress(int aTotalSize, int aCurSize) {
				// Example: 512 of 1024 bytes gives 50. The value is capped at 95 so the bar
				// reaches 100 only when MSG_ResponseFinish arrives.
				if (aTotalSize > 0){
					int pecent = aCurSize * 100 / aTotalSize;
					// Removes pending progress messages so that only the latest percentage is
					// drawn.
					h.removeMessages(MSG_RefreshPrg);
					if (pecent >= 95)
						pecent = 95;
					h.obtainMessage(MSG_RefreshPrg, pecent,0).sendToTarget();
				}
			}

			@Override
			public void onCancel() {
				h.removeMessages(MSG_RefreshPrg);
				h.sendEmptyMessage(MSG_Cancel);
			}
		});
	}

	public void setRecordShareTaskListener(RecordShareTaskListener ls){
		this.mRecordShareTaskListener = ls;
	}
	
	/**
	 * Handler
	 */
	private Handler h = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ShowDialog:
				// The dialog is created once and reused; its progress is reset to 0 each time it
				// is shown.
				if (mProgressDialog == null) {
					mProgressDialog = new ProgressBarDialog(mActivity,R.style.dialog);
					mProgressDialog.setMessage("正在上传...");
					 mProgressDialog.setMax(100);
			         	mProgressDialog.setSecondaryProgress(0);
			            mProgressDialog.setCancelable(false);
			            mProgressDialog.setIndeterminate(false);
			            mProgressDialog.setCancelBtnVisible(true);
			            mProgressDialog.setProgress(0);
			            // Cancelling only sets the flag. The upload loop then calls onCancel,
			            // which posts MSG_Cancel and so dismisses the dialog.
			            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								cancelRequest();
							}
						});
				}
				
				mProgressDialog.setMax(100);
			    mProgressDialog.setProgress(0);
				mProgressDialog.setSecondaryProgress(0);
				// A failure to show the dialog is ignored and the upload continues.
				try{
					mProgressDialog.show();
				}catch(Exception e){

				}
				break;
			case MSG_ShowErr:
				if (mProgressDialog != null && mProgressDialog.getWindow() != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
				String err = "网络错误";
				// Falls back to a generic network-error text when no message object was sent.
				if (msg.obj != null){
					err = msg.obj.toString();
				}
				try{
					Toast.makeText(mActivity, err, Toast.LENGTH_SHORT).show();
				}catch(Exception e){
					
				}
				break;
			case MSG_ResponseFinish:
				if (mProgressDialog != null && mProgressDialog.getWindow() != null) {
					mProgressDialog.setProgress(100);
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
				if (mRecordShareTaskListener !=null){
					// The empty-response path sends this message without an object, and in that
					// case the listener is not called.
					UserStory us = (UserStory)msg.obj;
					if (us != null)
						mRecordShareTaskListener.onRecordShareTaskFinish(us.shareurl,us.audiourl);
				}
				break;
			case MSG_RefreshPrg:
				if (mProgressDialog != null) {
					mProgressDialog.setProgress(msg.arg1);
				}
				break;
			case MSG_Cancel :
				if (mProgressDialog != null && mProgressDialog.getWindow() != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
				break;
			default:
				break;
			}
		}

	};
	@Override
	public InputStream getRequestStream() {
		try {
			// audioF is set by beforeExecute, which running calls before this method. A missing
			// file returns null, and the base class then sends no body.
			return new FileInputStream(audioF);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public void beforeExecute() {
		// The file name is audioFname with ".mp3" appended.
		audioF = new File(mUserStory.audioFname + ".mp3");
		
		//set url
		StringBuilder iBuilder = new StringBuilder();
		iBuilder.append("uuid=");
		iBuilder.append(HttpManager.getInstance().getDeviceID());
		// The user parameter is added only for a positive user ID.
		long uid = BabyTingLoginManager.getInstance().getUserID();
		if(uid > 0) {
			iBuilder.append("&user=");
			iBuilder.append(uid);
		}
		
		//token
		BabyTingLoginManager.KPAuthInfo auth = BabyTingLoginManager.getInstance().getAuthInfo();
		// The ticket is added whenever auth info exists; its value comes from the user info's
		// token.
		if(auth != null) {
			iBuilder.append("&ticket=");
			iBuilder.append(BabyTingLoginManager.getInstance().getUserInfo().strToken);
		}
		
		//check sum
		iBuilder.append("&md5=");
		// The MD5 and SHA-1 checksums are computed over the audio file's content.
		iBuilder.append(FileUtils.getFileIndentify(audioF,"MD5"));
		iBuilder.append("&sha=");
		iBuilder.append(FileUtils.getFileIndentify(audioF, "SHA-1"));
		try {
			// The whole query string is TEA-encrypted and sent as one path parameter.
			byte[] iPathData = TeaCryptUtil.doTeaEncrypt2(TeaCryptUtil.getKey(), iBuilder.toString().getBytes("UTF-8"));
			// 2: 不换行
			String iPathStr = new String(Base64.encode(iPathData, 2), "UTF-8");

			// The path parameter is appended to whatever URL the task currently holds.
			setUrl(getUrl()+"?path="+iPathStr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// The dialog request is posted after the URL is built; running then checks the cancel flag
		// before connecting.
		h.sendEmptyMessage(MSG_ShowDialog);
	}

	@Override
	public void onProcess(long aCurPosition) {
	}

	@Override
	public Object onResponse(String aResponseStr) {
		// Success requires ret == 0 and both a "url" and an "audio" field; any other reply shows
		// an error toast.
		if (aResponseStr != null && aResponseStr.length() > 0) {
			try {
				JSONObject iJsonObject = new JSONObject(aResponseStr);

				if (iJsonObject.has("ret")) {
					int iRet = iJsonObject.getInt("ret");

					if (iRet == 0) {
						// 成功
						if (iJsonObject.has("url") && iJsonObject.has("audio")) {
							String iShareUrl = iJsonObject.getString("url");
							String iAudioUrl = iJsonObject.getString("audio");

							mUserStory.shareurl = iShareUrl;
							mUserStory.audiourl = iAudioUrl;
							UserStorySql.getInstance().save(mUserStory);
							NewPersonalHomePageActivity.changeFlg = true;
							h.removeMessages(MSG_RefreshPrg);
							h.obtainMessage(MSG_ResponseFinish,mUserStory).sendToTarget();
							// This two-element array, share URL first, is what doRequest returns.
							return new Object[] {iShareUrl, iAudioUrl};
						} else {
							h.obtainMessage(MSG_ShowErr, "数据返回错误")
									.sendToTarget();
							return null;
						}
					} else {
						h.obtainMessage(MSG_ShowErr, "请求失败").sendToTarget();
						return null;
					}
				} else {
					h.obtainMessage(MSG_ShowErr, "数据返回错误").sendToTarget();
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				h.removeMessages(MSG_RefreshPrg);
				// After a JSON parse error, execution falls through to the finish message below,
				// so MSG_ResponseFinish follows MSG_ShowErr.
				h.obtainMessage(MSG_ShowErr, "服务器请求失败，请稍后再试！").sendToTarget();
			}
		}
		// A null or empty response also reaches here: the dialog is dismissed and the listener is
		// not called.
		h.removeMessages(MSG_RefreshPrg);
		h.sendEmptyMessage(MSG_ResponseFinish);
		return null;
	}

	@Override
	public void onError(String aErrorMsg, Throwable aEX) {
		// The base class calls this on connection failure, HTTP errors and exceptions; stale
		// progress messages are dropped before the toast.
		h.removeMessages(MSG_RefreshPrg);
		h.obtainMessage(MSG_ShowErr, aErrorMsg).sendToTarget();
	}

	@Override
	public long getKey() {
		// Every instance returns the same key, 0.
		return 0;
	}
	
	/**
     * 上传完成回调
     */
    public  interface RecordShareTaskListener {
        /**
         * 上传完成通知
         * @param shareUrl 分享地址
         * @param audioUrl 音频地址
         */
    	void onRecordShareTaskFinish(String shareUrl,String audioUrl);
    }
}
