/*
 * Shows how much local cache the app holds and clears it on request. Loading and clearing both run
 * on worker threads while a progress dialog is up. Each thread ends by posting a message to a
 * Handler, which dismisses the dialog and updates the two text views on the thread that created
 * the activity. Clearing only starts after the user confirms in an alert dialog.
 */
package com.pf.babytingrapidly.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.controller.LocalCacheController;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.InfoDialog;
import com.pf.babytingrapidly.utils.FileUtils;

public class LocalCacheActivity extends KPAbstractCompatActivity implements UmengReport.UmengPage {
	
	private final String PAGE_NAME = "本地缓存";

	private ProgressDialog  mLoadingCacheInfoDialog;
	private TextView mText1, mText2;
	private Button mBtnClear;
	private ProgressDialog mDeleteingProgressDialog;
	/**
	 * Built with the no-arg Handler constructor during field initialization, so it binds to the
	 * looper of the thread constructing the activity. The workers post here so that views are only
	 * touched on that thread.
	 */
	private LocalCacheHandler mDeleteCacheHandler = new LocalCacheHandler();
	
	private class LoadCacheThread extends Thread {
		@Override
		public void run() {
			// The controller loads cache data off the UI thread, then LOADING_CACHE_DATA tells the
			// handler to read the results.
			LocalCacheController.getInstance().loadLocalCacheData();
			mDeleteCacheHandler.obtainMessage(LocalCacheHandler.LOADING_CACHE_DATA).sendToTarget();
		}
	}
	
	private class DeleteCacheThread extends Thread {
		@Override
		public void run() {
			LocalCacheController.getInstance().clearCache();

			// The size string is formatted after clearCache has run and is sent as msg.obj, which
			// the handler shows in the completion dialog.
			String iSizeInfo = FileUtils.fileSize2String(LocalCacheController.getInstance().getCacheFileSize());
			LocalCacheController.getInstance().loadLocalCacheData();
			mDeleteCacheHandler.obtainMessage(LocalCacheHandler.DELETE_CACHE, iSizeInfo).sendToTarget();
		}
	}
	
	private class LocalCacheHandler extends Handler {
		static final int DELETE_CACHE = 1;
		static final int LOADING_CACHE_DATA = 2;
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the activity has started finishing are dropped, so no
			// dialog is touched or shown for a closing screen.
			if (isFinishing()) {
				return;
			}
			switch(msg.what){
				case DELETE_CACHE:{
					// The dialog is only dismissed when it is showing and still has a window,
					// which avoids dismissing one that was never attached.
					if (null != mDeleteingProgressDialog && mDeleteingProgressDialog.isShowing() && mDeleteingProgressDialog.getWindow() != null) {
						mDeleteingProgressDialog.dismiss();
					}
					mText1.setText("本地缓存数据：" + "0.0B");
					mText2.setText("");
					final InfoDialog dialog = new InfoDialog(LocalCacheActivity.this);
					dialog.setInfo("清理完毕\n"+ "已为您清理出" + msg.obj + "空间！").setBtnText("确定").show();
					break;
				}
				case LOADING_CACHE_DATA:{
					if (null != mLoadingCacheInfoDialog && mLoadingCacheInfoDialog.isShowing() && mLoadingCacheInfoDialog.getWindow() != null) {
						mLoadingCacheInfoDialog.dismiss();
					}
					
					// The size is read from the controller on the handler's thread, after the
					// worker has finished loading.
					String iSizeInfo = FileUtils.fileSize2String(LocalCacheController.getInstance().getCacheFileSize());
					mText1.setText("本地缓存数据：" + iSizeInfo);
					
					//获取缓存文件个数
					LocalCacheController.getInstance().getCacheImageCount();
					LocalCacheController.getInstance().getCacheAudioCount();
					LocalCacheController.getInstance().getCacheVideoCount();
					mText2.setText("");
					break;
				}
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_cache);
		setTitle("清理本地缓存");
		mText1 = (TextView) findViewById(R.id.text1);
		mText2 = (TextView) findViewById(R.id.text2);
		mBtnClear = (Button) findViewById(R.id.btn_clear);
		mBtnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteCacheConfirmDialog();
			}
		});
		// The dialog is shown before the thread starts, so it is up before the worker can post its
		// message.
		showLoadCacheInfoDialog();

		LoadCacheThread thread = new LoadCacheThread();
		thread.start();
	}

	private void showDeleteingProgressDialog() {
		// Each progress dialog is created once and reused on later calls.
		if (mDeleteingProgressDialog == null) {
			mDeleteingProgressDialog = new ProgressDialog(this);
			mDeleteingProgressDialog.setMessage("清除中...");
			mDeleteingProgressDialog.setCanceledOnTouchOutside(false);
		}
		mDeleteingProgressDialog.show();
	}
	
	private void showDeleteCacheConfirmDialog() {
		final BTAlertDialog dialog = new BTAlertDialog(this);
		dialog.setTitle("确认要清除缓存吗？");
		dialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteingProgressDialog();
				DeleteCacheThread thread = new DeleteCacheThread();
				thread.start();
			}
		});
		// A null listener leaves the negative button to close the dialog without starting a
		// delete.
		dialog.setNegativeButton("取消", null);
		dialog.show();
	}
	
	private void showLoadCacheInfoDialog() {
		if (mLoadingCacheInfoDialog == null) {
			mLoadingCacheInfoDialog = new ProgressDialog(this);
			mLoadingCacheInfoDialog.setMessage("正在获取本地缓存数据...");
			mLoadingCacheInfoDialog.setCanceledOnTouchOutside(false);
		}
		mLoadingCacheInfoDialog.show();
	}

	@Override
	public String getPageName() {
		return PAGE_NAME;
	}
}
