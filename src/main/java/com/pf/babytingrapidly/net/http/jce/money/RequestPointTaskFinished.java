/*
 * Reports a finished point task of a given type through "pointTaskFinished". On success it logs an
 * analytics event for types 0 and 1 and broadcasts the server's info text locally on the
 * score-task action. It then sets the "key_new_score" preference before notifying the listener
 * with no arguments.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SComm1;
import KP.SPointTaskFinishedReq;
import KP.SPointTaskFinishedRsp;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.qq.jce.wup.UniPacket;

public class RequestPointTaskFinished extends AbsStoryMoneyRequest {

    public static final String FUNC_NAME = "pointTaskFinished";

    /**
     * Kept so the success handler can choose the analytics event.
     */
    private int mTaskType = 0;


    public RequestPointTaskFinished(int taskType) {
        super(FUNC_NAME);
        mTaskType = taskType;
        SPointTaskFinishedReq req = new SPointTaskFinishedReq();
        SComm1 comm = getSComm1();
        req.sComm = comm;
        req.ePointTask = taskType;
        addRequestParam("req", req);
    }

    @Override
    public Object[] onRequestError(int errorCode, String errorMessage, Object aRespnoseData) {
        return super.onRequestError(errorCode, errorMessage, aRespnoseData);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {

        // Types 0 and 1 each log their own event ID. Any other type skips logging but still
        // broadcasts.
        if (mTaskType == 0) {
            UmengReport.onEvent("51012");
        } else if (mTaskType == 1) {
            UmengReport.onEvent("51014");
        }

        SPointTaskFinishedRsp rsp = (SPointTaskFinishedRsp) response.get("rsp");
        String info = null;
        // A missing "rsp" still sends the broadcast, with a null "Result" extra.
        if (rsp != null) {
            info = rsp.sInfo;
        }

        Intent intent = new Intent("com.pf.babytingrapidly.score_task");
        intent.putExtra("Result", info);
        LocalBroadcastManager.getInstance(BabyTingApplication.APPLICATION).sendBroadcast(intent);
        SharedPreferencesUtil.putBoolean("key_new_score", true);
        if (this.mListenerDispatcher != null) {
            mListenerDispatcher.onResponse();
        }
        return new Object[]{};
    }
}
