// Stand-in for the Alibaba feedback SDK (com.alibaba.sdk.android.feedback.impl), which can't be had here: the
// feedback service can't be reached, so setting up its page ends in the failure callback, as the SDK does when
// its page can't be loaded; the fragment it hands out shows nothing.
package com.alibaba.sdk.android.feedback.impl;

import android.support.v4.app.Fragment;

import org.json.JSONObject;

import java.util.concurrent.Callable;

public class FeedbackAPI {

    private static Fragment sFragment;
    private static JSONObject sAppExtInfo;

    private FeedbackAPI() {
    }

    public static synchronized Fragment getFeedbackFragment() {
        if (sFragment == null) {
            sFragment = new Fragment();
        }
        return sFragment;
    }

    public static void setFeedbackFragment(Callable success, Callable fail) {
        if (fail != null) {
            try {
                fail.call();
            } catch (Exception e) {
                // the failure callback's own error: nothing more to report
            }
        }
    }

    public static void setAppExtInfo(JSONObject info) {
        sAppExtInfo = info;
    }

    public static synchronized void cleanFeedbackFragment() {
        sFragment = null;
    }
}
