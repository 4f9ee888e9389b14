package com.pf.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * Alipay payment wrapper. The Alipay SDK can't be had here, so this is its unpaid stand-in: a payment is answered
 * as the SDK answers when the user backs out of paying (resultStatus 6001). The answer is posted to the caller's
 * handler with the caller's message code, obj being the SDK's result map (resultStatus, result, memo).
 */
public class Alipay {

    /** The SDK's status for "the user cancelled". */
    public static final String STATUS_CANCELLED = "6001";

    private static String sNextStatus;

    /** For tests only: the next payment is answered with this status (e.g. "9000", paid) instead of a cancel. */
    public static void answerNextWith(String resultStatus) {
        sNextStatus = resultStatus;
    }

    public static void pay(Activity activity, String orderInfo, Handler handler, int what) {
        String status = sNextStatus != null ? sNextStatus : STATUS_CANCELLED;
        sNextStatus = null;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", STATUS_CANCELLED.equals(status) ? "用户中途取消" : "");
        if (handler != null) {
            Message msg = handler.obtainMessage(what, result);
            handler.sendMessage(msg);
        }
    }
}
