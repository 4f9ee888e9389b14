// Stand-in for Huawei Mobile Services (com.huawei.hms, com.huawei.android.hms.agent), which can't be had here: HMS
// is absent, so connecting fails, sign-in is declined and payment stays unpaid. An API a client asks for.
package com.huawei.hms.api;

public class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getApiName() {
        return name;
    }
}
