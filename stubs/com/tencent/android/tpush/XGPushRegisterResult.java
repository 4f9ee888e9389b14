// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which can't be had here: registering fails
// (no push service), and the push receiver hands on the intents that carry a message or a notification result. The result of a registration.
package com.tencent.android.tpush;

public class XGPushRegisterResult {

    String token = "";
    String account = "";

    public String getToken() {
        return token;
    }

    public String getAccount() {
        return account;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [token=" + token + ", account=" + account + "]";
    }
}
