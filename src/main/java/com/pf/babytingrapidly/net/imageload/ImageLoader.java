/*
 * Loads images by URL for views, image holders and plain listeners, first from ImageCacheService
 * or a file on disk and otherwise by download. Each request becomes an ImageTask that loadBitmap
 * either fills at once from cache or file, or attaches to an ImageDownloadRunnable for the same
 * URL. New runnables wait in a pending map until a delayed message on a background looper moves
 * them into a two-thread pool. Both runnable maps are guarded by one static lock. Display methods
 * cancel the task previously tagged on the view, show a ready bitmap or a default at once, and
 * apply downloaded bitmaps later on the main thread through soft-referenced callbacks.
 */
package com.pf.babytingrapidly.net.imageload;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.view.BitmapAlphaAnimation;
import com.pf.babytingrapidly.utils.FileUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader {
	/**
	 * Single static lock guarding both runnable maps; the submit handler, loadBitmap,
	 * loadBitmapFromNet and the runnable finish callback all synchronize on it.
	 */
	private static final Object IMAGE_LOADER_LOCK = new Object();
	/**
	 * Core and maximum size are both 2, so at most two downloads run at once and the keep-alive
	 * time never applies.
	 */
	private final int POOL_SIZE = 2;
	private final int MAX_POOL_SIZE = 2;
	/**
	 * Directory that getSaveFile checks first for an existing file; new downloads go to
	 * strExternalImageCacheDir when no file is found here.
	 */
	private String strExternalImageDir;
	private String strExternalImageCacheDir;
	/**
	 * Runnables already handed to the pool, keyed by image URL, so later requests for the same URL
	 * join them instead of downloading again.
	 */
	private HashMap<String, ImageDownloadRunnable> mImageDownloadTaskQueue = null;
	private ThreadPoolExecutor mImageDownloadTaskThreadPool = null;
	/**
	 * Runnables waiting for the delayed submit, keyed by URL; LinkedHashMap keeps insertion order,
	 * so the handler submits them in request order.
	 */
	private LinkedHashMap<String, ImageDownloadRunnable> mSubmitImageDownloadTaskQueue = null;
	private static ImageLoader instance = null;
	/**
	 * Runs on the sub-thread looper from ThreadManager, so moving tasks into the pool happens off
	 * the caller's thread.
	 */
	private Handler mSubmitDownloadTaskHandler;

	private ImageLoader() {
		mImageDownloadTaskQueue = new HashMap<String, ImageDownloadRunnable>();
		// The work queue holds 100 runnables; with DiscardOldestPolicy, a submit while both
		// threads are busy and the queue is full silently drops the oldest waiting runnable.
		mImageDownloadTaskThreadPool = new ThreadPoolExecutor(POOL_SIZE, MAX_POOL_SIZE, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(100),
				new ThreadPoolExecutor.DiscardOldestPolicy());
		mSubmitImageDownloadTaskQueue = new LinkedHashMap<String, ImageDownloadRunnable>();

		// Moves pending download tasks into the thread pool, skipping those whose image tasks were all cancelled
		mSubmitDownloadTaskHandler = new Handler(ThreadManager.getSubThreadHandler().getLooper()) {

			@Override
			public void handleMessage(Message msg) {
				// The lock is held for the whole loop and clear, so loadBitmapFromNet cannot add
				// to the pending map mid-iteration and lose an entry to clear().
				synchronized (IMAGE_LOADER_LOCK) {
					if (mSubmitImageDownloadTaskQueue != null) {
						if (mSubmitImageDownloadTaskQueue.size() > 0) {

							for (Map.Entry<String, ImageDownloadRunnable> taskEntry : mSubmitImageDownloadTaskQueue.entrySet()) {
								ImageDownloadRunnable downloadTask = taskEntry.getValue();
								if (!downloadTask.checkTasksCancelState()) {
									// The runnable is registered before it is submitted, so a
									// request arriving while it runs is attached to it rather than
									// starting a duplicate.
									mImageDownloadTaskQueue.put(taskEntry.getKey(), downloadTask);
									mImageDownloadTaskThreadPool.submit(downloadTask);
								}
							}
							// Skipped, fully cancelled runnables are dropped here as well, so a
							// later request for their URL builds a new runnable.
							mSubmitImageDownloadTaskQueue.clear();
						}
					}
				}
			}

		};

		resetPath();

	}
	
	public String getStrExternalImageCacheDir() {
		return strExternalImageCacheDir;
	}

	/**
	 * Synchronized so concurrent first calls create only one instance and one thread pool.
	 */
	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * Reads both image directories from device storage and creates any that are missing;
	 * getSaveFile builds every file path from these two fields.
	 */
	public void resetPath() {
		strExternalImageDir = FileUtils.getDeviceStorage().getExternanImagesDir();
		strExternalImageCacheDir = FileUtils.getDeviceStorage().getExternanCacheImageDir();
		File imageDir = new File(strExternalImageDir);
		if (!imageDir.exists()) {
			imageDir.mkdirs();
		}
		File imageCacheDir = new File(strExternalImageCacheDir);
		if (!imageCacheDir.exists()) {
			imageCacheDir.mkdirs();
		}
	}

	/**
	 * Only non-blank URLs starting with "http" (which also matches https) are loaded; any other
	 * URL fails at once. The listener is held by a SoftReference, so if it is collected before the
	 * download ends, no callback is made.
	 */
	public void loadImage(String url, ImageLoadListener listener) {

		if (url == null || url.trim().length() <= 0 || !(url.startsWith("http"))) {
			if (listener != null) {
				listener.onImageLoadFailed();
			}
			return;
		}

		final SoftReference<ImageLoadListener> reference = (listener != null) ? new SoftReference<ImageLoadListener>(listener) : null;

		ImageTask task = loadBitmapAsIcon(url, new ImageTaskListener() {

			@Override
			public void onImageLoadComplete(final ImageTask task) {

				SoftReference<ImageLoadListener> listenerRef = reference;
				final ImageLoadListener listener = (listenerRef != null) ? listenerRef.get() : null;

				if (listener != null) {
					// UIImageLoadListener callbacks are posted to the main thread; other listeners
					// are called on whatever thread completes the task.
					if (listener instanceof UIImageLoadListener) {
						final ImageLoadListener uiListener = listener;
						ThreadManager.getMainThreadHandler().post(new Runnable() {

							@Override
							public void run() {
								if (task.getBitmap() != null && !(task.getBitmap().isRecycled())) {
									uiListener.onImageLoadComplete(task.getBitmap());
								} else {
									uiListener.onImageLoadFailed();
								}

							}
						});

					} else {
						if (task.getBitmap() != null && !(task.getBitmap().isRecycled())) {
							listener.onImageLoadComplete(task.getBitmap());
						} else {
							listener.onImageLoadFailed();
						}
					}
				}
			}

		});

		// A cache or file hit returns the task with its bitmap already set and no completion
		// listener attached, so this is the only callback in that case, made on the caller's
		// thread.
		if (task != null && task.getBitmap() != null && listener != null) {
			listener.onImageLoadComplete(task.getBitmap());
		}

	}

	/**
	 * Does not set any image itself; the ImageDisplayListener draws the bitmap. The previous task
	 * stored in the view's tag is cancelled first, so a recycled view does not receive a stale
	 * image.
	 */
	public void displayImage(String url, final View view, final ImageDisplayListener listener) {
		if (view == null) {
			return;
		}

		Object taskTag = view.getTag(R.id.tag_imagetask);

		if (taskTag != null && taskTag instanceof ImageTask) {
			((ImageTask) taskTag).cancel();
			view.setTag(R.id.tag_imagetask, null);
		}

		if (url == null || url.trim().length() <= 0 || !(url.startsWith("http"))) {
			if (listener != null) {
				listener.onImageLoadFailed(view);
			}
			return;
		}

		// Soft references stop a pending download from keeping the view or listener alive.
		final SoftReference<View> refView = new SoftReference<View>(view);
		final SoftReference<ImageDisplayListener> reference = (listener != null) ? new SoftReference<ImageDisplayListener>(listener) : null;

		final ImageTask task = loadBitmapAsIcon(url, new ImageTaskListener() {

			@Override
			public void onImageLoadComplete(final ImageTask task) {

				ThreadManager.getMainThreadHandler().post(new Runnable() {

					@Override
					public void run() {
						final View view = (refView != null) ? refView.get() : null;
						final ImageDisplayListener listener = (reference != null) ? reference.get() : null;
						// Both the view and the listener must still be reachable; otherwise the
						// result is dropped without a callback.
						if (listener != null && view != null) {
							Bitmap bitmap = task.getBitmap();
							if (bitmap != null && !bitmap.isRecycled()) {
								listener.onImageDisplay(view, bitmap);
							} else {
								listener.onImageLoadFailed(view);
							}
						}
					}
				});

			}
		});

		// loadBitmap always returns a task, so no null check is needed; on a hit the listener
		// draws at once and no tag is stored.
		if (task.getBitmap() != null) {
			if (listener != null) {
				listener.onImageDisplay(view, task.getBitmap());
			}

		} else {
			// The pending task is stored in the tag so the next display call on this view can
			// cancel it.
			view.setTag(R.id.tag_imagetask, task);
			if (listener != null) {
				listener.onImageStartDownload(view);
			}
		}
	}

	/**
	 * A defResId of 0 means no placeholder: the drawable is cleared instead.
	 */
	public void displayImage(String url, ImageView imageView) {
		displayImage(url, imageView, 0, null);
	}

	public void displayImage(String url, ImageView imageView, int defResId) {
		displayImage(url, imageView, defResId, null);
	}

	/**
	 * Main ImageView path: it shows a cached or file bitmap at once, otherwise shows the
	 * placeholder and fades the downloaded bitmap in later. Resource ids must be positive to be
	 * used; 0 or below clears the image.
	 */
	public void displayImage(String url, ImageView imageView, final int defResId, final ImageLoadListener listener) {

		if (imageView == null) {
			return;
		}

		Object taskTag = imageView.getTag(R.id.tag_imagetask);

		if (taskTag != null && taskTag instanceof ImageTask) {
			((ImageTask) taskTag).cancel();
			imageView.setTag(R.id.tag_imagetask, null);
		}

		if (url == null || url.trim().length() <= 0 || !(url.startsWith("http"))) {
			if (defResId > 0) {
				imageView.setImageResource(defResId);
			} else {
				imageView.setImageDrawable(null);
			}

			if (listener != null) {
				listener.onImageLoadFailed();
			}
			return;
		}

		final SoftReference<ImageView> refImageView = new SoftReference<ImageView>(imageView);
		final SoftReference<ImageLoadListener> reference = (listener != null) ? new SoftReference<ImageLoadListener>(listener) : null;

		ImageTask task = loadBitmapAsIcon(url, new ImageTaskListener() {

			@Override
			public void onImageLoadComplete(final ImageTask task) {

				// The soft references are resolved on the completing thread and captured as
				// finals, so the posted runnable works with the same objects even if a reference
				// is cleared afterwards.
				ImageView imageView = (refImageView != null) ? refImageView.get() : null;
				SoftReference<ImageLoadListener> listenerRef = reference;
				ImageLoadListener listener = (listenerRef != null) ? listenerRef.get() : null;

				final Bitmap bitmap = task.getBitmap();
				final ImageView targetView = imageView;
				final ImageLoadListener capturedListener = listener;

				ThreadManager.getMainThreadHandler().post(new Runnable() {

					@Override
					public void run() {
						if (targetView != null) {
							if (bitmap != null && !(bitmap.isRecycled())) {
								targetView.setImageBitmap(bitmap);

								// Clearing any running animation before starting the fade stops
								// two fades from overlapping when requests finish quickly one
								// after another.
								targetView.clearAnimation();
								targetView.startAnimation(new BitmapAlphaAnimation());

							} else {
								if (defResId > 0) {
									targetView.setImageResource(defResId);
								} else {
									targetView.setImageDrawable(null);
								}
							}
						}

						// UI listeners are told only after the view has been updated, on the main
						// thread.
						if (capturedListener != null && capturedListener instanceof UIImageLoadListener) {
							if (bitmap != null && !(bitmap.isRecycled())) {
								capturedListener.onImageLoadComplete(bitmap);
							} else {
								capturedListener.onImageLoadFailed();
							}
						}

					}
				});

				// Non-UI listeners are called directly on the completing thread, possibly before
				// the posted runnable has updated the view.
				if (listener != null && !(listener instanceof UIImageLoadListener)) {
					if (bitmap != null && !(bitmap.isRecycled())) {
						listener.onImageLoadComplete(bitmap);
					} else {
						listener.onImageLoadFailed();
					}
				}

			}
		});

		Bitmap bitmap = task.getBitmap();
		// On a synchronous hit the bitmap is set without the fade animation and no task is tagged.
		if (bitmap != null && !bitmap.isRecycled()) {
			imageView.setImageBitmap(bitmap);

			if (listener != null) {
				listener.onImageLoadComplete(bitmap);
			}

		} else {
			imageView.setTag(R.id.tag_imagetask, task);
			if (defResId > 0) {
				imageView.setImageResource(defResId);
			} else {
				imageView.setImageDrawable(null);
			}

		}

	}

	public void displayImage(String url, IImage image) {
		displayImage(url, image, 0, null);
	}

	public void displayImage(String url, IImage image, int defResId) {
		displayImage(url, image, defResId, null);
	}

	/**
	 * Same flow as the ImageView version, but tag-based cancelling and the fade animation apply
	 * only when the IImage is also a View; other implementations cannot have an earlier request
	 * cancelled.
	 */
	public void displayImage(String url, IImage image, final int defResId, final ImageLoadListener listener) {
		if (image == null) {
			return;
		}

		if (image instanceof View) {
			Object taskTag = ((View) image).getTag(R.id.tag_imagetask);

			if (taskTag != null && taskTag instanceof ImageTask) {
				((ImageTask) taskTag).cancel();
				((View) image).setTag(R.id.tag_imagetask, null);
			}
		}

		if (url == null || url.trim().length() <= 0 || !(url.startsWith("http"))) {

			if (defResId > 0) {
				image.setImageResource(defResId);
			} else {
				image.setImageDrawable(null);
			}

			if (listener != null) {
				listener.onImageLoadFailed();
			}
			return;
		}

		final SoftReference<IImage> refImage = new SoftReference<IImage>(image);
		final SoftReference<ImageLoadListener> reference = (listener != null) ? new SoftReference<ImageLoadListener>(listener) : null;

		ImageTask task = loadBitmapAsIcon(url, new ImageTaskListener() {

			@Override
			public void onImageLoadComplete(final ImageTask task) {

				IImage image = (refImage != null) ? refImage.get() : null;
				SoftReference<ImageLoadListener> listenerRef = reference;
				final ImageLoadListener listener = (listenerRef != null) ? listenerRef.get() : null;

				final Bitmap bitmap = task.getBitmap();
				final IImage targetImage = image;
				final ImageLoadListener capturedListener = listener;

				ThreadManager.getMainThreadHandler().post(new Runnable() {

					@Override
					public void run() {
						if (targetImage != null) {
							if (bitmap != null && !(bitmap.isRecycled())) {
								targetImage.setImageBitmap(bitmap);

								if (targetImage instanceof View) {

									((View) targetImage).clearAnimation();
									((View) targetImage).startAnimation(new BitmapAlphaAnimation());
								}

							} else {
								if (defResId > 0) {
									targetImage.setImageResource(defResId);
								} else {
									targetImage.setImageDrawable(null);
								}
							}
						}

						if (capturedListener != null && capturedListener instanceof UIImageLoadListener) {
							if (bitmap != null && !(bitmap.isRecycled())) {
								capturedListener.onImageLoadComplete(bitmap);
							} else {
								capturedListener.onImageLoadFailed();
							}
						}

					}
				});

				if (listener != null && !(listener instanceof UIImageLoadListener)) {
					if (bitmap != null && !(bitmap.isRecycled())) {
						listener.onImageLoadComplete(bitmap);
					} else {
						listener.onImageLoadFailed();
					}
				}

			}
		});

		Bitmap bitmap = task.getBitmap();
		if (bitmap != null && !bitmap.isRecycled()) {
			image.setImageBitmap(bitmap);

			if (listener != null) {
				listener.onImageLoadComplete(bitmap);
			}

		} else {
			if (image instanceof View) {
				((View) image).setTag(R.id.tag_imagetask, task);
			}

			if (defResId > 0) {
				image.setImageResource(defResId);
			} else {
				image.setImageDrawable(null);
			}

		}

	}

	public void displayBackground(String url, View view) {
		displayBackground(url, view, 0, null);
	}

	public void displayBackground(String url, View view, int defResId) {
		displayBackground(url, view, defResId, null);
	}

	/**
	 * Same flow as the ImageView version, but the bitmap is set as the view's background, wrapped
	 * in a BitmapDrawable, and defResId is used as a background resource.
	 */
	public void displayBackground(String url, View view, final int defResId, final ImageLoadListener listener) {
		if (view == null) {
			return;
		}

		Object taskTag = view.getTag(R.id.tag_imagetask);

		if (taskTag != null && taskTag instanceof ImageTask) {
			((ImageTask) taskTag).cancel();
			view.setTag(R.id.tag_imagetask, null);
		}

		if (url == null || url.trim().length() <= 0 || !(url.startsWith("http"))) {
			if (defResId > 0) {
				view.setBackgroundResource(defResId);
			} else {
				view.setBackgroundDrawable(null);
			}

			if (listener != null) {
				listener.onImageLoadFailed();
			}
			return;
		}

		final SoftReference<View> refView = new SoftReference<View>(view);
		final SoftReference<ImageLoadListener> reference = (listener != null) ? new SoftReference<ImageLoadListener>(listener) : null;

		ImageTask task = loadBitmapAsIcon(url, new ImageTaskListener() {

			@Override
			public void onImageLoadComplete(final ImageTask task) {

				View view = (refView != null) ? refView.get() : null;
				SoftReference<ImageLoadListener> listenerRef = reference;
				final ImageLoadListener listener = (listenerRef != null) ? listenerRef.get() : null;

				final Bitmap bitmap = task.getBitmap();
				final View targetView = view;
				final ImageLoadListener capturedListener = listener;

				ThreadManager.getMainThreadHandler().post(new Runnable() {

					@Override
					public void run() {
						if (targetView != null) {
							if (bitmap != null && !(bitmap.isRecycled())) {
								targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
								targetView.clearAnimation();
								targetView.startAnimation(new BitmapAlphaAnimation());

							} else {
								if (defResId > 0) {
									targetView.setBackgroundResource(defResId);
								} else {
									targetView.setBackgroundDrawable(null);
								}
							}
						}

						if (capturedListener != null && capturedListener instanceof UIImageLoadListener) {
							if (bitmap != null && !(bitmap.isRecycled())) {
								capturedListener.onImageLoadComplete(bitmap);
							} else {
								capturedListener.onImageLoadFailed();
							}
						}

					}
				});

				if (listener != null && !(listener instanceof UIImageLoadListener)) {
					if (bitmap != null && !(bitmap.isRecycled())) {
						listener.onImageLoadComplete(bitmap);
					} else {
						listener.onImageLoadFailed();
					}
				}

			}
		});

		Bitmap bitmap = task.getBitmap();
		if (bitmap != null && !bitmap.isRecycled()) {
			view.setBackgroundDrawable(new BitmapDrawable(bitmap));
			if (listener != null) {
				listener.onImageLoadComplete(bitmap);
			}

		} else {
			view.setTag(R.id.tag_imagetask, task);
			if (defResId > 0) {
				view.setBackgroundResource(defResId);
			} else {
				view.setBackgroundDrawable(null);
			}

		}

	}

	/**
	 * Every display and load method goes through here: ORIGINAL image type with the
	 * DOWNLOAD_ONLY_WIFI download type.
	 */
	private ImageTask loadBitmapAsIcon(String url, ImageTaskListener listener) {
		return loadBitmapWithImageType(url, ImageTask.ImageType.IMAGE_TYPE_ORIGINAL, listener);
	}

	/**
	 * Like loadBitmapWithImageType but with the CUSTOM type and a requested bitmap width and
	 * height stored on the task.
	 */
	private ImageTask loadBitmapWithCustomSize(String url, int width, int height, ImageTaskListener listener) {
		ImageTask task = null;
		File saveFile = getSaveFile(url);
		task = new ImageTask(url, ImageTask.ImageType.IMAGE_TYPE_CUSTOM, saveFile);
		task.setBitmapSize(width, height);
		task.setImageDownloadType(ImageTask.ImageDownloadType.DOWNLOAD_ONLY_WIFI);
		return loadBitmap(task, listener);
	}

	@SuppressWarnings("unused")
	private ImageTask loadBitmapWithCropSize(String url, float heightRatioWidth, ImageTaskListener listener) {
		ImageTask task = null;
		File saveFile = getSaveFile(url);
		task = new ImageTask(url, ImageTask.ImageType.IMAGE_TYPE_CROP, saveFile);
		task.mHeightRatioWidth = heightRatioWidth;
		task.setImageDownloadType(ImageTask.ImageDownloadType.DOWNLOAD_ONLY_WIFI);
		return loadBitmap(task, listener);
	}

	private ImageTask loadBitmapWithImageType(String url, ImageTask.ImageType imageType, ImageTaskListener listener) {
		ImageTask task = null;
		File saveFile = getSaveFile(url);
		task = new ImageTask(url, imageType, saveFile);
		task.setImageDownloadType(ImageTask.ImageDownloadType.DOWNLOAD_ONLY_WIFI);
		return loadBitmap(task, listener);
	}
	
	public File getSaveFile(String url){
		String fileName = getFileName(url);
		File saveFile = new File(strExternalImageDir, fileName);
		if (saveFile.exists()) {
			return saveFile;
		}
		saveFile = new File(strExternalImageCacheDir, fileName);
		return saveFile;
	}

	/**
	 * Order matters: cache and file are tried first with no lock held, then a running download for
	 * the URL is joined, and only then is a network load started. Decoding happens on the caller's
	 * thread, which is the main thread for the display methods.
	 */
	private ImageTask loadBitmap(ImageTask task, ImageTaskListener listener) {

		Bitmap bitmap = loadBitmapFromFile(task);
		if (bitmap != null) {
			// The file or cache path sets state 2 and attaches no listener, so callers must read
			// the bitmap straight from the returned task.
			task.mTaskState = 2;
			task.setBitmap(bitmap);
			return task;
		}

		synchronized (IMAGE_LOADER_LOCK) {
			ImageDownloadRunnable runnable = mImageDownloadTaskQueue.get(task.mImageUrl);
			if (runnable != null) {
				// A runnable that has finished, or whose tasks are all cancelled, is removed so
				// that loadBitmapFromNet creates a new one instead of joining it.
				if (!runnable.isFinish() && !runnable.checkTasksCancelState()) {
					runnable.addImageTask(task);
					task.setImageLoaderListener(listener);
					task.mTaskState = 1;
					return task;
				} else {

					mImageDownloadTaskQueue.remove(task.mImageUrl);
				}

			}

			task.setImageLoaderListener(listener);
			// loadBitmapFromNet takes the same lock again, which Java monitors allow for the same
			// thread.
			loadBitmapFromNet(task);
			return task;
		}

	}

	/**
	 * Downloads to a caller-chosen file with the DOWNLOAD_2G_3G_WIFI type and never reads the
	 * cache. It returns null without calling the listener when the file already exists; a null
	 * saveFile throws NullPointerException.
	 */
	public ImageTask downloadImageFile(String url, File saveFile, ImageTaskListener listener) {
		if (!saveFile.exists()) {
			ImageTask task = new ImageTask(url, ImageTask.ImageType.IMAGE_TYPE_ORIGINAL, saveFile);
			task.setImageDownloadType(ImageTask.ImageDownloadType.DOWNLOAD_2G_3G_WIFI);
			task.setImageLoaderListener(listener);
			return loadBitmapFromNet(task);
		}
		return null;
	}

	public Bitmap loadBitmapFromFile(String path) {
		// The task exists only to reuse the cache-then-file lookup for a plain path; it has no URL
		// and no image type.
		ImageTask task = new ImageTask("", null, new File(path));
		return loadBitmapFromFile(task);
	}

	private Bitmap loadBitmapFromFile(ImageTask task) {
		// The cache key is the task identifier, so the same file requested with another image type
		// or size is cached separately.
		Bitmap bitmap = ImageCacheService.getInstance().getBitmap(task.getTaskIdentifier());
		if (bitmap == null) {
			bitmap = BitmapUtils.getBitmapWithFile(task, task.mImageSaveFile);
			if (bitmap != null) {
				ImageCacheService.getInstance().putBitmap(task.getTaskIdentifier(), bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * Looks up the URL in three places in turn: the submitted map, the pending map, then a new
	 * runnable. Each match attaches the task and records the runnable on it.
	 */
	private ImageTask loadBitmapFromNet(final ImageTask task) {

		synchronized (IMAGE_LOADER_LOCK) {
			ImageDownloadRunnable downloadRunnable = mImageDownloadTaskQueue.get(task.mImageUrl);
			if (downloadRunnable != null) {
				downloadRunnable.addImageTask(task);
				task.mDownloadRunnable = downloadRunnable;
				return task;
			} else {
				downloadRunnable = mSubmitImageDownloadTaskQueue.get(task.mImageUrl);
				if (downloadRunnable != null) {
					downloadRunnable.addImageTask(task);
					task.mDownloadRunnable = downloadRunnable;
					return task;
				} else {
					ImageDownloadRunnable runnable = new ImageDownloadRunnable(task.mImageUrl, task.mImageSaveFile);

					// Removing the URL when the runnable finishes lets a later request for it
					// start fresh once the file is on disk.
					runnable.setOnThreadFinishListener(new OnThreadFinishListener() {

						@Override
						public void onFinish() {

							synchronized (IMAGE_LOADER_LOCK) {
								mImageDownloadTaskQueue.remove(task.mImageUrl);
							}
						}
					});

					runnable.setOnImageDownloadSuccessListener(new ImageDownloadRunnable.OnImageDownloadSuccessListener() {
						@Override
						public void onImageDownloadSuccess(String identifier, Bitmap bitmap) {
							// The identifier comes from the runnable, so it can differ from this
							// task's identifier when other tasks with different types share the
							// download.
							ImageCacheService.getInstance().putBitmap(identifier, bitmap);
						}
					});

					runnable.addImageTask(task);
					task.mDownloadRunnable = runnable;
					mSubmitImageDownloadTaskQueue.put(task.mImageUrl, runnable);
					// Debounce submission so requests arriving close together are handed to the pool in one batch
					mSubmitDownloadTaskHandler.removeMessages(0);
					// Each new pending runnable resets the 500 ms delay. For example, requests at
					// 0, 200 and 400 ms lead to a single submit at about 900 ms carrying all
					// three.
					mSubmitDownloadTaskHandler.sendEmptyMessageDelayed(0, 500);
					return task;
				}

			}

		}
	}

	/**
	 * The hash of the full URL keeps the same last segment from different URLs from colliding,
	 * while the suffix keeps the original name and extension readable.
	 */
	public static String getFileName(String url) {
		return MurmurHash.hash(url) + "_" + getFileNameByUrl(url);
	}

	/**
	 * Null or empty gives an empty string; a URL with no slash makes lastIndexOf return -1, so the
	 * whole URL is returned, and a query string stays in the result.
	 */
	private static String getFileNameByUrl(String url) {
		if (url == null || url.equals(""))
			return "";
		int lastSlashIndex = url.lastIndexOf("/");
		return url.substring(lastSlashIndex + 1);
	}
}
