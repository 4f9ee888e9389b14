package com.pf.babytingrapidly.recorder;

import com.pf.babytingrapidly.threadpool.ThreadPool;

import java.util.ArrayList;

/**
 * 录音转 MP3 任务队列：一次转换一个，同一录音(localId)不重复排队；事件转给一个外部监听。
 */
public class PcmToMp3Limiter implements PcmToMp3Task.PcmToMp3TaskListener {

	private static PcmToMp3Limiter limiter;

	private static final int Cnt_corePoolSize = 1;
	private static final int Cnt_maximumPoolSize = 1;
	private static final int KEEP_ALIVE_TIME = 0;
	private static final int Cnt_BlockQueueSize = 10;

	/**
	 * 故事的 shareType 为此值表示转换后要上传
	 */
	private static final int ShareType_Will_Upload = -999;

	private final ThreadPool pool;
	private final ArrayList<PcmToMp3Task> mTasks = new ArrayList<PcmToMp3Task>();
	private final Object lock = new Object();
	private PcmToMp3Task.PcmToMp3TaskListener mListener;

	private PcmToMp3Limiter(ThreadPool pool) {
		this.pool = pool;
	}

	public static synchronized PcmToMp3Limiter getInstance() {
		if (limiter == null) {
			ThreadPool pool = new ThreadPool(Cnt_BlockQueueSize, Cnt_corePoolSize, Cnt_maximumPoolSize, Cnt_BlockQueueSize, KEEP_ALIVE_TIME);
			limiter = new PcmToMp3Limiter(pool);
		}
		return limiter;
	}

	public void setPcmToMp3TaskListener(PcmToMp3Task.PcmToMp3TaskListener l) {
		synchronized (lock) {
			mListener = l;
		}
	}

	/**
	 * 提交转换；同一录音已在队列中时忽略
	 */
	public void submit(PcmToMp3Task task) {
		// Stories are required because duplicates are detected by the story's localId.
		if (task == null || task.getUserStory() == null) {
			return;
		}
		synchronized (lock) {
			// Checking and adding under one lock keeps two submits of the same localId from both
			// being queued.
			if (isWorkingTask(task.getUserStory().localId) != null) {
				return;
			}
			// The limiter listens itself, so it can drop finished tasks before forwarding events.
			task.setPcmToMp3TaskListener(this);
			mTasks.add(task);
		}
		// The task is already in mTasks by the time it can run.
		pool.submit(task);
	}

	/**
	 * 该录音正在转换或排队时返回其任务，否则为 null
	 */
	public PcmToMp3Task isWorkingTask(long localId) {
		synchronized (lock) {
			for (PcmToMp3Task task : mTasks) {
				if (task.getUserStory().localId == localId) {
					return task;
				}
			}
		}
		return null;
	}

	/**
	 * 是否有转换后要上传的任务
	 */
	public boolean hasWillUploadTask() {
		synchronized (lock) {
			for (PcmToMp3Task task : mTasks) {
				if (task.getUserStory().shareType == ShareType_Will_Upload) {
					return true;
				}
			}
		}
		return false;
	}

	private void remove(PcmToMp3Task task) {
		synchronized (lock) {
			mTasks.remove(task);
		}
	}

	@Override
	public void onEncodeStart(PcmToMp3Task task) {
		// Read once into a local, so a concurrent setter cannot null it between the check and the
		// call.
		PcmToMp3Task.PcmToMp3TaskListener l = mListener;
		if (l != null) {
			l.onEncodeStart(task);
		}
	}

	@Override
	public void onEncode(long curSize, long totalSize) {
		PcmToMp3Task.PcmToMp3TaskListener l = mListener;
		if (l != null) {
			l.onEncode(curSize, totalSize);
		}
	}

	@Override
	public void onEncodeEnd(PcmToMp3Task task) {
		// Removed before forwarding, so the listener already sees isWorkingTask return null and
		// may resubmit.
		remove(task);
		PcmToMp3Task.PcmToMp3TaskListener l = mListener;
		if (l != null) {
			l.onEncodeEnd(task);
		}
	}

	@Override
	public void onEncodeErr(PcmToMp3Task task) {
		remove(task);
		PcmToMp3Task.PcmToMp3TaskListener l = mListener;
		if (l != null) {
			l.onEncodeErr(task);
		}
	}
}
