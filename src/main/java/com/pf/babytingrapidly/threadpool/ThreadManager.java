/*
 * Hands out two lazily created, process-wide Handlers: one on a dedicated background HandlerThread
 * and one on the main looper. Both run a message's obj when it is a Runnable and ignore any other
 * message. releaseSubThreadHandler shuts the background thread down, and the next
 * getSubThreadHandler call then starts a fresh one. All three static methods synchronize on the
 * class, so creation and release never interleave.
 */
package com.pf.babytingrapidly.threadpool;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * 提供主线程和子线程的Handler，消息的obj为Runnable时在对应线程中执行。
 */
public class ThreadManager {
    private static Handler HANDLER_SUB_THREAD;

    private static Handler HANDLER_MAIN_THREAD;

    public synchronized static Handler getSubThreadHandler() {
        if (HANDLER_SUB_THREAD == null) {
            // The thread must be started before getLooper is called. getLooper waits until a
            // started thread has prepared its looper.
            HandlerThread iThread = new HandlerThread("sub_thread");
            iThread.start();

            HANDLER_SUB_THREAD = new Handler(iThread.getLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    // The instanceof test is already false for null, so messages with no obj or a
                    // non-Runnable obj are silently dropped.
                    if (msg.obj != null && msg.obj instanceof Runnable) {
                        Runnable iRunnable = (Runnable) msg.obj;
                        iRunnable.run();
                    }
                }
            };
        }

        return HANDLER_SUB_THREAD;
    }

    public synchronized static Handler getMainThreadHandler() {
        if (HANDLER_MAIN_THREAD == null) {
            HANDLER_MAIN_THREAD = new Handler(Looper.getMainLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    if (msg.obj != null && msg.obj instanceof Runnable) {
                        Runnable iRunnable = (Runnable) msg.obj;
                        iRunnable.run();
                    }
                }
            };
        }

        return HANDLER_MAIN_THREAD;
    }

    /**释放子线程*/
    public synchronized static void releaseSubThreadHandler(){
        if(HANDLER_SUB_THREAD!=null){
            // Quitting the looper ends the background thread and discards messages still queued.
            // Clearing the field makes the next getSubThreadHandler call build a new thread
            // instead of returning a dead handler.
            HANDLER_SUB_THREAD.getLooper().quit();
            HANDLER_SUB_THREAD = null;
        }
    }

    /**
     * Runnable base class that carries caller-supplied arguments to run(). getObj returns null
     * when the no-argument constructor was used.
     */
    public abstract static class ThreadRunnable implements Runnable {
        private Object[] mObj;

        public ThreadRunnable() {
        }

        public ThreadRunnable(Object... iObj) {
            this.mObj = iObj;
        }

        public Object[] getObj() {
            return mObj;
        }
    }
}
