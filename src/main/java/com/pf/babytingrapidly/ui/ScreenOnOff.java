/*
 * Receives screen on and off broadcasts. It acts only while the story player is playing, the
 * channel check passes and the screen switch setting is on; then screen on opens the audio lock
 * screen activity. On API 23 and lower it also disables the system keyguard at screen on and
 * re-enables it at screen off, through one lock kept in static fields. When those conditions fail,
 * screen off still re-enables a lock that is being held.
 */
package com.pf.babytingrapidly.ui;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

public class ScreenOnOff extends BroadcastReceiver {
	/**
	 * These are static so that reenableKeyguard acts on the same lock object that disabled the
	 * keyguard, even across receiver instances.
	 */
	static KeyguardManager keyguardManager;
	public static KeyguardManager.KeyguardLock keyguardLock;
	@Override
	public void onReceive(Context context, Intent intent) {
		String act = intent.getAction();
		AudioClient client = StoryPlayController.getInstance().getClient();
		// The setting defaults to true when it has never been stored.
		boolean screenSwitch = SharedPreferencesUtil.getBoolean("key_screen_switch",true);
		// 部分渠道不启用锁屏
		if(client !=null && client.isPlaying() && AppSetting.getChannel() != 211022 && AppSetting.getChannel() != 211070 && screenSwitch){
			if (act != null){
			   if (act.equals(Intent.ACTION_SCREEN_ON)) {
			    // 开启锁屏
			    if(Build.VERSION.SDK_INT <= 23){
			    	if(keyguardManager == null)
						keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
					
					if(keyguardLock == null)
						keyguardLock = keyguardManager.newKeyguardLock("");
					keyguardLock.disableKeyguard();
			    }

			    Intent intent1 = new Intent(context,AudioStoryLockScreenActivity.class);
			    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    context.startActivity(intent1);
			   } else if (act.equals(Intent.ACTION_SCREEN_OFF)) {
			    // 关闭锁屏
			    if(Build.VERSION.SDK_INT <= 23){
			    	if(keyguardManager == null)
			    		keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
			    
			    	if(keyguardLock == null)
			    		keyguardLock = keyguardManager.newKeyguardLock("");
			    	keyguardLock.reenableKeyguard();
			    }
			   }
			   // Ends delivery to lower-priority receivers when the broadcast is ordered.
			   abortBroadcast();
			  }
		} else if (Intent.ACTION_SCREEN_OFF.equals(act) && keyguardLock != null) {
			// 播放已停止时也恢复锁屏
			keyguardLock.reenableKeyguard();
		}
	}
	
}
