/*
 * Receives the push SDK's callbacks and turns them into app actions. When a notification is shown
 * on the ROM that RomUtils.isXiaomi detects, and the main activity exists but is not resumed, the
 * receiver posts it again through BabyTingNotifyManager. A tap on that copy broadcasts the
 * payload's "cmd" to NotificationClickReceiver. A tapped SDK notification hands the same "cmd" to
 * BannerSkipController, or opens BabyTingActivity when the payload cannot be parsed. Pass-through
 * text messages are parsed as JSON and stored through MessageProvider, while registration and tag
 * results are only logged.
 */
package com.pf.babytingrapidly.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RomUtils;
import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.database.entity.MessageFromServer;
import com.pf.babytingrapidly.database.provider.MessageProvider;
import com.pf.babytingrapidly.notification.BabyTingNotifyManager;
import com.pf.babytingrapidly.notification.NotificationWithState;
import com.pf.babytingrapidly.notification.NotifyParam;
import com.pf.babytingrapidly.report.kp.KPOperationStatReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.utils.NetworkTimeUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class XGMessageReceiver extends XGPushBaseReceiver {
 
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        Log.e(">>>", "onSetTagResult:" + tagName);
    }
 
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        Log.e(">>>", "onDeleteTagResult:" + tagName);
    }
 
    @Override
    public void onNotifactionShowedResult(Context context,
            XGPushShowedResult notifiShowedRlt) {
        Log.e(">>>", "onNotifactionShowedResult");
        if (context == null || notifiShowedRlt == null) {
            return;
        }
        String text = "通知被展示 ，title:" + notifiShowedRlt.getTitle() + ",content:" + notifiShowedRlt.getContent() + ",custom_content:"
        + notifiShowedRlt.getCustomContent();
        // The app copy is only built while BabyTingActivity.instance is non-null and isResume is
        // false. In the foreground, or with no activity alive, the SDK's own notification is the
        // only one shown.
        if (RomUtils.isXiaomi() && (BabyTingActivity.instance != null && !BabyTingActivity.isResume)) {//小米，app切后台，放入自定义广播，用来权限控制；
            String custom = notifiShowedRlt.getCustomContent();
            if (custom != null && custom.length() != 0) {
                JSONObject tpayload = null;
                try {
                    tpayload = new JSONObject(custom);
                    // getString throws JSONException when "cmd" is missing, so a payload without
                    // it posts nothing.
                    String sCmd = tpayload.getString("cmd");
                    // 通知类型
                    int id = 0;
                    // 通知显示的内容标题
                    String contentTitle = notifiShowedRlt.getTitle();
                    // 通知显示内容
                    String contentText = notifiShowedRlt.getContent();

                    // 设置通知声音与震动
                    int defaults = 0;
                    defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
                    NotifyParam param = new NotifyParam();
                    param.mTitle = contentTitle;
                    param.mContent = contentText;
                    // The type is always 0 here, so every re-posted notification uses the same
                    // type value.
                    param.mType = id;
                    param.mFlags = Notification.FLAG_AUTO_CANCEL;
                    param.mDefaults = defaults;

                    // 点击通知时发送给 NotificationClickReceiver 的广播
                    Intent intent = new Intent(BabyTingApplication.APPLICATION, NotificationClickReceiver.class);
                    // The action string carries the command, so NotificationClickReceiver can read
                    // it back from the broadcast intent.
                    intent.setAction(sCmd);

                    // The request code is the low 28 bits of the current time, which always gives
                    // a non-negative int. Two notifications posted in different milliseconds
                    // therefore usually get separate PendingIntents instead of FLAG_UPDATE_CURRENT
                    // overwriting one shared intent.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(BabyTingApplication.APPLICATION,
                            (int) (System.currentTimeMillis() & 0xfffffff), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // The notification is built before the PendingIntent is stored on the param.
                    // That is why the intent is attached to the built notification directly and is
                    // then copied onto the param for notify.
                    NotificationWithState notifiWithState = BabyTingNotifyManager.getInstance().getNotification(BabyTingApplication.APPLICATION, param);
                    BabyTingNotifyManager.getInstance().setPendingIntent(notifiWithState.mNotification, pendingIntent, false);
                    param.mPendingIntent = pendingIntent;
                    param.mTime = System.currentTimeMillis();
                    // The post time in milliseconds doubles as the key, so two posts made in the
                    // same millisecond share one key.
                    param.mKey = String.valueOf(param.mTime);

                    BabyTingNotifyManager.getInstance().notify(BabyTingApplication.APPLICATION, param);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }
 
    @Override
    public void onNotifactionClickedResult(Context context,
            XGPushClickedResult message) {
        // 获取通知被打开的状态
        if (context == null || message == null) {
            return;
        }
        // Only the click action type is handled. The deleted type falls into an empty branch and
        // does nothing.
        if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
            String custom = message.getCustomContent();
            if (custom != null && custom.length() != 0) {
                JSONObject tpayload;
                try {
                    tpayload = new JSONObject(custom);
                    String sCmd = tpayload.getString("cmd");
                    // An empty "cmd" skips the jump and the stat report, and nothing is opened.
                    if(sCmd != null && sCmd.length() != 0){
                        if(BabyTingActivity.instance != null){
                            // The command is also kept in BabyTingLoginManager.jumpCmd in both
                            // branches, so it stays available to other code after this jump.
                            BabyTingLoginManager.jumpCmd = sCmd;
                            BannerSkipController.JumpAction action = new BannerSkipController.JumpAction(sCmd, "");
                            BannerSkipController.babytingAction(action, BabyTingActivity.instance, "信鸽推送");
                        }else{//唤起app，接受消息
                            BabyTingLoginManager.jumpCmd = sCmd;
                            BannerSkipController.JumpAction action = new BannerSkipController.JumpAction(sCmd, "");
                            // With no live BabyTingActivity, the jump runs against whatever
                            // activity ActivityUtils reports as topmost, which may be null if no
                            // activity is running.
                            BannerSkipController.babytingAction(action, ActivityUtils.getTopActivity(), "信鸽推送");
                        }
                        KPOperationStatReport.setPlayModule(1000007);
                        return;
                    }
                } catch (Exception e1) {
                    Intent intent = new Intent();
                    intent.setClass(context, BabyTingActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context is not an
                    // Activity, and starting an activity from such a context without the flag
                    // fails.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    e1.printStackTrace();
                }
            }

        } else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
            // 通知被清除
        }
    }
 
    @Override
    public void onRegisterResult(Context context, int errorCode,
            XGPushRegisterResult message) {
        Log.e(">>>", "onRegisterResult");
        if (context == null || message == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = message + "注册成功";
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.e(">>>", "onRegisterResult:" + text);
    }
 
    @Override
    public void onTextMessage(Context context, XGPushTextMessage TextMessage) {
        if(context == null || TextMessage == null)
            return;
        try{
            String content = TextMessage.getContent();
            Log.e(">>>", "onTextMessage   content:" + content);
            if(content != null && content.length() != 0){
                // "type", "title", "text", "icon", "ctime" and "story_id" are required: a missing
                // one throws JSONException, the catch below swallows it, and nothing is stored.
                JSONObject iObject = new JSONObject(content);
                MessageFromServer dbObj = new MessageFromServer();
                dbObj.Type = iObject.getString("type");
                dbObj.Title = iObject.getString("title");
                dbObj.Text = iObject.getString("text");
                dbObj.IconUrl = iObject.getString("icon");
                dbObj.CTime = iObject.getLong("ctime");
                // ctime is in seconds. A 0 from the server is replaced by network time divided by
                // 1000, for example 5,000 ms becomes 5. If that is also 0, local time is used
                // instead.
                if(dbObj.CTime == 0)
                    dbObj.CTime = NetworkTimeUtil.currentNetTimeMillis() / 1000;
                if(dbObj.CTime == 0) //防止网络时间返回0，使用本地时间
                    dbObj.CTime = NetworkTimeUtil.currentLocalTimeMillis() / 1000;
                dbObj.StoryID = iObject.getLong("story_id");
                // The optional keys fall back to sentinel values: "ex", "ex1" and "ex2" default to
                // -1, and "user" defaults to 0.
                if(iObject.has("ex"))
                    dbObj.CommentId = iObject.getLong("ex");
                else
                    dbObj.CommentId = -1;
                if(iObject.has("ex1"))
                    dbObj.ReplyId = iObject.getLong("ex1");
                else
                    dbObj.ReplyId = -1;
                if(iObject.has("ex2"))
                    dbObj.modeType = iObject.getInt("ex2");
                else
                    dbObj.modeType = -1;
                if(iObject.has("user"))
                    dbObj.CommentUserID = iObject.getLong("user");
                else
                    dbObj.CommentUserID = 0;
                // Insertion happens only after every field is set, so a parse failure never stores
                // a partial row.
                MessageProvider.insert(context, dbObj);
            }
        } catch (Exception e){
            // Errors are only printed, so a malformed message is dropped silently.
            e.printStackTrace();
        }
    }
 
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        Log.e(">>>", "onUnregisterResult");
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Log.e(">>>", "onUnregisterResult:" + text);
    }
}
