// Stand-in for Huawei Mobile Services (com.huawei.hms, com.huawei.android.hms.agent), which can't be had here: HMS
// is absent, so connecting fails, sign-in is declined and payment stays unpaid. The result of a sign-out.
package com.huawei.android.hms.agent.hwid.handler;

import com.huawei.hms.support.api.hwid.SignOutResult;

public interface SignOutHandler {

    void onResult(int rtnCode, SignOutResult signOutResult);
}
