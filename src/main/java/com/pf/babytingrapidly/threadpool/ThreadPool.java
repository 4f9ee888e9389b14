package com.pf.babytingrapidly.threadpool;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务线程池：提交{@link Job}，得到可取消的{@link Future}，任务结束（完成、失败或取消）时回调{@link FutureListener}。
 * 等待中的任务按优先队列排序：任务实现了Comparable时按其顺序，否则按提交顺序。
 */
public class ThreadPool {

    /** 任务 */
    public interface Job<T> {
        T run(JobContext jc);
    }

    /** 任务运行时可查询的上下文 */
    public interface JobContext {
        boolean isCancelled();

        void setCancelListener(CancelListener listener);

        boolean setMode(int mode);
    }

    /** 取消回调，在调用cancel的线程中执行 */
    public interface CancelListener {
        void onCancel();
    }

    public static final int MODE_NONE = 0;
    public static final int MODE_CPU = 1;
    public static final int MODE_NETWORK = 2;

    private static final AtomicInteger POOL_SEQ = new AtomicInteger();

    private final ThreadPoolExecutor mExecutor;

    /**
     * @param initialCapacity 等待队列初始容量
     * @param corePoolSize    核心线程数
     * @param maximumPoolSize 最大线程数（等待队列无界，实际运行线程数为corePoolSize）
     * @param blockQueueSize  预计的等待任务数（队列无界，不会因此拒绝任务）
     * @param keepAliveTime   空闲线程存活时间（秒）
     */
    public ThreadPool(int initialCapacity, int corePoolSize, int maximumPoolSize, int blockQueueSize, long keepAliveTime) {
        final int poolId = POOL_SEQ.incrementAndGet();
        // The queue is unbounded, so no more than corePoolSize threads ever run. The maximum is
        // raised to at least corePoolSize because ThreadPoolExecutor rejects a smaller maximum.
        // The capacity is at least 1 because PriorityBlockingQueue rejects capacities below 1.
        mExecutor = new ThreadPoolExecutor(corePoolSize, Math.max(corePoolSize, maximumPoolSize), keepAliveTime,
                TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(Math.max(1, Math.max(initialCapacity, blockQueueSize))),
                new ThreadFactory() {
                    private final AtomicInteger mCount = new AtomicInteger();

                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "thread-pool-" + poolId + "-" + mCount.incrementAndGet());
                        // Daemon threads do not keep the process alive on their own.
                        t.setDaemon(true);
                        return t;
                    }
                });
    }

    public <T> Future<T> submit(Job<T> job) {
        return submit(job, null);
    }

    public <T> Future<T> submit(Job<T> job, FutureListener<T> listener) {
        Future<T> future = new Future<T>(job, listener);
        // The Future itself is queued, so the waiting order comes from Future.compareTo.
        mExecutor.execute(future);
        return future;
    }

    public ThreadPoolExecutor getThreadPoolExecutor() {
        return mExecutor;
    }
}
