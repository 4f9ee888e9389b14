/*
 * Schedules story downloads onto a thread pool while capping how many run at once. Tasks move
 * between the queued queue mJobs, the running list mFutures, and the paused and failed queues.
 * submitTasksIfAllowed moves queued tasks into the pool while the free-slot count mLimit is above
 * zero. When a pooled job ends, onFutureDone drops its future, rebuilds the free slots from
 * LimitMax and submits more. All collections are guarded by lock, and callbacks from running tasks
 * are forwarded to a single OnDownloadListener.
 */
package com.pf.babytingrapidly.net.resdownloader;

import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.net.resdownloader.StoryDownloadTask.FailStatusCode;
import com.pf.babytingrapidly.net.resdownloader.StoryDownloadTask.TaskStatus;
import com.pf.babytingrapidly.report.kp.KPReport;
import com.pf.babytingrapidly.threadpool.Future;
import com.pf.babytingrapidly.threadpool.FutureListener;
import com.pf.babytingrapidly.threadpool.ThreadPool;
import com.pf.babytingrapidly.threadpool.ThreadPool.Job;
import com.pf.babytingrapidly.ui.controller.SettingController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/*
 *下载线程池的管理
 * */
class StoryDownloadLimiter implements
        FutureListener, StoryDownloadListener {

    /**
     * Tasks accepted but not yet handed to the pool; submitTasksIfAllowed polls from here.
     */
    private final KPPriorityQueue<StoryDownloadTask> mJobs = new KPPriorityQueue<StoryDownloadTask>();
    /**
     * Paused tasks, including running ones whose thread has not exited yet; restartPauseTask and
     * startAllTask move them back to mJobs.
     */
    private final KPPriorityQueue<StoryDownloadTask> mPausedJobs = new KPPriorityQueue<StoryDownloadTask>();
    /**
     * Tasks reported through onDowloadFail; restartFailTask and startAllTask requeue them.
     */
    private final KPPriorityQueue<StoryDownloadTask> mFailedJobs = new KPPriorityQueue<StoryDownloadTask>();
    /**
     * Futures of tasks currently in the pool; each one occupies one of the LimitMax slots.
     */
    private final LinkedList<Future<?>> mFutures = new LinkedList<Future<?>>();
    /**
     * Futures of tasks paused while running. They are kept until onFutureDone, so they still count
     * against the limit and a restart waits for the old thread to end.
     */
    private final LinkedList<Future<?>> mWaitPauseFutures = new LinkedList<Future<?>>();
    private final ThreadPool mPool;
    /**
     * Free slots left. submitTasksIfAllowed decrements it per submission, and onFutureDone
     * recomputes it as LimitMax minus running and waiting-to-pause futures.
     */
    private int mLimit;
    /**
     * Upper bound on parallel downloads; setLimitMax clamps it to Cnt_JobLimit.
     */
    private volatile int LimitMax = 1;
    /**
     * Guards every queue, list and the listener; callers of the private helpers must already hold
     * it.
     */
    private Object lock = new Object();
    private OnDownloadListener mOnDownloadListener = null;
    private static StoryDownloadLimiter mStoryDownloadLimiter = null;
    /**
     * Outcome of submit: NOT_USED for null input, HAS_THIS_TASK for a duplicate, SUCESS once
     * queued.
     */
    public enum TaskStatusResult{
        NOT_USED,HAS_THIS_TASK,SUCESS;
    }

    /**
     * Starts with every slot free and nothing queued.
     */
    public StoryDownloadLimiter(ThreadPool pool, int limit) {
        mPool = pool;
        mLimit = limit;
        LimitMax = limit;
    }

    /**
     * Lazily builds the shared instance on the first call, with its own pool and a limit of
     * Cnt_JobLimit (2). It is synchronized on the class, so two first callers get the same
     * instance.
     */
    public synchronized static StoryDownloadLimiter getInstance(){
        if(mStoryDownloadLimiter == null){
            ThreadPool mpool =  new ThreadPool(10, Cnt_corePoolSize, Cnt_maximumPoolSize,
                    Cnt_BlockQueueSize, KEEP_ALIVE_TIME);
            mStoryDownloadLimiter = new StoryDownloadLimiter(mpool, Cnt_JobLimit);
        }
        return mStoryDownloadLimiter;
    }

    public static final int Cnt_JobLimit = 2;
    public static final int Cnt_corePoolSize = 2;
    public static final int Cnt_maximumPoolSize = 2;
    public static final int Cnt_BlockQueueSize = 36;
    public static final int KEEP_ALIVE_TIME = 0;

    public void setOnDownloadListener(OnDownloadListener aListener){
        synchronized (lock) {
            mOnDownloadListener = aListener;
        }
    }

    /**
     * Queues a new task unless it is null, has no story, or is already queued, running, paused or
     * failed. When settings do not allow downloading now, the task goes straight to the paused
     * queue and is not started.
     */
    public TaskStatusResult submit(StoryDownloadTask job, FutureListener listener) {
        synchronized (lock) {
            if (job == null || job.getData() == null) {
                return TaskStatusResult.NOT_USED;
            }
            if (containsJob(job)) {
                return TaskStatusResult.HAS_THIS_TASK;
            }
            // The start time is stamped before the task is queued, so it is set even when the task
            // goes to the paused queue.
            job.getData().storyDownloadTime = System.currentTimeMillis();
            if (SettingController.getInstance().canNowDownload()) {
                mJobs.offer(job);
            } else {
                mPausedJobs.offer(job);
            }
            // Starts as many queued tasks as the free slots allow; a task placed in mPausedJobs is
            // not touched here.
            submitTasksIfAllowed();
            KPReport.onMediaAction(job.getData().getId(), 2, job.getData().modeType);
            return TaskStatusResult.SUCESS;
        }
    }

    /**
     * Clamps the new cap to at most Cnt_JobLimit and resets the free slots to it, then cancels
     * every running future with type 1. onFutureDone sees that cancel type and puts each such task
     * back into mJobs, so running work restarts under the new cap. Example: cnt 5 gives LimitMax
     * 2.
     */
    public void setLimitMax(int cnt) {
        synchronized (lock) {
            LimitMax = cnt;
            if (LimitMax > Cnt_JobLimit) {
                LimitMax = Cnt_JobLimit;
            }
            mLimit = LimitMax;

            for (Iterator i = mFutures.iterator(); i.hasNext(); ) {
                Future f = (Future) i.next();
                f.cancel(1);
            }
        }
    }

    /**
     * Stops and removes the first task for this story, searching queued, running, paused and
     * failed in that order, and returns it; returns null when none matches. Each match returns at
     * once, so removing from the collection being iterated does not disturb the loop. A running
     * future removed here is later missing in onFutureDone, so it is not requeued.
     */
    public StoryDownloadTask deleteJob(Story aItem) {
        synchronized (lock) {
            for (Iterator i = mJobs.iterator(); i.hasNext(); ) {
                StoryDownloadTask j = (StoryDownloadTask) i.next();
                Story iItem = j.getData();
                if (iItem != null && iItem.equals(aItem)) {
                    j.stop();
                    mJobs.remove(j);
                    return j;
                }
            }

            for (Iterator i = mFutures.iterator(); i.hasNext(); ) {
                Future f = (Future) i.next();
                Job jobTemp = f.getJob();

                if (jobTemp instanceof StoryDownloadTask) {
                    StoryDownloadTask sdt = (StoryDownloadTask) jobTemp;
                    Story iItem = sdt.getData();
                    if (iItem != null && iItem.equals(aItem)) {
                        sdt.stop();
                        mFutures.remove(f);
                        return sdt;
                    }
                }
            }

            for (Iterator i = mPausedJobs.iterator(); i.hasNext(); ) {
                StoryDownloadTask j = (StoryDownloadTask) i.next();
                Story iItem = j.getData();
                if (iItem != null && iItem.equals(aItem)) {
                    j.stop();
                    mPausedJobs.remove(j);
                    return j;
                }
            }

            for (Iterator i = mFailedJobs.iterator(); i.hasNext(); ) {
                StoryDownloadTask j = (StoryDownloadTask) i.next();
                Story iItem = j.getData();
                if (iItem != null && iItem.equals(aItem)) {
                    j.stop();
                    mFailedJobs.remove(j);
                    return j;
                }
            }
        }
        return null;



    }

    /**
     * Checks for duplicates across all four places: the queues use contains, and running futures
     * use compareTo equal to 0. The caller must hold lock.
     */
    private boolean containsJob(StoryDownloadTask job) {
        boolean flg = false;

        if (mJobs.contains(job)) {
            flg = true;
            return flg;
        }

        if (isPausedJob(job) != null) {
            flg = true;
            return flg;
        }

        if (isFailedJob(job) != null) {
            flg = true;
            return flg;
        }

        for (Iterator i = mFutures.iterator(); i.hasNext(); ) {
            Future f = (Future) i.next();
            Job jobTemp = f.getJob();

            if (jobTemp instanceof StoryDownloadTask) {
                int result = ((StoryDownloadTask) jobTemp).compareTo(job);

                if (result == 0) {
                    flg = true;
                    return flg;
                }
            }
        }

        return flg;
    }

    /**
     * Returns the same task if the paused queue contains it, otherwise null; isFailedJob does the
     * same for failures.
     */
    private StoryDownloadTask isPausedJob(StoryDownloadTask job) {

        if (mPausedJobs.contains(job)) {
            return job;
        }
        return null;
    }

    private StoryDownloadTask isFailedJob(StoryDownloadTask job) {

        if (mFailedJobs.contains(job)) {
            return job;
        }
        return null;
    }

    /**
     * Finds the paused task for a story and sets its status to PAUSE before returning it, so a
     * lookup also refreshes the status; returns null if there is none.
     */
    public StoryDownloadTask getPausedTask(Story aItem) {
        synchronized (lock) {
            for (Iterator i = mPausedJobs.iterator(); i.hasNext(); ) {
                StoryDownloadTask j = (StoryDownloadTask) i.next();
                Story iItem = j.getData();
                if (iItem != null && iItem.equals(aItem)) {
                    j.setStatus(TaskStatus.PAUSE);
                    return j;
                }
            }
        }
        return null;
    }

    public StoryDownloadTask getFailedTask(Story aItem) {
        synchronized (lock) {
            for (Iterator i = mFailedJobs.iterator(); i.hasNext(); ) {
                StoryDownloadTask j = (StoryDownloadTask) i.next();
                Story iItem = j.getData();
                if (iItem != null && iItem.equals(aItem)) {
                    j.setStatus(TaskStatus.FAIL);
                    return j;
                }
            }
        }

        return null;
    }

    /**
     * Looks up a story's task in this order: running or queued, then paused, then failed. Each
     * lookup sets the status that matches where the task was found. Re-entering lock inside the
     * helpers works because Java monitors are reentrant.
     */
    public StoryDownloadTask getStoryDownloadTask(Story aItem) {
        synchronized (lock) {
            StoryDownloadTask ret = null;

            ret = getDownloadTask(aItem);
            if (ret != null) {
                return ret;
            }

            ret = getPausedTask(aItem);
            if (ret != null) {
                return ret;
            }

            ret = getFailedTask(aItem);
            if (ret != null) {
                return ret;
            }
        }

        return null;
    }

    /**
     * Moves a paused task back to mJobs and starts it if slots allow. It does nothing while the
     * task's old future is still in mWaitPauseFutures, so one story never runs on two threads at
     * once.
     */
    public StoryDownloadTask restartPauseTask(Story aItem) {
        synchronized (lock) {
            StoryDownloadTask sdt = getPausedTask(aItem);
            if (sdt != null) {
                if (isWaitPauseFuture(sdt) != null) {
                    return null;
                }

                boolean result = mPausedJobs.remove(sdt);
                if (result) {
                    Future f = isWaitPauseFuture(sdt);
                    if (f != null) {
                        return null;
                    }

                    sdt.restart();
                    mJobs.offer(sdt);
                    submitTasksIfAllowed();
                }
            }
        }

        return null;
    }

    /**
     * Restarts a failed task and queues it again; when nothing matches, everything stays
     * unchanged.
     */
    public StoryDownloadTask restartFailTask(Story iItem) {
        synchronized (lock) {
            StoryDownloadTask sdt = getFailedTask(iItem);
            if (sdt != null) {
                boolean result = mFailedJobs.remove(sdt);
                if (result) {
                    sdt.restart();
                    mJobs.offer(sdt);
                    submitTasksIfAllowed();
                }
            }
        }

        return null;
    }

    /**
     * Running tasks are checked first and marked DOWNLOADING; queued ones are marked NORMAL.
     */
    public StoryDownloadTask getDownloadTask(Story aItem) {
        synchronized (lock) {
            for (Iterator i = mFutures.iterator(); i.hasNext(); ) {
                Future f = (Future) i.next();
                Job jobTemp = f.getJob();

                if (jobTemp instanceof StoryDownloadTask) {
                    StoryDownloadTask sdt = (StoryDownloadTask) jobTemp;
                    Story iItem = sdt.getData();
                    if (iItem != null && iItem.equals(aItem)) {
                        sdt.setStatus(TaskStatus.DOWNLOADING);

                        return sdt;
                    }
                }
            }

            for (Iterator i = mJobs.iterator(); i.hasNext(); ) {
                StoryDownloadTask j = (StoryDownloadTask) i.next();
                Story iItem = j.getData();
                if (iItem != null && iItem.equals(aItem)) {
                    j.setStatus(TaskStatus.NORMAL);
                    return j;
                }
            }
        }

        return null;
    }

    /**
     * Counts running plus queued tasks; paused tasks still finishing in mWaitPauseFutures are not
     * included.
     */
    public int getDownloadingTaskCount() {
        synchronized (lock) {
            return mFutures.size() + mJobs.size();
        }
    }

    /**
     * Pauses the story's task wherever it is queued, running or failed, and moves it to
     * mPausedJobs. Returns true on a match and false otherwise.
     */
    public boolean pauseTask(Story aItem) {
        synchronized (lock) {
            for (Iterator i = mJobs.iterator(); i.hasNext(); ) {
                StoryDownloadTask j = (StoryDownloadTask) i.next();
                Story iItem = j.getData();
                if (iItem != null && iItem.equals(aItem)) {
                    boolean result = mJobs.remove(j);
                    if (result) {
                        j.pause();
                        mPausedJobs.offer(j);
                    }
                    return true;
                }
            }

            for (Iterator i = mFutures.iterator(); i.hasNext(); ) {
                Future f = (Future) i.next();
                Job jobTemp = f.getJob();

                if (jobTemp instanceof StoryDownloadTask) {
                    StoryDownloadTask sdt = (StoryDownloadTask) jobTemp;
                    Story iItem = sdt.getData();
                    if (iItem != null && iItem.equals(aItem)) {
                        // The running future moves to mWaitPauseFutures instead of being dropped,
                        // so its slot stays taken until the pool thread ends and onFutureDone
                        // frees it.
                        boolean result = mFutures.remove(f);

                        if (result) {
                            sdt.pause();
                            mPausedJobs.offer(sdt);

                            mWaitPauseFutures.add(f);
                        }
                        return true;
                    }
                }
            }

            for (Iterator i = mFailedJobs.iterator(); i.hasNext(); ) {
                StoryDownloadTask j = (StoryDownloadTask) i.next();
                Story iItem = j.getData();
                if (iItem != null && iItem.equals(aItem)) {
                    boolean result = mFailedJobs.remove(j);
                    if (result) {
                        j.pause();
                        mPausedJobs.offer(j);
                    }
                    return true;
                }
            }
        }

        return false;
    }

    public TaskStatusResult submit(StoryDownloadTask job) {
        return submit(job, null);
    }

    /**
     * Stories whose localType is 1 or 2 get HAS_THIS_TASK and are not submitted; any other value
     * goes through submit.
     */
    public TaskStatusResult   addDownloadTask(StoryDownloadTask aTask) {
        if (aTask == null || aTask.getData() == null)
            return TaskStatusResult.NOT_USED;


        Story iItem = aTask.getData();

        if (1 != iItem.localType &&
                2 != iItem.localType)
            return submit(aTask);

        return TaskStatusResult.HAS_THIS_TASK;
    }

    /**
     * Polls queued tasks into the pool while free slots remain, registering this object as both
     * the task's download listener and the future's completion listener. It is not synchronized
     * itself, and every caller invokes it while holding lock. Example: with mLimit 2 and three
     * queued tasks, it submits two and leaves one.
     */
    private void submitTasksIfAllowed() {
        while (mLimit > 0 && !mJobs.isEmpty()) {
            StoryDownloadTask httpJob = mJobs.poll();
            mLimit--;
            if (httpJob != null) {
                httpJob.setDownloadListener(this);
                Future f = mPool.submit(httpJob, this);
                mFutures.add(f);
            }
        }
    }

    /**
     * Runs when a pooled job ends. flg tells whether the future was still counted as running; a
     * future already taken out by pauseTask, deleteJob or pauseAllDownloadTask is not requeued
     * even if it was cancelled.
     */
    public void onFutureDone(Future future) {
        synchronized (lock) {
            boolean flg = mFutures.remove(future);
            mWaitPauseFutures.remove(future);

            Job jobTemp = future.getJob();
            if (jobTemp instanceof StoryDownloadTask) {
                StoryDownloadTask httpJob = (StoryDownloadTask) jobTemp;
                httpJob.setDownloadListener(null);

                // Cancel type 1 is the value setLimitMax passes, so such a task is restarted and
                // queued again.
                if (future.getCancelType() == 1) {
                    // cancel-- #修改下载最大数,
                    if (flg) {
                        httpJob.restart();
                        mJobs.offer(httpJob);
                    }
                } else {
                    if (httpJob.getTaskStatus() == StoryDownloadTask.TaskStatus.PAUSE
                            || httpJob.getTaskStatus() == TaskStatus.FAIL) {
                        mWaitPauseFutures.remove(future);
                    }
                }
            }

            // Free slots are rebuilt from scratch rather than incremented. Example: LimitMax 2
            // with one running future and one waiting to pause leaves 0, so nothing new starts.
            mLimit = LimitMax - mFutures.size() - mWaitPauseFutures.size();


            // submitTasksIfAllowed lowers mLimit on each submission, so the loop stops once the
            // slots or the queued tasks run out.
            for (int i = 0; i < mLimit; i++) {
                submitTasksIfAllowed();
            }
        }
    }

    /**
     * Restarts every paused and failed task into mJobs and starts as many as the limit allows.
     * Returns without any change while a paused task's thread is still running.
     */
    public void startAllTask() {
        synchronized (lock) {

            if (mWaitPauseFutures.size() > 0) {
                //#仍有暂停中的任务未结束
                return;
            } else {
                for (Iterator it = mPausedJobs.iterator(); it.hasNext(); ) {
                    StoryDownloadTask j = (StoryDownloadTask) it
                            .next();

                    Future f = isWaitPauseFuture(j);
                    if (f != null) {
                        continue;
                    }

                    j.restart();
                    mJobs.add(j);
                }
                mPausedJobs.clear();

                for (Iterator it = mFailedJobs.iterator(); it.hasNext(); ) {
                    StoryDownloadTask j = (StoryDownloadTask) it
                            .next();

                    j.restart();
                    mJobs.add(j);
                }
                mFailedJobs.clear();

                submitTasksIfAllowed();
            }
        }
    }

    /**
     * Returns the waiting-to-pause future whose task compares equal to job, or null; callers hold
     * lock.
     */
    public Future<?> isWaitPauseFuture(StoryDownloadTask job) {

        for (Iterator i = mWaitPauseFutures.iterator(); i.hasNext(); ) {
            Future f = (Future) i.next();
            Job jobTemp = f.getJob();

            if (jobTemp instanceof StoryDownloadTask) {
                int result = ((StoryDownloadTask) jobTemp).compareTo(job);

                if (result == 0) {
                    return f;
                }
            }
        }

        return null;
    }

    /**
     * Running tasks move to mPausedJobs with their futures parked in mWaitPauseFutures, and queued
     * and failed tasks are paused into mPausedJobs too. mLimit is not changed here; it is
     * recomputed as those futures finish.
     */
    public void pauseAllDownloadTask() {
        synchronized (lock) {
            for (Iterator it = mFutures.iterator(); it.hasNext(); ) {
                Future f = (Future) it.next();

                Job jobTemp = f.getJob();
                if (jobTemp instanceof StoryDownloadTask) {
                    StoryDownloadTask sdt = (StoryDownloadTask) jobTemp;
                    sdt.pause();
                    mPausedJobs.offer(sdt);

                    mWaitPauseFutures.add(f);
                }
            }
            mFutures.clear();

            for (Iterator it = mJobs.iterator(); it.hasNext(); ) {
                StoryDownloadTask j = (StoryDownloadTask) it
                        .next();
                j.pause();
                mPausedJobs.offer(j);
            }
            mJobs.clear();

            for (Iterator it = mFailedJobs.iterator(); it.hasNext(); ) {
                StoryDownloadTask j = (StoryDownloadTask) it
                        .next();
                j.pause();
                mPausedJobs.offer(j);
            }
            mFailedJobs.clear();
        }
    }

    /**
     * Stops and forgets the tasks in every queue and in the running list. mWaitPauseFutures is
     * left as it is, so those entries keep their slots until onFutureDone removes them.
     */
    public void deleteAllDownloadTask() {
        synchronized (lock) {
            for (Iterator it = mFutures.iterator(); it.hasNext(); ) {
                Future f = (Future) it.next();

                Job jobTemp = f.getJob();
                if (jobTemp instanceof StoryDownloadTask) {
                    StoryDownloadTask sdt = (StoryDownloadTask) jobTemp;
                    sdt.stop();

                }
            }
            mFutures.clear();

            for (Iterator it = mJobs.iterator(); it.hasNext(); ) {
                StoryDownloadTask j = (StoryDownloadTask) it
                        .next();
                j.stop();
            }
            mJobs.clear();

            for (Iterator it = mPausedJobs.iterator(); it.hasNext(); ) {
                StoryDownloadTask j = (StoryDownloadTask) it
                        .next();
                j.stop();
            }
            mPausedJobs.clear();

            for (Iterator it = mFailedJobs.iterator(); it.hasNext(); ) {
                StoryDownloadTask j = (StoryDownloadTask) it
                        .next();
                j.stop();
            }
            mFailedJobs.clear();
        }
    }

    /**
     * Bulk-loads paused tasks for stored stories: the paused queue is first sized for the list,
     * then each new task is appended in paused state. An empty list adds nothing.
     */
    public void addPauseDownloadStory(ArrayList<Story> storylist) {
        synchronized (lock) {
            mPausedJobs.growToRealSize(storylist.size());
            for (Story iItem : storylist) {
                StoryDownloadTask sdt = new StoryDownloadTask(iItem, true);
                mPausedJobs.addWithoutSiftUp(sdt.pause());
            }
        }
    }

    /**
     * Recreates a task for the story and adds it paused; it starts only after a restart call.
     */
    public void recoverDownloadingPauseTask(Story aStory) {
        synchronized (lock) {
            StoryDownloadTask iTask = new StoryDownloadTask(aStory);
            mPausedJobs.offer(iTask.pause());
        }
    }

    /*************************StoryDownloadListener*********************************/
    @Override
    public void onDownloadStart(Story iItem) {
        // The field is copied to a local, so a concurrent setOnDownloadListener(null) cannot clear
        // it between the check and the call.
        OnDownloadListener mOnDownloadListener = this.mOnDownloadListener;
        if (mOnDownloadListener != null) {
            mOnDownloadListener.onDownloadStart(iItem);
        }
    }

    @Override
    public void onDownloadFinish(Story aStory) {
        synchronized (lock) {
            if (mOnDownloadListener != null) {
                mOnDownloadListener.onDownloadFinish(aStory);
            }
        }
    }

    @Override
    synchronized public void onDownloadStop(Story iItem) {
        if (mOnDownloadListener != null) {
            mOnDownloadListener.onDownloadStop(iItem);
        }
    }

    @Override
    public void onDownloadPause(StoryDownloadTask aStoryDownloadTask) {
        if (null == aStoryDownloadTask) return;

        OnDownloadListener mOnDownloadListener = this.mOnDownloadListener;
        if (mOnDownloadListener != null) {
            mOnDownloadListener.onDownloadPause(aStoryDownloadTask);
        }
    }

    @Override
    public void onDownloadProcess(Story iItem, int aPercentage) {
        OnDownloadListener mOnDownloadListener = this.mOnDownloadListener;
        if (mOnDownloadListener != null) {
            mOnDownloadListener.onDownloadProcess(iItem, aPercentage);
        }
    }

    /**
     * Records the failed task once in mFailedJobs, then reports the failure and its story to the
     * listener. The future itself leaves mFutures later, in onFutureDone.
     */
    @Override
    public void onDowloadFail(FailStatusCode aErrorCode, StoryDownloadTask aStoryDownloadTask) {
        synchronized (lock) {
            if (null == aStoryDownloadTask) return;

            if (isFailedJob(aStoryDownloadTask) == null) {
                mFailedJobs.offer(aStoryDownloadTask);
            }

            if (mOnDownloadListener != null) {
                mOnDownloadListener.onDownloadFail(aErrorCode, aStoryDownloadTask.getData());
            }
        }
    }
    @Override
    public void onUnZipStart(Story story) {
        mOnDownloadListener.onUnZipStart(story);
    }

    @Override
    public void onUnZipFail(Story story) {
        mOnDownloadListener.onUnZipFail(story);
    }

    @Override
    public void onUnZipFinish(Story story) {
        mOnDownloadListener.onUnZipFinish(story);
    }



    /**
     * Asks each running task to save its state; queued and paused tasks are left untouched.
     */
    public void onAppExit() {
        synchronized (lock){
            for (Iterator it = mFutures.iterator(); it.hasNext();) {
                Future f = (Future) it.next();

                Job jobTemp = f.getJob();
                if (jobTemp instanceof StoryDownloadTask) {
                    StoryDownloadTask sdt = (StoryDownloadTask) jobTemp;
                    sdt.saveState();
                }
            }
        }

    }

}
