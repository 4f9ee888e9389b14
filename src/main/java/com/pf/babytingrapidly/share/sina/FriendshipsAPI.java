/*
 * Builds Weibo friendship parameter sets, each seeded with the app key, and sends the follow
 * request asynchronously through the inherited requestAsync. The access token used is the one
 * given to the constructor. Two private builders assemble paging parameters and a uid-plus-count
 * set.
 */
package com.pf.babytingrapidly.share.sina;

import android.app.Activity;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 新浪微博 <b>好友关系</b> 相关操作的开发包
 */
public class FriendshipsAPI extends AbsOpenAPI {
	/** 好友关系接口地址前缀 */
	@SuppressWarnings("unused")
	private static final String SERVER_URL_PRIX = "https://api.weibo.com/2/friendships";

	/**
	 * 构造函数
	 * 
	 * @param accessToken
	 *            授权后用户的accessToken
	 */
	public FriendshipsAPI(Oauth2AccessToken accessToken) {
		// The token is passed to the AbsOpenAPI constructor.
		super(accessToken);
	}

	/**
	 * 关注一个用户
	 * 
	 * @param activity
	 *            Activity
	 * @param uid
	 *            需要关注的用户UID
	 * @param screen_name
	 *            需要关注的用户昵称
	 * @param listener
	 *            RequestListener 实例
	 */
	public void create(Activity activity, long uid, String screen_name,
			RequestListener listener) {
		WeiboParameters params = new WeiboParameters(Constants.APP_KEY);
		params.put("uid", uid);
		params.put("screen_name", screen_name);
		String url = "https://api.weibo.com/2/friendships/create.json";
		// This POSTs to the follow endpoint with both uid and screen_name set. The outcome arrives
		// on listener, not as a return value.
		requestAsync(activity, url, params, "POST", listener);
	}

	/**
	 * Paging parameters: count is the page size and cursor is the position the listing continues
	 * from.
	 */
	private WeiboParameters buildFriendsParam(int count, int cursor,
			boolean trim_status) {
		WeiboParameters params = new WeiboParameters(Constants.APP_KEY);
		params.put("count", count);
		params.put("cursor", cursor);
		// The boolean goes over the wire as 1 or 0, so true becomes trim_status=1.
		params.put("trim_status", trim_status ? 1 : 0);
		return params;
	}

	private WeiboParameters buildFriendIDParam(long uid, int count) {
		WeiboParameters params = new WeiboParameters(Constants.APP_KEY);
		params.put("uid", uid);
		params.put("count", count);
		return params;
	}
}
