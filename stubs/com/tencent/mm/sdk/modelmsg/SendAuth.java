// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which can't be had here: WeChat is never installed, so no
// request is sent (sendReq answers false): no share, no sign-in, and payment stays unpaid. A sign-in request.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return 1;
        }
    }
}
