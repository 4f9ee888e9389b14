/*
 * Wraps one ResponseListener and forwards success and error results to it. When the listener is a
 * ResponseHandler, the call is posted to the main-thread handler; otherwise it runs at once on the
 * caller's thread. A null listener makes both dispatch methods do nothing. post lets callers
 * schedule any other work on the same main-thread handler.
 */
package com.pf.babytingrapidly.net.http.base.util;

import com.pf.babytingrapidly.threadpool.ThreadManager;

/**
 * 接口响应数据分发器<br/>
 * <p/>
 * 响应数据在工作线程时，可调用相应的post方法,将所有处理分发到主线程中 <br/>
 */
public class ResponseDispatcher {

    /**
     * 成功回调处理类<br/>
     */
    private ResponseListener mOnResponseListener;

    /**
     * 返回成功回调处理类<br/>
     *
     * @return 返回回调处理类<br/>
     */
    public ResponseListener getResponseListener() {
        return mOnResponseListener;
    }

    /**
     * 构造方法<br/>
     *
     * @param listener 回调处理
     */
    public ResponseDispatcher(ResponseListener listener) {
        mOnResponseListener = listener;
    }

    /**
     * 分发成功响应<br/>
     *
     * @param response
     */
    public void onResponse(final Object... response) {
        if (null != mOnResponseListener) {
            // 指定为ResponseHandler时，保证在主线程执行
            if (mOnResponseListener instanceof ResponseHandler) {
                // Because the call is posted, the callback runs after onResponse has already
                // returned; the varargs array is captured through the final parameter.
                ThreadManager.getMainThreadHandler().post(new Runnable() {
                    public void run() {
                        mOnResponseListener.onResponse(response);
                    }
                });
            } else {
                // Plain listeners, including ResponseHandlerEx, receive the call on the current
                // thread and must switch threads themselves.
                mOnResponseListener.onResponse(response);
            }
        }
    }

    /**
     * 分发失败响应<br/>
     *
     * @param errorCode
     * @param errorMessage
     * @param aRespnoseData
     */
    public void onResponseError(final int errorCode, final String errorMessage,
                                final Object aRespnoseData) {
        if (null != mOnResponseListener) {
            // 指定为ResponseHandler时，保证在主线程执行
            if (mOnResponseListener instanceof ResponseHandler) {
                // The error path mirrors onResponse, with the same null check and the same choice
                // of thread.
                ThreadManager.getMainThreadHandler().post(new Runnable() {
                    public void run() {
                        mOnResponseListener.onResponseError(errorCode,
                                errorMessage, aRespnoseData);
                    }
                });
            } else {
                mOnResponseListener.onResponseError(errorCode, errorMessage,
                        aRespnoseData);
            }

        }
    }

    /**
     * 异步分发方法<br/>
     * post一段需要在主线程处理的代码<br/>
     *
     * @param runnable
     */
    public void post(Runnable runnable) {
        ThreadManager.getMainThreadHandler().post(runnable);
    }

}
