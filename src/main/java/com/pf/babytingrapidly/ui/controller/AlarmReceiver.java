package com.pf.babytingrapidly.ui.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.threadpool.ThreadManager;

/**
 * 主界面每10分钟发一次"intent_alarm_upload"广播，收到后把积累的收听时长和统计数据上报。
 */
public class AlarmReceiver extends BroadcastReceiver {

    public static final String ACTION_ALARM_UPLOAD = "intent_alarm_upload";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_ALARM_UPLOAD.equals(intent.getAction())) {
            return;
        }
        ThreadManager.getSubThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                WSDReport.reportAll();
            }
        });
    }
}
