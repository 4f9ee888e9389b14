/*
 * Returns page addresses chosen by AppSetting.getEnvironment(), falling back to bundled asset
 * pages, with fixed remote pages for the VIP information.
 */
package com.pf.babytingrapidly.ui.controller;

import com.pf.babytingrapidly.AppSetting;

/**
 * 网址控制器
 */
public class WebsiteController {
    /**
     * 商务合作连接
     */
    public static String getBusinessCooperationUrl() {

        // equals is called on the environment value, so a null environment throws
        // NullPointerException.
        if (AppSetting.getEnvironment().equals("develop")) {
            return "http://dev-web.example/busFness.html";
        }
        return "file:///android_asset/business.html";
    }

    /**
     * 宝宝秀上传连接
     */
    public static String getBabyShowUploadUrl() {

        // "develop" gets the remote page and "release" gets an empty URL.
        if (AppSetting.getEnvironment().equals("develop")) {
            return "http://dev-web.example/busFness.html";
        } else if (AppSetting.getEnvironment().equals("release")) {
            return "";
        }
        // Any environment other than "develop" and "release" falls through to the bundled asset
        // page.
        return "file:///android_asset/business.html";
    }

    /**
     * 用户协议连接
     */
    public static String getProtocalUrl() {
        if (AppSetting.getEnvironment().equals("develop")) {
            return "http://dev-web.example/busFness.html";
        }
        return "file:///android_asset/clauseinfo.html";
    }

    /**
     * 会员说明连接
     */
    public static String getVipInfoUrl() {
        // Same address in every environment.
        return "http://static-web.example/news/vipProtocol.html";
    }

    public static String getVipRightsUrl() {
        return "http://static-web.example/newH5/operateActive/html/apvip.html";
    }

}
