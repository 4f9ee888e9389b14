package com.pf.babytingrapidly.threadpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

public class ThreadPoolTest {

    /**
     * JUnit creates a new instance for each test, so every test gets its own pool.
     */
    private final ThreadPool mPool = new ThreadPool(10, 1, 1, 10, 0);

    @Test
    public void runsJobAndReportsDone() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        Future<String> f = mPool.submit(new ThreadPool.Job<String>() {
            @Override
            public String run(ThreadPool.JobContext jc) {
                return "ok";
            }
        }, new FutureListener<String>() {
            @Override
            public void onFutureDone(Future<String> future) {
                done.countDown();
            }
        });
        // get blocks until the job has finished.
        assertEquals("ok", f.get());
        // The listener may run after get returns, hence the wait.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(f.isDone());
        assertFalse(f.isCancelled());
    }

    @Test
    public void cancelStopsRunningJobAndSkipsQueuedOne() throws Exception {
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch cancelHeard = new CountDownLatch(1);
        Future<String> running = mPool.submit(new ThreadPool.Job<String>() {
            @Override
            public String run(ThreadPool.JobContext jc) {
                jc.setCancelListener(new ThreadPool.CancelListener() {
                    @Override
                    public void onCancel() {
                        cancelHeard.countDown();
                    }
                });
                started.countDown();
                // The loop ends only through cancellation.
                while (!jc.isCancelled()) {
                    Thread.yield();
                }
                return "late";
            }
        });
        final AtomicBoolean queuedRan = new AtomicBoolean();
        // This job must still be waiting when it is cancelled below. queuedRan stays false only if
        // no worker picked it up first.
        Future<String> queued = mPool.submit(new ThreadPool.Job<String>() {
            @Override
            public String run(ThreadPool.JobContext jc) {
                queuedRan.set(true);
                return "x";
            }
        });
        assertTrue(started.await(5, TimeUnit.SECONDS));
        // The queued job is cancelled before the running one. Cancelling the running job first
        // would free its worker to take this job.
        queued.cancel();
        // The cancel type passed here is the one getCancelType reports back.
        running.cancel(1);
        assertTrue(cancelHeard.await(5, TimeUnit.SECONDS));
        // A cancelled job yields null even though run returned "late".
        assertNull(running.get());
        assertEquals(1, running.getCancelType());
        assertNull(queued.get());
        assertFalse(queuedRan.get());
    }
}
