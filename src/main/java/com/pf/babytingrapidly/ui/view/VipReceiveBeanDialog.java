/*
 * Shows a centered, untitled reward dialog built from a SMobileVipFinishRsp: two frame animations
 * start at once, and two HTML-styled lines show the response's uReDay and uPraise values in red.
 * Close and buy both just dismiss it.
 */
package com.pf.babytingrapidly.ui.view;

import KP.SMobileVipFinishRsp;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;

/**
 *会员领取宝贝豆
 * */
public class VipReceiveBeanDialog extends Dialog implements View.OnClickListener {

    private Activity mActivity;

    /**
     * finishRsp is read for both text lines, so it must not be null; for example uReDay 3 and
     * uPraise 50 produce the two lines with 3 and 50 shown in red.
     */
    public VipReceiveBeanDialog(Activity context, SMobileVipFinishRsp finishRsp) {
        super(context);
        this.mActivity = context;
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogWindow.setGravity(Gravity.CENTER);
        }
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_vip_receive_bean);
        ImageView imageAni = (ImageView) findViewById(R.id.light);
        // The cast holds only if the light image's drawable in dialog_vip_receive_bean is an
        // AnimationDrawable; otherwise construction fails with a ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageAni.getDrawable();
        animationDrawable.start();
        //宝贝豆动画
        ImageView imgIncentive = (ImageView) findViewById(R.id.img_incentive);
        AnimationDrawable aniD = (AnimationDrawable) imgIncentive.getDrawable();
        aniD.start();
        TextView beanMoney = (TextView)findViewById(R.id.bean_money);
        TextView countDown = (TextView)findViewById(R.id.count_down);
        // Html.fromHtml turns the font tag into a red color span, so only the number is colored.
        Spanned spanned = Html.fromHtml("月卡奖励剩余时间："+"<font color=#ff0000>"+finishRsp.uReDay+"</font>天");
        countDown.setText(spanned);
        spanned = Html.fromHtml("获得<font color=#ff0000>"+finishRsp.uPraise+"</font>宝贝豆");
        beanMoney.setText(spanned);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.btn_buy).setOnClickListener(this);
        findViewById(R.id.rl_bg).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close ) {
            dismiss();
        }else if (v.getId() == R.id.btn_buy) {
            dismiss();
        }
    }
}
