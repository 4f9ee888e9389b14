// Stand-in for Huawei Mobile Services (com.huawei.hms, com.huawei.android.hms.agent), which can't be had here: HMS
// is absent, so connecting fails, sign-in is declined and payment stays unpaid. Why connecting failed.
package com.huawei.hms.api;

public class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isSuccess() {
        return errorCode == SUCCESS;
    }
}
