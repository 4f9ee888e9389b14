/*
 * Base for typed requests. onSuccess copies cid, ret and stamp from the reply into a
 * BaseWeiYunModel and deserializes the response text with Gson into the subclass's Resp type.
 * covertResp then turns the model into a Result, which is delivered to a ResponseHandlerEx. Both
 * callbacks are final and go through notifyResult and notifyError, which drop the call once the
 * request is canceled. Handlers must be installed with setOnResponseHandler, because the stored
 * listener is cast to ResponseHandlerEx.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.pf.babytingrapidly.model.BaseWeiYunModel;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandlerEx;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

public abstract class WeiyunBaseHttpRequest<Resp, Result> extends WeiyunHttpRequest {
    /**
     * Names a second field to read when response is empty or missing; the default repeats
     * response.
     */
    protected String configJsonDataFieldName() {
        return "response";
    }

    /**
     * Returning true lets covertResp run on a model with no response instead of reporting an
     * error.
     */
    protected boolean canJsonDataBeEmpty() {
        return false;
    }

    public WeiyunBaseHttpRequest(int aCommandId) {
        super(aCommandId);
    }

    @Override
    public final void onSuccess(JSONObject json) {
        // A null reply is dropped without notifying the listener.
        if (json == null) {
            return;
        }
        BaseWeiYunModel<Resp> baseWeiYunModel = new BaseWeiYunModel<>();
        baseWeiYunModel.setCid(json.optInt("cid"));
        baseWeiYunModel.setRet(json.optInt("ret"));
        baseWeiYunModel.setStamp(json.optInt("stamp"));
        // optString yields the value as text, so an object arrives as its JSON string, ready for
        // Gson. A missing field yields an empty string.
        String responseStr = json.optString("response");
        if (TextUtils.isEmpty(responseStr)) {
            responseStr = json.optString(configJsonDataFieldName());
        }

        if (!TextUtils.isEmpty(responseStr)) {
            // Resp is resolved from the subclass's generic superclass declaration
            ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
            // The cast succeeds only when the concrete class directly extends this class with real
            // type arguments. Index 0 is Resp, and Result is not needed here.
            Type realRespType = parameterizedType.getActualTypeArguments()[0];
            Resp resp = GsonUtils.fromJson(responseStr, realRespType);
            baseWeiYunModel.setResponse(resp);
            Result result = covertResp(baseWeiYunModel);
            notifyResult(result);
        } else {
            if (canJsonDataBeEmpty()) {
                Result result = covertResp(baseWeiYunModel);
                notifyResult(result);
            } else {
                // Empty data without permission becomes error code 0 with an empty string as data.
                onError(0, "接口数据为空", "");
            }
        }
    }

    @Override
    public final void onError(int aErrorCode, String aErrorDesc, Object aResponseData) {
        notifyError(aErrorCode, aErrorDesc, aResponseData);
    }

    protected void notifyResult(Result result) {
        // The listener is fetched and cast at call time, so a handler set through
        // setOnResponseHandler is required.
        if (mListenerDispatcher != null && !isCanceled()) {
            ResponseHandlerEx handlerEx = (ResponseHandlerEx) mListenerDispatcher.getResponseListener();
            if (handlerEx != null) {
                handlerEx.onResponse(result);
            }
        }
    }

    protected void notifyError(int errCode, String msg, Object data) {
        if (mListenerDispatcher != null && !isCanceled()) {
            ResponseHandlerEx handlerEx = (ResponseHandlerEx) mListenerDispatcher.getResponseListener();
            if (handlerEx != null) {
                handlerEx.onResponseError(errCode, msg, data);
            }
        }
    }

    protected abstract Result covertResp(BaseWeiYunModel<Resp> nBaseBean);

    @Deprecated
    @Override
    public void setOnResponseListener(ResponseListener listener) {
        if (listener != null) {
            // A non-null listener is rejected with a RuntimeException, so only
            // setOnResponseHandler can install one; null still reaches the superclass.
            throw new RuntimeException("应使用setOnResponseHandler");
        }
        super.setOnResponseListener(listener);
    }

    /**
     * Stores the typed handler through the superclass, where notifyResult and notifyError read it
     * back and cast it.
     */
    public void setOnResponseHandler(ResponseHandlerEx<Result> handlerEx) {
        super.setOnResponseListener(handlerEx);
    }

}
