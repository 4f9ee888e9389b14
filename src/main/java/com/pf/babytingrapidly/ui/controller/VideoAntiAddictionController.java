/*
 * Enforces a per-day limit on video plays and an on/off video switch, both stored in
 * SharedPreferences. A limit of zero or below, including the default of -1, means no limit.
 * addVideoPlayCount counts one play per call, per calendar day, and reports whether the play is
 * allowed. The alert dialog shows when the limit is reached and is kept in one field so it can be
 * replaced or dismissed.
 */
package com.pf.babytingrapidly.ui.controller;

import android.app.Activity;
import android.content.DialogInterface;

import com.pf.babytingrapidly.ui.view.InfoDialog;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.TimeUtil;

public class VideoAntiAddictionController {
	
	private static VideoAntiAddictionController instance = null;
	private InfoDialog mVideoPlayCountDialog;
	
	public static VideoAntiAddictionController getInstance () {
		if (instance == null) {
			instance = new VideoAntiAddictionController();
		}
		return instance;
	}
	
	/**
	 * The switch defaults to on when never set.
	 */
	public boolean isVideoSwitchOn () {
		return SharedPreferencesUtil.getBoolean ("key_video_switch", true);
	}
	
	public boolean checkVideoSwitchState (Activity activity, DialogInterface.OnClickListener listener) {
		// When the switch is off, a dialog that can't be cancelled tells the user and false is
		// returned; otherwise true is returned with no dialog.
		if (!isVideoSwitchOn()) {
			new InfoDialog(activity)
			.setInfo ("视频功能已被关闭！\r\n如需开启，请到【设置】中的【视频播放】进行设置！")
			.setCancelable (false)
			.setBtnText ("知道了")
			.setCanceledOnTouchOutside (false)
			.show();
			return false;
		}
		return true;
	}
	
	public void setVideoSwitchOn () {
		SharedPreferencesUtil.putBoolean ("key_video_switch", true);
		// Turning the switch on or off also clears the limit to 0, which means unlimited, and
		// resets today's count.
		setVideoAntiAddictionCount (0);
	}
	
	public void setVideoSwitchOff () {
		SharedPreferencesUtil.putBoolean ("key_video_switch", false);
		setVideoAntiAddictionCount (0);
	}
	
	public void setVideoAntiAddictionCount (int count) {
		SharedPreferencesUtil.putInt ("key_video_anti_addiction_count", count);
		// Today's count is reset so a new limit starts from zero plays.
		SharedPreferencesUtil.putInt ("key_video_today_play_count", 0);
	}
	
	/**
	 * Synchronized so concurrent calls don't lose count updates. If the switch is off or no
	 * positive limit is set, nothing is counted and true is returned.
	 */
	public synchronized boolean addVideoPlayCount () {
		boolean swicth = SharedPreferencesUtil.getBoolean ("key_video_switch", true);
		if (swicth) {
			int count = SharedPreferencesUtil.getInt ("key_video_anti_addiction_count", -1);
			if (count > 0) {
				String today = TimeUtil.getSystemDay();
				String day = SharedPreferencesUtil.getString ("key_video_play_day", "");
				
				if (today.equals (day)) {
					int todayCount = SharedPreferencesUtil.getInt ("key_video_today_play_count", 0);
					todayCount++;
					int limit = SharedPreferencesUtil.getInt ("key_video_anti_addiction_count", -1);
					// With limit 3, plays one to three are stored and allowed. The fourth computes
					// 4 > 3 and returns false without saving, so the count stays at 3.
					if (todayCount > limit) {
						return false;
					}
					SharedPreferencesUtil.putInt ("key_video_today_play_count", todayCount);
				} else {
					// The first play on a new day, including the very first when the stored day is
					// empty, saves the date and counts itself as play 1.
					SharedPreferencesUtil.putString ("key_video_play_day", today);
					SharedPreferencesUtil.putInt ("key_video_today_play_count",  1);
				}
			}
		}
		return true;
	}
	
	public void showPlayVideoCountAlertDialog (final Activity activity, DialogInterface.OnClickListener buttonListener, final InfoDialog.InfoDialogListener dismissListener) {
		activity.runOnUiThread (new Runnable() {
			public void run() {
				// Any earlier dialog is dismissed first, so the field only ever holds the newest
				// dialog.
				dismissPlayVideoCountAlertDialog();
				mVideoPlayCountDialog = new InfoDialog (activity)
				.setInfo ("该休息了啦！\r\n今天播放视频个数已到，\r\n小朋友休息一下明天再看吧！")
				.setBtnText("知道了")
				.setOKListener (dismissListener);
				if (mVideoPlayCountDialog != null) {
					mVideoPlayCountDialog.show();
				}
			}
		});
	}
	
	public void dismissPlayVideoCountAlertDialog () {
		try {
			if (mVideoPlayCountDialog != null) {
				if (mVideoPlayCountDialog.isShowing()) {
					// The OK listener is cleared before a dialog that is still showing is
					// dismissed.
					mVideoPlayCountDialog.setOKListener (null);
					mVideoPlayCountDialog.dismiss();
				}
			}
			// Cleared whether or not the dialog was showing; exceptions during dismissal are
			// swallowed.
			mVideoPlayCountDialog = null;
		} catch (Exception e) {
		}
	}
	
}
