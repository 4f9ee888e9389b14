package com.pf.babytingrapidly.net.audioloader;

import com.pf.babytingrapidly.net.resdownloader.KPPriorityQueue;
import com.pf.babytingrapidly.threadpool.Future;
import com.pf.babytingrapidly.threadpool.FutureListener;
import com.pf.babytingrapidly.threadpool.ThreadPool;

import java.util.LinkedList;

/***
 * 游戏音频下载的控制器：请求排队，每次只下载JOB_LIMIT个，重复的请求只下载一次
 */
public class GameAudioDownloadLimiter implements FutureListener<Object> {

    private static final int CORE_POOL_SIZE = 2;
    private static final int MAX_POOL_SIZE = 2;
    private static final int KEEP_ALIVE_TIME = 0;
    private static final int BLOCK_QUEUE_SIZE = 36;
    /**
     * Equals the pool size of 2, so at most two jobs are in the pool at once.
     */
    private static final int JOB_LIMIT = 2;

    /**
     * Counts free download slots; it is only changed under mLock.
     */
    private int mLimit = JOB_LIMIT;
    private final Object mLock = new Object();
    private final KPPriorityQueue<GameAudioDownloadTask> mWaitJobs = new KPPriorityQueue<>();
    private final LinkedList<Future<Object>> mFutures = new LinkedList<>();
    private final ThreadPool mPool;

    private static GameAudioDownloadLimiter mInstance = null;

    private GameAudioDownloadLimiter() {
        mPool = new ThreadPool(10, CORE_POOL_SIZE, MAX_POOL_SIZE, BLOCK_QUEUE_SIZE, KEEP_ALIVE_TIME);
    }

    public synchronized static GameAudioDownloadLimiter getInstance() {
        if (mInstance == null) {
            mInstance = new GameAudioDownloadLimiter();
        }
        return mInstance;
    }

    /**
     * 加入下载队列；同一游戏已在排队或下载中时返回false
     */
    public boolean submit(GameAudioDownloadTask task) {
        synchronized (mLock) {
            if (task == null || task.getGame() == null) {
                return false;
            }
            // Duplicates are found with equals() on the task, both in the waiting queue and among
            // the running futures.
            if (mWaitJobs.contains(task)) {
                return false;
            }
            for (Future<Object> f : mFutures) {
                if (task.equals(f.getJob())) {
                    return false;
                }
            }
            mWaitJobs.offer(task);
            submitIfAllowed();
            return true;
        }
    }

    /**
     * The caller must hold mLock.
     */
    private void submitIfAllowed() {
        while (mLimit > 0 && mWaitJobs.size() > 0) {
            mLimit--;
            GameAudioDownloadTask task = mWaitJobs.poll();
            // mLock is held across submit and add, so a completion callback from a pool thread
            // waits until the future is in the list.
            mFutures.add(mPool.submit(task, this));
        }
    }

    /**
     * 取消所有排队和正在下载的任务（离开游戏页面时调用）
     */
    public void cancelAllTask() {
        synchronized (mLock) {
            // Cancelled futures stay in the list; their slots come back only through onFutureDone.
            mWaitJobs.clear();
            for (Future<Object> f : mFutures) {
                f.cancel();
            }
        }
    }

    @Override
    public void onFutureDone(Future<Object> future) {
        synchronized (mLock) {
            // The slot is returned only for a future still in the list, so a repeated callback
            // cannot raise mLimit above its starting value.
            if (mFutures.remove(future)) {
                mLimit++;
            }
            submitIfAllowed();
        }
    }
}
