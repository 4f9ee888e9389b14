/*
 * Builds a full-screen, untitled dialog that tells the user how many coins they were just given
 * and what their current balance is, with the gift amount shown in its own colour. The constructor
 * does all the setup, so the caller only needs to call show(). Both the close button and the
 * confirm button dismiss first and then report to the optional listener: onCancel for close,
 * onClick for confirm. The remaining methods forward to the wrapped Dialog, and show, isShowing
 * and dismiss swallow any exception.
 */
package com.pf.babytingrapidly.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.R;

public class BTIncentiveConfirmNoRecomDialog implements View.OnClickListener {

    private Context mContext;

    private Dialog mDialog;

    private OnConfirmClickListener mConfirmListener;

    private RelativeLayout mParentLayout;
    private TextView mInfo1;
    private TextView mInfo2;

    private ImageView mCloselBtn;
    private View mConfirmBtn;

    public BTIncentiveConfirmNoRecomDialog(Context context, long userCoin, long giftCoin, OnConfirmClickListener listener) {
        mContext = context;

        mConfirmListener = listener;
        // The background is made transparent and the title feature is dropped before
        // setContentView, because a window feature must be requested before content is set.
        mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mDialog.setContentView(R.layout.fragment_incentive_get);

        mParentLayout = (RelativeLayout) mDialog.findViewById(R.id.incentive_layout);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        display.getRealMetrics(realDisplayMetrics);

        Point point = new Point();
        // getRealSize gives the full physical screen size in pixels without subtracting system
        // decorations, so the window below takes the whole screen height.
        display.getRealSize(point);

        Window window = mDialog.getWindow();
        // Zero decor padding lets the layout reach the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = point.y;
        window.setAttributes(lp);
        // The root layout gets this listener, but onClick has no case for its id, so taps on it
        // are consumed without any effect.
        mParentLayout.setOnClickListener(this);

        mCloselBtn = (ImageView) mDialog.findViewById(R.id.close);
        mCloselBtn.setOnClickListener(this);

        mConfirmBtn = mDialog.findViewById(R.id.incentive_end_ok);
        mConfirmBtn.setOnClickListener(this);

        mInfo1 = (TextView) mDialog.findViewById(R.id.incentive_info_gift);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("恭喜您获得了");
        builder.append(String.valueOf(giftCoin));
        builder.append("宝贝豆");

        // The fixed prefix is six characters and the suffix three, which fixes the span offsets.
        // With giftCoin 120, len is 3, the highlight span covers 6..9 and the last span covers
        // 9..12, the whole text. A negative amount still lines up because len counts the minus
        // sign.
        int len = String.valueOf(giftCoin).length();

        ForegroundColorSpan span1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.pay_black));
        builder.setSpan(span1, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan span2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_color_praise));
        builder.setSpan(span2,6, 6 + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan span3 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.pay_black));
        builder.setSpan(span3, 6 + len, 6 + len + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mInfo1.setText(builder);

        mInfo2 = (TextView) mDialog.findViewById(R.id.incentive_info_usercoin);
        // The balance line is plain text with no spans.
        mInfo2.setText("当前宝贝豆余额为" + userCoin);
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

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        mDialog.setOnCancelListener(onCancelListener);
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        mDialog.setOnKeyListener(onKeyListener);
    }

    /**
     * Exceptions from the underlying show are swallowed, so a failed show leaves the dialog hidden
     * without any notice.
     */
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
        // Reached only when isShowing threw, so an error is reported as not showing.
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

    @Override
    public void onClick(View v) {
        switch(v.getId()) {

            // Both buttons dismiss before calling back, so the listener runs with the dialog
            // already closed; a null listener is allowed.
            case R.id.close:
                dismiss();
                if (mConfirmListener != null) {
                    mConfirmListener.onCancel();
                }
                break;
            case R.id.incentive_end_ok:
                dismiss();
                if (mConfirmListener != null) {
                    mConfirmListener.onClick();
                }
                break;
        }
    }
}
