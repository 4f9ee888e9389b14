/*
 * Posts a long URL to a short-link service and reports the outcome through an optional
 * ResponseListener. The endpoint is fixed once per process from the environment. The constructor
 * stores the long URL, which getRequestData sends as the raw POST body. onRequestSuccess parses
 * the JSON reply into either a short URL or an error code, and results are dropped when no
 * listener was set.
 */
package com.pf.babytingrapidly.net.http;

import android.webkit.URLUtil;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.net.http.base.HttpPost;
import com.pf.babytingrapidly.net.http.base.HttpTask;
import com.pf.babytingrapidly.net.http.base.util.JSONParser;
import com.pf.babytingrapidly.net.http.base.util.ResponseDispatcher;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求短链
 *
 */

public class RequestShortUrl  extends HttpPost {
    private static String SERVER_HOST;
    private String mLongURL = null;
    protected ResponseDispatcher mListenerDispatcher = null;
    protected JSONParser mJsonParser = new JSONParser();

    static {
        // Evaluated once when the class loads, so a later environment change does not move the
        // endpoint.
        if (AppSetting.getEnvironment().equals("develop")) {
            SERVER_HOST = "https://shorturl-dev.example/createshorturl.jsp";
        } else if(AppSetting.getEnvironment().equals("prerelease")) {
            SERVER_HOST = "https://shorturl-pre.example/createshorturl.jsp";
        } else {
            SERVER_HOST = AppSetting.SHORTURL_SERVER;
        }
    }

    public RequestShortUrl(String aLongURL) {
        super(SERVER_HOST);
        mLongURL  = aLongURL;
    }

    public void execute() {
        execute(HttpTask.PRIORITY_IMMEDIATELY);
    }

    public void execute(int priority) {
        // Runs through HttpManager's scheduler at the given priority; execute() uses the immediate
        // one.
        excuteAsync(true, false, false, priority);
    }

    public void setOnResponseListener(ResponseListener aListener) {
        mListenerDispatcher = new ResponseDispatcher(aListener);
    }

    /**
     * 获取网络请求成功回调
     */
    @Override
    public void onRequestSuccess(String aHttpResponse) {

        if (aHttpResponse != null && aHttpResponse.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(aHttpResponse);
                int responseCode = mJsonParser.getIntFromJSON(jsonObject, "ret", -1);
                if (responseCode == 0) {
                    ///  返回正常
                    String iShortUrl = mJsonParser.getStringFromJSON(jsonObject, "url", null);
                    if (iShortUrl != null && (URLUtil.isHttpsUrl(iShortUrl) || URLUtil.isHttpUrl(iShortUrl))) {
                        ////将短链进行回调
                        if(mListenerDispatcher != null){
                            mListenerDispatcher.onResponse(iShortUrl);
                        }
                    }else{
                        if(mListenerDispatcher != null){
                            mListenerDispatcher.onResponseError(-2,"获取URL失败",null);
                        }
                    }
                } else {
                    if(mListenerDispatcher != null){
                        mListenerDispatcher.onResponseError(responseCode,mJsonParser.getStringFromJSON(jsonObject, "msg", "未知"),null);
                    }
                }
            } catch (JSONException e) {
                // Unparsable text and an empty or null body both report -1 and are told apart only
                // by the message.
                if(mListenerDispatcher != null){
                    mListenerDispatcher.onResponseError(-1,"返回JSON数据异常",null);
                }
            }
        } else {
            if(mListenerDispatcher != null){
                mListenerDispatcher.onResponseError(-1,"没有数据返回",null);
            }
        }
    }

    @Override
    public void onRequestError(int aErrorCode, String aMessage, Object aRespnoseData) {
        if(mListenerDispatcher != null){
            // Transport errors keep their own code and message, but the response data is not
            // forwarded.
            mListenerDispatcher.onResponseError(aErrorCode, aMessage, null);
        }
    }

    @Override
    protected byte[] getRequestData() {
        try {
            return mLongURL.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return mLongURL.getBytes(Charset.defaultCharset());
        }
    }
}
