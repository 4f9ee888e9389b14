/*
 * Opens screens for the hardware feature: a confirmation dialog leading to the system Bluetooth
 * settings, the settings screen itself, and a page in WebviewActivity whose address comes from
 * SharedPreferencesUtil.
 */
package com.pf.babytingrapidly.hardware.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.pf.babytingrapidly.ui.WebviewActivity;
import com.pf.babytingrapidly.ui.view.AskInfoDialog;
import com.pf.babytingrapidly.ui.view.AskInfoDialog.AskInfoDialogCancelListener;
import com.pf.babytingrapidly.ui.view.AskInfoDialog.AskInfoDialogListener;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

public class JumpUtils {

	public static void showGotoSettingDialog(final Activity act,final AskInfoDialogListenerImpl listener) {
		AskInfoDialog ask = new AskInfoDialog(act);
		ask.setOkButtonText("去设置");
		ask.setOKListener(new AskInfoDialogListener() {

			@Override
			public void onOkClick(Object obj) {
				// Settings open before the caller's listener runs; a null listener just skips the
				// forwarding.
				gotoSetting(act);
				if(listener!=null){
					listener.onOkClick(obj);
				}
			}
		});
		ask.setCancelListener(new AskInfoDialogCancelListener(){
			
			@Override
			public void onCancelClick(Object obj) {
				if(listener!=null){
					listener.onCancelClick(obj);
				}
			}
			
		});
		ask.setInfo("您的手机连接需要去蓝牙设置页面连接小苗苗");
		ask.setCancelable(false);
		ask.show();
	}

	public static void gotoSetting(Activity act) {
		Intent setingIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
		// NEW_TASK lets the settings screen start in its own task.
		setingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		act.startActivity(setingIntent);
	}
	
	
    public static void gotoSale(Activity activity) {
        // SALE_URL only gates the jump; the page opened is the stored key_miaomiao_sale_url value,
        // or the built-in default passed to getString.
        if (HardwareConstants.SALE_URL != null) {
            String saleUrl=SharedPreferencesUtil.getString("key_miaomiao_sale_url", "http://toy.toyapp.example/m_index.html");
            Intent intent = new Intent(activity, WebviewActivity.class);
            intent.putExtra("url", saleUrl);
            intent.putExtra("title", "小苗苗智能玩具");
            activity.startActivity(intent);
        }
    }
    
    /**
     * Empty implementations of both dialog callbacks, so a subclass can override just the one it
     * needs.
     */
    public static class AskInfoDialogListenerImpl implements AskInfoDialogListener,AskInfoDialogCancelListener{

		@Override
		public void onOkClick(Object obj) {
			
		}

		@Override
		public void onCancelClick(Object obj) {
		}
		
	}
}
