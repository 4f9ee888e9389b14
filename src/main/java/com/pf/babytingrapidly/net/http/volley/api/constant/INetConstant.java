/*
 * Collects the app identifier and the relative request paths used by the networking code, grouped
 * by feature; each path starts with a slash and its first segment names a session, report or
 * activity service.
 */
package com.pf.babytingrapidly.net.http.volley.api.constant;

public class INetConstant {
    /**
     * The only constant here that is not a path.
     */
    public static final String APPID = "1002";
    // 登录相关--------------------------------------------------------------------------------------
    public static final String GET_CODE = "/inner-bbting-session-service/sms/loginMsg/";// 获取短信验证码
    /**
     * Ends with a slash like GET_CODE, while the QQ, WeChat, Huawei and Xiaomi login paths below
     * do not.
     */
    public static final String PHONE_LOGIN = "/inner-bbting-session-service/session/login/phone/";// 手机登录
    public static final String QQ_LOGIN = "/inner-bbting-session-service/session/login/qq";// QQ登录
    public static final String WEIXIN_LOGIN = "/inner-bbting-session-service/session/login/wechat_app";// 微信登录
    public static final String HUAWEI_LOGIN = "/inner-bbting-session-service/session/login/huawei";// 华为登录
    public static final String XIAOMI_LOGIN = "/inner-bbting-session-service/session/login/max";// 小米登录
    public static final String SAVE_USERINFO = "/inner-bbting-session-service/session/update";// 保存用户信息

    // 报告相关--------------------------------------------------------------------------------------
    public static final String ADD_PLAY_COUNT = "/inner-bbting-report-service/report/play";// 播放次数上报
    public static final String ADD_PRAISED = "/inner-bbting-report-service/report/praised";// 点赞次数上报

    // 设备相关--------------------------------------------------------------------------------------
    public static final String REPORT_DEVICE_INFO = "/inner-bbting-session-service/device/report";// 设备信息上报

    // 频道相关--------------------------------------------------------------------------------------
    public static final String IS_FAVORITE = "/inner-bbting-session-service/session/hasFavorite/";// 是否收藏专辑
    public static final String ADD_FAVORITE = "/inner-bbting-session-service/session/favorite/";// 添加收藏专辑
    public static final String DELETE_FAVORITE = "/inner-bbting-session-service/session/favorite";// 取消收藏专辑
    /**
     * Same string as ADD_FAVORITE, and DELETE_FAVORITE is that path without the final slash, so a
     * change to one leaves the others untouched.
     */
    public static final String QUERY_FAVORITE = "/inner-bbting-session-service/session/favorite/";// 查询收藏专辑列表
    public static final String QUERY_MY_PURCHASE = "/inner-bbting-session-service/session/myPurchase";// 查询已购专辑

    // 广点通相关------------------------------------------------------------------------------------
    public static final String GDT_CONFIG = "/inner-bbting-activity-service/activity/getAdvertisement/";// 获取广点通广告配置

}
