/*
 * Base for GET requests. Each execute call builds a fresh HttpTask from the stored base URL plus
 * the current parameters, with this object as the listener for its results. excuteAsync hands the
 * task to the HttpManager singleton, which decides when it runs, while excuteSync runs it on the
 * calling thread. Only the most recent task is kept, so a new execute cancels the previous one and
 * cancelRequest reaches only the latest.
 */
package com.pf.babytingrapidly.net.http.base;

import com.pf.babytingrapidly.net.http.base.util.HttpTaskListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 使用Get方式请求网络
 */
public abstract class HttpGet implements HttpTaskListener {

    private String mRequestUrl;
    private HashMap<String, String> mRequestParams;
    private HttpTask mHttpTask;

    /**
     * @param aRequestUrl ：请求地址
     */
    public HttpGet(String aRequestUrl) {
        this.mRequestUrl = aRequestUrl;
    }


    public void setRequestParams(HashMap<String, String> aRequestParams) {
        this.mRequestParams = aRequestParams;
    }

    public void excuteAsync() {
        excuteAsync(HttpTask.PRIORITY_IMMEDIATELY);
    }

    /**
     * The argument is the task priority: 0 runs at once, 1 waits in
     * HttpManager's queue.
     */
    public void excuteAsync(int aPriority) {
        initTask();
        mHttpTask.setPriority(aPriority);
        // 设置任务名称
        mHttpTask.setTaskName(getClass().getSimpleName());
        HttpManager.getInstance().sendHttpTask(mHttpTask);
    }

    public void excuteSync() {
        excuteSync(HttpTask.PRIORITY_IMMEDIATELY);
    }

    public void excuteSync(int aPriority) {
        initTask();
        mHttpTask.setPriority(aPriority);
        // 设置任务名称
        mHttpTask.setTaskName(getClass().getSimpleName());
        // Runs on the caller's thread; the priority is recorded on the task, but HttpManager's
        // queue is not involved.
        mHttpTask.run();
    }

    /**
     * 请求任务初始化
     */
    private void initTask() {


        // Cancelling the earlier task first keeps at most one live request per object.
        if (null != mHttpTask) {
            mHttpTask.cancel();
        }

        //////////添加参数//////
        String requestUrl = mRequestUrl;

        if (mRequestParams != null && mRequestParams.size() > 0) {
            StringBuffer queryURL = new StringBuffer();
            int index = 0;
            try {
                URL url = new URL(mRequestUrl);
                String query = url.getQuery() == null ? "" : url.getQuery().trim();

                if (query.equals("")) { //原始没参数

                    for (Map.Entry<String, String> entry : mRequestParams.entrySet()) {
                        String key = entry.getKey();
                        String Value = entry.getValue();
                        // Pairs with an empty key or value are skipped and do not advance index,
                        // so the first kept pair still gets the question mark.
                        if (!key.equals("") && !Value.equals("")) {
                            if (index == 0) {
                                queryURL.append("?");
                            } else {
                                queryURL.append("&");
                            }
                            queryURL.append(key);
                            queryURL.append("=");
                            queryURL.append(Value);
                            index++;
                        }
                    }
                } else {
                    for (Map.Entry<String, String> entry : mRequestParams.entrySet()) {
                        String key = entry.getKey();
                        String Value = entry.getValue();

                        if (!key.equals("") && !Value.equals("")) {
                            queryURL.append("&");
                            queryURL.append(key);
                            queryURL.append("=");
                            queryURL.append(Value);
                        }
                    }

                }
                // The parameters go into a local copy, so mRequestUrl keeps the base address
                // for each further execute.
                requestUrl = mRequestUrl + queryURL.toString();
            } catch (MalformedURLException e) {
                // If the base URL cannot be parsed, the parameters are dropped and the base URL is
                // requested as it is.
                e.printStackTrace();
            }
        }
        mHttpTask = new HttpTask(requestUrl, HttpTask.RequestType.GET, this) {

            @Override
            protected byte[] getRequestData() {
                // A GET request sends no body.
                return null;
            }

        };
        // 设置任务名称
        mHttpTask.setTaskName(getClass().getSimpleName());

    }

    /**
     * 取消当前的http任务
     */
    public void cancelRequest() {
        if (mHttpTask != null) {
            mHttpTask.cancel();
        }
    }


}
