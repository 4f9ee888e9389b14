/*
 * Measures and clears the app's cache directories on device storage. loadLocalCacheData resets six
 * counters and fills them from FileUtils.loadFolderInfo for each directory, grouped as image,
 * audio and video. The getters report those numbers until the next load. clearCache deletes the
 * files in the cache directories and returns the total from the last load.
 */
package com.pf.babytingrapidly.ui.controller;

import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.FolderInfo;

public class LocalCacheController {

	private static LocalCacheController presenter;

	public static LocalCacheController getInstance() {
		if (presenter == null) {
			presenter = new LocalCacheController();
		}
		return presenter;
	}

	private LocalCacheController() {
	}

	/**
	 * Plain fields with no locking that hold whatever the last loadLocalCacheData call computed.
	 */
	private long mCacheImageFileSize = 0 ;
	private long mCacheImageCount = 0;

	private long mCacheAudioFileSize = 0;
	private long mCacheAudioCount = 0;

	private long mCacheVideoFileSize = 0;
	private long mCacheVideoCount = 0;

	public void loadLocalCacheData() {
		mCacheImageFileSize = 0;
		mCacheImageCount = 0;
		mCacheAudioFileSize = 0;
		mCacheAudioCount = 0;
		mCacheVideoFileSize = 0;
		mCacheVideoCount = 0;

		// The image group covers the image cache and the course info cache, and each one adds its
		// file count and byte total.
		FolderInfo finfo = FileUtils.loadFolderInfo(FileUtils.getDeviceStorage().getExternanCacheImageDir());
		mCacheImageCount = finfo.fileCnt;
		mCacheImageFileSize = finfo.allFileSize;
		
		finfo = FileUtils.loadFolderInfo(FileUtils.getDeviceStorage().getExternanCacheCourseInfoDir());
		mCacheImageCount += finfo.fileCnt;
		mCacheImageFileSize += finfo.allFileSize;
		
		// The audio group adds up four directories: the user record cache, the audio cache, the
		// file cache and the course cache.
		finfo = FileUtils.loadFolderInfo(FileUtils.getDeviceStorage().getUserRecordCacheDir());
		mCacheAudioCount += finfo.fileCnt;
		mCacheAudioFileSize += finfo.allFileSize;
		
		finfo = FileUtils.loadFolderInfo(FileUtils.getDeviceStorage().getExternanAudioCacheDir());
		mCacheAudioCount += finfo.fileCnt;
		mCacheAudioFileSize += finfo.allFileSize;
		
		finfo = FileUtils.loadFolderInfo(FileUtils.getDeviceStorage().getExternanCacheFileDir());
		mCacheAudioCount += finfo.fileCnt;
		mCacheAudioFileSize += finfo.allFileSize;
		
		finfo = FileUtils.loadFolderInfo(FileUtils.getDeviceStorage().getExternanCacheCourseDir());
		mCacheAudioCount += finfo.fileCnt;
		mCacheAudioFileSize += finfo.allFileSize;
		
		finfo = FileUtils.loadFolderInfo(FileUtils.getDeviceStorage().getExternanCacheVideoDir());
		mCacheVideoCount = finfo.fileCnt;
		mCacheVideoFileSize = finfo.allFileSize;
		
		finfo = FileUtils.loadFolderInfo(FileUtils.getDeviceStorage().getOldExternanFilesDir());
		mCacheVideoCount = finfo.fileCnt;
		mCacheVideoFileSize = finfo.allFileSize;
	}

	/**
	 * Sums the three byte totals, so it is 0 until loadLocalCacheData has run.
	 */
	public long getCacheFileSize() {
		return mCacheImageFileSize + mCacheAudioFileSize + mCacheVideoFileSize;
	}
	
	public long getCacheImageCount() {
		return mCacheImageCount;
	}
	
	public long getCacheAudioCount() {
		return mCacheAudioCount;
	}
	
	public long getCacheVideoCount() {
		return mCacheVideoCount;
	}
	
	/**
	 * Deletes the files of nine directories, including the user record background and APK cache
	 * paths that loadLocalCacheData does not measure.
	 */
	public long clearCache(){
		FileUtils.deleteFileByDirectory(FileUtils.getDeviceStorage().getUserRecordBgDir());
		FileUtils.deleteFileByDirectory(FileUtils.getDeviceStorage().getExternanCacheImageDir());
		FileUtils.deleteFileByDirectory(FileUtils.getDeviceStorage().getUserRecordCacheDir());
		FileUtils.deleteFileByDirectory(FileUtils.getDeviceStorage().getExternanAudioCacheDir());
		FileUtils.deleteFileByDirectory(FileUtils.getDeviceStorage().getExternanCacheFileDir());
		FileUtils.deleteFileByDirectory(FileUtils.getDeviceStorage().getExternanCacheVideoDir());
		FileUtils.deleteFileByDirectory(FileUtils.getDeviceStorage().getExternanCacheCourseDir());
		FileUtils.deleteFileByDirectory(FileUtils.getDeviceStorage().getExternanCacheCourseInfoDir());
		FileUtils.deleteFileByDirectory(FileUtils.getDeviceStorage().getApkCachePath());
		
		// Returns the total from the last loadLocalCacheData call, because the counters are not
		// recomputed after deletion.
		return getCacheFileSize();
	}

}
