/*
 * Builds a full-screen reward dialog. It reports the beans just earned and the new balance. It
 * then either says the balance can buy a popular item or says how much more to recharge, comparing
 * the album price with the balance divided by 100. Each line is coloured by character offsets that
 * match its fixed Chinese text. The close button, confirm button and album picture each dismiss
 * the dialog first. Close then calls onCancel, confirm calls onClick, and the picture opens the
 * album's story page in the hosting activity. show, isShowing and dismiss swallow any exception.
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
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.fragment.AlbumStoryManagerFragment;

import java.text.DecimalFormat;

public class BTIncentiveConfirmDialog implements View.OnClickListener {
    private Context mContext;
    private Dialog mDialog;
    private OnConfirmClickListener mConfirmListener;
    private View mConfirmBtn;
    private ImageView mPic, mCloselBtn;
    private ImageView mAlbumImg;
    private TextView mInfo;
    private Album mAlbum;
    private TextView mRecom;
    private RelativeLayout mParentLayout;


    /**
     * userCoin is the balance and bal is the amount just earned; both are counted in the same
     * units as the price times 100. amt is divided by 100 when shown.
     */
    public BTIncentiveConfirmDialog(Context context,Album album, long userCoin, long bal, long amt,
                                    OnConfirmClickListener confirmClickListener) {
        mContext = context;
        mConfirmListener = confirmClickListener;
        mAlbum = album;
        mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.fragment_incentive_recommend);
        mParentLayout =  mDialog.findViewById(R.id.incentive_layout);
        //获取屏幕高度
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metric = new DisplayMetrics();
        display.getRealMetrics(metric);
        Point point = new Point();
        // getRealSize includes the system bars. The height set below is therefore the whole
        // physical screen height, not the usable app area.
        display.getRealSize(point);

        final Window window = mDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = point.y;
        window.setAttributes(lp);
        // The root layout gets this listener too. Its id matches no case in onClick, so a tap
        // there does nothing and does not close the dialog.
        mParentLayout.setOnClickListener(this);
        mCloselBtn = mDialog.findViewById(R.id.close);
        mCloselBtn.setOnClickListener(this);
        mConfirmBtn = mDialog.findViewById(R.id.incentive_end_ok);
        mConfirmBtn.setOnClickListener(this);
        mAlbumImg = (ImageView) mDialog.findViewById(R.id.incentive_pic);
        mAlbumImg.setOnClickListener(this);
        mInfo =  mDialog.findViewById(R.id.incentive_info);
        mRecom =  mDialog.findViewById(R.id.incentive_recommend);
        SpannableStringBuilder ss = new SpannableStringBuilder();
        ss.append("恭喜您获得了");
        ss.append(String.valueOf(bal));
        ss.append("宝贝豆，当前宝贝豆余额为" + userCoin);
        int balLen = String.valueOf(bal).length();
        int userCoinLen = String.valueOf(userCoin).length();
        // The prefix "恭喜您获得了" is 6 characters long. For bal 50 and userCoin 300 the text is 23
        // characters, giving colour spans 0–6, 6–8 for the amount and 8–23 for the rest. The fixed
        // middle text is 12 characters long, which is why the end offset is 18.
        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.pay_black)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_color_praise)), 6, 6 + balLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.pay_black)), 6 + balLen, 18 + balLen + userCoinLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mInfo.setText(ss);
        mPic = (ImageView) mDialog.findViewById(R.id.incentive_pic);

        // 跳过价格的首字符
        double price = Float.parseFloat(album.albumPrice.substring(1));
        // Converts the balance to price units before comparing. For example, "¥9.90" against
        // userCoin 500 gives 9.9 − 5.0 ≥ 0, so the recharge text is used. The shorter text appears
        // only when the balance is strictly greater than the price.
        if ((float) (price - (double) userCoin / 100) < 0) {
            mRecom.setText("可购买热销商品");
        } else {
            DecimalFormat df = new DecimalFormat("##0.00");
            // Formats with Float's default rendering, so amt 490 shows as "4.9" and amt 500 as
            // "5.0".
            String dd = String.valueOf(amt / (float) 100);
            SpannableStringBuilder ss1 = new SpannableStringBuilder();
            ss1.append("再充值");
            ss1.append(dd);
            ss1.append("元即可购买热销商品");
            int mAmtLen = String.valueOf(dd).length();
            ss1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.pay_black)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_color_praise)), 3, 3 + mAmtLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // "再充值" takes offsets 0–3 and the amount follows it. The trailing "元即可购买热销商品" is 9
            // characters long, so for "4.9" the spans are 0–3, 3–6 and 6–15.
            ss1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.pay_black)), 3 + mAmtLen, 12 + mAmtLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mRecom.setText(ss1);
        }
        // The default icon is passed along with the album picture URL and the target view.
        ImageLoader.getInstance().displayImage(
                album.albumPicUrl, mPic, R.drawable.home_common_default_icon);

    }

    public Context getContext() {
        return mContext;
    }

    public void setCancelable(boolean cancelable) {
        this.mDialog.setCancelable(cancelable);

    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        this.mDialog.setCanceledOnTouchOutside(cancel);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.mDialog.setOnCancelListener(onCancelListener);
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        this.mDialog.setOnKeyListener(onKeyListener);
    }

    /**
     * A failure while showing is ignored, so callers get no sign that the dialog did not appear.
     */
    public void show() {
        try {
            this.mDialog.show();
        } catch (Exception e) {
        }

    }

    public boolean isShowing() {
        try {
            // Any exception is reported as not showing.
            return this.mDialog.isShowing();
        } catch (Exception e) {
        }
        return false;
    }

    public void dismiss() {
        try {
            this.mDialog.dismiss();
        } catch (Exception e) {
        }
    }

    public Dialog getDialog() {
        return this.mDialog;
    }


    @Override
    public void onClick(View v) {
        // Each case dismisses the dialog before acting, so the listener callbacks and the fragment
        // start run after it is closed.
        int mId = v.getId();
        switch (mId) {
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
            // mContext must be a BabyTingActivity here. Any other context makes the cast throw
            // after the dialog has already been dismissed.
            case R.id.incentive_pic:
                dismiss();
               ((BabyTingActivity) mContext).startFragment(AlbumStoryManagerFragment.newInstanceWithAlbum(mAlbum, "首页-登录奖励"));
                break;
        }

    }
}
