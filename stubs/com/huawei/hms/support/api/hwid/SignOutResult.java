// Stand-in for Huawei Mobile Services (com.huawei.hms, com.huawei.android.hms.agent), which can't be had here: HMS
// is absent, so connecting fails, sign-in is declined and payment stays unpaid. The answer to a sign-out.
package com.huawei.hms.support.api.hwid;

import com.huawei.hms.support.api.client.Result;

public class SignOutResult extends Result {
}
