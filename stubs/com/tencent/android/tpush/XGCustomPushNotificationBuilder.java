// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which can't be had here: registering fails
// (no push service), and the push receiver hands on the intents that carry a message or a notification result. A notification style with the app's own layout.
package com.tencent.android.tpush;

public class XGCustomPushNotificationBuilder extends XGPushNotificationBuilder {

    private int layoutId;
    private int layoutTextId;
    private int layoutTitleId;
    private int layoutIconId;
    private int layoutTimeId;
    private int layoutIconDrawableId;

    public XGCustomPushNotificationBuilder setLayoutId(int id) {
        layoutId = id;
        return this;
    }

    public XGCustomPushNotificationBuilder setLayoutTextId(int id) {
        layoutTextId = id;
        return this;
    }

    public XGCustomPushNotificationBuilder setLayoutTitleId(int id) {
        layoutTitleId = id;
        return this;
    }

    public XGCustomPushNotificationBuilder setLayoutIconId(int id) {
        layoutIconId = id;
        return this;
    }

    public XGCustomPushNotificationBuilder setLayoutTimeId(int id) {
        layoutTimeId = id;
        return this;
    }

    public XGCustomPushNotificationBuilder setLayoutIconDrawableId(int id) {
        layoutIconDrawableId = id;
        return this;
    }

    public int getLayoutId() {
        return layoutId;
    }
}
