/*
 * Runs download tasks on a small pool of background threads sharing one wait queue, and urlMap
 * ensures a URL that is queued or running is fetched only once. addTask first lets
 * smartSetThreadCount add threads or resize the pool to the network type. It then either attaches
 * the listener to the existing task for that URL or queues a new one and wakes a worker. Workers
 * exit after about a minute with nothing to do and are restarted on demand. close empties the
 * queue and stops them.
 */
package com.pf.babytingrapidly.hardware.common.http;

import android.os.Process;

import com.pf.babytingrapidly.net.http.base.util.HttpTaskListener;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class HardwareHttpEnginer {
	private final static String TAG = "HardwareHttpEnginer";

	/**
	 * Wait per empty check in milliseconds; with EMPTY_CHECK_MAX of 2, an idle worker exits after
	 * about 60 seconds.
	 */
	private final static int DEFAULT_CHECK_INTERVAL = 30000;

	private int EMPTY_CHECK_MAX = 2;
	private int PRIOR_DOWNLOAD_QQHEAD_THRESHOLD = 2;

	private int MAX_WIFI_THREAD_COUNT = 2;
	private int MAX_GPRS_THREAD_COUNT = 1;
	private int MAX_THREAD_COUNT = MAX_GPRS_THREAD_COUNT;
	/**
	 * Workers currently waiting on waitQueue, changed only inside its monitor.
	 */
	private int idleThreadCount = 0;
	private int currThreadCount = 0;

	private HardwareDownloadThread[] mDownThreads = null;
	private int checkNetCount = 0;

	private ArrayList<HardwareDownloadTask> waitQueue = new ArrayList<>(8);

	private ConcurrentHashMap<String, HardwareDownloadTask> urlMap = new ConcurrentHashMap<>();

	private class HardwareDownloadThread extends Thread {
		private int index = 0;
		private boolean isRunning = true;

		private HardwareDownloadThread(int i) {
			index = i;
		}

		public void setIndex(int i) {
			index = i;
		}

		public void close() {
			isRunning = false;
		}

		@Override
		public void run() {
			setName("HardwareDownloadThread" + index);
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			int check = 0;
			// Keeps going while work remains even after empty checks. A closed thread stops at the
			// next loop top, after finishing any current task.
			while (check < EMPTY_CHECK_MAX || waitQueue.size() > 0) {
				if (!isRunning) {
					break;
				}
				HardwareDownloadTask task = null;
				synchronized (waitQueue) {
					int count = waitQueue.size();
					if (count == 0) {
						idleThreadCount++;
						try {
							waitQueue.wait(DEFAULT_CHECK_INTERVAL);
						} catch (InterruptedException e) {

						}
						idleThreadCount--;
						check++;
					} else {
						// With more than 2 queued, the newest is taken, otherwise the oldest; for
						// example, with A, B and C queued in that order, C runs first.
						if (count > PRIOR_DOWNLOAD_QQHEAD_THRESHOLD) {
							task = waitQueue.remove(count - 1);
						} else {
							task = waitQueue.remove(0);
						}
						check = 0;
					}
				}
				if (task != null) {
					task.run();
					if (urlMap != null) {
						// Dropped from urlMap after the run so a later addTask for this URL starts
						// a new download.
						urlMap.remove(task.getUrl());
					}
					task.checkListener();
				}
			}
			// A worker that leaves on its own frees its slot for smartSetThreadCount to refill. A
			// closed one leaves the slot alone, since that slot may already be dropped or reused.
			if (isRunning && mDownThreads != null && index < mDownThreads.length) {
				mDownThreads[index] = null;
			}
			currThreadCount--;
		}

	}

	public HardwareHttpEnginer() {
		if (NetUtils.getNetType() != NetUtils.NetType.NET_WIFI) {
			MAX_THREAD_COUNT = MAX_GPRS_THREAD_COUNT;
		} else {
			MAX_THREAD_COUNT = MAX_WIFI_THREAD_COUNT;
		}
		// Starts with one worker, and smartSetThreadCount adds more as tasks arrive.
		currThreadCount = 1;
		mDownThreads = new HardwareDownloadThread[MAX_THREAD_COUNT];
		for (int i = 0; i < currThreadCount; i++) {
			mDownThreads[i] = new HardwareDownloadThread(i);
			mDownThreads[i].start();
		}

	}

	public HardwareDownloadTask addTask(String url, String path, HttpTaskListener listener,
                                        boolean isUnt) {
		int newThreadCount = MAX_THREAD_COUNT;
		// The network type is rechecked once the counter passes 5: first on the 7th call, then
		// every 6th call. Otherwise the current maximum is passed on, and the pool is only topped
		// up.
		if (checkNetCount > 5) {
			checkNetCount = 0;

			if (NetUtils.getNetType() == NetUtils.NetType.NET_WIFI) {
				newThreadCount = MAX_WIFI_THREAD_COUNT;
			} else {
				newThreadCount = MAX_GPRS_THREAD_COUNT;
			}
		}
		checkNetCount++;

		smartSetThreadCount(newThreadCount);

		synchronized (waitQueue) {

			HardwareDownloadTask task = null;
			task = urlMap.get(url);
			// The same URL is already queued or running, so the caller joins that task instead of
			// starting a second download.
			if (task != null) {
				task.addListener(listener);
			} else {
				task = new HardwareDownloadTask(url, path, listener, isUnt);
				urlMap.put(url, task);
				waitQueue.add(task);
				waitQueue.notify();
			}
			return task;
		}

	}

	public void smartSetThreadCount(int newThreadCount) {
		if (newThreadCount == MAX_THREAD_COUNT && currThreadCount < MAX_THREAD_COUNT
				&& waitQueue.size() >= idleThreadCount) {
			// The +1 counts the task queued right after this call. For example, with max 2, one
			// worker, one queued and none idle: 1+1-0+1 = 3, clamped to 2, so slot 1 is started if
			// empty.
			int maxThreadCount = currThreadCount + waitQueue.size() - idleThreadCount + 1;
			if (maxThreadCount <= 0) {
				maxThreadCount = 1;
			}
			maxThreadCount = (maxThreadCount < MAX_THREAD_COUNT) ? maxThreadCount : MAX_THREAD_COUNT;
			for (int i = 0; i < maxThreadCount; i++) {
				if (mDownThreads[i] == null) {
					mDownThreads[i] = new HardwareDownloadThread(i);
					mDownThreads[i].start();
					currThreadCount++;
				}
			}
		} else if (newThreadCount > 0 && newThreadCount != MAX_THREAD_COUNT) {
			// The network type changed. It keeps the first live workers up to the new count,
			// renumbered from 0, closes the rest and starts new ones for empty places; going from
			// 2 to 1 closes the second worker.
			HardwareDownloadThread[] tmpDownThreads = new HardwareDownloadThread[newThreadCount];
			int k = 0;
			for (int i = 0; i < mDownThreads.length; i++) {
				if (mDownThreads[i] != null && k < newThreadCount) {
					tmpDownThreads[k] = mDownThreads[i];
					tmpDownThreads[k].setIndex(k);
					k++;
				} else {
					if (mDownThreads[i] != null) {
						mDownThreads[i].close();
					}
				}
			}
			for (int i = k; i < newThreadCount; i++) {
				tmpDownThreads[i] = new HardwareDownloadThread(i);
				tmpDownThreads[i].start();
				currThreadCount++;
			}
			MAX_THREAD_COUNT = newThreadCount;
			mDownThreads = tmpDownThreads;
		}
	}

	public void close() {
		if (urlMap != null) {
			urlMap.clear();
		}
		if (waitQueue != null) {
			waitQueue.clear();
		}
		for (int i = 0; i < mDownThreads.length; i++) {
			if (mDownThreads[i] != null) {
				mDownThreads[i].close();
			}
		}
		if (waitQueue != null) {
			synchronized (waitQueue) {
				// Wakes waiting workers so they see the close now rather than after their
				// 30-second wait.
				waitQueue.notifyAll();
			}
		}
	}
}
