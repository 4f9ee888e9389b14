/*
 * Downloads one image URL into a save file and hands the decoded bitmap to every ImageTask
 * attached to it. Other threads add, remove and cancel tasks under TASK_LOCK while run() executes.
 * run() first checks that some task is still live and that the network policy allows the download.
 * downloadImage then tries up to three times, writing to a .temp file that is renamed onto the
 * save file. Each bitmap is shared by tasks with the same identifier and reported to the success
 * listener; after the last failed attempt, each task with a listener gets a null bitmap.
 */
package com.pf.babytingrapidly.net.imageload;

import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImageDownloadRunnable implements Runnable{

	/**
	 * Guards mImageTasks and the success listener; every read or change of the task list holds it.
	 */
	private final Object TASK_LOCK = new Object();
	protected OnThreadFinishListener mOnThreadFinishListener;

	/**
	 * In milliseconds, used for both the connect and the read timeout.
	 */
	private final int TIME_OUT = 10 * 1000;
	private final int MAX_TRY_COUNT = 3;
	private String mUrl;
	private File mSaveFile;
	/**
	 * Created lazily by addImageTask and set back to null by cancel, so every reader checks for
	 * null.
	 */
	private ArrayList<ImageTask> mImageTasks = null;
	private boolean isFinish = false;
	private OnImageDownloadSuccessListener mOnImageDownloadSuccessListener;

	public ImageDownloadRunnable(String szUrl, File fileSave) {
		mSaveFile = fileSave;
		mUrl = szUrl;
	}

	/**
	 * Returns false and adds nothing when an equal task is already attached, so one download
	 * serves a task at most once.
	 */
	public boolean addImageTask(ImageTask task) {
		synchronized (TASK_LOCK) {
			if (mImageTasks == null) {
				mImageTasks = new ArrayList<ImageTask>();
			}
			if (!mImageTasks.contains(task)) {
				return mImageTasks.add(task);
			}
			return false;
		}
	}

	public boolean removeImageTask(ImageTask task) {
		synchronized (TASK_LOCK) {
			if (mImageTasks != null) {
				return mImageTasks.remove(task);
			}
		}
		return false;
	}

	/**
	 * Detaches and cancels every task, then drops the list; a running download then finds no live
	 * task at its next cancel check and stops.
	 */
	public void cancel() {
		synchronized (TASK_LOCK) {
			if (mImageTasks != null && mImageTasks.size() > 0) {
				for (ImageTask task : mImageTasks) {
					task.mDownloadRunnable = null;
					task.cancel();
				}
				mImageTasks.clear();
				mImageTasks = null;
			}
		}
	}

	public void setOnThreadFinishListener(OnThreadFinishListener onThreadFinishListenerParam) {
		mOnThreadFinishListener = onThreadFinishListenerParam;
	}

	@Override
	public void run() {

		// Set before any early return, so tasks show state 1 even when the download is skipped.
		synchronized (TASK_LOCK) {
			if (mImageTasks != null && mImageTasks.size() > 0) {
				for (ImageTask task : mImageTasks) {
					task.mTaskState = 1;
				}
			}
		}
		
		// Ends without notifying tasks or the finish listener and without setting isFinish.
		if (mSaveFile == null || mUrl == null || mUrl.equals("")) {
			return;
		}
		
		if(checkTasksCancelState()){
			return;
		}
		
		// When skipped by network policy, tasks get no callback either.
		if(checkTasksDownloadType() == false){
			return ;
		}
		
		downloadImage();
		
		// Runs whether downloadImage succeeded, failed or was canceled, and before task states
		// move to 2.
		if (mOnThreadFinishListener != null) {
			mOnThreadFinishListener.onFinish();
		}
		
		synchronized (TASK_LOCK) {
			if (mImageTasks != null && mImageTasks.size() > 0) {
				for (ImageTask task : mImageTasks) {
					task.mTaskState = 2;
				}
			}
		}
		isFinish = true;
	}
	
	public boolean isFinish(){
		return isFinish;
	}
	
	/**
	 * A null or empty list counts as all canceled. Each canceled task gets onCancel on every call,
	 * so it can be told more than once across the repeated checks.
	 */
	public boolean checkTasksCancelState(){
		boolean isAllCanceled = true;
		synchronized (TASK_LOCK) {
			if (mImageTasks != null && mImageTasks.size() > 0) {
				for (ImageTask task : mImageTasks) {
					if (task.isCancel()) {
						task.onCancel();
					} else {
						isAllCanceled = false;
					}
				}
			}
		}
		return isAllCanceled;
	}

	/**
	 * Example: with the wifi-only preference on and a mobile connection, the download goes ahead
	 * only if some task asks for DOWNLOAD_2G_3G_WIFI; with it off, network type is not checked.
	 */
	private boolean checkTasksDownloadType(){
		boolean isDownload = false;
		boolean only = SharedPreferencesUtil.getBoolean("key_only_download_picture_in_wifi", false);
		if(only == false){
			isDownload = true;
		}else{
			if(NetUtils.getNetType() == NetUtils.NetType.NET_WIFI){
				isDownload = true;
			}else{
				synchronized (TASK_LOCK) {
					if(mImageTasks != null && mImageTasks.size() > 0){
						for(ImageTask task : mImageTasks){
							if(task.mImageDownloadType == ImageTask.ImageDownloadType.DOWNLOAD_2G_3G_WIFI){
								isDownload = true;
								break;
							}
						}
					}
				}
			}
		}
		return isDownload;
	}
	
	private void downloadImage(){

		InputStream is = null;
		FileOutputStream fos = null;
		HttpURLConnection conn = null;
		// The body is renamed onto mSaveFile only after it has been fully written here.
		File tempFile = new File(mSaveFile.getAbsolutePath() + ".temp");

		int tryCount = MAX_TRY_COUNT;

		// Post-decrement gives exactly MAX_TRY_COUNT passes (3, 2, 1 pass; 0 ends). A null
		// connection, a non-200 status or an exception falls through to the next pass.
		while (tryCount-- > 0) {

			// A canceled return here or at any later check skips onDownloadFailed.
			if(checkTasksCancelState()){
				return;
			}
			
			try {
				conn = getConnection(mUrl);
				
				if(checkTasksCancelState()){
					return;
				}
				
				if (conn != null) {
					// This sets a process-wide system property, so it affects other HTTP
					// connections too.
					System.setProperty("http.keepAlive","false");
					conn.setConnectTimeout(TIME_OUT);
					conn.setReadTimeout(TIME_OUT);
					conn.setUseCaches(false);
					conn.setRequestMethod("GET");
					conn.connect();
					
					if(checkTasksCancelState()){
						return;
					}

					if (conn.getResponseCode() == 200) {
						is = conn.getInputStream();
						if (tempFile.exists()) {
							tempFile.delete();
						}
						try{
							tempFile.createNewFile();
						}catch (IOException e) {
						}
						// If the temp file could not be created, the bitmap is decoded straight
						// from the response stream and no save file is written.
						if (tempFile.exists()) {
							fos = new FileOutputStream(tempFile);
							byte[] buffer = new byte[1024];
							int offset = is.read(buffer);
							while (offset != -1) {
								// Checked once per 1024-byte chunk, so a cancel takes effect
								// mid-body; the streams are still closed in finally.
								if(checkTasksCancelState()){
									return;
								}
								fos.write(buffer, 0, offset);
								offset = is.read(buffer);
							}
							fos.flush();
							tempFile.renameTo(mSaveFile);
							
							if(checkTasksCancelState()){
								return;
							}
							onDownloadedAndCreate(mSaveFile);
							return;
						}else{
							// no temp file available, decode directly from the stream
							if(checkTasksCancelState()){
								return;
							}
							onDownloadedAndCreate(is);
							return;
						}
					}
				}
			} catch (Exception e) {
				// An exception at any step deletes the partial temp file before the next attempt.
				if (tempFile.exists()) {
					tempFile.delete();
				}
			}finally{
				// Runs after every pass, including early returns, so the stream, file and
				// connection are closed on each path.
				try {
					if (is != null) {
						is.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (conn != null) {
					conn.disconnect();
					conn = null;
				}
			}
		}
		onDownloadFailed();
	}

	/**
	 * Decodes once per distinct task identifier, reading each task's mImageSaveFile, and hands
	 * that bitmap to every task with the same identifier. Each bitmap is then reported once to the
	 * success listener, still under the lock.
	 */
	private void onDownloadedAndCreate(File file) {

		synchronized (TASK_LOCK) {
			if (mImageTasks != null && mImageTasks.size() > 0) {
				HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
				for (ImageTask task : mImageTasks) {
					if (task.mImageTaskListener != null) {
						String identifier = task.getTaskIdentifier();
						if (bitmaps.containsKey(identifier)) {
							task.setBitmap(bitmaps.get(identifier));
							task.onImageLoadComplete(task);
						} else {
							Bitmap bmp = BitmapUtils.getBitmapWithFile(task, task.mImageSaveFile);
							// A null or recycled result is not cached, so the next task with that
							// identifier decodes again, and this task gets no callback.
							if (bmp != null && !bmp.isRecycled()) {
								task.setBitmap(bmp);
								bitmaps.put(identifier, bmp);
								task.onImageLoadComplete(task);
							}
						}
					}
				}

				for (Map.Entry<String, Bitmap> entery : bitmaps.entrySet()) {
					if (mOnImageDownloadSuccessListener != null) {
						mOnImageDownloadSuccessListener.onImageDownloadSuccess(entery.getKey(), entery.getValue());
					}
				}

				bitmaps.clear();
			}
		}
	}

	/**
	 * The response can be read only once: with two or more distinct identifiers the whole body is
	 * buffered and each identifier decodes its own copy; otherwise the stream is decoded and the
	 * bitmap shared.
	 */
	private void onDownloadedAndCreate(InputStream is) {

		synchronized (TASK_LOCK) {

			// tasks with different identifiers each decode the data, so the stream is buffered first
			boolean cacheInputStream = false;

			if (mImageTasks != null && mImageTasks.size() > 0) {
				if (mImageTasks.size() > 1) {
					ArrayList<String> tempIdentifiers = new ArrayList<String>();
					for (ImageTask task : mImageTasks) {
						String iden = task.getTaskIdentifier();
						if (!tempIdentifiers.contains(iden)) {
							tempIdentifiers.add(iden);
							// Example: identifiers [a, a, b] reach two distinct values at b, so
							// buffering is switched on and the scan stops.
							if (tempIdentifiers.size() > 1) {
								cacheInputStream = true;
								break;
							}
						}
					}
				}

				if (cacheInputStream) {
					HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// An IOException while buffering or decoding skips the remaining tasks and the
					// success report.
					try {
						byte[] buffer = new byte[1024];
						int offset = is.read(buffer);
						while (offset != -1) {
							bos.write(buffer, 0, offset);
							offset = is.read(buffer);
						}

						for (ImageTask task : mImageTasks) {
							if (task.mImageTaskListener != null) {
								String identifier = task.getTaskIdentifier();
								if (bitmaps.containsKey(identifier)) {
									task.setBitmap(bitmaps.get(identifier));
									task.onImageLoadComplete(task);
								} else {
									ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
									Bitmap bmp = BitmapUtils.getBitmapWithInputStream(task, bis);
									if (bmp != null && !bmp.isRecycled()) {
										task.setBitmap(bmp);
										bitmaps.put(identifier, bmp);
										task.onImageLoadComplete(task);
									}
									try {
										bis.close();
									} catch (IOException e) {
									}
								}
							}
						}

						for (Map.Entry<String, Bitmap> entery : bitmaps.entrySet()) {
							if (mOnImageDownloadSuccessListener != null) {
								mOnImageDownloadSuccessListener.onImageDownloadSuccess(entery.getKey(), entery.getValue());
							}
						}

						bitmaps.clear();
					} catch (IOException e) {
					} finally {
						try {
							bos.close();
							bos.flush();
						} catch (IOException e) {
						}
					}
				} else {
					// The first task's identifier is reported, and bmp stays null until a decode
					// succeeds; later tasks decode only while it is still null. Tasks here are not
					// filtered by listener.
					String identifier = null;
					Bitmap bmp = null;
					for (ImageTask task : mImageTasks) {
						if (identifier == null) {
							identifier = task.getTaskIdentifier();
						}
						if (bmp == null) {
							bmp = BitmapUtils.getBitmapWithInputStream(task, is);
						}
						if (bmp != null) {
							task.setBitmap(bmp);
							task.onImageLoadComplete(task);
						}
					}
					if (mOnImageDownloadSuccessListener != null && identifier != null && bmp != null) {
						mOnImageDownloadSuccessListener.onImageDownloadSuccess(identifier, bmp);
					}
				}
			}
		}
	}

	/**
	 * Reached only after every attempt fails; the listener is called directly with a null bitmap.
	 */
	private void onDownloadFailed() {

		synchronized (TASK_LOCK) {
			if (mImageTasks != null && mImageTasks.size() > 0) {
				for (ImageTask task : mImageTasks) {
					if (task.mImageTaskListener != null) {
						task.setBitmap(null);
						task.mImageTaskListener.onImageLoadComplete(task);
					}
				}
			}
		}
	}

	/**
	 * On a mobile network with a default proxy the connection goes through that proxy; otherwise
	 * the URL is opened directly.
	 */
	private HttpURLConnection getConnection(String url) throws IOException {
		if(url.startsWith("https")){
			// https URLs are reported as an event before connecting.
			UmengReport.onEvent("00010", url);
		}
		HttpURLConnection conn = null;
		String proxyHost = Proxy.getDefaultHost();
		String httpUrl = new String(url);
		int proxyPort = Proxy.getDefaultPort();
		NetworkInfo info = HttpManager.getInstance().getNetworkInfo();
		int nType = -1;
		String extraInfo = null;
		if (info != null) {
			nType = info.getType();
			extraInfo = info.getExtraInfo();
		}

		if (nType == ConnectivityManager.TYPE_MOBILE && proxyHost != null && proxyPort > 0) {
			if (extraInfo != null && !url.startsWith("https") && (extraInfo.startsWith("cmwap") || extraInfo.startsWith("uniwap") || extraInfo.startsWith("3gwap"))) {
				int index = "http://".length();
				int slash = httpUrl.indexOf('/', index);
				String host;
				String file;
				if (slash < 0) {
					host = httpUrl.substring(index);
					file = "";
				} else {
					host = httpUrl.substring(index, slash);
					file = httpUrl.substring(slash);
				}

				URL origURL = new URL("http://" + proxyHost + ":" + proxyPort + file);
				conn = (HttpURLConnection) origURL.openConnection();
				conn.setRequestProperty("X-Online-Host", host);
			} else {
				// Other mobile cases, https included, use a standard HTTP proxy at the same host
				// and port.
				java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
				URL origURL = new URL(httpUrl);
				conn = (HttpURLConnection) origURL.openConnection(proxy);
			}
		} else {
			URL origURL = new URL(url);
			conn = (HttpURLConnection) origURL.openConnection();
		}
		return conn;
	}

	public void setOnImageDownloadSuccessListener(OnImageDownloadSuccessListener onImageDownloadSuccessListener) {
		// Set under the lock so it cannot change while a decode loop is reporting.
		synchronized (TASK_LOCK) {
			mOnImageDownloadSuccessListener = onImageDownloadSuccessListener;
		}
	}

	public interface OnImageDownloadSuccessListener {
		public void onImageDownloadSuccess(String identifier, Bitmap bmp);
	}
}
