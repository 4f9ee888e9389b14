/*
 * Lazily created process-wide singleton holding one single-thread executor, so posted runnables
 * run one at a time, in posting order, off the caller's thread.
 */
package com.pf.babytingrapidly.player.audio;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioManager
{
    private static AudioManager Instance = null ;

    public static synchronized AudioManager getInstance()
    {
        if (Instance == null)
        {
            Instance = new AudioManager() ;
        }
        return Instance ;
    }

    private ExecutorService mExecutor = null ;

    private AudioManager()
    {
        mExecutor = Executors.newSingleThreadExecutor() ;
    }

    /**
     * shutdownNow interrupts the running task and drops queued ones; later postRunnable calls are
     * rejected by the executor.
     */
    public void destory()
    {
        if (mExecutor != null)
        {
            mExecutor.shutdownNow() ;
        }
    }

    public void postRunnable(Runnable aRunnable)
    {
        mExecutor.execute(aRunnable) ;
    }
}
