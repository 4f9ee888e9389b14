/*
 * Base class for POST requests: a subclass supplies the request body through getRequestData and
 * also receives the outcome, because this object is passed to the task as its HttpTaskListener.
 * Each execute call cancels any task still held, builds a new anonymous HttpTask that reads the
 * body back from this object, applies the priority and the three transform switches, and then
 * either hands the task to HttpManager (async) or runs it on the calling thread (sync).
 * cancelRequest marks this object cancelled and cancels the current task.
 */
package com.pf.babytingrapidly.net.http.base;

import com.pf.babytingrapidly.net.http.base.util.HttpTaskListener;

/**
 * description：Http 连接post请求类基类。
 * Http Request Type POST.
 */
public abstract class HttpPost implements HttpTaskListener {
    protected final String Fail_Message = "拉取数据失败";
    protected final String Null_Message = "返回数据为空";
    protected final String Error_Analyzing = "数据解析错误";
    protected final String Error_Data = "返回数据异常";
    /**
     * The most recent task; each execute call replaces it, so only one task per instance is live
     * at a time.
     */
    private HttpTask mHttpTask;
    private String mRequestUrl;
    /**
     * Set only by cancelRequest; no execute call clears it again.
     */
    private boolean isCanceled;

    public HttpPost(String reqestUrl) {
        mRequestUrl = reqestUrl;
    }

    /**
     * 异步发送post请求。
     */
    protected void excuteAsync() {
        // Defaults: URL encoding, TEA encryption and GZIP all stay on, and the priority is
        // immediate.
        excuteAsync(HttpTask.PRIORITY_IMMEDIATELY);
    }

    /**
     * @param priority <p>优先级，如下：</p>
     *                 <li> {@link HttpTask#PRIORITY_IMMEDIATELY}
     *                 <li> {@link HttpTask#PRIORITY_WAIT}
     */
    protected void excuteAsync(int priority) {
        excuteAsync(true, true, true, priority);
    }

    /**
     * 异步发送post请求。
     *
     * @param useURlEncode 是否对URL进行Encode.
     * @param useTCrypyor  是否使用TeaCrypt加密.
     * @param useUnGzip    是否使用GZIP解压.
     * @param priority     请求优先级
     */
    public void excuteAsync(boolean useURlEncode, boolean useTCrypyor, boolean useUnGzip, int priority) {
        // Flags the old task as cancelled so it stops reporting to this listener before the field
        // is overwritten.
        if (mHttpTask != null) {
            mHttpTask.cancel();
        }
        // The body is read from the subclass only when the task runs, not when it is built here.
        mHttpTask = new HttpTask(mRequestUrl, HttpTask.RequestType.POST, this) {

            @Override
            protected byte[] getRequestData() {
                return HttpPost.this.getRequestData();
            }
        };
        mHttpTask.setPriority(priority);
        // The task starts with all transforms enabled, so only the switches passed as false need a
        // call.
        if (!useTCrypyor) {
            mHttpTask.closeTCryptor();
        }
        if (!useURlEncode) {
            mHttpTask.closeURlEncode();
        }
        if (!useUnGzip) {
            mHttpTask.closeGZIP();
        }
        mHttpTask.setTaskName(getClass().getSimpleName());

        // Queued through the manager, so the listener callbacks arrive on whatever thread the
        // manager runs the task on.
        HttpManager.getInstance().sendHttpTask(mHttpTask);
    }

    /**
     * 同步发送post请求。
     */
    protected void excuteSync() {
        excuteSync(HttpTask.PRIORITY_IMMEDIATELY);
    }

    protected void excuteSync(int priority) {
        excuteSync(true, true, true, priority);
    }

    /**
     * 同步发送post请求。
     *
     * @param useURlEncode 是否对URL进行Encode.
     * @param useTCrypyor  是否使用TeaCrypt加密.
     * @param useUnGzip    是否使用GZIP解压.
     */
    public void excuteSync(boolean useURlEncode, boolean useTCrypyor, boolean useUnGzip, int priority) {
        if (mHttpTask != null) {
            mHttpTask.cancel();
        }
        mHttpTask = new HttpTask(mRequestUrl, HttpTask.RequestType.POST, this) {
            @Override
            protected byte[] getRequestData() {
                return HttpPost.this.getRequestData();
            }
        };
        mHttpTask.setTaskName(getClass().getSimpleName());
        mHttpTask.setPriority(priority);
        if (!useTCrypyor) {
            mHttpTask.closeTCryptor();
        }
        if (!useURlEncode) {
            mHttpTask.closeURlEncode();
        }
        if (!useUnGzip) {
            mHttpTask.closeGZIP();
        }
        // Runs the whole request on the caller's thread and returns only after the listener has
        // been called.
        mHttpTask.run();
    }

    protected boolean taskContinue() {
        return true;
    }

    /**
     * 获取请求体数据
     *
     * @return 请求数据
     */
    protected abstract byte[] getRequestData();

    /**
     * Sets the flag before cancelling the task so that isCanceled already reports true once the
     * task has stopped.
     */
    public void cancelRequest() {
        isCanceled = true;
        if (mHttpTask != null) {
            mHttpTask.cancel();
        }
    }

    public boolean isCanceled() {
        return this.isCanceled;
    }
}
