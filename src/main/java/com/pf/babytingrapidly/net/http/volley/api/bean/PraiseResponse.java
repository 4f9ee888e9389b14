package com.pf.babytingrapidly.net.http.volley.api.bean;

import com.pf.babytingrapidly.net.http.base.BaseHttpResponse;

/**
 * 点赞上报的应答，data为故事当前的点赞数
 */
public class PraiseResponse extends BaseHttpResponse<String> {
}
