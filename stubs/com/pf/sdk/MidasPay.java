package com.pf.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Midas (QQ wallet) payment wrapper. The Midas SDK can't be had here, so this is its unpaid stand-in: a payment is
 * answered, on the main thread, as the SDK answers when the user cancels (resultCode 2).
 */
public class MidasPay {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILED = -1;
    public static final int RESULT_CANCELLED = 2;
    public static final int RESULT_KEY_EXPIRED = 3;

    /** The SDK's answer: result code and message, the channel paid through and the amount saved. */
    public static class MidasResponse {
        public int resultCode;
        public String resultMsg = "";
        public int payChannel = -1;
        public int realSaveNum;
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static MidasResponse sNextResponse;

    /** For tests only: the next payment is answered with this response instead of a cancel. */
    public static void answerNextWith(MidasResponse response) {
        sNextResponse = response;
    }

    public static void pay(Activity activity, String openId, String openKey, String sessionId, String sessionType,
                           String pf, String pfKey, String saveValue, int iconResId, final MidasPayListener listener) {
        MidasResponse answer = sNextResponse;
        sNextResponse = null;
        if (answer == null) {
            answer = new MidasResponse();
            answer.resultCode = RESULT_CANCELLED;
            answer.resultMsg = "用户取消";
        }
        final MidasResponse response = answer;
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.MidasPayCallBack(response);
            }
        });
    }
}
