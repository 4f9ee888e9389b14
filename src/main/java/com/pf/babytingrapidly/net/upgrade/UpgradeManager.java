/*
 * Holds one shared upgrade state, fills it from a version check-in response, and turns it into
 * upgrade dialogs. checkVersion stores the response's type, URL, message, version and flag, and
 * updates the settings new-version badge. It then shows a cancelable dialog for type 1, subject to
 * saved suppression keys, or a non-cancelable forced dialog for type 2. Downloads go either
 * through ApkManager, with progress shown in one reused progress dialog, or through the
 * self-update SDK, whose listener is built lazily and mostly acts only while the type is 2.
 * initWithContext must run first, because most dialogs and SDK calls use the stored activity.
 */
package com.pf.babytingrapidly.net.upgrade;

import android.app.Activity;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.net.apkdownloader.ApkDownloadTask.ApkDownloadListener;
import com.pf.babytingrapidly.net.apkdownloader.ApkManager;
import com.pf.babytingrapidly.net.apkdownloader.ApkManager.ApkInfo;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.kunpeng.RequestCheckIn;
import com.pf.babytingrapidly.notification.NotifyParam;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.threadpool.ThreadManager.ThreadRunnable;
import com.pf.babytingrapidly.ui.controller.NewPointController;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.ProgressBarDialog;
import com.pf.babytingrapidly.ui.view.ThreeButtonDialog;
import com.pf.babytingrapidly.ui.view.ThreeButtonDialog.OnButtonClickListener;
import com.pf.babytingrapidly.ui.view.ThreeButtonDialog.WhichButton;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.TimeUtil;
import com.pf.babytingrapidly.utils.ToastUtil;
import com.tencent.tmassistantsdk.selfUpdateSDK.ITMSelfUpdateSDKListener;
import com.tencent.tmassistantsdk.selfUpdateSDK.TMSelfUpdateSDK;
import com.tencent.tmassistantsdk.selfUpdateSDK.TMSelfUpdateSDKUpdateInfo;

import java.io.File;

public class UpgradeManager {

	/**
	 * Server-supplied upgrade kind: 0 or below clears the badge, 1 offers the optional dialog and
	 * 2 forces the upgrade; the SDK listener's state and progress callbacks act only when it is 2.
	 */
	private int updateType = 0;
	/**
	 * Target of both the direct APK download and the browser fallback; it changes only when a
	 * response supplies a non-empty, different URL.
	 */
	private String updateDownloadUrl = "https://updates.example/app.apk";
	private String updateMessage = "发现最新版本！";
	/**
	 * Key compared against the saved don't-show-again value: the response version, or the URL when
	 * the version is empty.
	 */
	private String updateVersion = "";
	/**
	 * When true, the third button offering the SDK update is visible in both dialogs.
	 */
	private boolean yyb = false;
	/**
	 * Created on first use by showDownloadProgress and reused afterwards; each show resets it to
	 * 0.
	 */
	private ProgressBarDialog mDownloadProgressDialog;
	/**
	 * Non-null means initSelfUpdateSDK has already run; onDestory releases it and sets it back to
	 * null, so the next initSelfUpdateSDK builds a new one.
	 */
	private ITMSelfUpdateSDKListener selfUpdateSDKListener = null;
	/**
	 * Counts failed direct downloads in the forced flow and is never reset, so on the third
	 * failure the URL opens in a browser instead of another retry prompt.
	 */
	private int mForceFailTimes = 0;
	private long lastRefreshTime = 0;

	private UpgradeManager() {
	}

	private static UpgradeManager instance;
	private Activity mActivity;

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized UpgradeManager getInstance() {
		if (instance == null) {
			instance = new UpgradeManager();
		}
		return instance;
	}

	/**
	 * Must be called before checkVersion or any dialog, since they read mActivity; the singleton
	 * keeps this reference.
	 */
	public void initWithContext(Activity activity) {
		mActivity = activity;
	}

	public int getUpdateType() {
		return updateType;
	}

	private void setUpdateType(int type) {
		if (updateType != type) {
			updateType = type;
		}
	}

	/**
	 * Any positive value enables the SDK option; zero or negative disables it.
	 */
	private void setYYB(int isYYB) {
		yyb = isYYB > 0;
	}

	public String getUpdateDownloadUrl() {
		return updateDownloadUrl;
	}

	/**
	 * Null, empty or unchanged URLs are ignored, so a blank response keeps the current URL.
	 */
	private void setUpdateDownloadUrl(String url) {
		if (url != null && !url.equals("")
				&& !updateDownloadUrl.equals(url)) {
			updateDownloadUrl = url;
		}
	}

	public String getUpdateMessage() {
		return updateMessage;
	}

	public void setUpdateMessage(String message) {
		if (message != null && !message.equals("")
				&& !updateMessage.equals(message)) {
			updateMessage = message;
		}
	}

	public String getUpdateVersion() {
		return updateVersion;
	}

	private void setUpdateVersion(String version) {
		updateVersion = version;
	}

	/**
	 * Any Throwable from the SDK is caught and printed, so a failing SDK does not propagate into
	 * the host lifecycle call.
	 */
	public void onResume() {
		try {
			if (mActivity != null) {
				TMSelfUpdateSDK.getInstance().onResume(mActivity);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing unless initSelfUpdateSDK has created a listener.
	 */
	public void onDestory() {
		try {
			if (selfUpdateSDKListener != null) {
				TMSelfUpdateSDK.getInstance().destroySelfUpdateSDK(
						selfUpdateSDKListener);
				selfUpdateSDKListener = null;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the listener and initializes the SDK only while selfUpdateSDKListener is null; later
	 * calls reuse it.
	 */
	private void initSelfUpdateSDK() {
		if (selfUpdateSDKListener == null) {
			selfUpdateSDKListener = new ITMSelfUpdateSDKListener() {

				@Override
				public void OnDownloadYYBStateChanged(String packageName,
						int stateCode, int errorCode, String message) {
					// State code 5 opens the SDK retry/exit dialog, posted to the main thread
					// because dialogs must be built there, and only in the forced flow.
					if (stateCode == 5) {
						ThreadManager.getMainThreadHandler().post(new Runnable() {

							@Override
							public void run() {
								if (updateType == 2) {
									showYYBDownloadFailedDialog();
								}

							}
						});

					}
				}

				@Override
				public void OnDownloadYYBProgressChanged(String packageName,
						long receiveDataLen, long totalDataLen) {
					// Converts bytes to a percentage, e.g. 3000 of 12000 bytes gives (int)(3000 *
					// 100.0f / 12000) = 25.
					if (updateType == 2) {
						refreshDownloadProgress(
								(int) (receiveDataLen * 100.0f / totalDataLen));
					}
				}

				@Override
				public void OnDownloadAppStateChanged(int stateCode,
						int errorCode, String message) {

					if (updateType == 2) {
						// In the forced flow, state code 4 ends the app through exitApplication.
						if (stateCode == 4) {
							exitApplication();
						}
					}
				}

				@Override
				public void OnDownloadAppProgressChanged(long receiveDataLen,
						long totalDataLen) {
					KPLog.w("Alex", "yyb or app " + "OnDownloadAppProgressChanged: " + "rec ="
							+ receiveDataLen + "; total=" + totalDataLen);
				}

				@Override
				public void OnCheckNeedUpdateInfo(
						TMSelfUpdateSDKUpdateInfo updateInfo) {
					KPLog.w("Alex", updateInfo.toString());
				}
			};

			TMSelfUpdateSDK sdk = TMSelfUpdateSDK.getInstance();
			try {
				if (mActivity != null) {
	                sdk.initTMSelfUpdateSDK(mActivity.getApplicationContext(), 0L,
	                        "YOUR_APP_ID", selfUpdateSDKListener);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	} 
	
	public void checkVersion() {
		// The handler feeds the response through the setters, then decides which dialog, if any,
		// to show.
		RequestCheckIn iReq = new RequestCheckIn();
		iReq.setOnResponseListener(new ResponseHandler() {

			@Override
			public void onResponseError(int errorCode, String errorMessage,
					Object aRespnoseData) {
				// A failed check clears the new-version badge, so no pending upgrade is shown.
				NewPointController.MY_SETTING_NEWVERSION.clearNewCount();
			}
			
			@Override
			public void onResponse(Object... response) {
				// The response is positional (type, URL, message, version, flag); a different
				// order or element type throws ClassCastException here.
				int updateType = (Integer) response[0];
				String url = (String) response[1];
				String message = (String) response[2];
				String version = (String) response[3];
				int yyb = (Integer) response[4];
				setUpdateType(updateType);
				setUpdateDownloadUrl(url);
				setUpdateMessage(message);
				// An empty version falls back to the URL, so getUpdateVersion still returns a key
				// that the don't-show-again choice can store and match.
				if (version.equals("")) {
					setUpdateVersion(url);
				} else {
					setUpdateVersion(version);
				}
				setYYB(yyb);
				if (updateType > 0) {
					NewPointController.MY_SETTING_NEWVERSION.addNewCount(1);
					if (updateType == 1) {
						// Must build the same key as setUpdateVersion, because the "not now"
						// button saves getUpdateVersion and that value is compared here; e.g. with
						// an empty version, both sides use the URL.
						String notShowVersionCode = version;
						if (notShowVersionCode.equals("")) {
							notShowVersionCode = url;
						}
						String saveShowVersion = SharedPreferencesUtil
								.getString(
										"key_not_show_upgrade_version",
										"");
						if (!saveShowVersion.equals(notShowVersionCode)) {

							// If today's date string from TimeUtil equals the saved "not today"
							// value, the dialog is skipped until the date changes.
							String timeBand = TimeUtil
									.getYearMonthDayWithMsecSplitBy_(System
											.currentTimeMillis());
							String saveShowTimeBand = SharedPreferencesUtil
									.getString(
											"key_not_show_upgrade_day",
											"");
							if (!timeBand.equals(saveShowTimeBand)) {
								showNormalUpgradeDialog(mActivity);
							}
						}
					} else if (updateType == 2) {
						// The forced dialog ignores both suppression keys.
						showForcedUpgradeDialog();
					}
				} else {
					NewPointController.MY_SETTING_NEWVERSION.clearNewCount();
				}
			}
		});
		iReq.execute();
	}


	/**
	 * Cancelling and outside touches are disabled. The buttons exit, start the direct download
	 * with progress, or start the SDK update; the SDK button is shown only when yyb is set.
	 */
	private void showForcedUpgradeDialog() {
		new ThreeButtonDialog(mActivity,
				new ThreeButtonDialog.OnButtonClickListener() {
					@Override
					public void onButtonClick(WhichButton which) {
						switch (which) {
							case FIRST:
								exitApplication();
								break;
							case SECOND:
								startDownloadApkFileTask();
								break;
							case THIRD:
								initSelfUpdateSDK();
								// States 1 and 2 each show their own toast before the update
								// starts; any other state starts silently.
								int state = TMSelfUpdateSDK.getInstance()
										.checkYYBInstalled();
								if (state == 1) {
									Toast.makeText(mActivity,
											"正在下载应用宝省流量升级", Toast.LENGTH_SHORT)
											.show();
								} else if (state == 2) {
									Toast.makeText(mActivity,
											"正在更新应用宝省流量升级",
											Toast.LENGTH_SHORT).show();
								}
								TMSelfUpdateSDK.getInstance().startSaveUpdate(
										mActivity);
								// This progress dialog is then fed by the SDK listener's progress
								// callback.
								showDownloadProgress();
								break;
						}

					}
				}).setButtonText(WhichButton.FIRST, "退出程序")
				.setButtonText(WhichButton.SECOND, "立即更新")
				.setButtonText(WhichButton.THIRD, "应用宝省流量更新")
				.setTitle("版本更新") .setInfo(updateMessage)
				.setCheckBoxVisibility(View.GONE)
				.setButtonVisible(WhichButton.THIRD, yyb).setCancelable(false)
				.setCanceledOnTouchOutside(false).show();

	}

	/**
	 * Posted to the main thread because it is reached from dialog clicks and retry paths;
	 * lastRefreshTime is reset and the single dialog restarts at 0.
	 */
	private void showDownloadProgress() {
		ThreadManager.getMainThreadHandler().post(new Runnable() {
			@Override
			public void run() {
				lastRefreshTime = 0;
				if (mDownloadProgressDialog == null) {
					mDownloadProgressDialog = createDownloadProgressDialog();
				}
				mDownloadProgressDialog.setProgress(0);
				mDownloadProgressDialog.show();
			}
		});
	}

	/**
	 * The percentage travels as the runnable's stored object and is dropped if the progress dialog
	 * was never created.
	 */
	private void refreshDownloadProgress(final int value) {
		if (System.currentTimeMillis() - lastRefreshTime < 500) {
			return;
		}
		ThreadManager.getMainThreadHandler().post(
				new ThreadRunnable(Integer.valueOf(value)) {
					@Override
					public void run() {
						if (getObj() != null) {
							final int value = (Integer) getObj()[0];
							if (mDownloadProgressDialog != null) {
								mDownloadProgressDialog.setProgress(value);
							}
						}
					}
				});
	}

	/**
	 * 显示升级提示信息
	 */
	public void showNormalUpgradeDialog(Activity iActivity) {
		// Unlike the forced dialog, it can be cancelled and shows the checkbox used for the
		// don't-show-again choice.
		final ThreeButtonDialog iDialog = new ThreeButtonDialog(iActivity)
		.setButtonText(WhichButton.FIRST, "暂不更新")
		.setButtonText(WhichButton.SECOND, "立即更新")
		.setButtonText(WhichButton.THIRD, "应用宝省流量更新")
		.setTitle("版本更新")
		.setInfo(updateMessage)
		.setCheckBoxVisibility(View.VISIBLE)
		.setCancelable(true)
		.setCanceledOnTouchOutside(true);

		OnButtonClickListener iListener = new ThreeButtonDialog.OnButtonClickListener() {
			@Override
			public void onButtonClick(WhichButton which) {
				switch (which) {
					case FIRST:
						// A checked box saves the version, so only a changed version shows again;
						// unchecked saves today's date. Each branch removes the other key, so only
						// one rule applies at a time.
						if (iDialog.isCheckBoxChecked()) {
							String notShowVersion = getUpdateVersion();
							SharedPreferencesUtil.putString(
									"key_not_show_upgrade_version",
									notShowVersion);
							SharedPreferencesUtil
									.remove("key_not_show_upgrade_day");
						} else {
							String notShowToday = TimeUtil
									.getYearMonthDayWithMsecSplitBy_(System
											.currentTimeMillis());
							SharedPreferencesUtil.putString(
									"key_not_show_upgrade_day",
									notShowToday);
							SharedPreferencesUtil
									.remove("key_not_show_upgrade_version");
						}
						break;
					case SECOND:
						NotifyParam iParam = new NotifyParam();
						iParam.mKey = mActivity.getPackageName();
						iParam.mTitle = "应用更新";
						iParam.mContent = "海量故事,免费下载,儿歌动画,应有尽有!";
						iParam.mType = 1;
						iParam.mTime = System.currentTimeMillis();
						iParam.mDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;

						ApkInfo iInfo = new ApkInfo();
						iInfo.mAppName = "宝贝听听";
						iInfo.mDownloadUrl = updateDownloadUrl;
						// The file name is the URL's last path segment, e.g. "x/y/app.apk" gives
						// "app.apk".
						String[] strs = updateDownloadUrl.split("/");
						String fileName = strs[strs.length - 1];
						iInfo.mFileName = fileName;
						iInfo.mPackageName = iParam.mKey;
						iInfo.mVersionCode = Integer.MAX_VALUE;
						ToastUtil.showToast("正在下载最新版宝贝听听");
						// This overload takes the notification parameters and reports no progress
						// here, unlike the forced path.
						ApkManager.getInstance().downloadApk(mActivity,
								iInfo, iParam);
						break;
					case THIRD:
						initSelfUpdateSDK();
						int state = TMSelfUpdateSDK.getInstance()
								.checkYYBInstalled();
						if (state == 1) {
							Toast.makeText(iActivity, "正在下载应用宝省流量升级",
									Toast.LENGTH_SHORT).show();
						} else if (state == 2) {
							Toast.makeText(iActivity, "正在更新应用宝省流量升级",
									Toast.LENGTH_SHORT).show();
						}
						TMSelfUpdateSDK.getInstance().startSaveUpdate(
								mActivity);
						break;
				}
			}
		};
		
		iDialog.setOnButtonClickListener(iListener);
		iDialog.setButtonVisible(WhichButton.THIRD, yyb);
		iDialog.show();

	}
	
	/**
	 * Forced-flow direct download: it shows progress, saves the file under the package name,
	 * installs on success, and on failure offers a retry twice before falling back to the browser.
	 */
	private void startDownloadApkFileTask() {
		showDownloadProgress();

		ApkInfo iInfo = new ApkInfo();
		iInfo.mAppName = "宝贝听听";
		iInfo.mDownloadUrl = updateDownloadUrl;
		iInfo.mFileName = mActivity.getPackageName();
		iInfo.mPackageName = iInfo.mFileName;
		iInfo.mVersionCode = Integer.MAX_VALUE;

		ApkManager.getInstance().downloadApk(iInfo,
				new ApkDownloadListener() {

					@Override
					public void onDownloadWait(ApkInfo iInfo) {

					}

					@Override
					public void onDownloadSuccess(ApkInfo iInfo, File apkFile) {
						// Installation is posted to the main thread, with the ApkInfo carried as
						// the runnable's stored object.
						ThreadManager.getMainThreadHandler().post(
								new ThreadRunnable(iInfo) {
									@Override
									public void run() {
										if (getObj() != null) {
											ApkInfo iInfo = (ApkInfo) getObj()[0];
											ApkManager.getInstance().installApk(
													mActivity, iInfo);
										}
									}
								});
					}

					@Override
					public void onDownloadRestart(ApkInfo iInfo) {
					}

					@Override
					public void onDownloadPaused(ApkInfo iInfo) {

					}

					@Override
					public void onDownloading(ApkInfo iInfo, float percent) {
						// The percent is treated as a fraction, e.g. 0.42 becomes 42.
						refreshDownloadProgress((int) (percent * 100));
					}

					@Override
					public void onDownloadFail(ApkInfo iInfo, String err) {
						ThreadManager.getMainThreadHandler().post(new Runnable() {
							@Override
							public void run() {
								mForceFailTimes++;
								// With the counter incremented first, failures 1 and 2 show the
								// retry dialog, and failure 3 opens the URL with ACTION_VIEW and
								// then exits.
								if (mForceFailTimes < 3) {
									showDownloadFailedDialog();
								} else {
									Intent intent = new Intent();
									intent.setAction("android.intent.action.VIEW");
									Uri content_url = Uri
											.parse(updateDownloadUrl);
									intent.setData(content_url);
									mActivity.startActivity(intent);
									exitApplication();
								}
							}
						});

					}
				});

	}

	/**
	 * The 0 to 100 range matches the percentages passed to setProgress. Outside touches are
	 * disabled, but back-cancelling is allowed and calls exitApplication.
	 */
	private ProgressBarDialog createDownloadProgressDialog() {
		ProgressBarDialog downloadDialog = new ProgressBarDialog(mActivity,
				R.style.dialog);
		downloadDialog
				.setProgressStyle(1);
		downloadDialog.setIndeterminate(false);
		downloadDialog.setMessage("下载中···");
		downloadDialog.setCancelable(true);
		downloadDialog.setCanceledOnTouchOutside(false);
		downloadDialog.setProgress(0);
		downloadDialog.setSecondaryProgress(0);
		downloadDialog.setMax(100);
		downloadDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						exitApplication();
					}

				});
		return downloadDialog;
	}
	
	/**
	 * Every exit path in this class routes here and calls the Application's onTerminate.
	 */
	private void exitApplication() {
		mActivity.getApplication().onTerminate();
	}
	
	/**
	 * Dismisses the progress dialog first so the retry prompt is not hidden behind it; retry
	 * reruns the whole task, which shows progress again from 0.
	 */
	private void showDownloadFailedDialog() {
		if (mDownloadProgressDialog != null) {
			mDownloadProgressDialog.dismiss();
		}
		BTAlertDialog dialog = new BTAlertDialog(mActivity);
		dialog.setTitle("安装文件下载失败，是否重试？");
		dialog.setPositiveButton("重试", new OnClickListener() {
			@Override
			public void onClick(View v) {
				startDownloadApkFileTask();
			}
		});
		dialog.setNegativeButton("退出", new OnClickListener() {
			@Override
			public void onClick(View v) {
				exitApplication();
			}
		});
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * SDK counterpart of the retry prompt: retry calls initSelfUpdateSDK, which does nothing if
	 * the listener already exists, restarts the update and shows progress again.
	 */
	private void showYYBDownloadFailedDialog() {
		if (mDownloadProgressDialog != null) {
			mDownloadProgressDialog.dismiss();
		}
		BTAlertDialog dialog = new BTAlertDialog(mActivity);
		dialog.setTitle("安装文件下载失败，是否重试？");
		dialog.setPositiveButton("重试", new OnClickListener() {
			@Override
			public void onClick(View v) {
				initSelfUpdateSDK();
				TMSelfUpdateSDK.getInstance().startSaveUpdate(mActivity);
				showDownloadProgress();
			}
		});
		dialog.setNegativeButton("退出", new OnClickListener() {
			@Override
			public void onClick(View v) {
				exitApplication();
			}
		});
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
}
