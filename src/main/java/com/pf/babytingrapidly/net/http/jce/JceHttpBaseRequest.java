/*
 * Turns a decoded packet into a typed result for one servant and function and hands results or
 * errors to the ResponseHandlerEx held by the listener dispatcher. Subclasses supply
 * convertResult; every callback passes through notifyResult or notifyError, which drop the call
 * when no dispatcher is set or the request is cancelled.
 */
package com.pf.babytingrapidly.net.http.jce;

import com.pf.babytingrapidly.net.http.base.util.ResponseHandlerEx;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.pf.babytingrapidly.utils.KPLog;
import com.qq.jce.wup.UniPacket;

import java.util.Locale;

public abstract class JceHttpBaseRequest<Resp, Result> extends JceHttpRequest {

    public static final int ERROR_LOCAL = -1000;

    private boolean ignoreNullResp = true;

    public JceHttpBaseRequest(String servantName, String funcName) {
        // The first superclass argument is the hash of servantName + funcName, so equal name pairs
        // always give equal values.
        super((servantName + funcName).hashCode(), servantName, funcName);
    }

    public void setIgnoreNullResp(boolean ignoreNullResp) {
        this.ignoreNullResp = ignoreNullResp;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Object[] onRequestSuccess(UniPacket response) {
        // The payload is looked up under "resp", then "rsp". With ignoreNullResp true, the
        // default, a missing payload reaches the handler as onResponse(null), otherwise as error
        // -1. An exception from convertResult or from the handler's onResponse becomes error
        // ERROR_LOCAL (-1000), so one response can trigger both callbacks.
        final Resp resp = (Resp) response.get("resp");
        Resp rsp = resp;
        if (rsp == null) {
            rsp = (Resp) response.get("rsp");
        }

        try {
            if (rsp != null) {
                final Result result = convertResult(rsp);
                notifyResult(result);
            } else {
                if (ignoreNullResp) {
                    notifyResult(null);
                } else {
                    notifyError(-1, "接口响应结果为null", null);
                    return new Object[]{rsp};
                }
            }
        } catch (Exception e) {
            KPLog.e(e);
            notifyError(ERROR_LOCAL, "本地处理异常", e);
        }
        return new Object[]{rsp};
    }

    @SuppressWarnings("unchecked")
    private void notifyResult(Result result) {
        if (mListenerDispatcher != null && !isCanceled()) {
            ResponseHandlerEx<Result> handlerEx = (ResponseHandlerEx<Result>) mListenerDispatcher
                    .getResponseListener();
            if (handlerEx != null) {
                handlerEx.onResponse(result);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void notifyError(int errCode, String msg, Object data) {
        if (mListenerDispatcher != null && !isCanceled()) {
            ResponseHandlerEx<Result> handlerEx = (ResponseHandlerEx<Result>) mListenerDispatcher
                    .getResponseListener();
            if (handlerEx != null) {
                handlerEx.onResponseError(errCode, msg, data);
            }
        }
    }

    /**
     * 可重写此方法将接口错误码返回的错误信息进行转码，以达到友好显示的目的
     */
    protected String getErrorMessage(int errCode, String errMsg) {
        return errMsg;
    }

    @Override
    public final Object[] onRequestError(int errorCode, String errorMessage, Object aRespnoseData) {
        KPLog.e("jce",
                String.format(Locale.US, "servant:%s,fun:%s,errCode=%d,errMsg=%s", getServantName(),
                        getFuncName(), errorCode, errorMessage));
        // Only the message goes through getErrorMessage; the code and data pass through unchanged.
        notifyError(errorCode, getErrorMessage(errorCode, errorMessage), aRespnoseData);
        return new Object[0];
    }

    @Deprecated
    @Override
    public final void setOnResponseListener(ResponseListener listener) {
        // Always throws, so only a typed ResponseHandlerEx registered through setOnResponseHandler
        // reaches the dispatcher.
        throw new RuntimeException("call setOnResponseHandler !!!");
    }

    /**
     * 设置Response监听
     */
    public void setOnResponseHandler(ResponseHandlerEx<Result> responseHandler) {
        if (responseHandler == null) {
            throw new IllegalArgumentException("responseHandler can't be null !!! call destroy if that's what you need!");
        }
        super.setOnResponseListener(responseHandler);
    }

    protected abstract Result convertResult(Resp resp);
}
