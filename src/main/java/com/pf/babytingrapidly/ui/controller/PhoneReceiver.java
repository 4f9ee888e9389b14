/*
 * Pauses whichever audio player is playing when a call rings or is answered, and resumes it when
 * the phone goes back to idle. Three static flags record which player was paused: the story
 * player, the baby show player or the boutique album fragment. Being static, the flags keep their
 * values between broadcasts. Outgoing-call broadcasts are only logged.
 */
package com.pf.babytingrapidly.ui.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.ui.fragment.BoutiqueAlbumStoryFragment;
import com.pf.babytingrapidly.utils.KPLog;

public class PhoneReceiver extends BroadcastReceiver {
	
	private static final String TAG = "PhoneReceiver";
	private static boolean isPlayingBeforCall = false;// 听故事 开始播放开关
	private static boolean isRecordPlayingBeforCall = false; // 宝贝秀 开始播放开关
	private static boolean isBoutiquePlayingBeforCall = false; // 精品 开始播放开关
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG,"action = " + intent.getAction());
		// Every action other than an outgoing call is treated as a phone state change, and the
		// current call state is read from TelephonyManager.
		if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
			// 去电监听
			String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			Log.i(TAG,"去电监听 call OUT:" + phoneNumber);
			
		} else {
			KPLog.i(TAG,"来电监听");

			TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// 电话的状态 -call_state状态
			int callState = tManager.getCallState();
			switch (callState) {
				// Resumes at most one player, checked in the same order used when pausing. A flag
				// is cleared only when its player is found, so a missing player leaves the flag
				// set for the next idle broadcast.
				case TelephonyManager.CALL_STATE_IDLE: // 无任何状态时
					// 继续播放
					if(isPlayingBeforCall){
					AudioClient iClient = StoryPlayController.getInstance().getClient();
					if (iClient != null) {
						iClient.start();
						isPlayingBeforCall = false;
					}
					}else if(isRecordPlayingBeforCall){
						BabyShowPlayController babyShowPlayer = BabyShowPlayController.getInstance();
						AudioClient iClient = babyShowPlayer.getClient();
						
						if (iClient != null && babyShowPlayer.getPlayControlView() != null) {
								babyShowPlayer.getPlayControlView().startOrPauseControl(true);
								isRecordPlayingBeforCall = false;
						}
					} else if (isBoutiquePlayingBeforCall) {
						if (BoutiqueAlbumStoryFragment.getInstance() != null) {
							AudioClient audioClient = BoutiqueAlbumStoryFragment.getInstance().getAudioClient();
							if (audioClient != null) {
								audioClient.start();
								isBoutiquePlayingBeforCall = false;
							}
						}
					}
					break;
				// Offhook and ringing share this branch. A ringing broadcast followed by an
				// offhook one pauses only once, because the second finds nothing playing and
				// leaves the flags unchanged.
				case TelephonyManager.CALL_STATE_OFFHOOK://接起电话时
				case TelephonyManager.CALL_STATE_RINGING: // 响铃时

					//停止播放
					AudioClient iClient = StoryPlayController.getInstance().getClient();
					if (iClient != null && iClient.isPlaying()) {
						iClient.pause();
						isPlayingBeforCall = true;
					} else {
						
						BabyShowPlayController babyShowPlayer = BabyShowPlayController.getInstance();
						iClient = babyShowPlayer.getClient();
						
						// Baby show playback is paused through its control view. The boutique
						// player is tried only when the baby show player was not paused.
						if (iClient != null && iClient.isPlaying() && babyShowPlayer.getPlayControlView() != null) {
							babyShowPlayer.getPlayControlView().startOrPauseControl(false);
							isRecordPlayingBeforCall = true;	
						} else if (BoutiqueAlbumStoryFragment.getInstance() != null) {
							AudioClient audioClient = BoutiqueAlbumStoryFragment.getInstance().getAudioClient();
							if (audioClient != null && audioClient.isPlaying()) {
								audioClient.pause();
								isBoutiquePlayingBeforCall = true;
							}
						}
					}
					break;
				}
		}
	}

}
