/*
 * Wraps a GET request whose query string is built from a parameter map; subclasses supply the
 * HttpTaskListener callbacks, because the class passes itself as the task's listener. Each execute
 * call first rebuilds the task in initTask, cancelling any task still held. The async form then
 * hands the task to HttpManager, and the sync form runs it on the calling thread. Only the latest
 * task is held, so cancelRequest reaches only that one. Parameters must be set before an execute
 * call to appear in its URL.
 */
package com.pf.babytingrapidly.net.http.myfavour;

import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.net.http.base.HttpTask;
import com.pf.babytingrapidly.net.http.base.util.HttpTaskListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public abstract class MyFavourHttpGet implements HttpTaskListener
{
    /**
     * Holds the caller's map itself, so changes made to that map later show up in the next
     * execute.
     */
    private HashMap<String,String> mRequestParams;
    private String mRequestUrl;
    private HttpTask mHttpTask;

    /**
     * aServer is the base URL, and it may already carry a query string.
     */
    public MyFavourHttpGet(String aServer)
    {
        mRequestUrl = aServer;
    }

    public void setRequestParams(HashMap<String, String> aParams)
    {
        mRequestParams = aParams;
    }

    /**
     * Excute Async
     */
    public void excuteAsync()
    {
        excuteAsync(HttpTask.PRIORITY_IMMEDIATELY);
    }

    /**
     * Excute Async
     *
     * @param aPriority
     */
    public void excuteAsync(int aPriority)
    {
        // initTask has to run first because it creates the mHttpTask that the next lines
        // configure; on a first call the field is still null.
        initTask();

        mHttpTask.setPriority(aPriority);
        // The task is named after the runtime subclass, not this base class.
        mHttpTask.setTaskName(this.getClass().getSimpleName());
        HttpManager.getInstance().sendHttpTask(mHttpTask);
    }

    /**
     * Excute Synchronize
     */
    public void excuteSync()
    {
        excuteSync(HttpTask.PRIORITY_IMMEDIATELY);
    }

    /**
     * Excute Synchronize
     *
     * @param aPriority
     */
    public void excuteSync(int aPriority)
    {
        initTask();

        mHttpTask.setPriority(aPriority);
        mHttpTask.setTaskName(this.getClass().getSimpleName());
        // run() is called directly, so the request executes on the calling thread instead of going
        // through HttpManager.
        mHttpTask.run();
    }

    /**
     * Pre Excute
     */
    private void initTask()
    {
        // The earlier task is cancelled before the field is replaced, so it cannot run on
        // unnoticed.
        if (mHttpTask != null)
        {
            mHttpTask.cancel();
        }

        String requestUrl = mRequestUrl;
        if(mRequestParams != null && mRequestParams.size() > 0){
            StringBuffer  loStrBuffer = new StringBuffer();
            try {
                // The URL is parsed only to read its query; a malformed address throws here.
                URL loUrl = new URL(mRequestUrl);
                String loQuery = loUrl.getQuery();
                String loAddParmsBeginChar = "";
                //兼容带参数的url请求
                loQuery = loQuery == null ? "" : loQuery.trim();
                if(loQuery.equals("")){
                    int liCout = 0;
                    for ( Map.Entry<String, String> entry : mRequestParams.entrySet()) {
                        String loKey = entry.getKey();
                        String loValue = entry.getValue();
                        // Pairs with an empty key or value are skipped and not counted, so the "?"
                        // goes to the first pair actually appended.
                        if(loKey.equals("") || loValue.equals("")){
                            continue;
                        }
                        if(0 == liCout ){
                            loAddParmsBeginChar ="?";
                        }else{
                            loAddParmsBeginChar  = "&";
                        }
                        loStrBuffer.append(loAddParmsBeginChar);
                        loStrBuffer.append(loKey);
                        loStrBuffer.append("=");
                        loStrBuffer.append(loValue);
                        liCout += 1;
                    }

                } else{
                    for ( Map.Entry<String, String> entry : mRequestParams.entrySet()) {
                        String loKey = entry.getKey();
                        String loValue = entry.getValue();
                        if(loKey.equals("") || loValue.equals("")){//有值key或value不能为空
                            continue;
                        }
                        loStrBuffer.append("&");
                        loStrBuffer.append(loKey);
                        loStrBuffer.append("=");
                        loStrBuffer.append(loValue);
                    }
                }

                // The parameters go into a local copy, so mRequestUrl keeps the base address for
                // each further execute; a malformed URL is sent without parameters.
                requestUrl = mRequestUrl +loStrBuffer.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        // getRequestData returns null because a GET sends no body.
        mHttpTask = new HttpTask(requestUrl, HttpTask.RequestType.GET, this) {
            @Override
            protected byte[] getRequestData() {
                return null;
            }
        };
    }

    /**
     * 取消请求
     */
    public void cancelRequest() {
        // Does nothing before the first execute call; afterwards it cancels only the most recent
        // task.
        if (mHttpTask != null)
            mHttpTask.cancel();
    }

}
