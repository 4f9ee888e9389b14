package com.pf.babytingrapidly.net.upload;

import java.util.LinkedList;

/**
 * 上传任务队列：任务按提交顺序在一个后台线程中逐个执行，同时只有一个任务在上传
 */
public class UploadManager {

    private static UploadManager instance = null;

    private final Object mLock = new Object();
    /**
     * FIFO, so tasks run in the order they were posted.
     */
    private final LinkedList<AbsUploadBaseTask> mQueue = new LinkedList<AbsUploadBaseTask>();
    private AbsUploadBaseTask mRunning = null;
    private Thread mWorker = null;

    private UploadManager() {
    }

    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    public void postUploadTask(AbsUploadBaseTask task) {
        if (task == null) {
            return;
        }
        synchronized (mLock) {
            mQueue.add(task);
            // At most one worker, started on demand and cleared when the queue runs empty.
            if (mWorker == null) {
                mWorker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runQueue();
                    }
                }, "UploadManager");
                mWorker.start();
            }
        }
    }

    private void runQueue() {
        while (true) {
            AbsUploadBaseTask task;
            synchronized (mLock) {
                task = mQueue.poll();
                // Set under the lock, so lookups see the task between dequeue and run. It is null
                // when idle.
                mRunning = task;
                if (task == null) {
                    // Cleared under the same lock that postUploadTask checks, so a task posted as
                    // the queue empties starts a new worker.
                    mWorker = null;
                    return;
                }
            }
            try {
                // Runs outside the lock, so posting and lookups do not wait for an upload.
                task.run();
            } catch (Throwable e) {
                // Any throwable goes to the task's onError, and the loop goes on to the next task.
                task.onError("上传失败", e);
            }
        }
    }

    /**
     * 正在上传的任务，没有时为null
     */
    public Runnable getRunning() {
        synchronized (mLock) {
            return mRunning;
        }
    }

    /**
     * 正在上传或排队中的、key为aKey的表单上传任务
     */
    public AbsUploadInFormTask getTaskByKey(long aKey) {
        synchronized (mLock) {
            // The running task is checked before the queue.
            if (mRunning instanceof AbsUploadInFormTask && mRunning.getKey() == aKey) {
                return (AbsUploadInFormTask) mRunning;
            }
            for (AbsUploadBaseTask task : mQueue) {
                if (task instanceof AbsUploadInFormTask && task.getKey() == aKey) {
                    return (AbsUploadInFormTask) task;
                }
            }
        }
        return null;
    }

    public boolean hasUploadAndInGameTask() {
        synchronized (mLock) {
            if (mRunning instanceof UploadAndInGameTask) {
                return true;
            }
            for (AbsUploadBaseTask task : mQueue) {
                if (task instanceof UploadAndInGameTask) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * key为aKey、类型为cls的任务是否正在上传或排队中
     */
    public boolean isInQueue(long aKey, Class<?> cls) {
        synchronized (mLock) {
            // isInstance also matches subclasses of cls.
            if (mRunning != null && cls.isInstance(mRunning) && mRunning.getKey() == aKey) {
                return true;
            }
            for (AbsUploadBaseTask task : mQueue) {
                if (cls.isInstance(task) && task.getKey() == aKey) {
                    return true;
                }
            }
        }
        return false;
    }
}
