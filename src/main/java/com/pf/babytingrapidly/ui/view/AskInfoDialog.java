/*
 * Wraps an Android Dialog that shows an info text with OK and Cancel buttons, built either from
 * the dialog_askinfo layout or from a view the caller supplies. The dialog is created and sized
 * only when the activity is non-null and not finishing; otherwise mDialog and the view fields stay
 * null, and the text and flag setters, show and dismiss do nothing. Callers chain the fluent
 * setters, then call show(). A button click dismisses the dialog first and then hands the object
 * stored by setEx to the OK or Cancel listener.
 */
package com.pf.babytingrapidly.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.utils.ScreenUtil;

public class AskInfoDialog {
    private Dialog mDialog = null;
    private Activity mActivity = null;
    private TextView btnOk, btnCancel;
    private TextView tvInfo;
    private AskInfoDialogListener mListener = null;
    private AskInfoDialogCancelListener mCancelListener = null;
    /**
     * Payload passed unchanged to whichever listener fires; it is read at click time, so setEx may
     * be called at any point before the click.
     */
    private Object mEx = null;

    public interface AskInfoDialogListener {
        void onOkClick(Object ex);
    }

    public interface AskInfoDialogCancelListener {
        void onCancelClick(Object ex);
    }

    public AskInfoDialog(Activity activity) {
        init(activity);
    }

    public AskInfoDialog(Activity activity, AskInfoDialogListener listener) {
        mListener = listener;
        init(activity);
    }

    /**
     * The supplied view becomes the content, so it must hold views with ids btnOk and btnCancel
     * for the listeners to attach; a dialogWidth of zero or less falls back to the dialog_width
     * dimension.
     */
    public AskInfoDialog(Activity activity, AskInfoDialogListener listener, View view, final int dialogWidth) {
        mActivity = activity;
        mListener = listener;
        // A null or finishing activity skips the whole build, leaving mDialog null.
        if (mDialog == null && mActivity != null && !mActivity.isFinishing()) {
            mDialog = new Dialog(mActivity, R.style.dialog);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.dialog_zoom_in_zoom_out);
            }
            mDialog.setContentView(view);
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                int width = dialogWidth > 0 ? dialogWidth : mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_width);
                // Caps the width at 60 pixels less than ScreenUtil.getWidthPixels(); for example,
                // a 1000 px request becomes 660 when that call returns 720, but stays 1000 when it
                // returns 1080.
                final int scrennWidth = ScreenUtil.getWidthPixels() - 60;
                width = width > scrennWidth ? scrennWidth : width;
                // Only the width is fixed; the height follows the content.
                int height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.width = width;
                lp.height = height;
                window.setAttributes(lp);
            }
            tvInfo = (TextView) mDialog.findViewById(R.id.info);
            // 确定按钮
            btnOk = (TextView) mDialog.findViewById(R.id.btnOk);
            btnOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dismiss errors are swallowed so the listener below still runs, and it always
                    // runs after the dismiss attempt.
                    try {
                        if (mDialog.getWindow() != null) {
                            mDialog.dismiss();
                        }
                    } catch (Exception ex) {

                    }
                    if (mListener != null) {
                        mListener.onOkClick(mEx);
                    }
                }
            });

            // 取消按钮
            btnCancel = (TextView) mDialog.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        if (mDialog.getWindow() != null) {
                            mDialog.dismiss();
                        }
                    } catch (Exception ex) {

                    }
                    if (mCancelListener != null) {
                        mCancelListener.onCancelClick(mEx);
                    }
                }
            });
        }
    }

    /**
     * Builds the default dialog from dialog_askinfo, sized from the dialog_width dimension with
     * the same cap as the view constructor; it is called after any listener is stored, and order
     * does not matter since listeners are read on click.
     */
    private void init(Activity activity) {
        mActivity = activity;
        if (mDialog == null && mActivity != null && !mActivity.isFinishing()) {
            mDialog = new Dialog(mActivity, R.style.dialog);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.dialog_zoom_in_zoom_out);
            }
            mDialog.setContentView(R.layout.dialog_askinfo);
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                int width = mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_width);
                final int scrennWidth = ScreenUtil.getWidthPixels() - 60;
                width = width > scrennWidth ? scrennWidth : width;
                int height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.width = width;
                lp.height = height;
                window.setAttributes(lp);
            }

            tvInfo = (TextView) mDialog.findViewById(R.id.info);

            // 确定按钮
            btnOk = (TextView) mDialog.findViewById(R.id.btnOk);
            btnOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        if (mDialog != null && mDialog.getWindow() != null) {
                            mDialog.dismiss();
                        }
                    } catch (Exception ex) {

                    }
                    if (mListener != null) {
                        mListener.onOkClick(mEx);
                    }
                }
            });

            // 取消按钮
            btnCancel = (TextView) mDialog.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        if (mDialog != null && mDialog.getWindow() != null) {
                            mDialog.dismiss();
                        }
                    } catch (Exception ex) {

                    }
                    if (mCancelListener != null) {
                        mCancelListener.onCancelClick(mEx);
                    }
                }
            });
        }
    }

    /**
     * Null text, or a dialog that was never built, leaves the label unchanged; returns this for
     * chaining.
     */
    public AskInfoDialog setOkButtonText(String str) {
        if (str != null && btnOk != null) {
            btnOk.setText(str);
        }
        return this;
    }

    public AskInfoDialog setCancelButtonText(String str) {
        if (str != null && btnCancel != null) {
            btnCancel.setText(str);
        }
        return this;
    }

    /**
     * Takes a CharSequence, so styled text keeps its spans; tvInfo may be null if a supplied view
     * has no info id.
     */
    public AskInfoDialog setInfo(CharSequence str) {
        if (str != null && tvInfo != null) {
            tvInfo.setText(str);
        }
        return this;
    }

    /**
     * Closing the dialog by an outside touch or by cancelling does not call the Cancel listener,
     * which only the Cancel button triggers.
     */
    public AskInfoDialog setCanceledOnTouchOutside(boolean bool) {
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(bool);
        }
        return this;
    }

    public AskInfoDialog setCancelable(boolean bool) {
        if (mDialog != null) {
            mDialog.setCancelable(bool);
        }
        return this;
    }

    public AskInfoDialog setEx(Object obj) {
        mEx = obj;
        return this;
    }

    public AskInfoDialog setOKListener(AskInfoDialogListener aListener) {
        mListener = aListener;
        return this;
    }

    public AskInfoDialog setCancelListener(AskInfoDialogCancelListener ls) {
        mCancelListener = ls;
        return this;
    }

    /**
     * Returns null when the dialog was never built or the id is not in its content.
     */
    public View findViewById(int id) {
        View view = null;
        if (mDialog != null) {
            view = mDialog.findViewById(id);
        }
        return view;
    }

    /**
     * Showing is skipped for a finishing activity, and any exception from Dialog.show is
     * swallowed, so a failed show is silent and still returns this.
     */
    public AskInfoDialog show() {
        try {
            if (mDialog != null && mActivity != null && !mActivity.isFinishing()) {
                mDialog.show();
            }

        } catch (Exception ex) {

        }
        return this;
    }

    /**
     * Reports false once the activity is finishing, even if the window was shown earlier.
     */
    public boolean isShowing() {
        if (mDialog != null && mActivity != null && !mActivity.isFinishing()) {
            return mDialog.isShowing();
        }
        else {
            return false;
        }
    }

    /**
     * Unlike the button handlers, this neither checks the activity nor catches exceptions from
     * Dialog.dismiss, and it calls no listener.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
