// Stand-in for Huawei Mobile Services (com.huawei.hms, com.huawei.android.hms.agent), which can't be had here: HMS
// is absent, so connecting fails, sign-in is declined and payment stays unpaid. A signed-in account.
package com.huawei.hms.support.api.hwid;

public class SignInHuaweiId {

    private final String openId;
    private final String accessToken;
    private final String displayName;

    public SignInHuaweiId(String openId, String accessToken, String displayName) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.displayName = displayName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getDisplayName() {
        return displayName;
    }
}
