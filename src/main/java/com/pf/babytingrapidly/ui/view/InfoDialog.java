/*
 * Wraps a Dialog holding one message and one OK button. The dialog is built completely in the
 * constructor and configured through chained setters that each return this. Tapping OK dismisses
 * the dialog, then passes the object stored by setEx to the listener. The width is the
 * dialog_width dimension, capped at the screen width minus 60 px. Show and dismiss swallow
 * exceptions.
 */
package com.pf.babytingrapidly.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.utils.ScreenUtil;

public class InfoDialog {
    public interface InfoDialogListener {
        public void onOkClick(Object ex);
    }

    public InfoDialog setEx(Object aEx) {
        mEx = aEx;
        return this;
    }

    public InfoDialog setOKListener(InfoDialogListener aListener) {
        mListener = aListener;
        return this;
    }

    private Dialog mDialog = null;
    private Context mContext = null;
    private Object mEx = null;
    private InfoDialogListener mListener = null;

    private TextView tvInfo;
    private TextView btnOk;

    /**
     * mDialog is always null at this point, so the branch always builds the dialog.
     */
    public InfoDialog(Context c) {
        this.mContext = c;
        if (mDialog == null) {
            mDialog = new Dialog(mContext, R.style.dialog);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window mWindow = mDialog.getWindow();
            if (mWindow != null) {
                mWindow.setWindowAnimations(R.style.dialog_zoom_in_zoom_out); // 设置窗口弹出动画
            }
            // The content view must be set before the findViewById calls below, or tvInfo and
            // btnOk would be null.
            mDialog.setContentView(R.layout.dialog_info);
            if (mWindow != null) {
                WindowManager.LayoutParams lp = mWindow.getAttributes(); // 获取对话框当前的参数值
                int width = mContext.getResources().getDimensionPixelSize(R.dimen.dialog_width);
                // Caps the width, e.g. dialog_width 900 px on a 720 px screen gives temp 660, so
                // the width is 660.
                int temp = ScreenUtil.getWidthPixels() - 60;
                if (width > temp) {
                    width = temp;
                }
                lp.width = width; // 宽度
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
                mWindow.setAttributes(lp);
            }

            tvInfo = (TextView) mDialog.findViewById(R.id.info);
            btnOk = (TextView) mDialog.findViewById(R.id.btnOk);
            btnOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The listener still runs if dismissing throws, because the exception is
                    // swallowed first.
                    try {
                        if (mDialog.getWindow() != null) {
                            mDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                    if (mListener != null) {
                        // mEx is null unless setEx was called.
                        mListener.onOkClick(mEx);
                    }
                }
            });
        }
    }

    /**
     * A null info keeps the previous text.
     */
    public InfoDialog setInfo(String info) {
        if (info != null) {
            tvInfo.setText(info);
        }
        return this;
    }

    public InfoDialog setCanceledOnTouchOutside(boolean aCancel) {
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(aCancel);
        }
        return this;
    }

    public InfoDialog setCancelable(boolean aCancel) {
        if (mDialog != null) {
            mDialog.setCancelable(aCancel);
        }
        return this;
    }

    /**
     * Any exception from show is swallowed, so a failed show gives no sign except isShowing
     * staying false.
     */
    public InfoDialog show() {
        try {
            mDialog.show();
        } catch (Exception e) {
        }
        return this;
    }

    public InfoDialog setBtnText(String aText) {
        if (btnOk != null && aText != null) {
            btnOk.setText(aText);
        }
        return this;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * Same guarded dismiss as the OK button, without calling the listener.
     */
    public void dismiss() {
        try {
            if (mDialog.getWindow() != null) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public InfoDialog setOnCancelListener(DialogInterface.OnCancelListener aListener) {
        if (mDialog != null) {
            mDialog.setOnCancelListener(aListener);
        }
        return this;
    }
}
