// Stand-in for Huawei Mobile Services (com.huawei.hms, com.huawei.android.hms.agent), which can't be had here: HMS
// is absent, so connecting fails, sign-in is declined and payment stays unpaid. A call's result.
package com.huawei.hms.support.api.client;

public abstract class Result {

    private Status status = new Status(Status.SERVICE_MISSING, "HMS is absent");

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
