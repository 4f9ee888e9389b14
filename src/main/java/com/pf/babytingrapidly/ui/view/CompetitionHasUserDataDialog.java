package com.pf.babytingrapidly.ui.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;

/**
 * 已经有参赛信息时的确认：显示姓名、手机号、地址，“确认参赛”直接报名，“修改信息”打开填写对话框。
 */
public class CompetitionHasUserDataDialog extends BTAlertDialog {

    /**
     * "修改信息" opens the fill-in dialog with the same listener, so an edited entry still enrolls
     * through listener.onSuccess().
     */
    public CompetitionHasUserDataDialog(final Activity activity, final CompetitionUserDataDialog.JoinGameListener listener) {
        super(activity);
        BabyTingLoginManager.KPUserInfo info = BabyTingLoginManager.getInstance().getUserInfo();
        setTitle("确认参赛信息");
        // Without user info no message is set, but both buttons are still shown.
        if (info != null) {
            setMessage("姓名：" + info.userRealName + "\n手机号：" + info.strTel + "\n地址：" + info.userAddress);
        }
        setMessageGravity(Gravity.START);
        setNegativeButton("修改信息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CompetitionUserDataDialog(activity, listener).show();
            }
        });
        setPositiveButton("确认参赛", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }
}
