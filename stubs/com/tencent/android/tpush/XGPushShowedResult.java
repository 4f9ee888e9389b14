// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which can't be had here: registering fails
// (no push service), and the push receiver hands on the intents that carry a message or a notification result. A notification that was shown.
package com.tencent.android.tpush;

public class XGPushShowedResult {

    String title = "";
    String content = "";
    String customContent = "";
    long msgId;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    public long getMsgId() {
        return msgId;
    }
}
