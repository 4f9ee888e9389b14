/*
 * Turns a Bluetooth state code into feedback for the user. start() launches the activity with the
 * state's ordinal as an int extra. onCreate then does one of two things: for the no-devices,
 * bond-failed and connect-failed states it shows a settings guide dialog, and for the other states
 * it shows a toast and finishes at once. While the dialog is up the activity stays open, and the
 * dialog's back, button and cancel handlers each finish it.
 */
package com.pf.babytingrapidly.hardware.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.hardware.common.bluetooth.BluetoothService;
import com.pf.babytingrapidly.hardware.common.bluetooth.BluetoothState;
import com.pf.babytingrapidly.hardware.common.utils.JumpUtils;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.utils.ToastUtil;

public class FailedHandleActivity extends KPAbstractCompatActivity{
	 private static byte  TRY_CONN_SIZE = 0;
	 /**
	  * The state is passed as an enum ordinal, so the receiver compares against ordinal() values.
	  * FLAG_ACTIVITY_NEW_TASK lets any Context, not only an Activity, start this screen.
	  */
	 public static void start(Context context,int state){
	        final  Intent intent = new Intent(context,FailedHandleActivity.class);
	        intent.putExtra("state", state);
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        context.startActivity(intent);
	    } 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before the content is set up, which is why this
		// line comes before super.onCreate.
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		int state  = getIntent().getIntExtra("state", -1);
		// The extra is missing when the intent was not built by start(); with no state to report,
		// the activity closes at once.
		if(state==-1){
			finish();
			return;
		}
		// These three states return without finish(), so the activity stays alive under the dialog
		// until the dialog closes it.
		if(state == BluetoothState.BT_DEVS_ZERO.ordinal()){
			showSettingGuideDialog();
			return  ;
		}
		if(state == BluetoothState.BT_BOND_FAL.ordinal()){
			showSettingGuideDialog();
			return ;
		}
		if(state == BluetoothState.BT_CONN_FAL.ordinal()){
			showSettingGuideDialog();
			return ;
		}
		if(state ==BluetoothState.BT_CONN_ERROR.ordinal()){
			ToastUtil.showToast("连接异常断开！");
		}else if( state ==BluetoothState.BT_CONN_SUC.ordinal()){
			ToastUtil.showToast("连接成功！");
		}else if( state ==BluetoothState.BT_NO_FOUND.ordinal()){
			ToastUtil.showToast("你的手机不支持蓝牙！");
		}else if( state ==BluetoothState.BT_OPEN_FAL.ordinal()){
			ToastUtil.showToast("打开蓝牙失败,请手动打开蓝牙！");
		}
		// A state that matches none of the checks reaches this line with no toast and simply
		// finishes.
		finish();
	}
	
	
	private void showSettingGuideDialog(){
		SettingGuideDialog mConnHandleDialog = new SettingGuideDialog(FailedHandleActivity.this);
		mConnHandleDialog.show();
	}
	
	/**
	 * The dialog is an inner class so its handlers can finish the enclosing activity.
	 * setCancelable(false) stops outside touches from closing it silently; back is handled by the
	 * onBackPressed override instead.
	 */
	public class SettingGuideDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener {

		public SettingGuideDialog(Context context) {
			super(context, R.style.dialog);
			setContentView(R.layout.hardware_bluetooth_conn_setting_guide);
			findViewById(R.id.btnSetting).setOnClickListener(this);
			findViewById(R.id.btnCancle).setOnClickListener(this);
			setCancelable(false);
			setOnCancelListener(this);
		}


		@Override
		public void onBackPressed() {
			dismiss();
			FailedHandleActivity.this.finish();
		}

		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.btnSetting){
				JumpUtils.gotoSetting(FailedHandleActivity.this);
				// The Handler is created on the UI thread and runs two seconds after the settings
				// screen is opened. It then starts device discovery and prompts the user, even
				// though this activity has already finished.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						BluetoothService.getBluetoothService().discovery();
						ToastUtil.showToast("请选择:MiaoMiao");
					}
				}, 2000);
			}

			dismiss();
			FailedHandleActivity.this.finish();
		}


		@Override
		public void onCancel(DialogInterface dialog) {
			FailedHandleActivity.this.finish();
		}
	}

}
