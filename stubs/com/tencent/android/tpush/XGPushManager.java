// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which can't be had here: registering fails
// (no push service), and the push receiver hands on the intents that carry a message or a notification result. Registering answers onFail on the main thread (the push service is absent); a notification click
// reaches the app through the opened activity's extras (title, content, custom_content, action_type).
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

public class XGPushManager {

    /** The error code the callbacks get: the push service can't be reached. */
    public static final int ERROR_SERVICE_ABSENT = 10004;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final SparseArray<XGPushNotificationBuilder> BUILDERS = new SparseArray<>();

    private XGPushManager() {
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        fail(callback);
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        fail(callback);
    }

    public static void unregisterPush(Context context) {
    }

    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        fail(callback);
    }

    /**
     * Does nothing here; the SDK sends the tag to the push service.
     */
    public static void setTag(Context context, String tagName) {
    }

    public static void deleteTag(Context context, String tagName) {
    }

    public static void setPushNotificationBuilder(Context context, int notificationBuilderId,
                                                  XGPushNotificationBuilder notificationBuilder) {
        BUILDERS.put(notificationBuilderId, notificationBuilder);
    }

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity == null ? null : activity.getIntent();
        if (intent == null || !intent.hasExtra("custom_content")) {
            return null;
        }
        XGPushClickedResult result = new XGPushClickedResult();
        result.title = intent.getStringExtra("title") == null ? "" : intent.getStringExtra("title");
        result.content = intent.getStringExtra("content") == null ? "" : intent.getStringExtra("content");
        result.customContent = intent.getStringExtra("custom_content");
        result.actionType = intent.getLongExtra("action_type", XGPushClickedResult.NOTIFACTION_CLICKED_TYPE);
        return result;
    }

    public static void onActivityStoped(Activity activity) {
    }

    private static void fail(final XGIOperateCallback callback) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(null, ERROR_SERVICE_ABSENT, "the push service is absent");
            }
        });
    }
}
