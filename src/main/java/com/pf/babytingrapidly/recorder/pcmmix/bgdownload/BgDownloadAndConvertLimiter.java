/*
 * Runs at most one background-music download-and-convert task at a time on a lazily created shared
 * pool, and relays that task's callbacks to one outer listener. submit() cancels and detaches the
 * current task before starting a new one, unless compareTo says the new task matches it, so a
 * repeated request for the same music is ignored. The limiter registers itself as each task's
 * listener, and its success and failure callbacks clear the stored future.
 */
package com.pf.babytingrapidly.recorder.pcmmix.bgdownload;

import com.pf.babytingrapidly.threadpool.Future;
import com.pf.babytingrapidly.threadpool.ThreadPool;

public class BgDownloadAndConvertLimiter implements BgDownloadAndConvertTask.OnBgDownloadAndConvertListener {

    private static BgDownloadAndConvertLimiter limiter;

    private static final int Cnt_corePoolSize = 1;
    private static final int Cnt_maximumPoolSize = 1;
    private static final int KEEP_ALIVE_TIME = 0;
    private static final int Cnt_BlockQueueSize = 10;

    /**
     * Future of the task last submitted; null before any submit, after resetJob(), and once the
     * task reports success or failure.
     */
    private Future mFuture = null;
    private final ThreadPool pool;

    private Object lock = new Object();

    private BgDownloadAndConvertLimiter(ThreadPool pool) {
        super();
        this.pool = pool;
    }

    private BgDownloadAndConvertTask.OnBgDownloadAndConvertListener mListener = null;

    public static BgDownloadAndConvertLimiter getInstance() {
        if (limiter == null) {
            ThreadPool pool = new ThreadPool(Cnt_BlockQueueSize, Cnt_corePoolSize, Cnt_maximumPoolSize, Cnt_BlockQueueSize, KEEP_ALIVE_TIME);
            limiter = new BgDownloadAndConvertLimiter(pool);
        }
        return limiter;
    }

    public void setOnBgDownloadAndConvertListener(BgDownloadAndConvertTask.OnBgDownloadAndConvertListener l) {
        synchronized (lock) {
            mListener = l;
        }
    }

    public void submit(BgDownloadAndConvertTask task) {
        synchronized (lock) {
            // compareTo(null) returns 1, so with nothing running any non-null task is accepted; a
            // task for the same music id as the running one returns 0 and is dropped.
            if (task != null && task.compareTo(getRunningTask()) != 0) {
                resetJob();
                task.setOnAudioDownloadListener(this);
                mFuture = pool.submit(task);
            }
        }
    }

    public BgDownloadAndConvertTask getRunningTask() {
        Future future = mFuture;
        if (future != null) {
            ThreadPool.Job job = future.getJob();
            if (job instanceof BgDownloadAndConvertTask) {
                return (BgDownloadAndConvertTask) job;
            }
        }
        return null;
    }

    public void resetJob() {
        Future future = mFuture;
        if (future != null) {
            ThreadPool.Job job = future.getJob();
            // Detaching first keeps a late callback from the cancelled task from reaching
            // mListener or clearing the future of the task submitted next.
            if (job instanceof BgDownloadAndConvertTask) {
                ((BgDownloadAndConvertTask) job).setOnAudioDownloadListener(null);
            }
            future.cancel();
            mFuture = null;
        }
    }

    @Override
    public void onDownloadAndConvertSuccess(BgDownloadAndConvertTask task) {
        BgDownloadAndConvertTask.OnBgDownloadAndConvertListener l = mListener;
        if (l != null) {
            l.onDownloadAndConvertSuccess(task);
        }
        // With the future cleared, getRunningTask() returns null, so the same music can be
        // submitted again.
        mFuture = null;
    }

    @Override
    public void onDownloadingOrConverting(float progress) {
        BgDownloadAndConvertTask.OnBgDownloadAndConvertListener l = mListener;
        if (l != null) {
            l.onDownloadingOrConverting(progress);
        }
    }

    @Override
    public void onDownloadOrConvertFail(BgDownloadAndConvertTask.ErrorCode code, BgDownloadAndConvertTask task) {
        BgDownloadAndConvertTask.OnBgDownloadAndConvertListener l = mListener;
        if (l != null) {
            l.onDownloadOrConvertFail(code, task);
        }
        mFuture = null;
    }

    @Override
    public void onDownloadAndConvertStart() {
        BgDownloadAndConvertTask.OnBgDownloadAndConvertListener l = mListener;
        if (l != null) {
            l.onDownloadAndConvertStart();
        }
    }
}
