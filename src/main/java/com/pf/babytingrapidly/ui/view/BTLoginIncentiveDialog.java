/*
 * Shows an incentive prompt whose picture comes from the given MyActive's pic field through
 * ImageLoader, and routes the user's choice to an OnConfirmClickListener. Confirm does not close
 * the dialog: it sets mGotoLogin and calls onClick, leaving dismissal to the caller, while every
 * other path ends in onDismiss. mGotoLogin is the state shared between onClick and onDismiss that
 * decides whether a dismissal counts as a cancel. The wrapper methods forward to the Dialog and
 * swallow exceptions from show, isShowing and dismiss.
 */
package com.pf.babytingrapidly.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.ui.common.MyActive;

/**
 * Full-screen prompt with an animated image and the picture from active.pic. Every dismissal goes
 * through onDismiss and reports onCancel, whether it comes from the close button, the back key, an
 * outside touch or the caller, unless confirm was tapped first.
 */
public class BTLoginIncentiveDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    private Context mContext;

    private Dialog mDialog;

    private OnConfirmClickListener mConfirmListener;

    private RelativeLayout mParentLayout;
    private ImageView mPic;

    private ImageView mCloselBtn;
    private View mConfirmBtn;

    /**
     * Set to true by confirm and back to false by the close button, so a close after a confirm
     * still reports onCancel.
     */
    private boolean mGotoLogin;

    public BTLoginIncentiveDialog(Context context, MyActive active, OnConfirmClickListener listener) {
        mContext = context;

        mConfirmListener = listener;
        mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mDialog.setContentView(R.layout.fragment_incentive_hint);
        // A Dialog holds only one dismiss listener, so replacing it through getDialog() would stop
        // onCancel from being reported.
        mDialog.setOnDismissListener(this);

        mParentLayout = (RelativeLayout) mDialog.findViewById(R.id.incentive_layout);

        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        ImageView imbIncentive = (ImageView)mDialog.findViewById(R.id.img_incentive);
        // The cast requires the layout's image to be an animation drawable, otherwise construction
        // throws ClassCastException. The animation is started here, in the constructor, before the
        // dialog is shown.
        AnimationDrawable aniD = (AnimationDrawable) imbIncentive.getDrawable();
        aniD.start();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        display.getRealMetrics(realDisplayMetrics);

        Point point = new Point();
        display.getRealSize(point);

        Window window = mDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Width fills the parent and height is the full physical screen height in pixels from
        // getRealSize; with the zeroed decor padding above, content reaches the screen edges.
        lp.height = point.y;
        window.setAttributes(lp);
        // The root layout's id has no case in onClick, so taps on it are consumed with no effect.
        mParentLayout.setOnClickListener(this);

        mCloselBtn = (ImageView) mDialog.findViewById(R.id.close);
        mCloselBtn.setOnClickListener(this);

        mConfirmBtn = mDialog.findViewById(R.id.incentive_confirm_login);
        mConfirmBtn.setOnClickListener(this);

        mPic = (ImageView) mDialog.findViewById(R.id.incentive_pic);
        ImageLoader.getInstance().displayImage(active.pic, mPic);
    }

    public Context getContext() {
        return mContext;
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
    }

    /**
     * This sets only a cancel listener. The dismiss listener registered in the constructor stays
     * in place, so onDismiss still runs after a cancel.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        mDialog.setOnCancelListener(onCancelListener);
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        mDialog.setOnKeyListener(onKeyListener);
    }

    public void show(){
        try {
            mDialog.show();
        } catch (Exception e) {
        }
    }

    public boolean isShowing(){
        try {
            return mDialog.isShowing();
        } catch (Exception e) {
        }
        return false;
    }

    public void dismiss(){
        try {
            mDialog.dismiss();
        } catch (Exception e) {
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    /**
     * This also runs when the caller dismisses after a confirm; a confirmed choice is not reported
     * as cancelled.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mConfirmListener != null && !mGotoLogin) {
            mConfirmListener.onCancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.close:
                // Clearing the flag before dismiss makes the following onDismiss report onCancel
                // even if confirm was tapped earlier.
                mGotoLogin = false;
                dismiss();
                break;
            case R.id.incentive_confirm_login:
                // The flag is set before the callback, so if the listener dismisses this dialog
                // synchronously, onDismiss already sees the confirmed state and skips onCancel.
                mGotoLogin = true;
                if (mConfirmListener != null) {
                    mConfirmListener.onClick();
                }
                break;
        }
    }
}
