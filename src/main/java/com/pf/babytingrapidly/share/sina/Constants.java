/*
 * Holds the Weibo app key, the OAuth redirect address and the comma-separated permission scope
 * that SinaManager passes to AuthInfo. APP_KEY also seeds each parameter set built in
 * FriendshipsAPI.
 */
package com.pf.babytingrapidly.share.sina;

public interface Constants {

	/*
	 * 定义程序所需要获取的权限信息
	 */
	public static final String SCOPE = "email,"
			+ "direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,"
			+ "statuses_to_me_read,follow_app_official_microblog,"
			+ "invitation_write";

	/**
	 * 微博开放平台第三方应用APP_KEY
	 */
	public static final String APP_KEY = "YOUR_APP_KEY";

	/**
	 * 应用回调地址
	 */
	public static final String REDIRECT_URL = "https://app.example/";

	public static final long UID = 2636029301L;
}
