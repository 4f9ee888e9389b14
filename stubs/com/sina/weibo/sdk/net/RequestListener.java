// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which can't be had here: sign-in is declined (onCancel),
// requests fail with a WeiboException as when the service can't be reached. Result of an open-API request.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
