package com.pf.babytingrapidly.threadpool;

/**
 * 任务完成监听
 * @param <T> 任务结果类型
 */
public interface FutureListener<T> {

    /**
     * 任务完成时回调
     *
     * @param future 任务
     */
    void onFutureDone(Future<T> future);

}
