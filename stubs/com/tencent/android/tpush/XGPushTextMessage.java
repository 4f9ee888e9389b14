// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which can't be had here: registering fails
// (no push service), and the push receiver hands on the intents that carry a message or a notification result. A pass-through (text) message.
package com.tencent.android.tpush;

public class XGPushTextMessage {

    String title = "";
    String content = "";
    String customContent = "";

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushTextMessage [title=" + title + ", content=" + content + ", customContent=" + customContent + "]";
    }
}
