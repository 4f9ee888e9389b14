// Stand-in for AndroidUtilCode's ThreadUtils: tasks run on a cached pool, results handed back on the main thread.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static ExecutorService sCachedPool;

    private ThreadUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static synchronized ExecutorService cachedPool() {
        if (sCachedPool == null) {
            sCachedPool = Executors.newCachedThreadPool();
        }
        return sCachedPool;
    }

    public static <T> void executeByCached(final Task<T> task) {
        cachedPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = task.doInBackground();
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            task.onSuccess(result);
                        }
                    });
                } catch (final Throwable t) {
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            task.onFail(t);
                        }
                    });
                }
            }
        });
    }

    public abstract static class Task<T> {

        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        /**
         * Never called, because tasks here cannot be cancelled.
         */
        public abstract void onCancel();

        public abstract void onFail(Throwable t);
    }

    public abstract static class SimpleTask<T> extends Task<T> {

        @Override
        public void onCancel() {
        }

        /**
         * Failures are dropped silently here, while the library's SimpleTask logs them.
         */
        @Override
        public void onFail(Throwable t) {
        }
    }
}
