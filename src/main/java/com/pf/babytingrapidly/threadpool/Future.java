package com.pf.babytingrapidly.threadpool;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 提交到{@link ThreadPool}的任务的句柄：可取消、可等待结果，结束时通知监听者。
 */
public class Future<T> implements Runnable, ThreadPool.JobContext, Comparable<Future<?>> {

    private static final AtomicLong SEQ = new AtomicLong();

    private final ThreadPool.Job<T> mJob;
    /**
     * Taken once, at construction. compareTo uses it as the tie-break, so equal jobs run in
     * submission order.
     */
    private final long mSeq = SEQ.incrementAndGet();
    private FutureListener<T> mListener;
    private ThreadPool.CancelListener mCancelListener;
    private volatile boolean mIsCancelled;
    private volatile int mCancelType;
    private volatile int mMode = ThreadPool.MODE_NONE;
    private boolean mIsDone;
    private T mResult;

    Future(ThreadPool.Job<T> job, FutureListener<T> listener) {
        mJob = job;
        mListener = listener;
    }

    public ThreadPool.Job<T> getJob() {
        return mJob;
    }

    public synchronized void setFutureListener(FutureListener<T> listener) {
        mListener = listener;
    }

    /** 取消任务，取消类型为0 */
    public void cancel() {
        cancel(0);
    }

    /** 取消任务并记下取消类型，供监听者区分取消原因 */
    public void cancel(int cancelType) {
        ThreadPool.CancelListener listener;
        // A repeated cancel returns here and keeps the first cancel type. The listener is called
        // after the lock is released, on the cancelling thread.
        synchronized (this) {
            if (mIsCancelled) {
                return;
            }
            mCancelType = cancelType;
            mIsCancelled = true;
            listener = mCancelListener;
        }
        if (listener != null) {
            listener.onCancel();
        }
    }

    public int getCancelType() {
        return mCancelType;
    }

    @Override
    public boolean isCancelled() {
        return mIsCancelled;
    }

    public synchronized boolean isDone() {
        return mIsDone;
    }

    /** 等待任务结束并返回结果，取消或失败时为null */
    public synchronized T get() {
        waitDone();
        return mResult;
    }

    public synchronized void waitDone() {
        while (!mIsDone) {
            try {
                wait();
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns before the job is done, so get() can
                // return null while the job is still running.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    @Override
    public synchronized void setCancelListener(ThreadPool.CancelListener listener) {
        mCancelListener = listener;
        // A listener registered after cancel() is called at once, so a job that registers late
        // still learns of the cancel.
        if (mIsCancelled && listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public boolean setMode(int mode) {
        mMode = mode;
        return true;
    }

    @Override
    public void run() {
        runJob();
    }

    void runJob() {
        T result = null;
        // A future cancelled before it starts never runs the job. It still completes, wakes
        // waiters and notifies the listener.
        if (!mIsCancelled) {
            try {
                result = mJob.run(this);
            } catch (Throwable e) {
                // A failed job is logged and completes with a null result.
                com.pf.babytingrapidly.utils.KPLog.w("ThreadPool", e);
            }
        }
        FutureListener<T> listener;
        synchronized (this) {
            // A cancel that arrives during the run discards the result. mIsDone and notifyAll are
            // set under the same lock that waitDone waits on.
            mResult = mIsCancelled ? null : result;
            mIsDone = true;
            listener = mListener;
            notifyAll();
        }
        // The listener runs on the pool thread, outside the lock.
        if (listener != null) {
            listener.onFutureDone(this);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public int compareTo(Future<?> another) {
        Object a = mJob;
        Object b = another.mJob;
        // Only same-class Comparable jobs use their own order. A tie or a comparison that throws
        // falls back to submission order.
        if (a instanceof Comparable && b != null && a.getClass() == b.getClass()) {
            try {
                int c = ((Comparable) a).compareTo(b);
                if (c != 0) {
                    return c;
                }
            } catch (RuntimeException e) {
                // 无法比较时按提交顺序
            }
        }
        return mSeq < another.mSeq ? -1 : (mSeq == another.mSeq ? 0 : 1);
    }
}
