/*
 * Schedules APK downloads on a private thread pool while letting at most mLimit of them run at
 * once. A task moves between a priority wait queue, the running futures, and the paused and failed
 * lists. Every public method except getInstance locks mLock, and submitTask, restartTask and
 * onFutureDone all end by calling submitIfAllowed to start queued work. When a pool job finishes,
 * onFutureDone returns its slot and files the task by its final download state, which is how
 * paused and failed downloads become restartable.
 */
package com.pf.babytingrapidly.net.apkdownloader;

import com.pf.babytingrapidly.net.resdownloader.KPPriorityQueue;
import com.pf.babytingrapidly.threadpool.Future;
import com.pf.babytingrapidly.threadpool.FutureListener;
import com.pf.babytingrapidly.threadpool.ThreadPool;

import java.util.LinkedList;

/***
 * 文件名称：ApkDownloadLimiter
 * 描述：apk的下载的控制器，负责把所有请求进行排队处理，每次只下载n个资源
 */
public class ApkDownloadLimiter implements FutureListener<Object> {

    private static final int CORE_POOL_SIZE = 2;
    private static final int MAX_POOL_SIZE = 2;
    private static final int KEEP_ALIVE_TIME = 0;
    private static final int BLOCK_QUEUE_SIZE = 36;
    /**
     * 限流的最大条数
     */
    private static final int JOB_LIMIT = 2;

    /**
     * Counts free running slots: submitIfAllowed takes one for each task it hands to the pool and
     * onFutureDone gives one back, so from the starting value 2 at most two downloads run
     * together.
     */
    private int mLimit = JOB_LIMIT;
    /**
     * Guards the four task collections and mLimit; every caller of the private helpers already
     * holds it.
     */
    private Object mLock = new Object();
    private final KPPriorityQueue<ApkDownloadTask> mWaitJobs = new KPPriorityQueue<>();
    private final LinkedList<ApkDownloadTask> mFailedJobs = new LinkedList<>();
    private final LinkedList<ApkDownloadTask> mPausedJobs = new LinkedList<>();
    private final LinkedList<Future<Object>> mFutures = new LinkedList<>();
    private ThreadPool mPool;

    private static ApkDownloadLimiter mInstance = null;


    private ApkDownloadLimiter() {
        mPool = new ThreadPool(10, CORE_POOL_SIZE, MAX_POOL_SIZE, BLOCK_QUEUE_SIZE, KEEP_ALIVE_TIME);
    }

    public synchronized static ApkDownloadLimiter getInstance() {
        if (mInstance == null) {
            mInstance = new ApkDownloadLimiter();
        }
        return mInstance;
    }

    //外层请求下载，这里添加到下载队列并尝试调度下载
    public boolean submitTask(ApkDownloadTask iTask) {
        // Returns false for null, for a task already queued, and for one already running or
        // finished. Otherwise it reuses any stored running, paused or failed instance equal to
        // iTask, so that instance's state and listener carry over, then queues it and returns true
        // even if no slot is free yet.
        synchronized (mLock) {
            if (null == iTask) {//无效的任务
                return false;
            }

            if (null != isWaitTask(iTask)) {//任务在排队
                return false;
            }

            Future<Object> iFuture = isRunningTask(iTask);
            ApkDownloadTask temp = null;
            if (null != iFuture) {
                ThreadPool.Job<Object> iJob = iFuture.getJob();
                if (null != iJob && iJob instanceof ApkDownloadTask) {
                    temp = (ApkDownloadTask) iJob;
                    int downloadCode = temp.getDownloadState();
                    if (downloadCode == ApkDownloadTask.DOWNLOAD_ING || downloadCode == ApkDownloadTask.DOWNLOAD_SUCCESS) {
                        return false;
                    }
                    // A running job in some other state is requeued as that same instance rather
                    // than as the new argument.
                    iTask = temp;
                }
            }

            ApkDownloadTask iPausedTask = isPausedTask(iTask);
            if (null != iPausedTask) {//在暂停队列里
                iTask = iPausedTask;
                mPausedJobs.remove(iPausedTask);
            }
            ApkDownloadTask iFailTask = isFailedTask(iTask);
            if (null != iFailTask) {//在失败队列里
                iTask = iFailTask;
                mFailedJobs.remove(iFailTask);
            }

            // The listener hears onDownloadWait before the task can start, since submitIfAllowed
            // may launch it right away.
            if (iTask.getApkDownloadListener() != null) {
                iTask.getApkDownloadListener().onDownloadWait(iTask.getInfo());
            }
            mWaitJobs.offer(iTask);
            submitIfAllowed(null);
            return true;

        }
    }

    /**
     * Starts queued tasks while slots remain and reports whether iTask was among those started.
     * Example: one free slot, queue holding A and B, iTask B; if poll returns A, the slot count
     * drops to 0, the loop ends and the result is false, so B is still waiting.
     */
    private boolean submitIfAllowed(ApkDownloadTask iTask) {
        boolean isContaine = false;
        while (mLimit > 0 && mWaitJobs.size() > 0) {//如果有足够的资源并且排队队列有数据，那么进行下载
            mLimit--;
            ApkDownloadTask aTask = mWaitJobs.poll();
            if (null != aTask && aTask.equals(iTask)) {
                isContaine = true;
            }
            // Passing this as the listener makes onFutureDone the point where the job's slot comes
            // back.
            mFutures.add(mPool.submit(aTask, this));
        }
        return isContaine;
    }

    //暂停某个任务 (暂停任务的意思是：等待队列、也可能下载队列)
    public boolean pauseTask(ApkManager.ApkInfo iInfo) {
        synchronized (mLock) {
            // Lookups match, by ApkDownloadTask.equals, against this throwaway task built from the
            // info; restartTask and getTask use the same pattern.
            ApkDownloadTask temp = new ApkDownloadTask(iInfo);
            Future<Object> iRunning = isRunningTask(temp);
            // For a running task only the future is cancelled here; the task reaches the paused
            // list later in onFutureDone, and only if it then reports DOWNLOAD_PAUSED.
            if (null != iRunning) {//任务正在执行
                //将执行队列中任务取出->激活调起队列中的任务
                iRunning.cancel();
                return true;
            }
            ApkDownloadTask iWaitedTask = isWaitTask(temp);
            if (null != iWaitedTask) {//任务在排队
                mWaitJobs.remove(iWaitedTask);
                mPausedJobs.add(iWaitedTask);
                iWaitedTask.onWaitPaused();
                return true;
            }
        }
        return false;
    }

    //由本地暂停列表调起某个任务
    public boolean restartTask(ApkManager.ApkInfo iInfo) {
        synchronized (mLock) {
            ApkDownloadTask temp = new ApkDownloadTask(iInfo);
            ApkDownloadTask iPausedTask = isPausedTask(temp);
            if (null != iPausedTask) {//在暂停队列里
                mPausedJobs.remove(iPausedTask);
                mWaitJobs.offer(iPausedTask);
                // onRestart fires only when the task stays queued; a task that starts at once gets
                // no restart callback here.
                if (!submitIfAllowed(iPausedTask)) {//还在排队呢
                    //回调通知UI，此任务被重启啦
                    iPausedTask.onRestart();
                }
                return true;
            }
            ApkDownloadTask iFailTask = isFailedTask(temp);
            if (null != iFailTask) {//在失败队列里
                mFailedJobs.remove(iFailTask);
                mWaitJobs.offer(iFailTask);
                if (!submitIfAllowed(iFailTask)) {//还在排队呢
                    //回调通知UI，此任务被重启啦
                    iFailTask.onRestart();
                }
                return true;
            }
        }
        return false;
    }

    //根据info返回本地的任务
    public ApkDownloadTask getTask(ApkManager.ApkInfo iInfo) {
        synchronized (mLock) {
            if (iInfo == null) return null;

            ApkDownloadTask temp = new ApkDownloadTask(iInfo);

            ApkDownloadTask aTask;
            // Searches in the order waiting, paused, failed, then running, and returns the first
            // stored instance that matches.
            if ((aTask = isWaitTask(temp)) != null) {
                return aTask;
            }
            if ((aTask = isPausedTask(temp)) != null) {
                return aTask;
            }

            if ((aTask = isFailedTask(temp)) != null) {
                return aTask;
            }
            Future<Object> iRunning = isRunningTask(temp);
            if (null != iRunning) {
                ThreadPool.Job<Object> iJob = iRunning.getJob();
                if (null != iJob && iJob instanceof ApkDownloadTask) {
                    return (ApkDownloadTask) iJob;
                }
            }
        }
        return null;
    }

    private ApkDownloadTask isWaitTask(ApkDownloadTask iTask) {
        if (null == iTask) return null;
        for (ApkDownloadTask aTask : mWaitJobs) {
            if (aTask.equals(iTask)) {
                return aTask;
            }
        }
        return null;
    }

    private ApkDownloadTask isPausedTask(ApkDownloadTask iTask) {
        if (null == iTask) return null;
        for (ApkDownloadTask aTask : mPausedJobs) {
            if (aTask.equals(iTask)) {
                return aTask;
            }
        }
        return null;
    }

    private ApkDownloadTask isFailedTask(ApkDownloadTask iTask) {
        if (null == iTask) return null;
        for (ApkDownloadTask aTask : mFailedJobs) {
            if (aTask.equals(iTask)) {
                return aTask;
            }
        }
        return null;
    }

    private Future<Object> isRunningTask(ApkDownloadTask iTask) {
        for (Future<Object> f : mFutures) {//status一共有1-4四种状态
            ThreadPool.Job<Object> jobTemp = f.getJob();
            if (jobTemp instanceof ApkDownloadTask) {
                if (jobTemp.equals(iTask)) {
                    return f;
                }
            }
        }
        return null;
    }

    //得到正在活的的任务数量
    public int getActiveTaskSize() {
        synchronized (mLock) {
            // Paused and failed tasks are not counted as active.
            return (mWaitJobs.size() + mFutures.size());
        }
    }

    public void stopAllTask() {
        synchronized (mLock) {
            mWaitJobs.clear();
            // Each listener is cleared before its cancel, so this limiter is no longer the
            // listener for these futures when they end.
            for (Future<Object> iFuture : mFutures) {
                iFuture.setFutureListener(null);
                iFuture.cancel();
            }
            mFutures.clear();
            mPausedJobs.clear();
            mFailedJobs.clear();

            try{
                mPool.getThreadPoolExecutor().shutdown();
            }catch (Exception e){
            }
        }
    }

    @Override
    public void onFutureDone(Future<Object> future) {
        // Returns the slot first, then files the task by its state: paused and failed tasks go to
        // their lists for restartTask, a successful one loses its listener, and any other state
        // leaves the task in no list at all.
        synchronized (mLock) {
            mFutures.remove(future);
            mLimit++;
            ThreadPool.Job<Object> iJob = future.getJob();
            if (null != iJob && iJob instanceof ApkDownloadTask) {
                ApkDownloadTask iTask = (ApkDownloadTask) iJob;
                int downloadCode = iTask.getDownloadState();
                switch (downloadCode) {
                    case ApkDownloadTask.DOWNLOAD_PAUSED:
                        mPausedJobs.add(iTask);
                        break;
                    case ApkDownloadTask.DOWNLOAD_SUCCESS:
                        iTask.setApkDownloadListener(null);
                        break;
                    case ApkDownloadTask.DOWNLOAD_FAIL:
                        mFailedJobs.add(iTask);
                        break;
                }
            }
            //有这个空间，并且还有工作待调度，那么启动调度
            submitIfAllowed(null);
        }
    }
}
