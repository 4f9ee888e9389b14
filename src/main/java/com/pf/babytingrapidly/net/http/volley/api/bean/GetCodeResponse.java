package com.pf.babytingrapidly.net.http.volley.api.bean;

import com.pf.babytingrapidly.net.http.base.BaseHttpResponse;

/**
 * 获取短信验证码的应答，data为空
 */
public class GetCodeResponse extends BaseHttpResponse<Object> {
}
