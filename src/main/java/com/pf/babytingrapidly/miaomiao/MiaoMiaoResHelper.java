/*
 * Keeps one shared helper that derives a library folder and a resource folder from the app's data
 * directory and decides whether MiaoMiaoActivity can open at once. goToMiaoMiao opens it when the
 * mark file exists in the library folder. Otherwise it asks the user and, on confirmation, runs an
 * InstallMMResTask behind a progress dialog. The task's progress, finish and error callbacks post
 * their work to the main-thread handler, which updates or closes the dialog, then opens the
 * activity or shows the error. The activity and flag from the last goToMiaoMiao call are kept in
 * fields for that later jump.
 */
package com.pf.babytingrapidly.miaomiao;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.controller.PlayItemPlayLimitController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.PrgDialog;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import java.io.File;

/**
 * 
 * @desp 喵喵资源初始化辅助类
 * 
 */
public class MiaoMiaoResHelper {

	//默认的应用数据路径
	private static final String AppPathDefault = "/data/data/com.pf.babytingrapidly";

	//zip包下载地址
	public static final String Url_Zip = "https://res.example/app/newmmres.zip";

	//zip包名字
	private static final String File_zip = "newmmres.zip";

	//资源安装完成的标记文件名、喵喵so库文件名
	private static final String File_mark = "ok";
	public static final String File_so = "libcocos2dcpp.so";
	
	//标记异步回掉消息的id
	private static final int MSG_Progress = 1;
	private static final int MSG_Finish = 2;
	private static final int MSG_Err = 3;
	
	//本地路径
	private String mAppPath = null;
	private String mLibPath = null;
	private String mMMResPath = null;
	
	//当前Activity
	private Activity mActivity = null;
	//是否结束当前Activity
	private boolean mFinishFlg = false;
	
	//进度条提示弹出框
	private PrgDialog mPrgDialog = null;
	//下载资源任务
	private InstallMMResTask mInstallMMResTask = null;

	//是否使用默认模式
	private boolean mmDefaultModeLoaded = false;

	private static MiaoMiaoResHelper mMiaoMiaoResHelper = null;
	/**
	 * Private so the paths are built once, through getInstance.
	 */
	private MiaoMiaoResHelper(){
		initAllPath();
	}
	
	/**
	 * Synchronized so concurrent first calls cannot build two instances.
	 */
	public static synchronized MiaoMiaoResHelper getInstance() {
		if (mMiaoMiaoResHelper == null) {
			mMiaoMiaoResHelper = new MiaoMiaoResHelper();
		}
		return mMiaoMiaoResHelper;
	}
	
	/**
	 * Falls back to the fixed default path when the package lookup fails. Both folder paths end
	 * with a slash so that file names can be appended directly.
	 */
	private void initAllPath() {
		if (mAppPath == null) {
			try {
				PackageManager pm = BabyTingApplication.APPLICATION
						.getPackageManager();
				mAppPath = pm.getApplicationInfo(
						BabyTingApplication.APPLICATION.getPackageName(), 0).dataDir;
			} catch (PackageManager.NameNotFoundException e) {
				mAppPath = AppPathDefault;
			}
		}
		mLibPath = mAppPath + "/kplibs_new/";
		mMMResPath = mAppPath + "/mmres_new/";
		Log.d("resdebug","mMMResPath:"+ mMMResPath);
	}

	/**
	 * 是否zip所有资源已经下载好
	 * @return
	 */
	public boolean isAllResExsit() {
		// Only the mark file is checked, and getMarkFilePath creates the library folder if it is
		// missing.
		File f = new File(getMarkFilePath());
		return f.exists();
	}
	
	public boolean getMMDefaultModeLoadedFlg(){
		return mmDefaultModeLoaded;
	}

	/**
	 * 跳转到游戏界面
	 * @param activity
	 * @param finishFlg
	 * @return
     */
	public boolean goToMiaoMiao(Activity activity, boolean finishFlg) {
		// Stored before the null check and reused by goToMiaoMiaoExcute and the install callbacks,
		// which run later.
		mActivity = activity;
		mFinishFlg = finishFlg;
		if (mActivity == null) {
			return false;
		}
		mmDefaultModeLoaded = false;
		// isMMDefaultModeExsit returns false, so the choice rests on the mark file.
		if (isMMDefaultModeExsit()) {
			mmDefaultModeLoaded = true;
			goToMiaoMiaoExcute();
			return true;
		}
		if (isAllResExsit()) {
			goToMiaoMiaoExcute();
			return true;
		}
		BTAlertDialog dialog = new BTAlertDialog(mActivity);
		dialog.setTitle("需要先下载互动苗苗（4.8M）后才可以使用，是否立即下载");
		dialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The download starts only on confirmation; the method has already returned false
				// by then.
				installMMRes();
			}
		});
		dialog.setNegativeButton("取消", null);
		dialog.show();
		return false;
	}


	/**
	 * 执行跳转
	 */
	private void goToMiaoMiaoExcute() {
		// With finishFlg it clears the callback on StoryPlayController and the listener on
		// PlayItemPlayLimitController, closes the current activity and uses the scale transitions.
		// Otherwise the new screen opens over the current one with the from_buttom_in and
		// alpha_out transitions.
		if (mFinishFlg) {
			UmengReport.onEvent("44105","miaomiao");
			StoryPlayController.getInstance().setLrcCallBack(null);
			PlayItemPlayLimitController.getInstance().setListener(null);
			mActivity.startActivity(new Intent(mActivity, MiaoMiaoActivity.class));
			mActivity.finish();
			mActivity.overridePendingTransition(R.anim.scale_in,
					R.anim.scale_out);
		} else {
			mActivity.startActivity(new Intent(mActivity, MiaoMiaoActivity.class));
			mActivity.overridePendingTransition(R.anim.from_buttom_in,
					R.anim.alpha_out);
		}
		// Set on both paths, after the activity has been started.
		SharedPreferencesUtil.putBoolean("key_is_exit_from_miaomiao", true);
	}

	/**
	 * 下载在线资源zip包
	 */
	private void installMMRes() {
		
		// The dialog and task are created lazily and reused, so confirming again during a download
		// shows the same dialog and calls excute on the same task.
		if (mPrgDialog == null) {
			mPrgDialog = new PrgDialog(mActivity, new PrgDialog.AskInfoDialogCancelListener() {

				@Override
				public void onCancelClick(Object ex) {
					// Detaches the listener before cancelling, so this helper receives no further
					// callbacks through it.
					mPrgDialog = null;
					if (mInstallMMResTask != null) {
						mInstallMMResTask.setInstallMMResListener(null);
						mInstallMMResTask.cancel();
					}
					mInstallMMResTask = null;
				}
				
			});
		}
		
		mPrgDialog.show();
		
		if (mInstallMMResTask == null) {
			mInstallMMResTask = new InstallMMResTask(new InstallMMResTask.InstallMMResListener() {

				@Override
				public void installProgress(int progress) {
					// The progress value is stored in the ThreadRunnable and read back as
					// getObj()[0] on the main thread; if the dialog was cancelled meanwhile, the
					// update is skipped.
					Message iMessage = ThreadManager.getMainThreadHandler()
							.obtainMessage(MSG_Progress,
									new ThreadManager.ThreadRunnable(progress) {
								@Override
								public void run() {
									if (mPrgDialog != null && getObj() != null) {
										mPrgDialog.setProgress(((Integer)getObj()[0]).intValue());
									}
								}
							});
					ThreadManager.getMainThreadHandler().sendMessage(iMessage);
				}

				@Override
				public void installFinish() {
					// The task field is cleared at once so the next install builds a new task,
					// while the UI work is posted to the main thread.
					mInstallMMResTask.setInstallMMResListener(null);
					mInstallMMResTask = null;
					Message iMessage = ThreadManager.getMainThreadHandler()
							.obtainMessage(MSG_Finish, new Runnable() {
								@Override
								public void run() {
									if (mPrgDialog != null) {
										mPrgDialog.dismiss();
									}
									mPrgDialog = null;
									goToMiaoMiaoExcute();
								}
							});
					ThreadManager.getMainThreadHandler().sendMessage(iMessage);
				}

				@Override
				public void installErr(String errMsg) {
					mInstallMMResTask.setInstallMMResListener(null);
					mInstallMMResTask = null;
					Message iMessage = ThreadManager	.getMainThreadHandler()
							.obtainMessage(MSG_Err,
									new ThreadManager.ThreadRunnable(errMsg) {
								@Override
								public void run() {
									if (mPrgDialog != null) {
										mPrgDialog.dismiss();
									}
									mPrgDialog = null;
									if (getObj() != null) {
										// Shows the message passed to installErr as a short Toast
										// on the stored activity.
										Toast.makeText(mActivity, (String)getObj()[0], Toast.LENGTH_SHORT).show();
									}
								}
							});
					ThreadManager.getMainThreadHandler().sendMessage(iMessage);
				}
				
			});
		}
		mInstallMMResTask.excute();
	}
	
	/**
	 * Creates the folder on demand before returning its path, e.g. <dataDir>/mmres_new/.
	 */
	public String getMMResPath() {
		File dirF = new File(mMMResPath);
		if (!dirF.exists()) {
			dirF.mkdirs();
		}
		return mMMResPath;
	}
	
	public String getLibPath() {
		File dirF = new File(mLibPath);
		if (!dirF.exists()) {
			dirF.mkdirs();
		}
		return mLibPath;
	}
	
	public String getZipFilePath() {
		return getMMResPath() + File_zip;
	}

	public String getLibcocos2dcppSoPath() {
		return getLibPath() + File_so;
	}
	
	/**
	 * The mark file lives in the library folder, so isAllResExsit reads <dataDir>/kplibs_new/ok.
	 */
	public String getMarkFilePath() {
		return getLibPath() + File_mark;
	}

	private static boolean isMMDefaultModeExsit() {
        return false;
    }
}
