/*
 * Plays a short recommendation audio for a story, either from a cached file or after downloading
 * it on a single background worker. playStory() first stops the previous story. It then prepares a
 * cached file, or it picks a cache path and queues a DonwloadTask whose completion callback
 * prepares the finished file. The cache path is in the external cache dir, or in an internal
 * "recommend" dir when that fails. mPlayerState is the shared state read by the public methods,
 * the completion callback and the call listener. Outcomes reach the caller through
 * OnMediaListener, and the instance holds a Wi-Fi lock from construction until release().
 */
package com.pf.babytingrapidly.sound;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.pf.babytingrapidly.database.entity.RecommendStory;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.player.audio.android.BufferTask;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.NetUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 *  微游戏推荐语音播放器
 */
public class GameRecommendStoryPlayer {
	/**
	 * A static pool with one worker and a queue bounded at 200, so downloads run one at a time in
	 * submission order, off the caller's thread; DonwloadTask callbacks therefore run on that
	 * worker.
	 */
	private static ThreadPoolExecutor mThreadPool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, 
			  new ArrayBlockingQueue<Runnable>(200));
	private final int MAX_CACHE_SIZE = 5;
	private static GameRecommendStoryPlayer instance = null;
	
	private RecommendStory mCurStory = null;
	private MediaPlayer mMediaPlayer = null;
	private OnMediaListener mOnMediaListener = null;	
	private WakeLock mWakeLock = null;
	private WifiLock mWifiLock = null;
	private TelephonyManager mTelephonyManager = null;
	private PhoneCallListener mPhoneCallListener = null;
	/**
	 * The download feeding this player; null when playing from cache, after a completed download
	 * or after stop().
	 */
	private DonwloadTask mRuningDownloadTask = null;
	/**
	 * Kept open during playback because the MediaPlayer reads through its file descriptor; stop()
	 * or completion closes it.
	 */
	private RandomAccessFile mPlayRandomAccessFile = null;
	private PlayerState mPlayerState = PlayerState.PLAYER_STATE_STOP;
	
	/**
	 * The activity is used only on the first call, or on the first call after release() clears the
	 * instance.
	 */
	public static GameRecommendStoryPlayer getInstance(Activity activity){
		if (instance == null){
			instance = new GameRecommendStoryPlayer(activity);
		}
		return instance;
	}
	
	/**
	 * A 0–100 percentage from the running task, or 0 in any state other than downloading.
	 */
	public int getDownloadProgress(){
		if (mPlayerState == PlayerState.PLAYER_STATE_DOWNLOADING && mRuningDownloadTask != null){
			return mRuningDownloadTask.getDownloadProcess();
		}else{
			return 0;
		}
	}
	
	public PlayerState getPlayerState(){
		return mPlayerState;
	}
	
	public RecommendStory getPlayingStory(){
		return mCurStory;
	}
	private GameRecommendStoryPlayer(Activity activity) {
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setWakeMode(activity, PowerManager.PARTIAL_WAKE_LOCK);
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// Fires only in the playing state, and stop() sets the stop state before stopping the
		// player, so a stop produces no playComplete; the story and file are then cleared.
		mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mCurStory != null && mPlayerState == PlayerState.PLAYER_STATE_PLAYING){
					if (mOnMediaListener != null){
						mOnMediaListener.playComplete(mCurStory);
					}
					mPlayerState = PlayerState.PLAYER_STATE_STOP;
					mCurStory = null;
					if (mPlayRandomAccessFile != null) {
						try {
							mPlayRandomAccessFile.close();
							mPlayRandomAccessFile = null;
						} catch (IOException e) {
						}
					}
				}
			}
			
		});
		
		// playStory and the download callback only call prepare(), so playback actually begins
		// here.
		mMediaPlayer.setOnPreparedListener(new OnPreparedListener(){
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		
		// Call state is watched for the whole life of the instance so that calls pause playback;
		// release() unregisters the listener.
		mTelephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
		mPhoneCallListener = new PhoneCallListener();
		mTelephonyManager.listen(mPhoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
		mWifiLock = ((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, "BabytingWifiLock");
		mWifiLock.acquire();
	}	
	
	/**
	 * 播放推荐语音
	 * @param story
	 * @return 是否可以开始播放
	 */
	public synchronized boolean playStory(RecommendStory story){
		// stop() cancels any download, closes the file and clears mCurStory, so the new story must
		// be assigned after it.
		stop();
		mCurStory = story;
		// A cached file needs no network; it is opened read-write and prepared synchronously, and
		// the state becomes playing once prepare returns.
		File storyFile = checkLocalFile();
		if (storyFile != null){
			mMediaPlayer.reset();
			try {
				mPlayRandomAccessFile = new RandomAccessFile(storyFile, "rw");
				mMediaPlayer.setDataSource(mPlayRandomAccessFile.getFD());
				mMediaPlayer.prepare();
				mPlayerState = PlayerState.PLAYER_STATE_PLAYING;
			} catch (IllegalArgumentException e) {
			} catch (IllegalStateException e) {
			} catch (IOException e) {
			}
			if (mOnMediaListener != null){
				mOnMediaListener.playStart(mCurStory);
			}
			return true;
		}
		
		if (!NetUtils.isNetConnected()){
			if (mOnMediaListener != null){
				mOnMediaListener.noNetwork();
			}
			return false;
		}
		// Without a cache hit a writable target path is chosen; null means no usable path, and in
		// the storage cases the listener has already been told noSDCard or noSDCardSpace.
		String path = story.getPlayCacheFile();
		path = checkSDCardAndCacheFile(path);
		if (path == null){
			return false;
		}
		String url = story.getPlayResUrl();
		mRuningDownloadTask = new DonwloadTask(story, path, url);
		// cancel() clears this listener, so a stopped task fires none of these callbacks.
		mRuningDownloadTask.setDownloadTaskListener(new DownloadTaskListener() {
			@Override
			public void downloadStart(DonwloadTask task) {
				if (mOnMediaListener != null){
					mOnMediaListener.downloadStart();
				}
			}
			
			@Override
			public void downloadProgress(DonwloadTask task, int percentage) {
				if (mOnMediaListener != null){
					mOnMediaListener.downloadProgress(task.getDownloadStory(), percentage);
				}
			}
			
			@Override
			public void downloadFailed(DonwloadTask task) {
				if (mOnMediaListener != null){
					mOnMediaListener.downloadFail();
				}
				mPlayerState = PlayerState.PLAYER_STATE_FAIL;
			}
			
			@Override
			public void downloadComplete(DonwloadTask task) {
				// The task is cleared so stop() has nothing to cancel and progress reads 0; the
				// finished file is then played the same way as a cached one.
				mRuningDownloadTask = null;
				if (mOnMediaListener != null){
					mOnMediaListener.downloadComplete();
				}
				mMediaPlayer.reset();
				try {
					mPlayRandomAccessFile = new RandomAccessFile(task.getDownloadFilePath(), "rw");
					mMediaPlayer.setDataSource(mPlayRandomAccessFile.getFD());
					mMediaPlayer.prepare();
					mPlayerState = PlayerState.PLAYER_STATE_PLAYING;
				} catch (IllegalArgumentException e) {
				} catch (IllegalStateException e) {
				} catch (IOException e) {
				}
				if (mOnMediaListener != null){
					mOnMediaListener.playStart(task.getDownloadStory());
				}
			}
		});
		// The state becomes downloading before the task is queued; its callbacks may move it
		// to fail or playing.
		mPlayerState = PlayerState.PLAYER_STATE_DOWNLOADING;
		mThreadPool.execute(mRuningDownloadTask);
		
		return true;
	}
	
	/**
	 * Checks the high-quality cache path first, then a file of the same name in the internal
	 * "recommend" dir; off Wi-Fi it also accepts the low-quality path and its internal copy.
	 * Example: "/a/b/s.mp3" gives "/s.mp3", and new File(innerDir, "/s.mp3") resolves to
	 * innerDir/s.mp3.
	 */
	private File checkLocalFile(){
		if (mCurStory != null){
			String highLocalFile = mCurStory.getCacheHighFilePath();
			File high = new File(highLocalFile);
			if (high.exists()){
				return high;
			}
			File innerDir = new File(FileUtils.getCacheDir(), "recommend");
			high = new File(innerDir, highLocalFile.substring(highLocalFile.lastIndexOf("/")));
			if (high.exists()){
				return high;
			}
			if (NetUtils.getNetType() != NetUtils.NetType.NET_WIFI){
				String lowLocalFile = mCurStory.getCacheLowFilePath();
				File low = new File(lowLocalFile);
				if (low.exists()){
					return low;
				}
				low = new File(innerDir, lowLocalFile.substring(lowLocalFile.lastIndexOf("/")));
				if (low.exists()){
					return low;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns filePath when external storage can take it after the cache is trimmed; otherwise it
	 * returns an internal cache path, or null. Any exception also yields null.
	 */
	private String checkSDCardAndCacheFile(String filePath){
		String retPath = null;
		if (FileUtils.isStorageDeviceAvailable()){
			File bufferDir = new File(FileUtils.getDeviceStorage().getExternanCacheFileDir());
			File[] iFileArray = bufferDir.listFiles();
			try {
				// Trimming starts only when the cache dir holds at least 100 files or free
				// external space is under 20 MB.
				final long iLimitedBufferSize = 20L * 1024 * 1024;
				final long iLimitedBufferCount = 100L;
				int i = 0;
				if (iFileArray != null && iFileArray.length > 0 &&
						(iFileArray.length >= iLimitedBufferCount || FileUtils.getDeviceStorage().getAvailableStorageInByte() < iLimitedBufferSize)) {
					// 删除缓存中多余的文件
					Arrays.sort(iFileArray, new BufferTask.FileTimeComparator());

					// Deletes files from the front of the time-sorted list, skipping the download
					// target, until at most 100 remain unvisited and free space is at least 20 MB.
					// Example: 105 files with enough space deletes indices 0–4 and stops at i = 5,
					// leaving 100.
					do {
						File iTempFile = iFileArray[i];
						if (!filePath.equals(iTempFile.getAbsolutePath())) {
							iTempFile.delete();
						}
						i++;
					} while (i < iFileArray.length
							&& ((iFileArray.length - i) > iLimitedBufferCount
									|| (FileUtils.getDeviceStorage()
											.getAvailableStorageInByte() < iLimitedBufferSize)));
				}

				// 删除一遍还是不够的话，改用内部缓存目录
				if ((iFileArray == null || iFileArray.length == 0 || i == iFileArray.length)
						&& FileUtils.getDeviceStorage().getAvailableStorageInByte() < iLimitedBufferSize) {
					// Reached when the list was empty or fully walked and external space is still
					// under 20 MB, so the internal cache is tried.
					String innerFile = checkInnerCacheFile(filePath);
					if (innerFile != null){
						retPath = innerFile;
					}else if (mOnMediaListener != null){
						mOnMediaListener.noSDCardSpace();
					}
				}else {
					retPath = filePath;
				}
			} catch (Exception e) {
			}
		}else{
			String innerFile = checkInnerCacheFile(filePath);
			if (innerFile != null){
				retPath = innerFile;
			}else if (mOnMediaListener != null){
				mOnMediaListener.noSDCard();
			}
		}
		
		return retPath;
	}
	
	/**
	 * Needs at least 200 MB of free internal storage. When "recommend" already holds 5 or more
	 * files, only the first file after time sorting is deleted. An existing file with the target
	 * name is removed so the download writes it anew. Example: "/x/s.mp3" yields
	 * cacheDir/recommend/s.mp3.
	 */
	private String checkInnerCacheFile(String filePath){
		if (FileUtils.getAvailableInnerStorageInByte() < 200 * 1024 * 1024){
			// 内部存储空间不足
			return null;
		}else{
			String innerCacheDirPath = FileUtils.getCacheDir();
			if (innerCacheDirPath != null && !innerCacheDirPath.equals("")){
				File innerDir = new File(innerCacheDirPath, "recommend");
				if (!innerDir.exists()){
					innerDir.mkdirs();
				}
				File[] innerFileList = innerDir.listFiles();
				if (innerFileList != null && innerFileList.length >= MAX_CACHE_SIZE){
					Arrays.sort(innerFileList, new BufferTask.FileTimeComparator());
					File dFile = innerFileList[0];
					if (dFile != null && dFile.exists()){
						dFile.delete();
					}
				}
				File nFile = new File(innerDir, filePath.substring(filePath.lastIndexOf("/")));
				if (nFile.exists()){
					nFile.delete();
				}
				return nFile.getAbsolutePath();
			}else{
				return null;
			}
		}
	}
	
	public void setOnMediaPlayListener(OnMediaListener listener){
		mOnMediaListener = listener;
	}
	
	/**
	 * stop() runs first so any download is cancelled and the file closed; then the player and
	 * locks are freed and the call listener removed. Clearing instance makes the next
	 * getInstance() build a new player.
	 */
	public void release(){
		stop();
		if (mMediaPlayer != null){
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		if (mWifiLock != null){
			mWifiLock.release();
			mWifiLock = null;
		}
		if (mWakeLock != null){
			mWakeLock.release();
			mWakeLock = null;
		}
		if (mPhoneCallListener != null){
			mTelephonyManager.listen(mPhoneCallListener, PhoneStateListener.LISTEN_NONE);
			mPhoneCallListener = null;
		}
		mOnMediaListener = null;
		instance = null;
	}
	
	public void resume(){
		if (mPlayerState == PlayerState.PLAYER_STATE_PAUSE){
			mPlayerState = PlayerState.PLAYER_STATE_PLAYING;
			mMediaPlayer.start();
		}
	}
	
	public void pause(){
		if (mPlayerState == PlayerState.PLAYER_STATE_PLAYING){
			mPlayerState = PlayerState.PLAYER_STATE_PAUSE;
			mMediaPlayer.pause();
		}
	}
	
	public void stop(){
		mPlayerState = PlayerState.PLAYER_STATE_STOP;
		if (mMediaPlayer != null){
			mMediaPlayer.stop();
		}
		if (mRuningDownloadTask != null){
			mRuningDownloadTask.cancel();
			mRuningDownloadTask = null;
		}
		if (mPlayRandomAccessFile != null) {
			try {
				mPlayRandomAccessFile.close();
				mPlayRandomAccessFile = null;
			} catch (IOException e) {
			}
		}
		mCurStory = null;
	}
	
	/**
	 * Pauses the player directly without changing mPlayerState, so the state stays playing during
	 * a call and idle restarts playback; a user pause sets the pause state, which idle leaves
	 * paused.
	 */
	private class PhoneCallListener extends PhoneStateListener{
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch(state){
			case TelephonyManager.CALL_STATE_IDLE:
				if (mPlayerState == PlayerState.PLAYER_STATE_PLAYING){
					mMediaPlayer.start();
				}
				break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
		        case TelephonyManager.CALL_STATE_RINGING:
		        	if (mPlayerState == PlayerState.PLAYER_STATE_PLAYING){
						mMediaPlayer.pause();
					}
		        	break;
			}
		}
    }
	
	private interface DownloadTaskListener {
		public void downloadStart(DonwloadTask task);
		public void downloadProgress(DonwloadTask task, int percentage);
		public void downloadFailed(DonwloadTask task);
		public void downloadComplete(DonwloadTask task);
	}
	
	/**
	 * Downloads one story's audio into downloadFilePath + ".temp", resuming from the temp file's
	 * existing length with a Range header, and renames it to downloadFilePath when the stream
	 * ends.
	 */
	private static class DonwloadTask implements Runnable {
		private RecommendStory downloadStory = null;
		private DownloadTaskListener downloadListener = null;
		private String downloadFilePath = null;
		private String downloadUrl = null;
		/**
		 * Both are -1 until run() sets them; curSize then counts the bytes already in the temp
		 * file.
		 */
		private long totalSize = -1;
		private long curSize = -1;
		private int downloadProcess = 0;
		private boolean isCancel = false;
		
		public DonwloadTask(RecommendStory story, String filePath, String url){
			downloadStory = story;
			downloadFilePath = filePath;
			downloadUrl = url;
		}
		
		public int getDownloadProcess(){
			return downloadProcess;
		}
		
		public RecommendStory getDownloadStory(){
			return downloadStory;
		}
		
		public void setDownloadTaskListener(DownloadTaskListener l){
			downloadListener = l;
		}
		
		public String getDownloadFilePath(){
			return downloadFilePath;
		}
		
		/**
		 * With the listener nulled no further callbacks fire, and isCancel is checked before
		 * connecting and before each write, so run() returns without completing.
		 */
		public void cancel(){
			downloadListener = null;
			isCancel = true;
		}
		
		@Override
		public void run() {
			if (isCancel){
				return;
			}
			if (downloadListener != null){
				downloadListener.downloadStart(this);
			}
			
			File iTempCacheFile = new File(downloadFilePath + ".temp");
			// length() is 0 for a missing file, so a fresh download starts at 0 and sends no Range
			// header.
			curSize = iTempCacheFile.length();
			
			HttpURLConnection iHttpConn = null;
			RandomAccessFile bufferRATempFile = null;
			InputStream iHttpInputStream = null;
			try {
				if (!iTempCacheFile.exists()) {
					iTempCacheFile.createNewFile();
				}

				int bufSize = 2048;

				bufferRATempFile = new RandomAccessFile(iTempCacheFile, "rw");
				iHttpConn = HttpManager.getInstance().getConnection(downloadUrl);
			
				iHttpConn.setConnectTimeout(10000);
				iHttpConn.setReadTimeout(10000);
				iHttpConn.setRequestProperty("Connection", "Keep-Alive");
				iHttpConn.setRequestMethod("GET");
				iHttpConn.setDoInput(true);
				if (curSize > 0) {
					iHttpConn.setRequestProperty("Range", "bytes=" + curSize + "-");
				}
				if (isCancel){
					return;
				}
				iHttpConn.connect();
				int iStatusCode = iHttpConn.getResponseCode();
				if ((iStatusCode == HttpURLConnection.HTTP_OK) || (iStatusCode == HttpURLConnection.HTTP_PARTIAL)) {
					// A 200 reply to a ranged request carries the whole file, so the partial temp
					// data is discarded and writing restarts at 0.
					if (iStatusCode == HttpURLConnection.HTTP_OK && curSize > 0) {
						curSize = 0;
						bufferRATempFile.setLength(0);
					}

					// -1 (unknown) and 0 both fail this check and end as downloadFailed.
					long contentLength = iHttpConn.getContentLength();

					if (contentLength > 0) {
						// For a 206 reply the length covers only the remaining bytes. Example:
						// 30000 bytes on disk and 70000 sent give totalSize 100000 and a first
						// progress of 30.
						totalSize = curSize + contentLength;
						iHttpInputStream = iHttpConn.getInputStream();
						if (iHttpInputStream == null) {
							if (downloadListener != null){
								downloadListener.downloadFailed(this);
							}
							return;
						}
						int process = (int)(curSize * 100 / totalSize);
						if (downloadProcess != process) {
							downloadProcess = process;
							if (downloadListener != null){
								downloadListener.downloadProgress(this, downloadProcess);
							}
						}
						byte[] buf = new byte[bufSize];
						int length = 0;
						while ((length = iHttpInputStream.read(buf)) >= 0 ) {
							if (isCancel){
								return;
							}
							// The file is opened at offset 0, so on a resumed download the first
							// write seeks to curSize (30000 in the example above).
							if (bufferRATempFile.getFilePointer() != curSize){
								bufferRATempFile.seek(curSize); 
							}
							bufferRATempFile.write(buf, 0, length);
							curSize += length;
							process = (int)(curSize * 100 / totalSize);
							if (downloadProcess != process) {
								downloadProcess = process;
								if (downloadListener != null){
									downloadListener.downloadProgress(this, downloadProcess);
								}
							}
						}
						
						// Only a stream read to its end is renamed; cancelled or failed runs leave
						// the .temp file for a later resume.
						File iTempFile = new File(downloadFilePath);
						iTempCacheFile.renameTo(iTempFile);
						if (downloadListener != null){
							downloadListener.downloadComplete(this);
						}
					} else { // ContentLength 为空

						if (downloadListener != null){
							downloadListener.downloadFailed(this);
						}
					}
				}else { // 响应码不正确

					if (downloadListener != null){
						downloadListener.downloadFailed(this);
					}
				}
				
			} catch (IOException ioe) {
				if (downloadListener != null){
					downloadListener.downloadFailed(this);
				}
			} finally {
				if (iHttpConn != null) {
					iHttpConn.disconnect();
				}
				if (bufferRATempFile != null) {
					try {
						bufferRATempFile.close();
					} catch (IOException e) {
					}
				}
				if (iHttpInputStream != null) {
					try {
						iHttpInputStream.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}
	
	/**
	 * downloadProgress receives an integer percent from 0 to 100. The download callbacks, and the
	 * playStart that follows a download, arrive on the pool thread.
	 */
	public interface OnMediaListener{
		public void noNetwork();
		public void noSDCard();
		public void noSDCardSpace();
		public void downloadStart();
		public void downloadProgress(RecommendStory story, float progress);
		public void downloadFail();
		public void downloadComplete();
		public void playStart(RecommendStory story);
		public void playComplete(RecommendStory story);
	}
	
	public enum PlayerState{
		PLAYER_STATE_PLAYING, PLAYER_STATE_PAUSE, PLAYER_STATE_STOP, PLAYER_STATE_DOWNLOADING, PLAYER_STATE_FAIL
	}
}
