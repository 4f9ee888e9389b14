// Stand-in for the Tencent QQ open SDK (com.tencent.tauth, com.tencent.open), which can't be had here: sign-in and
// shares are declined (the listener's onCancel), requests find no network. The request failures an IRequestListener is told of.
package com.tencent.open.utils;

/**
 * Only exceptions here; the SDK's class also sends the requests.
 */
public class HttpUtils {

    public static class HttpStatusException extends Exception {
        public HttpStatusException(String message) {
            super(message);
        }
    }

    public static class NetworkUnavailableException extends Exception {
        public NetworkUnavailableException(String message) {
            super(message);
        }
    }
}
