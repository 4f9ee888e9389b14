package com.pf.babytingrapidly.ui.view;

import KP.SGetIndexRedPraiseRsp;
import KP.SIndexRedPraiseFinishedRsp;
import KP.SRedSubActive;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.money.RequestRedPraiseFinished;
import com.pf.babytingrapidly.ui.controller.ActivitiesController;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 首页红包活动：列出各个子任务和完成状态，未完成的点“去完成”跳到任务页面；
 * 全部完成后“领取红包”向服务器报告完成，成功后隐藏首页的红包入口。
 */
public class RedPraiseDialog extends BTAlertDialog {

    private final Activity mActivity;
    private final SGetIndexRedPraiseRsp mRsp;
    private final View mRedPmg;
    private final ActivitiesController.ActivitListener mListener;

    public RedPraiseDialog(Activity activity, SGetIndexRedPraiseRsp rsp, View redPmg,
                           ActivitiesController.ActivitListener listener) {
        super(activity);
        mActivity = activity;
        mRsp = rsp;
        mRedPmg = redPmg;
        mListener = listener;
        if (rsp.Active != null) {
            setTitle(rsp.Active.sName);
            if (!TextUtils.isEmpty(rsp.Active.sDesc)) {
                setMessage(rsp.Active.sDesc);
            }
        }
        setView(buildTaskList(activity));
        setNegativeButton("关闭", null);
        if (isAllFinished()) {
            setPositiveButton("领取红包", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    receive();
                }
            });
        }
    }

    private View buildTaskList(Activity activity) {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        ArrayList<SRedSubActive> subs = mRsp.SubActive == null ? new ArrayList<SRedSubActive>() : mRsp.SubActive;
        for (final SRedSubActive sub : subs) {
            LinearLayout row = new LinearLayout(activity);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            TextView name = new TextView(activity);
            name.setText(TextUtils.isEmpty(sub.sInfo) ? sub.sName : sub.sName + "\n" + sub.sInfo);
            name.setTextColor(0xff333333);
            row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            TextView state = new TextView(activity);
            if (sub.uFinished != 0) {
                state.setText("已完成");
                state.setTextColor(0xff999999);
            } else {
                state.setText("去完成");
                state.setTextColor(0xffff8a00);
                state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(sub.sBeforeUrl)) {
                            BannerSkipController.babytingAction(
                                    new BannerSkipController.JumpAction(sub.sBeforeUrl, sub.sName), mActivity, "红包活动");
                        }
                        dismiss();
                    }
                });
            }
            row.addView(state);
            list.addView(row);
        }
        return list;
    }

    private boolean isAllFinished() {
        if (mRsp.SubActive == null || mRsp.SubActive.isEmpty()) {
            return false;
        }
        for (SRedSubActive sub : mRsp.SubActive) {
            if (sub.uFinished == 0) {
                return false;
            }
        }
        return true;
    }

    private void receive() {
        if (mRsp.Active == null) {
            return;
        }
        RequestRedPraiseFinished request = new RequestRedPraiseFinished(mRsp.Active.uID);
        request.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... response) {
                SIndexRedPraiseFinishedRsp rsp = response != null && response.length > 0
                        ? (SIndexRedPraiseFinishedRsp) response[0] : null;
                ToastUtil.showToast(rsp != null && !TextUtils.isEmpty(rsp.sInfo) ? rsp.sInfo : "领取成功");
                mRsp.uCurr = 1;
                if (mRedPmg != null) {
                    mRedPmg.setVisibility(View.GONE);
                }
                if (mListener != null) {
                    mListener.onResoult(ActivitiesController.ActivitResoultType.Receive);
                }
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                ToastUtil.showToast(TextUtils.isEmpty(errorMessage) ? "领取失败，请稍后再试" : errorMessage);
            }
        });
        request.excuteAsync();
    }
}
