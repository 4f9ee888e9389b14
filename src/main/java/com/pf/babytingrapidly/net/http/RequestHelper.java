/*
 * Applies dispose or cancel to each given request, skipping a null array and null elements, so
 * callers can pass fields that were never created.
 */
package com.pf.babytingrapidly.net.http;

/**
 * 网络请求辅助类
 *
 */
public class RequestHelper {

    public static void dispose(IRequest... requests) {
        if (requests == null) {
            return;
        }

        for (IRequest request : requests) {
            if (request != null) {
                request.dispose();
            }
        }
    }

    public static void cancel(IRequest... requests) {
        if (requests == null) {
            return;
        }

        for (IRequest request : requests) {
            if (request != null) {
                request.cancel();
            }
        }
    }

}
