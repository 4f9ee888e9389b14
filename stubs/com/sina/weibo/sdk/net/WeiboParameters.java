// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which can't be had here: sign-in is declined (onCancel),
// requests fail with a WeiboException as when the service can't be reached. The parameters of an open-API request.
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;

public class WeiboParameters {

    private final String mAppKey;
    private final LinkedHashMap<String, Object> mParams = new LinkedHashMap<>();

    public WeiboParameters(String appKey) {
        mAppKey = appKey;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public void put(String key, String value) {
        mParams.put(key, value);
    }

    public void put(String key, int value) {
        mParams.put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        mParams.put(key, String.valueOf(value));
    }

    public void put(String key, Object value) {
        mParams.put(key, value);
    }

    public Object get(String key) {
        return mParams.get(key);
    }

    public boolean containsKey(String key) {
        return mParams.containsKey(key);
    }
}
