package com.pf.babytingrapidly.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.pf.babytingrapidly.report.kp.KPOperationStatReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;

/**
 * 点击自建推送通知时收到的广播：intent的action就是推送的跳转命令(cmd)。
 * 主界面在时由主界面跳转，否则由最上层界面跳转；都不在时启动主界面。
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        String sCmd = intent.getAction();
        if (TextUtils.isEmpty(sCmd)) {
            return;
        }
        // Stored first so that, on a cold start, the main screen can pick up the command and
        // handle the jump.
        BabyTingLoginManager.jumpCmd = sCmd;
        BannerSkipController.JumpAction action = new BannerSkipController.JumpAction(sCmd, "");
        // The main screen is preferred and the topmost activity is the fallback. Both receive the
        // same source label.
        if (BabyTingActivity.instance != null) {
            BannerSkipController.babytingAction(action, BabyTingActivity.instance, "信鸽推送");
        } else if (ActivityUtils.getTopActivity() != null) {
            BannerSkipController.babytingAction(action, ActivityUtils.getTopActivity(), "信鸽推送");
        } else {
            // app不在前台：启动主界面，jumpCmd由主界面接着处理
            Intent main = new Intent(context, BabyTingActivity.class);
            // A receiver's context is not an activity, so starting one from it needs a new task.
            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(main);
        }
        // Recorded on every handled click, whichever path was taken.
        KPOperationStatReport.setPlayModule(1000007);
    }
}
