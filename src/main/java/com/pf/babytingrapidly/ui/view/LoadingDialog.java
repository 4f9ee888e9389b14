/*
 * Wraps a transparent, untitled Dialog showing a loading layout whose image drawable is used as an
 * Animatable. show() displays the dialog and queues a handler message that restarts the animation
 * 100 ms later. Dismissal stops the animation, drops any pending restart message, then forwards to
 * the listener stored by setOnDismissListener. Exceptions thrown inside show and dismiss are
 * caught and ignored.
 */
package com.pf.babytingrapidly.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.pf.babytingrapidly.R;

public class LoadingDialog {
    private final int MESSAGE_LOADING_SHOW = 1;
    private DialogInterface.OnDismissListener mDismissListener;

    private Dialog mDialog;

    private Animatable mLoadingAnimation = null;


    /**
     * 构造函数.
     *
     * @param context 上下文
     */
    public LoadingDialog(Context context) {
        // The constructor runs once on a fresh instance and mDialog has no initializer, so this
        // block always executes.
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.dialog);
            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.request_loading_layout);
            mDialog.findViewById(R.id.request_loading_layout).setVisibility(View.VISIBLE);

            // 设置动画
            ImageView iLoadingPoint = (ImageView) mDialog.findViewById(R.id.request_loading_anim);
            // The drawable in request_loading_anim must implement Animatable, otherwise this cast
            // throws ClassCastException.
            mLoadingAnimation = (Animatable) iLoadingPoint.getDrawable();

            // The cleanup listener is installed once here, and the caller's listener is kept in a
            // separate field, so setOnDismissListener can be called at any time without replacing
            // the cleanup.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mLoadingAnimation.stop();
                    // If the dialog is dismissed within 100 ms of show, this stops the queued
                    // message from restarting the animation on a closed dialog.
                    mHandler.removeMessages(MESSAGE_LOADING_SHOW);
                    if (mDismissListener != null) {
                        mDismissListener.onDismiss(dialog);
                    }
                }
            });
        }
    }

    /**
     * 设置对话框消失监听器；
     *
     * @param iListener 监听器
     * @return
     */
    public LoadingDialog setOnDismissListener(DialogInterface.OnDismissListener iListener) {
        mDismissListener = iListener;
        return this;
    }

    /**
     * 设置是否可以取消
     *
     * @param iCancelable 是否可以取消
     * @return
     */
    public LoadingDialog setCancelable(boolean iCancelable) {
        if (mDialog != null) {
            mDialog.setCancelable(iCancelable);
            mDialog.setCanceledOnTouchOutside(iCancelable);
        }

        return this;
    }

    /**
     * 显示对话框
     *
     * @return this
     */
    public LoadingDialog show() {
        try {
            if (mDialog != null) {
                mDialog.show();
                // Removing before sending keeps at most one pending message, so repeated show
                // calls restart the animation 100 ms after the latest call.
                mHandler.removeMessages(MESSAGE_LOADING_SHOW);
                mHandler.sendEmptyMessageDelayed(MESSAGE_LOADING_SHOW, 100);
            }
        } catch (Exception ex) {

        }

        return this;
    }

    /**
     * 隐藏对话框
     */
    public void dismiss() {
        try {
            if (mDialog != null && mDialog.getWindow() != null) {
                mDialog.dismiss();
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Field initializers run before the constructor body, so mHandler already exists when the
     * dismiss listener uses it. A no-argument Handler binds to the constructing thread's Looper.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_LOADING_SHOW) {
                // Stopping before starting makes the animation replay from its beginning.
                mLoadingAnimation.stop();
                mLoadingAnimation.start();
            }
        }
    };
}
