/*
 * Limits resource download tasks so that at most two run at once on a private thread pool. The
 * rest wait in a priority queue, and paused and failed tasks stay in their own lists until they
 * are restarted. Every queue change happens under lock. submitIfAllowed moves waiting tasks into
 * running futures while free slots remain, and onFutureDone, which runs when a pool job finishes,
 * frees the slot, files the task by its final state and fills the slot again. Download events from
 * tasks are relayed to one outside listener.
 */
package com.pf.babytingrapidly.miaomiao;

import com.pf.babytingrapidly.database.entity.SResource;
import com.pf.babytingrapidly.threadpool.Future;
import com.pf.babytingrapidly.threadpool.FutureListener;
import com.pf.babytingrapidly.threadpool.ThreadPool;

import java.util.LinkedList;
import java.util.PriorityQueue;

public class SISResourceDownloadLimiter implements FutureListener,SISResourceDownloadTask.SISResourseDownloadListener{
    private final int mPoolCoreSize=2;
    /**
     * Free running slots, starting at 2; submitIfAllowed takes one per task it hands to the pool,
     * and onFutureDone gives one back.
     */
    private int mLimitSize=mPoolCoreSize;
    private Object lock=new Object();
    /**
     * Waiting tasks, which poll returns in the order set by the task type's own ordering.
     */
    private PriorityQueue<SISResourceDownloadTask> mWaitExcutieJobs=new PriorityQueue<SISResourceDownloadTask>();
    /**
     * Running tasks are held as their futures, and the task itself is reached through getJob.
     */
    private LinkedList<Future<?>> mExcutingJobs=new LinkedList<Future<?>>();
    private LinkedList<SISResourceDownloadTask> mPauseJobs=new LinkedList<SISResourceDownloadTask>();
    private LinkedList<SISResourceDownloadTask> mFailJobs=new LinkedList<SISResourceDownloadTask>();
    private ThreadPool mPool;
    private SISResourceDownloadTask.SISResourseDownloadListener mDownloadListener=null;

    SISResourceDownloadLimiter(){
        mPool=new ThreadPool(10,mPoolCoreSize,mPoolCoreSize,30,0);
    }
        
    public void setDownloadListener(SISResourceDownloadTask.SISResourseDownloadListener iListener){
        mDownloadListener=iListener;
    }
    
    public boolean submit(SISResourceDownloadTask iTask){
        synchronized(lock){
            if(iTask==null){
                return false;
            }
            // A task that is already waiting, paused, failed or running is refused with false, so
            // each task sits in at most one place.
            if(contain(iTask))return false;
            // The limiter becomes the task's listener so it can relay events to mDownloadListener.
            iTask.setDownloadListener(this);
            mWaitExcutieJobs.offer(iTask);
            submitIfAllowed();
            return true;
        }
    }
    
    private void submitIfAllowed(){
         // Example: with both slots free and three tasks waiting, two are polled and started and
         // mLimitSize drops to 0, and the third waits until onFutureDone returns a slot.
         while(mLimitSize>0&&!mWaitExcutieJobs.isEmpty()){
            mLimitSize--;
            SISResourceDownloadTask iTask=mWaitExcutieJobs.poll();
            if(iTask!=null){
                // The state is marked as downloading before the task is handed to the pool.
                iTask.setDownloadState(SISResourceDownloadTask.SISRecourseDownloadState.State_Downloading);
                Future iFuture=mPool.submit(iTask,this);
                mExcutingJobs.add(iFuture);
            }
        }       
    }
    
    private boolean contain(SISResourceDownloadTask iTask){
        // The three lists are checked with contains, while running tasks are matched by identifier
        // only.
        if(mWaitExcutieJobs.contains(iTask))return true;
        if(mPauseJobs.contains(iTask))return true;
        if(mFailJobs.contains(iTask))return true;
        
        for(Future<?> iFuture:mExcutingJobs){
            ThreadPool.Job<?> iJob=iFuture.getJob();
            if(iJob==null)continue;
            if(iJob instanceof SISResourceDownloadTask){
                 SISResourceDownloadTask iTask2=(SISResourceDownloadTask)iJob;
                 if(iTask2.getIdentifier()==iTask.getIdentifier()){
                     return true;
                 }
            }
        }
        return false;
    }
    
    public boolean startPauseTask(long identifier){
        synchronized(lock){
            int index=getPauseTaskIndex(identifier);
            if(index>-1){
                // restart returns the task, which goes back into the waiting queue rather than
                // straight to the pool, so it still obeys the slot limit.
                mWaitExcutieJobs.add(mPauseJobs.remove(index).restart());
                submitIfAllowed();
                return true;
            }
            return false;
        }

    }
    
    public void pauseTask(long identifer){
        synchronized(lock){
            int i=0;
            int size=mExcutingJobs.size();
            for(;i<size;i++){
                Future<?> iFuture=mExcutingJobs.get(i);
                ThreadPool.Job iJob=iFuture.getJob();
                if(iJob==null)continue;
                if(iJob instanceof SISResourceDownloadTask){
                    SISResourceDownloadTask iTask=(SISResourceDownloadTask)iJob;
                    if(iTask.getIdentifier()==identifer){
                        // A running match is paused, its future is cancelled and the task is moved
                        // to the paused list; mLimitSize is not changed here.
                        iTask.pause();
                        iFuture.cancel();
                        mPauseJobs.add(iTask);
                        break;
                    }
                }
            }
            // An index below size means the loop stopped on a match, so that future leaves the
            // running list and the waiting queue is not searched.
            if(i<size){
                mExcutingJobs.remove(i);
                return;
            }
            SISResourceDownloadTask tTask=null;
            for(SISResourceDownloadTask iTask:mWaitExcutieJobs){
                if(iTask.getIdentifier()==identifer){
                    tTask=iTask;
                    iTask.pause();
                    mPauseJobs.add(iTask);
                    break;
                }
            }
            if(tTask!=null){
                // The removal comes after the loop because changing the queue during iteration
                // would break its iterator.
                mWaitExcutieJobs.remove(tTask);
            }
        }
    }
    
    public boolean startFailTask(long identifer){
        synchronized(lock){
            int index=getFailTaskIndex(identifer);
            if(index>-1){
                mWaitExcutieJobs.add(mFailJobs.remove(index).restart());
                submitIfAllowed();
                return true;
            }
            return false;
        }
    }
    
    /**
     * This lookup takes the lock, so it does not race with changes made from pool threads.
     */
    public SISResourceDownloadTask getTask(long identifer){
        // Searches waiting, paused, failed and then running tasks, and returns the first
        // identifier match, or null if there is none.
        synchronized(lock){
        for(SISResourceDownloadTask iTask:mWaitExcutieJobs){
            if(iTask.getIdentifier()==identifer){
                return iTask;
            }
        }
        for(SISResourceDownloadTask iTask:mPauseJobs){
            if(iTask.getIdentifier()==identifer){
                return iTask;
            }
        }
        for(SISResourceDownloadTask iTask:mFailJobs){
            if(iTask.getIdentifier()==identifer){
                return iTask;
            }
        }
        for(Future<?> iFuture:mExcutingJobs){
            ThreadPool.Job<?> iJob=iFuture.getJob();
            if(iJob==null)continue;
            if(iJob instanceof SISResourceDownloadTask){
                SISResourceDownloadTask iTask=(SISResourceDownloadTask)iJob;
                if(iTask.getIdentifier()==identifer){
                    return iTask;
                }
            }
        }
        return null;
        }
    }
    
    /**
     * A linear scan that returns the position of the first paused task with this identifier, or
     * -1; startPauseTask calls it while holding lock.
     */
    public int getPauseTaskIndex(long identifier){
        int size=mPauseJobs.size();
        for(int i=0;i<size;i++){
            if(mPauseJobs.get(i).getIdentifier()==identifier){
                return i;
            }
        }
        return -1;
    }
    
    public int getFailTaskIndex(long identifier){
        int size=mFailJobs.size();
        for(int i=0;i<size;i++){
            if(mFailJobs.get(i).getIdentifier()==identifier){
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onFutureDone(Future future){
        synchronized(lock){
            if(future!=null){
                // The slot is given back even when pauseTask has already removed this future, in
                // which case remove changes nothing.
                mExcutingJobs.remove(future);
                mLimitSize++;
                ThreadPool.Job iJob=future.getJob();
                if(iJob!=null&&iJob instanceof SISResourceDownloadTask){
                    SISResourceDownloadTask iTask=(SISResourceDownloadTask)iJob;
                    SISResourceDownloadTask.SISRecourseDownloadState iState=iTask.getDownloadState();
                    if(iState==SISResourceDownloadTask.SISRecourseDownloadState.State_Fail){
                        mFailJobs.add(iTask);
                    }
                    else if(iState==SISResourceDownloadTask.SISRecourseDownloadState.State_Pause){
                        // pauseTask may already have put the task in the paused list, so it is
                        // added only once.
                        if(!mPauseJobs.contains(iTask))mPauseJobs.add(iTask);
                    }
                    else if(iState==SISResourceDownloadTask.SISRecourseDownloadState.State_Success){
                        // A finished task drops its listener and stays in no list, so contain no
                        // longer rejects a later submit of it.
                        iTask.setDownloadListener(null);
                    }
                }
            }
            // This runs even for a null future and refills any free slots from the waiting queue.
            submitIfAllowed();
        }
    }

    public void onAppExit() {
        synchronized(lock){
            // Only running tasks are asked to save their state; waiting, paused and failed ones
            // are left untouched.
            for(Future<?> f:mExcutingJobs){
                ThreadPool.Job<?> jobTemp=f.getJob();
                if(jobTemp instanceof SISResourceDownloadTask){
                    ((SISResourceDownloadTask)jobTemp).saveState();
                }
            }
        }
        
    }

    @Override
    public synchronized void onDownloadStart(SISResourceDownloadTask iTask) {
        if(mDownloadListener!=null){
            mDownloadListener.onDownloadStart(iTask);
        }
        
    }

    @Override
    public synchronized void onDownloading(long curSize, long totalSize, SISResourceDownloadTask iTask) {
        if(mDownloadListener!=null){
            mDownloadListener.onDownloading(curSize, totalSize, iTask);
        }
        
    }

    @Override
    public synchronized void onDownloadSuccess(SResource iResource, SISResourceDownloadTask iTask) {
        if(mDownloadListener!=null){
            mDownloadListener.onDownloadSuccess(iResource, iTask);
        }
    }

    @Override
    public void onDownloadFail(String err, SISResourceDownloadTask iTask) {
        // The listener is read once into a local so that the check and the call see the same
        // value.
        SISResourceDownloadTask.SISResourseDownloadListener listener=mDownloadListener;
        if(listener!=null){
            listener.onDownloadFail(err, iTask);
        }
        
    }
}
