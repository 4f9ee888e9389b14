/*
 * Asks the user to confirm disconnecting the Bluetooth device. The cancel button and the back key
 * just close the dialog. The confirm button first notifies the optional OnConfirmListener, then
 * posts a request to BtConnectController to cancel and closes the dialog if that returns true. The
 * dialog listens to the controller only between onStart and onStop, and of its callbacks only
 * onConnectCancle acts, closing it when the controller reports a cancellation.
 */
package com.pf.babytingrapidly.hardware.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.hardware.common.bluetooth.BluetoothState;
import com.pf.babytingrapidly.hardware.common.bluetooth.BtConnectController;

/**
 * 断开连接确认的弹出框
 */

public class DisConnConfirmDialog extends Dialog implements View.OnClickListener, BtConnectController.Callback {
    private View mCancleBtn;
    private OnConfirmListener mOnConfirmListener;

    public DisConnConfirmDialog(Context ctx) {
        super(ctx, R.style.dialog);
        setContentView(R.layout.hardware_bluetooth_disconn_confirm_dialog);
        // Not cancelable, so back reaches onKeyDown, which forwards it to the cancel button.
        setCancelable(false);
        mCancleBtn = findViewById(R.id.btnCancel);
        mCancleBtn.setOnClickListener(this);
        findViewById(R.id.btnConfirm).setOnClickListener(this);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        BtConnectController.getInstance().addCallback(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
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
        switch (v.getId()) {
            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.btnConfirm:
                if (mOnConfirmListener != null) {
                    // The listener is called synchronously, before the posted cancel request runs.
                    mOnConfirmListener.onConfirm();
                }
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // If cancle returns false the dialog stays open until the controller
                        // reports a cancellation through onConnectCancle.
                        if (BtConnectController.getInstance().cancle()) {
                            dismiss();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onConnectStart() {

    }

    @Override
    public void onConnectSuccess() {

    }

    @Override
    public void onConnectProgress(int times) {


    }

    @Override
    public void onConnectCancle() {
        // 点击取消连接后的状态
        try {
            // Exceptions and Errors from dismiss are swallowed, so closing from both the click
            // path and this callback cannot throw into the controller.
            dismiss();
        } catch (Exception ex) {

        } catch (Error e) {

        }
    }

    @Override
    public void onConnectFailed(BluetoothState state) {

    }

    public static interface OnConfirmListener {
        void onConfirm();
    }
}
