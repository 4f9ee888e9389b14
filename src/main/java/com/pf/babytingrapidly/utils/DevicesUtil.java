package com.pf.babytingrapidly.utils;

import android.content.Context;

/**
 * 设备标识
 */
public class DevicesUtil {

    /**
     * 移动安全联盟（MSA）的广告标识（OAID）。本应用不带MSA SDK，无法取得该标识，返回空串，
     * 注册请求中该字段即为空。
     */
    public static String getIdfa(Context context) {
        return "";
    }
}
