// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which can't be had here: sign-in is declined (onCancel),
// requests fail with a WeiboException as when the service can't be reached. The share API handle.
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {

    boolean registerApp();

    boolean isWeiboAppInstalled();
}
