// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which can't be had here: WeChat is never installed, so no
// request is sent (sendReq answers false): no share, no sign-in, and payment stays unpaid. The WeChat API handle.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    void unregisterApp();

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
