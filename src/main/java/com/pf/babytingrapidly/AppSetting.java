package com.pf.babytingrapidly;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用配置：运行环境、渠道号、LC、版本号以及各服务器地址。
 * <p>
 * 所有服务器地址都由一个设置得出：系统属性 {@code babyting.server}（如 "http://127.0.0.1:8765"），
 * 在本类加载时读取一次，启动命令和测试在应用启动前设置它。各请求类同样只在类加载时读取一次地址。
 */
public class AppSetting {

    /** 服务器地址设置的系统属性名 */
    public static final String SERVER_PROPERTY = "babyting.server";

    /** 未设置时的本机地址 */
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8765";

    /** 服务器根地址，不带结尾的 "/" */
    public static final String SERVER_HOST = readServerHost();

    /** JCE请求地址 */
    public static final String JCE_SERVER = SERVER_HOST + "/jce";
    /** 鲲鹏json请求地址 */
    public static final String KUNPENG_SERVER = SERVER_HOST + "/kunpeng";
    /** 微云json请求地址 */
    public static final String WEIYUN_SERVER = SERVER_HOST + "/weiyun";
    /** 听听新接口地址 */
    public static final String TINGTING_SERVER = SERVER_HOST + "/tingting";
    /** 语音搜索地址 */
    public static final String SEARCH_SERVER = SERVER_HOST + "/search";
    /** 自媒体接口地址，后接接口名 */
    public static final String WMEDIA_SERVER = SERVER_HOST + "/wmedia/index.php?s=";
    /** 资源域名（加密路径的前缀），带结尾的 "/" */
    public static final String RES_DOMAIN = SERVER_HOST + "/res/";
    /** 短链接服务地址 */
    public static final String SHORTURL_SERVER = SERVER_HOST + "/shorturl";

    /** 调试开关 */
    public static boolean IS_DEBUG = false;

    /** 首发图标序号，0表示不显示首发图标 */
    public static int SPLASH_ICON = 0;

    /** 渠道号未在manifest中配置时的默认值 */
    private static final int DEFAULT_CHANNEL = 0;
    /** LC未在manifest中配置时的默认值 */
    private static final int DEFAULT_LC = 0;

    /**
     * setEnvironment ignores null, so this is always non-null.
     */
    private static String sEnvironment = "release";
    /**
     * -1 means not read yet. The channel and LC are read lazily from manifest meta-data and then
     * cached.
     */
    private static int sChannel = -1;
    private static int sLC = -1;
    private static String sStore = null;

    private static String readServerHost() {
        String host = System.getProperty(SERVER_PROPERTY);
        if (host == null || host.trim().length() == 0) {
            host = DEFAULT_SERVER;
        }
        host = host.trim();
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }

    /** 运行环境：release、prerelease 或 develop */
    public static String getEnvironment() {
        return sEnvironment;
    }

    public static void setEnvironment(String environment) {
        if (environment != null) {
            sEnvironment = environment;
        }
    }

    public static synchronized int getChannel() {
        if (sChannel < 0) {
            // Before the Application instance exists, the default is returned without caching, so
            // a later call still reads the manifest.
            if (BabyTingApplication.APPLICATION == null) {
                return DEFAULT_CHANNEL;
            }
            sChannel = readMetaInt("CHANNEL", DEFAULT_CHANNEL);
        }
        return sChannel;
    }

    /** 开发者模式设置渠道号，0及负数（未设置）不生效 */
    public static synchronized void setChannel(int channel) {
        if (channel > 0) {
            sChannel = channel;
        }
    }

    public static synchronized int getLC() {
        if (sLC < 0) {
            if (BabyTingApplication.APPLICATION == null) {
                return DEFAULT_LC;
            }
            sLC = readMetaInt("LC", DEFAULT_LC);
        }
        return sLC;
    }

    /** 开发者模式设置LC，负数（未设置）不生效 */
    public static synchronized void setLC(int lc) {
        if (lc >= 0) {
            sLC = lc;
        }
    }

    /** 华为商店渠道包 */
    public static boolean isChannelHuaWei() {
        // The comparison ignores case. When STORE meta-data is missing, getStore returns "" and
        // both checks are false.
        return "huawei".equalsIgnoreCase(getStore());
    }

    /** 小米商店渠道包 */
    public static boolean isChannelXiaomi() {
        return "xiaomi".equalsIgnoreCase(getStore());
    }

    public static String getAppVersion() {
        PackageInfo info = getPackageInfo();
        // Returns "" or 0 when package info cannot be read or the Application is not created yet.
        return (info != null && info.versionName != null) ? info.versionName : "";
    }

    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionCode : 0;
    }

    private static synchronized String getStore() {
        if (sStore == null) {
            if (BabyTingApplication.APPLICATION == null) {
                return "";
            }
            Bundle meta = getMetaData();
            Object store = meta != null ? meta.get("STORE") : null;
            // A missing STORE is cached as "", so the manifest is looked up only once.
            sStore = store != null ? store.toString().trim() : "";
        }
        return sStore;
    }

    private static PackageInfo getPackageInfo() {
        Context context = BabyTingApplication.APPLICATION;
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static Bundle getMetaData() {
        Context context = BabyTingApplication.APPLICATION;
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data; callers treat that as
            // missing.
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static int readMetaInt(String key, int defValue) {
        Bundle meta = getMetaData();
        Object value = meta != null ? meta.get(key) : null;
        if (value == null) {
            return defValue;
        }
        try {
            // Bundle.get returns an Integer for numeric manifest values and a String otherwise;
            // toString handles both. A non-numeric value falls back to defValue.
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
