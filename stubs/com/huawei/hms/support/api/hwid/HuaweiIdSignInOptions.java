// Stand-in for Huawei Mobile Services (com.huawei.hms, com.huawei.android.hms.agent), which can't be had here: HMS
// is absent, so connecting fails, sign-in is declined and payment stays unpaid. Sign-in options.
package com.huawei.hms.support.api.hwid;

public class HuaweiIdSignInOptions {

    public static final HuaweiIdSignInOptions DEFAULT_SIGN_IN = new HuaweiIdSignInOptions();

    private HuaweiIdSignInOptions() {
    }

    public static final class Builder {
        public Builder(HuaweiIdSignInOptions options) {
        }

        public HuaweiIdSignInOptions build() {
            return new HuaweiIdSignInOptions();
        }
    }
}
