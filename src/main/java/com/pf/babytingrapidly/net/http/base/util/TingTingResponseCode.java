/*
 * Integer codes shared with server responses, grouped into general request errors, server errors,
 * account errors and data errors. TingTingResponseException turns every code here except
 * HTTP_OTHER_OK, OK and USER_INVALID_TOKEN into a specific message.
 */
package com.pf.babytingrapidly.net.http.base.util;

/**
 * 服务器响应码定义<br/>
 */
public class TingTingResponseCode {
    /**
     * 以下是接口对外的可约定代码
     */
    /**
     * 其他请求成功,以拿到本地文件为成功<br/>
     */
    public static final int HTTP_OTHER_OK = 100;

    //////////////////////////////////////////////////////////////////////
    //////////////////////// 通用 /////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////
    public static final int OK = 0; // 请求都返回0为正确无误:
    /**
     * These values must stay distinct, because TingTingResponseException uses them as switch case
     * labels, and duplicate labels would not compile.
     */
    public static final int PE_JSON_MISTAKE = 1; // Json解析失败
    public static final int PE_PARAM_LACK = 2;// 缺少必要参数
    public static final int PE_PARAM_INVALID = 3;// 参数值验证不合法
    public static final int PE_CID_INVALID = 4;// 无效的cid
    public static final int PE_OVERFLOW = 5;// 溢出

    // 服务器异常
    public static final int SERVER_ERROR = 200;
    public static final int SERVER_NO_INTERFACE = 201;
    public static final int SERVER_BUSY = 202;

    // 登录注册模块
    public static final int PE_ACCOUNT_EXIST = 10; // 10 账号已存在(待完善)
    public static final int PE_ACCOUNT_AUTH_FAILD = 11; // 账号认证失败
    public static final int PE_ACCOUNT_LOGIN_FAILD = 12;// 账号登录失败

    public static final int PE_INVALID_DEFINITION = 20; // 无效definition(待完善)
    public static final int PE_INVALID_LC = 21; // 无效lc(待完善)
    public static final int PE_INVALID_CONDITION = 22; // 无效condition(待完善)
    public static final int PE_INVALID_ITEM = 23;// 无效item(待完善)
    public static final int PE_INVALID_DEVICE = 24; // 无效device(待完善)
    public static final int PE_DATA_ERROR = 25; // 数据层服务错误(待完善)
    public static final int PE_DATA_EXIST = 26; // 数据已经存在(待完善)
    public static final int PE_HAS_PRAISED = 40; // 已赞(待完善)
    /**
     * 199 is the highest of these request-level codes; the server error codes start at 200.
     */
    public static final int PE_INVALID_APP = 199; //非正版客户端

    /**
     * 通用无效的token
     */
    public static final int USER_INVALID_TOKEN = 10003;

}
