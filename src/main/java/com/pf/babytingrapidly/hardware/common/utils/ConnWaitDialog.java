/*
 * Shows a non-cancellable waiting dialog while a Bluetooth connection is attempted, and closes it
 * once BtConnectController reports success, failure or cancellation. While visible, both the
 * embedded BluetoothConnectLayout and the dialog itself are registered as controller callbacks;
 * they are added in onStart and removed in onStop, so neither listens after the dialog stops.
 * Pressing back or the cancel button asks the controller to cancel, and the dialog closes only if
 * that request returns true.
 */
package com.pf.babytingrapidly.hardware.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.hardware.common.bluetooth.BluetoothState;
import com.pf.babytingrapidly.hardware.common.bluetooth.BtConnectController;
import com.pf.babytingrapidly.hardware.ui.view.BluetoothConnectLayout;

/**
 * 连接等待的弹出框
 */

public class ConnWaitDialog extends Dialog implements View.OnClickListener, BtConnectController.Callback {
    private BluetoothConnectLayout btConnLayout;
    private View mCancleBtn;
    private Activity mActivity;

    public ConnWaitDialog(Activity ctx) {
        super(ctx, R.style.dialog);
        mActivity = ctx;
        setContentView(R.layout.hardware_bluetooth_conning_dialog);
        // Back and outside touches do not dismiss it; onKeyDown routes back to the cancel button
        // instead.
        setCancelable(false);

        btConnLayout = (BluetoothConnectLayout) findViewById(R.id.bt_conn_layout);
        btConnLayout.setClickable(false);

        mCancleBtn = findViewById(R.id.btnCancel);
        mCancleBtn.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        BtConnectController.getInstance().addCallback(btConnLayout);
        BtConnectController.getInstance().addCallback(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BtConnectController.getInstance().removeCallback(btConnLayout);
        BtConnectController.getInstance().removeCallback(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mCancleBtn.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // The cancel is posted to this thread's Looper, so it runs after the click handling
        // returns; the dialog stays open if cancle returns false.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                if (BtConnectController.getInstance().cancle()) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onConnectStart() {

    }

    @Override
    public void onConnectSuccess() {

        try {
            // Any Exception or Error from dismiss is swallowed, so it never propagates back into
            // the controller's callback.
            dismiss();
        } catch (Exception ex) {

        } catch (Error er) {

        }

    }

    @Override
    public void onConnectProgress(int times) {


    }

    @Override
    public void onConnectCancle() {
        // 点击取消连接后的状态
        try {
            dismiss();
        } catch (Exception ex) {

        } catch (Error e) {

        }
    }

    @Override
    public void onConnectFailed(BluetoothState state) {
        try {
            dismiss();
        } catch (Exception ex) {

        } catch (Error e) {

        }

    }

}
