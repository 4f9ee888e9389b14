// Stand-in for Huawei Mobile Services (com.huawei.hms, com.huawei.android.hms.agent), which can't be had here: HMS
// is absent, so connecting fails, sign-in is declined and payment stays unpaid. The answer to a sign-in: never successful here.
package com.huawei.hms.support.api.hwid;

import com.huawei.hms.support.api.client.Result;

public class SignInResult extends Result {

    public boolean isSuccess() {
        return getStatus().isSuccess();
    }

    /**
     * Always null in this stub; the HMS result carries the signed-in account after a successful
     * sign-in.
     */
    public SignInHuaweiId getSignInHuaweiId() {
        return null;
    }

    public android.content.Intent getData() {
        return null;
    }
}
