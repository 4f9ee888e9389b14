package com.pf.babytingrapidly.net.http.volley.api.bean;

import com.pf.babytingrapidly.net.http.base.BaseHttpResponse;

/**
 * 是否已收藏的应答，data为"1"(已收藏)或"0"
 */
public class QueryIsFavoriteResponse extends BaseHttpResponse<String> {
}
