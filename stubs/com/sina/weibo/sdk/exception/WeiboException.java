// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which can't be had here: sign-in is declined (onCancel),
// requests fail with a WeiboException as when the service can't be reached. A Weibo failure.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException() {
        super();
    }

    public WeiboException(String message) {
        super(message);
    }

    public WeiboException(String message, Throwable cause) {
        super(message, cause);
    }

    public WeiboException(Throwable cause) {
        super(cause);
    }
}
