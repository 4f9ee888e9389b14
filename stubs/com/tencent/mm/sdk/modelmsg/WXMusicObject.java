// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which can't be had here: WeChat is never installed, so no
// request is sent (sendReq answers false): no share, no sign-in, and payment stays unpaid. A shared music.
package com.tencent.mm.sdk.modelmsg;

public class WXMusicObject implements WXMediaMessage.IMediaObject {

    public String musicUrl;
    public String musicDataUrl;
}
