/*
 * Turns the varargs ResponseListener callbacks into a typed main-thread API. On both success and
 * error, onResult is called first, then onSuccess or onFail; they run directly when already on the
 * main looper and are posted otherwise. Both overrides are final, so subclasses implement only the
 * three abstract hooks.
 */
package com.pf.babytingrapidly.net.http.base.util;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.ObjectUtils;
import com.pf.babytingrapidly.utils.KPLog;

/**
 * 在UI主线程执行的一个扩展响应监听<br/>
 *
 * @param <T>
 */
public abstract class ResponseHandlerEx<T> extends ResponseListener {

    private Handler mHandler = new Handler(Looper.getMainLooper());

    @SuppressWarnings("unchecked")
    @Override
    public final void onResponse(final Object... response) {
        // A null response array is dropped silently, so neither onResult nor onSuccess fires.
        if (null == response)
            return;

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onResult();
                // Only the first vararg is used, and an empty array passes null. The cast to T is
                // unchecked, so a wrong type fails only where the subclass uses the value as its
                // concrete type.
                onSuccess((T) (ObjectUtils.isEmpty(response) ? null : response[0]));
            }
        });
    }

    private void runOnMainThread(Runnable run) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mHandler.post(run);
        }
    }

    @Override
    public final void onResponseError(final int errorCode,
            final String errorMessage, final Object aRespnoseData) {
        KPLog.e(String.format("接口访问失败，errCode=%d,errMsg=%s", errorCode, errorMessage));
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // onResult always comes before onFail.
                onResult();
                onFail(errorCode, errorMessage, aRespnoseData);
            }
        });
    }

    /**
     * 执行完毕
     */
    public abstract void onResult();

    /**
     * 成功
     */
    public abstract void onSuccess(T t);

    /**
     * 失败
     *
     * @param code
     * @param msg
     * @param data
     */
    public abstract void onFail(int code, String msg, Object data);
}
