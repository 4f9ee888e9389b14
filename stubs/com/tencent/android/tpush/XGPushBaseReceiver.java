// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which can't be had here: registering fails
// (no push service), and the push receiver hands on the intents that carry a message or a notification result. The app's push receiver base. The SDK delivers to it with two actions: PUSH_MESSAGE (a pass-through
// message: extras title, content, custom_content) and FEEDBACK (extra type: 1 registered, 2 unregistered, 3 tag set,
// 4 tag deleted, 5 notification shown, 6 notification clicked or cleared; with title, content, custom_content,
// error_code, tag_name, action_type).
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    public static final int SUCCESS = 0;

    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_UNREGISTER = 2;
    public static final int TYPE_SET_TAG = 3;
    public static final int TYPE_DEL_TAG = 4;
    public static final int TYPE_NOTIFACTION_SHOWED = 5;
    public static final int TYPE_NOTIFACTION_CLICKED = 6;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String title = value(intent, "title");
        String content = value(intent, "content");
        String custom = value(intent, "custom_content");
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            XGPushTextMessage message = new XGPushTextMessage();
            message.title = title;
            message.content = content;
            message.customContent = custom;
            onTextMessage(context, message);
            return;
        }
        if (!ACTION_FEEDBACK.equals(intent.getAction())) {
            return;
        }
        int errorCode = intent.getIntExtra("error_code", SUCCESS);
        switch (intent.getIntExtra("type", -1)) {
            case TYPE_REGISTER:
                XGPushRegisterResult registerResult = new XGPushRegisterResult();
                registerResult.token = value(intent, "token");
                registerResult.account = value(intent, "account");
                onRegisterResult(context, errorCode, registerResult);
                break;
            case TYPE_UNREGISTER:
                onUnregisterResult(context, errorCode);
                break;
            case TYPE_SET_TAG:
                onSetTagResult(context, errorCode, value(intent, "tag_name"));
                break;
            case TYPE_DEL_TAG:
                onDeleteTagResult(context, errorCode, value(intent, "tag_name"));
                break;
            case TYPE_NOTIFACTION_SHOWED:
                XGPushShowedResult showed = new XGPushShowedResult();
                showed.title = title;
                showed.content = content;
                showed.customContent = custom;
                showed.msgId = intent.getLongExtra("msg_id", 0);
                onNotifactionShowedResult(context, showed);
                break;
            case TYPE_NOTIFACTION_CLICKED:
                XGPushClickedResult clicked = new XGPushClickedResult();
                clicked.title = title;
                clicked.content = content;
                clicked.customContent = custom;
                clicked.msgId = intent.getLongExtra("msg_id", 0);
                clicked.actionType = intent.getLongExtra("action_type", XGPushClickedResult.NOTIFACTION_CLICKED_TYPE);
                onNotifactionClickedResult(context, clicked);
                break;
            default:
                break;
        }
    }

    private static String value(Intent intent, String key) {
        String value = intent.getStringExtra(key);
        return value == null ? "" : value;
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);
}
