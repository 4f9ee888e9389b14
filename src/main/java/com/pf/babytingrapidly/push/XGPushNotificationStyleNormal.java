/*
 * Configures how the push SDK draws its notifications: sound and vibration, auto-cancel on tap,
 * and a custom layout with view IDs for the title, text, icon and time.
 */
package com.pf.babytingrapidly.push;

import android.app.Notification;
import android.content.Context;

import com.pf.babytingrapidly.R;
import com.tencent.android.tpush.XGCustomPushNotificationBuilder;

public class XGPushNotificationStyleNormal extends XGCustomPushNotificationBuilder {
    public XGPushNotificationStyleNormal(Context context) {
        /** 设置默认铃声与震动 */
        setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

        /**
         * 设置自定义通知栏样式
         */
        setFlags(Notification.FLAG_AUTO_CANCEL);
        setLayoutId(R.layout.notification_normal_layout);
        setLayoutTextId(R.id.notifi_text);
        setLayoutTitleId(R.id.notifi_title);
        setLayoutIconId(R.id.notifi_icon);
        setLayoutTimeId(R.id.notifi_time);
        setLayoutIconDrawableId(R.drawable.newicon);
    }

    /**
     * The ID that init passes to setPushNotificationBuilder when it installs this style.
     */
    public static final int BUILD_ID = 2;
}
