// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which can't be had here: WeChat is never installed, so no
// request is sent (sendReq answers false): no share, no sign-in, and payment stays unpaid. A shared message.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /**
     * Declares no methods here, unlike the SDK's media object, which has type and checkArgs.
     */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
