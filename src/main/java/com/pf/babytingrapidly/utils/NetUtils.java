package com.pf.babytingrapidly.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.pf.babytingrapidly.BabyTingApplication;

/**
 * 网络状态工具
 */
public class NetUtils {

    /** 网络类型 */
    public enum NetType {
        NET_NONE, NET_WIFI, NET_GPRS, NET_2G, NET_3G, NET_4G, NET_UNKNOW
    }

    /** 是否有可用网络 */
    public static boolean isNetConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 当前网络类型，无网络时为NET_NONE，非wifi且无法识别的移动网络为NET_GPRS */
    @SuppressWarnings("deprecation")
    public static NetType getNetType() {
        NetworkInfo info = getActiveNetworkInfo();
        // A network that exists but isn't connected counts as no network.
        if (info == null || !info.isConnected()) {
            return NetType.NET_NONE;
        }
        // Ethernet is reported as NET_WIFI, so callers that check for wifi also accept wired
        // connections.
        if (info.getType() == ConnectivityManager.TYPE_WIFI
                || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NetType.NET_WIFI;
        }
        // The subtype is the mobile radio type; it is read only for networks that are neither wifi
        // nor ethernet.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetType.NET_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetType.NET_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetType.NET_4G;
            // Only an explicit UNKNOWN gives NET_UNKNOW. Any subtype not listed here, such as NR,
            // falls to NET_GPRS.
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return NetType.NET_UNKNOW;
            default:
                return NetType.NET_GPRS;
        }
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo getActiveNetworkInfo() {
        // Before the application context is set, this reports no network.
        Context context = BabyTingApplication.APPLICATION;
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
