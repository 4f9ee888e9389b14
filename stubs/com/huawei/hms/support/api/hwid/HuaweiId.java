// Stand-in for Huawei Mobile Services (com.huawei.hms, com.huawei.android.hms.agent), which can't be had here: HMS
// is absent, so connecting fails, sign-in is declined and payment stays unpaid. The account API: a sign-in result read from an intent is a failure (HMS is absent).
package com.huawei.hms.support.api.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

public class HuaweiId {

    public static final Api<HuaweiIdSignInOptions> SIGN_IN_API = new Api<>("HuaweiSignIn.API");

    public static final HuaweiIdApi HuaweiIdApi = new HuaweiIdApi();

    public static class HuaweiIdApi {

        public PendingResult<SignInResult> signIn(Activity activity, HuaweiApiClient client) {
            return new PendingResult<>(new SignInResult());
        }

        public PendingResult<SignOutResult> signOut(HuaweiApiClient client) {
            return new PendingResult<>(new SignOutResult());
        }

        public SignInResult getSignInResultFromIntent(Intent data) {
            return new SignInResult();
        }
    }
}
