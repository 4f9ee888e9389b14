/*
 * Keeps one shared registry of storage volumes, each with a tree of app folders, and answers which
 * volume is selected and how much free space it has. init builds the list once. It reads the
 * "storage_device" preferences when they hold entries. Otherwise it asks the storage system
 * service's getVolumeList by reflection, or falls back to the system vold.fstab file, and writes
 * what it found back to those preferences. Each StorageDevice lays out and creates its subfolders
 * in one of three layouts, chosen by API level or by whether external storage works, and keeps the
 * reflective getVolumeState method for later availability checks. Getters re-run folder setup when
 * a path is still empty, and init must run after BabyTingApplication.APPLICATION is set.
 */
package com.pf.babytingrapidly.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.pf.babytingrapidly.BabyTingApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class StorageManager {
	
	public static StorageManager Instance = null;
	
	
	/**
	 * Key and name of the primary device, used in mDeviceMap, in the preferences and as the
	 * starting selection.
	 */
	public static final String DefaultDeviceKey = "默认存储设备";
	
	private Context mContext = null;
	/**
	 * Free-space threshold for isStorageFull(): 10 * 1024 * 1024 = 10,485,760 bytes, unless init
	 * receives a value of zero or more.
	 */
	private long mSizeMin = 10 * 1024 * 1024;
	
	//当前存储设备
	private String mCurDeviceKey = DefaultDeviceKey;
	/**
	 * Maps device name to device and is filled only by init, from saved preferences or by
	 * initEnviorment; HashMap order is unspecified, so getAllDeviceList returns devices in no
	 * fixed order.
	 */
	private HashMap<String,StorageDevice> mDeviceMap = new HashMap<String,StorageDevice>();
	/**
	 * Primary device. After init it is either the external storage root or, when that root is
	 * unavailable, the internal files directory; lookups with unknown keys return it.
	 */
	private StorageDevice mDefaultDevice = null;
	
	/**
	 * Absolute paths of the app's internal cache and files directories, captured in init; an empty
	 * value means not yet known, and the getters then retry.
	 */
	private String CacheDir = "";
	private String FileDir = "";
	
	private StorageManager(){
		
	}
	
	/**
	 * Creates the instance lazily under the class lock; mDeviceMap stays empty and mDefaultDevice
	 * null until init runs.
	 */
	public static synchronized StorageManager getInstance(){
		if(Instance == null){
			Instance = new StorageManager();
		}
		return Instance;
	}

	/**
	 * 初始化存储设备管理类
	 * @param aSizeMin
	 * @param aCurDeviceKey
	 */
	public synchronized void init(long aSizeMin,String aCurDeviceKey){
		// Requires BabyTingApplication.APPLICATION to be set; otherwise init throws a
		// RuntimeException before any device is built.
		mContext = BabyTingApplication.APPLICATION; 
		if(mContext == null){
			throw new RuntimeException("Context为Null");
		}
		//获取系统存储Service
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			// The service and its getVolumeState(String) method go into fields that are handed to
			// every StorageDevice built below, so they must be resolved first. If the lookup
			// fails, the stack trace is printed and mMethod is not set, which leaves
			// isDeviceAvailable with the marker-file test.
			mStorageManager =  mContext.getSystemService(Context.STORAGE_SERVICE);
			if(mStorageManager != null){
				try {
					mMethod  = mStorageManager.getClass().getMethod("getVolumeState",String.class);
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
			}
		}			
		
		// Either path becomes "" when the context returns null; getCacheDir and getFilesDir retry
		// later.
		this.CacheDir = (mContext.getCacheDir() != null)?mContext.getCacheDir().getAbsolutePath():"";
		this.FileDir = (mContext.getFilesDir() != null)?mContext.getFilesDir().getAbsolutePath():"";
		
		// The private preferences file maps each device name to its mount path and is the only
		// saved record of devices.
		SharedPreferences iPreference = mContext.getSharedPreferences("storage_device", Context.MODE_PRIVATE);
		
		// A negative limit keeps the current threshold, e.g. -1 on a first call leaves 10,485,760
		// bytes in place.
		if(aSizeMin >= 0){
			this.mSizeMin = aSizeMin;
		}
		// Stored as given, even when no device has this key; getSelectedDevice then returns
		// mDefaultDevice.
		mCurDeviceKey = aCurDeviceKey;
		this.mDefaultDevice = new StorageDevice(DefaultDeviceKey,Environment.getExternalStorageDirectory().getAbsolutePath());
		// initFolder relies on getExternalFilesDirs, which exists from KitKat, so older releases
		// use the fixed Android/data layout of initFlorder. Folder setup also sets AppRootPath,
		// which the availability check just below reads.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			this.mDefaultDevice.initFolder(mStorageManager,mMethod);
		}else{
			this.mDefaultDevice.initFlorder(mStorageManager,mMethod);
		}
		
		// The primary root must pass the state and write probes that were set up just above. If it
		// fails, a new device rooted at FileDir takes the default key, and initInternalFlorder
		// creates its folders directly under that directory.
		if(!this.mDefaultDevice.isDeviceAvailable()){
			//默认SD卡不可用,使用data目录为备案
			this.mDefaultDevice = new StorageDevice(DefaultDeviceKey,FileDir);
			this.mDefaultDevice.initInternalFlorder(mStorageManager, mMethod);
		}
		// Saved entries win over discovery: initEnviorment runs only when the preferences are
		// empty, so a device list found once is reused on later starts.
		Map<String,?> iStoageMap = iPreference.getAll();
		if(iStoageMap != null && iStoageMap.size() > 0){
    		//遍历SharedPreferences
			Iterator<? extends Entry<String, ?>> iIT = iStoageMap.entrySet().iterator();
		    Entry<String, ?> iEntry;
		    Object iValue = null;
		    while(iIT.hasNext()){
		    	iEntry = iIT.next();
		    	iValue =  iEntry.getValue();
		    	// Only String values are used, and any path containing "usb" is skipped, e.g. a
		    	// saved "/mnt/usb_storage" never becomes a device. Each entry builds a new
		    	// StorageDevice, so even the default key maps to a separate object, not
		    	// mDefaultDevice.
		    	if(iValue instanceof String && ((String)iValue).indexOf("usb") == -1 ){	    		
			        StorageDevice iDevice = new StorageDevice(iEntry.getKey(),(String) iValue);
			        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			        	iDevice.initFolder(mStorageManager,mMethod);
					}else{	
						iDevice.initFlorder(mStorageManager, mMethod);
					}
			        this.mDeviceMap.put(iEntry.getKey(), iDevice);
		    	}
		    }
	    }else{
	    	// No saved devices, so discover them now and save them for the next start.
	    	initEnviorment(iPreference);	    	
	    }
	}
	
	/**
	 * 获取缓存目录
	 * @return
	 */
	public synchronized String getCacheDir(){
		// Retries the lookup while the cached path is null or empty; a null directory leaves "" so
		// that the next call tries again.
		if(CacheDir == null || "".equals(CacheDir)){
			File iCacheFile = BabyTingApplication.APPLICATION.getCacheDir();
			if(iCacheFile != null){
				CacheDir = iCacheFile.getAbsolutePath();
			}else{
				CacheDir = "";
			}
		}
		return CacheDir;
	}
	
	/**
	 * 获取文件目录
	 * @return
	 */
	public synchronized String getFilesDir(){
		// Same retry rule as getCacheDir, applied to the files directory.
		if(FileDir == null || "".equals(FileDir)){
			File iFileDirFile = BabyTingApplication.APPLICATION.getFilesDir();
			if(iFileDirFile != null){
				FileDir = iFileDirFile.getAbsolutePath();
			}else{
				FileDir = "";
			}
		}
		return FileDir;
	}
	
	/**
	 * 获取默认设备
	 * @return
	 */
	public synchronized StorageDevice getDefaultDevice(){
		// Before init this builds a device from the external storage root without any folder
		// setup. Its folder paths stay empty until a getter's fixPath runs initFolder or
		// initFlorder with a null service and method, so availability then rests on the marker
		// file.
		if(mDefaultDevice == null){
			mDefaultDevice = new StorageDevice(DefaultDeviceKey,Environment.getExternalStorageDirectory().getAbsolutePath());
		}
		return mDefaultDevice;	
	}
	
	/**
	 * 获取所有设备列表
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public synchronized ArrayList<StorageDevice> getAllDeviceList(){
		// Includes only devices placed in mDeviceMap. mDefaultDevice itself is listed only when
		// initEnviorment matched it to a reported volume; otherwise any default-key entry is a
		// separate object.
		ArrayList<StorageDevice> iResult = new ArrayList<StorageDevice>();
		// The result is a fresh list, so callers
		// may change it without touching mDeviceMap.
		Set<Entry<String, StorageDevice>> iKeySet = this.mDeviceMap.entrySet();
		Iterator<Entry<String, StorageDevice>> iIT = iKeySet.iterator();
		Entry<String, StorageDevice> iEntry;
		while(iIT.hasNext()){
			iEntry = iIT.next();
			iResult.add(iEntry.getValue());
		}
		return iResult;	
	}
	
	/**
	 * 设置当前的存储器
	 * @param aKey 存储器的key
	 * @return 对应的存储器,不存在时返回默认设备
	 */
	public synchronized StorageDevice setStorageKey(String aKey){
		// An unknown key leaves mCurDeviceKey unchanged and returns mDefaultDevice. The choice is
		// kept in memory only; nothing here writes it to preferences.
		StorageDevice iDevice = this.mDeviceMap.get(aKey);
		if(iDevice != null ){
			mCurDeviceKey = aKey; 
			return iDevice;
		}else{
			 return mDefaultDevice;
		}
	}
	
	/**
	 * Looks the key up on every call; before init it returns null, because the map is empty and
	 * mDefaultDevice is still null.
	 */
	public synchronized StorageDevice getSelectedDevice(){
		return getSelectedDeviceByKey(mCurDeviceKey);
	}
	
	public synchronized String getSelectedDeviceKey(){
		return mCurDeviceKey;
	}
	
	/**
	 * A null or unknown key yields mDefaultDevice, since HashMap.get returns null for both.
	 */
	public synchronized StorageDevice getSelectedDeviceByKey(String aKey){
		StorageDevice iDevice = this.mDeviceMap.get(aKey);
		if(iDevice != null ){
			return iDevice;
		}else{
			return mDefaultDevice;
		}
	}
	
	/**
	 * 判断当前存储卡是否已经满了
	 * @return
	 */
	public synchronized boolean isStorageFull(){
		return isStorageFull(mSizeMin);
	}
	/**
	 * 判断当前存储卡是否已经满了
	 * @return
	 */
	public synchronized boolean isStorageFull(long aLeastLimit){
		// Reports full only for an available device with fewer than aLeastLimit free bytes; a null
		// or unavailable device counts as not full. Example: 4,096-byte blocks × 2,560 free =
		// 10,485,760 bytes is not below the default limit, so the result is false; 2,559 blocks
		// gives 10,481,664 and true.
		StorageDevice iCurDevice = this.getSelectedDevice();
		if(iCurDevice != null && iCurDevice.isDeviceAvailable()){
			if(iCurDevice.getAvailableStorageInByte() < aLeastLimit){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Storage system service and its getVolumeState(String) method, both resolved in init. They
	 * stay null below Honeycomb or when the lookup fails, and each StorageDevice keeps its own
	 * reference to them.
	 */
	private Object mStorageManager = null;
	private Method mMethod = null;
	/**
	 * 获取系统的存储路径信息
	 * 注意只有HoneyComb版本以后才调用getVolumeList方法获取
	 * @param aPeference
	 */
	@SuppressWarnings({ "unchecked", "unused" })
	private void initEnviorment(SharedPreferences aPeference){	
		// Set only after the whole volume list has been walked. Any reflective failure or an empty
		// list leaves it false, and Step 2 then replaces everything Step 1 stored.
		boolean iIsSystemMethodOk = false;
		//Step1:通过系统方法获取存储设备列表
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			// Fetches the service again rather than reading mStorageManager; without a service,
			// Step 1 is skipped entirely.
			Object iStorageManager =  mContext.getSystemService(Context.STORAGE_SERVICE);			
			if(iStorageManager != null){
				Editor iEditor = null;
				try {			
					iEditor = aPeference.edit();
					// getVolumeList, getDescription and getPath are all reached by reflection; a
					// method that is not found ends Step 1 through the NoSuchMethodException
					// handler.
					Method mMethodGetDiskInfo = iStorageManager.getClass().getMethod("getVolumeList");				
					final Object[] iStorageVolumeList = (Object[])mMethodGetDiskInfo.invoke(iStorageManager);			
					if(iStorageVolumeList != null && iStorageVolumeList.length > 0){			
						String iName,iPath;
						final int length = iStorageVolumeList.length;							
						for (int i = 0; i < length; i++) {
							final Object iStorageVolume = iStorageVolumeList[i];
							try {
								// Tries getDescription(Context) first, then the no-argument form;
								// checked reflection errors from that second try end Step 1
								// through the outer handlers.
								iName = (String) iStorageVolume.getClass().getMethod("getDescription",Context.class).invoke(iStorageVolume,mContext);
							} catch (Exception e) {
								iName = (String) iStorageVolume.getClass().getMethod("getDescription").invoke(iStorageVolume);
							}			
							iPath =  (String) iStorageVolume.getClass().getMethod("getPath").invoke(iStorageVolume);
							//读取默认SD卡的路径
							if(iPath.trim().equalsIgnoreCase(this.mDefaultDevice.getDevicePath().trim())){
								iEditor.putString(this.mDefaultDevice.getDeviceName(), this.mDefaultDevice.getDevicePath());
								this.mDeviceMap.put(this.mDefaultDevice.getDeviceName(), this.mDefaultDevice);
							}else{
								//设备名称如果相同,则进行重命名
								if(this.mDeviceMap.containsKey(iName)){
									iName += "1";
									if(this.mDeviceMap.containsKey(iName)){
										iName += "2";
									}							
								}	
								final StorageDevice iDevice = new StorageDevice(iName,iPath);
								iEditor.putString(iName, iPath);
								if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
									iDevice.initFolder(mStorageManager,mMethod);
								}else{
									iDevice.initFlorder(mStorageManager,mMethod);
								}
								this.mDeviceMap.put(iName, iDevice);
							}
						}					
						iIsSystemMethodOk = true;
					}
				} catch (NoSuchMethodException e1) {
					iIsSystemMethodOk = false;
				} catch (IllegalArgumentException e1) {
					iIsSystemMethodOk = false;
				} catch (IllegalAccessException e1) {
					iIsSystemMethodOk = false;
				} catch (InvocationTargetException e1) {
					iIsSystemMethodOk = false;
				}finally{
					if(iEditor != null){
						iEditor.commit();
					}
				}	
			}
		}
		
		//Step2:进行补齐初始化操作
		if(iIsSystemMethodOk == false){
			// Step 2 starts over: the editor's clear() drops every saved entry once committed, and
			// mDeviceMap is cleared below, so no partial results from Step 1 survive.
			Editor iEditor = null;
	    	try{
	    		iEditor = aPeference.edit();
	    		iEditor.clear();
	    		//加入默认的
	    		String iInnerPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	    		StorageDevice iDevice = new StorageDevice(DefaultDeviceKey,iInnerPath);
	    		iEditor.putString(DefaultDeviceKey, iInnerPath);
	    		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
	        		iDevice.initFolder(mStorageManager,mMethod);
	        	}else{
	        		iDevice.initFlorder(mStorageManager, mMethod);
	        	}
	    		this.mDeviceMap.clear();
	    		this.mDeviceMap.put(DefaultDeviceKey, iDevice);
	    		// Path is <system root>/etc/vold.fstab; when the file does not exist, only the
	    		// primary device remains.
	    		final File VOLD_FSTAB = new File(Environment.getRootDirectory().getAbsoluteFile() + File.separator + "etc"
	    				+ File.separator + "vold.fstab");
			    if(VOLD_FSTAB.exists()) {
			    	InputStreamReader iFileReader = null;
			        BufferedReader iReader = null;
			        FileInputStream iFileStream = null;
			    	try {
				    	iFileStream = new FileInputStream(VOLD_FSTAB);
				    	iFileReader = new InputStreamReader(iFileStream,"UTF-8");
				    	iReader = new BufferedReader(iFileReader);
			            String iTemp ;
			            while ((iTemp = iReader.readLine()) != null) {
			                // Only uncommented lines that mention dev_mount are parsed, and fields
			                // are split on single spaces. For example, "dev_mount sdcard
			                // /mnt/sdcard auto ..." gives name "sdcard" and path "/mnt/sdcard";
			                // lines with fewer than three fields are skipped.
			                if (!iTemp.contains("dev_mount") || iTemp.startsWith("#"))
			                    continue;
		
			                String[] iParamArray = iTemp.split(" ");
			                if(iParamArray.length < 3 ){
			                	continue;
			                }
			                String iName = iParamArray[1];
			                String iPath = iParamArray[2];
			                //除去默认值
			                if(iInnerPath.equals(iPath)){
			                	continue;
			                }
			                //设备名称如果相同,则进行重命名
			                if(this.mDeviceMap.containsKey(iName)){
			                	iName += "1";
			                	if(this.mDeviceMap.containsKey(iName)){
			                		iName += "2";
			                	}
			                }
			                iDevice = new StorageDevice(iName,iPath);
			                iEditor.putString(iName, iPath);
			                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			                	iDevice.initFolder(mStorageManager,mMethod);
			        		}else{	
			        			iDevice.initFlorder(mStorageManager, mMethod);
			        		}
			                this.mDeviceMap.put(iName, iDevice);
			            }
			        } catch (FileNotFoundException e) {
			        	KPLog.w("Alex",e);
					}catch (IOException e) {
						KPLog.w("Alex",e);
					}finally{
						try {
							if(iReader != null){
								iReader.close();
							}
						} catch (IOException e) {
							KPLog.w("Alex",e);
						}
						try {
							if(iFileReader != null){
								iFileReader.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						try {
							if(iFileStream != null){
								iFileStream.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
				    }
			    }
	    	}catch(Exception e){
	    		KPLog.w(e);
	    	}finally{
	    		if(iEditor != null){
	    			iEditor.commit();
	    		}
	    	}
		}	
	}
	
	/**
	 * 存储设备
	 * 
	 */
	public static class StorageDevice{
		/**
		 * The name is the map key and label. The path is the mount root used for StatFs, for
		 * equality and as the base of every folder path.
		 */
		private String mDeviceName = null;
		private String mDevicePath = "";
		/**
		 * Evaluated when StorageDevice first loads, so BabyTingApplication.APPLICATION must
		 * already be set or class initialisation fails. Appended to a mount path it gives the app
		 * folder, e.g. "/mnt/sdcard" becomes "/mnt/sdcard/Android/data/<package>/files".
		 */
		private static final String ROOT_FLORDER = "/Android/data/"+BabyTingApplication.APPLICATION.getPackageName()+"/files";
		private static final String ROOT_FLORDER_FIX = "/babytingrapidly";
		private static final String VIDEOCACHE_FLORDER = "/.cache_videos";
		private static final String IMAGECACHE_FLORDER = "/.image";
		private static final String STORYCACHE_FLORDER = "/.cache_files";
		private static final String STORY_DOWNLOAD_FLORDER = "/.files";
		private static final String STORY_IMAGE_DOWNLOAD_FLORDER = "/image";
		private static final String STORY_LRC_DOWNLOAD_FLORDER = "/lrcs";
		private static final String USER_HEADICON_FLORDER = "/headicon";
		private static final String GAMEAUDIOCACHE_FLORDER = "/cache_audios";
		/**
		 * Folder directly under the mount path, outside the app folder; it also holds the
		 * .NullFile marker used by isDeviceAvailable.
		 */
		private static final String OFFLINE_DATAPACKAGES_DIR = "/宝贝听听故事包";

		private static final String COURSECACHE_FLORDER = "/cache_courses";
		private static final String COURSEINFOCACHE_FLORDER = "/cache_courseinfo";
		private static final String FOLDER_CACHE_APK = "/cache/apk";
		private static final String FOLDER_HARDWARE = "/hardware";

		private static final String FOLDER_USER_RECORD_BG = "/user_record_bg";
		
		//根目录
		private String AppRootPath = "";
		/**
		 * Base for most subfolders. All three init methods set it equal to AppRootPath, and an
		 * empty value makes getRootPath re-run folder setup.
		 */
		private String AppRootPathFix = "";
		
		private String ExternanCacheImageDir = "";
		private String ExternanCacheFileDir = "";
		private String ExternanCacheVideoDir = "";
		
		private String ExternanFilesDir = "";
		private String ExternanLrcsDir = "";
		private String ExternanImagesDir = "";
		private String UserHeadIconDir = "";
		private String ExternanAudioCacheDir ="";

		//个人日记 
		private static final String FOLDER_USER_RECORD = "/user_record";
		/**
		 * In the fixed layouts this is appended to UserRecordDir, so the cache sits inside the
		 * record folder.
		 */
		private static final String FOLDER_USER_RECORD_CACHE = "/cache";

		/**
		 * Marker .NullFile inside the offline package folder; its existence is the availability
		 * test whenever the volume state can't be read.
		 */
		private File mNullFile;
		private String OfflineDataPackageDir = "";
		private String ActionDir = "";
		private String ExternanCacheCourseDir = "";
		private String ExternanCacheCourseInfoDir = "";
		private String ExternalCacheApkDir = "";
		private String HardwareDir = "";

		/**
		 * 用户日记目录
		 */
		private String UserRecordDir = "";
		private String UserRecordCacheDir = "";
		private String UserRecordBgDir = "";

		/**
		 * Service and getVolumeState method passed to the init methods; fixPath reuses them when
		 * re-running setup, and isDeviceAvailable uses them to read the volume state.
		 */
		private Object mService = null;
		private Method getVolumeState = null;

		/**
		 * Only stores the name and path; no folder field is set and nothing is created until an
		 * init method or a getter's fixPath runs.
		 */
		public StorageDevice(String aDeviceName,String aDevicePath){
			this.mDeviceName = aDeviceName;
			this.mDevicePath = aDevicePath;			
		}
		
		/**
		 * 获取设备名称
		 * @return
		 */
		public String getDeviceName() {
			return mDeviceName;
		}

		/**
		 * 获取设备路径
		 * @return
		 */
		public String getDevicePath(){
			return mDevicePath;
		}
		protected void initInternalFlorder(Object aService,Method aMethod){
			// Layout for the internal fallback: the device path itself is the root and each
			// subfolder sits directly beneath it, e.g. FileDir + "/.image". Each folder is created
			// only when it does not exist yet.
			mService = aService;
			getVolumeState = aMethod;
			// Creates the offline folder and marker first, so isDeviceAvailable has its marker
			// test before any other folder exists.
			this.fixOffLineDataPackageFlorder();

			this.AppRootPath = this.mDevicePath;
			File iRootDir = new File(AppRootPath);
			if(!iRootDir.exists()){
				iRootDir.mkdirs();
			}
			
			this.OfflineDataPackageDir = this.mDevicePath + this.OFFLINE_DATAPACKAGES_DIR;
			File childDir = new File(OfflineDataPackageDir);
			if(!childDir.exists()){
				childDir.mkdirs();
			}

			this.AppRootPathFix = this.AppRootPath;
			this.ExternanCacheImageDir = this.AppRootPathFix + this.IMAGECACHE_FLORDER;
			File childDir0 = new File(ExternanCacheImageDir); 
			if(!childDir0.exists()){
				childDir0.mkdirs();
			}
			
			this.ExternanCacheFileDir = this.AppRootPathFix + this.STORYCACHE_FLORDER;
			File childDir1 = new File(ExternanCacheFileDir);
			if(!childDir1.exists()){
				childDir1.mkdirs();
			}
			this.ExternanCacheVideoDir = this.AppRootPathFix + this.VIDEOCACHE_FLORDER;
			File childDirVideo = new File(ExternanCacheVideoDir);
			if(!childDirVideo.exists()){
				childDirVideo.mkdirs();
			}

			this.ExternanCacheCourseDir = this.AppRootPathFix + this.COURSECACHE_FLORDER;
			File chidDirCourse = new File(this.ExternanCacheCourseDir);
			if(!chidDirCourse.exists()){
				chidDirCourse.mkdirs();
			}

			this.ExternanCacheCourseInfoDir = this.AppRootPathFix + this.COURSEINFOCACHE_FLORDER;
			File childDirCourseInfo = new File(this.ExternanCacheCourseInfoDir);
			if(!childDirCourseInfo.exists()){
				childDirCourseInfo.mkdirs();
			}
			
			this.ExternanFilesDir = this.AppRootPathFix + this.STORY_DOWNLOAD_FLORDER;
			File childDir2 = new File(ExternanFilesDir);
			if(!childDir2.exists()){
				childDir2.mkdirs();
			}
			
			this.ExternanImagesDir = this.AppRootPathFix + this.STORY_IMAGE_DOWNLOAD_FLORDER;
			File childDir3 = new File(ExternanImagesDir);
			if(!childDir3.exists()){
				childDir3.mkdirs();
			}

			// Uses File.separator + ".ccaction" rather than ACTION_FLORDER; both give the
			// "/.ccaction" suffix on Android.
			this.ActionDir = this.AppRootPathFix + File.separator + ".ccaction";
			File childDirActionDir = new File(this.ActionDir);
			if(!childDirActionDir.exists()){
				childDirActionDir.mkdirs();
			}
			
			this.ExternanLrcsDir = this.AppRootPathFix + this.STORY_LRC_DOWNLOAD_FLORDER;
			File childDir6 = new File(ExternanLrcsDir);
			if(!childDir6.exists()){
				childDir6.mkdirs();
			}
			
			this.UserHeadIconDir = this.AppRootPathFix + this.USER_HEADICON_FLORDER;
			File childDir4 = new File(UserHeadIconDir);
			if(!childDir4.exists()){
				childDir4.mkdirs();
			}
			
			this.ExternanAudioCacheDir = this.AppRootPathFix + this.GAMEAUDIOCACHE_FLORDER;
			File childDir5 = new File(ExternanAudioCacheDir);
			if(!childDir5.exists()){
				childDir5.mkdirs();
			}
			
			//用户日记
			this.UserRecordDir = this.AppRootPathFix + FOLDER_USER_RECORD;
			File childDirUserRecordDir = new File(this.UserRecordDir);
			if(!childDirUserRecordDir.exists()){
				childDirUserRecordDir.mkdirs();
			}
			this.UserRecordCacheDir = this.UserRecordDir + FOLDER_USER_RECORD_CACHE;
			File childDirUserRecordCacheDir = new File(this.UserRecordCacheDir);
			if(!childDirUserRecordCacheDir.exists()){
				childDirUserRecordCacheDir.mkdirs();
			}

			this.UserRecordBgDir = this.UserRecordDir + FOLDER_USER_RECORD_BG;
			File childDirUserRecordBgDir = new File(this.UserRecordBgDir);
			if(!childDirUserRecordBgDir.exists()){
				childDirUserRecordBgDir.mkdirs();
			}

			//Apk缓存
			this.ExternalCacheApkDir = this.AppRootPathFix + FOLDER_CACHE_APK;
			File childDir7 = new File(this.ExternalCacheApkDir);
			if(!childDir7.exists()){
				childDir7.mkdirs();
			}

			//硬件设备缓存
			this.HardwareDir = this.AppRootPath + FOLDER_HARDWARE;
			File childDir8 = new File(this.HardwareDir);
			if(!childDir8.exists()){
				childDir8.mkdirs();
			}
			
		}

		private String tryCreateFolder(String end,String folderEnd){
			// Returns this volume's app-specific directory for type end from getExternalFilesDirs,
			// skipping null entries; when several entries contain mDevicePath, the last one wins.
			// Example: with mDevicePath "/storage/emulated/0", the entry
			// "/storage/emulated/0/Android/data/<package>/files/.image" is chosen.
			String destDir = "";
			File[] iChildDir = BabyTingApplication.APPLICATION.getExternalFilesDirs(end);
			if(iChildDir.length > 0){
				for(int i = 0; i <iChildDir.length ; i++){
					if(iChildDir[i] != null && iChildDir[i].getAbsolutePath().contains(this.mDevicePath)){
						destDir = iChildDir[i].getAbsolutePath();
					}
				}
			}
			if(destDir.length() == 0){
				// AppRootPathFix is set by initFolder before any lookup here, so the folder sits
				// under the app root.
				destDir = this.AppRootPathFix + folderEnd;
				File ChildDir = new File(destDir);
						if(!ChildDir.exists()){
							ChildDir.mkdirs();
						}
			}
			return destDir;
		}
		
		protected void initFolder(Object aService,Method aMethod){
			// From KitKat on, paths containing "sdcard" or "emulate" take their folders from
			// getExternalFilesDirs, while any other volume gets the Android/data layout built by
			// hand in the else branch.
			mService = aService;
			getVolumeState = aMethod;
			this.fixOffLineDataPackageFlorder();

			if(this.mDevicePath.contains("sdcard") || this.mDevicePath.contains("emulate")){
				File[] iRootDir = BabyTingApplication.APPLICATION.getExternalFilesDirs("");
				if(iRootDir.length > 0){
					for(int i = 0; i < iRootDir.length; i++){
						// Picks the last app files directory whose path contains the device path;
						// if none matches, the root is built from ROOT_FLORDER and created.
						if(iRootDir[i] != null &&  iRootDir[i].getAbsolutePath().contains(this.mDevicePath)){
							AppRootPath = iRootDir[i].getAbsolutePath();
						}
					}
				}
				if(this.AppRootPath.length()==0){
					AppRootPath = this.mDevicePath + ROOT_FLORDER;
					File RootDir = new File(AppRootPath);
					if(!RootDir.exists()){
						RootDir.mkdirs();
					}
				}

				this.AppRootPathFix = this.AppRootPath;
				// The first argument names the getExternalFilesDirs type and the second the suffix
				// used under AppRootPathFix when no match is found. Here the user_record cache and
				// background are looked up on their own, not nested in UserRecordDir.
				ExternanCacheImageDir = tryCreateFolder(".image",this.IMAGECACHE_FLORDER);
				ExternanCacheFileDir = tryCreateFolder(".cache_files",this.STORYCACHE_FLORDER);
				ExternanCacheVideoDir = tryCreateFolder(".cache_videos",this.VIDEOCACHE_FLORDER);
				ExternanCacheCourseDir = tryCreateFolder(".cache_courses",this.COURSECACHE_FLORDER);
				ExternanCacheCourseInfoDir = tryCreateFolder(".cache_courseinfo",this.COURSEINFOCACHE_FLORDER);
				ExternanFilesDir = tryCreateFolder(".files",this.STORY_DOWNLOAD_FLORDER);
				ExternanImagesDir = tryCreateFolder("image",this.STORY_IMAGE_DOWNLOAD_FLORDER);
				ActionDir = tryCreateFolder(".ccaction",this.ACTION_FLORDER);
				ExternanLrcsDir = tryCreateFolder("lrcs",this.STORY_LRC_DOWNLOAD_FLORDER);
				UserHeadIconDir = tryCreateFolder("headicon",this.USER_HEADICON_FLORDER);
				ExternanAudioCacheDir = tryCreateFolder("cache_audios",this.GAMEAUDIOCACHE_FLORDER);
				UserRecordDir = tryCreateFolder("user_record",this.FOLDER_USER_RECORD);
				UserRecordCacheDir = tryCreateFolder("cache",this.FOLDER_USER_RECORD_CACHE);
				UserRecordBgDir = tryCreateFolder("user_record_bg",this.FOLDER_USER_RECORD_BG);
				ExternalCacheApkDir = tryCreateFolder("cache/apk",this.FOLDER_CACHE_APK);
				HardwareDir = tryCreateFolder("hardware",this.FOLDER_HARDWARE);
				// Only the path is set here; fixOffLineDataPackageFlorder already created the
				// folder at the start.
				OfflineDataPackageDir = this.mDevicePath + this.OFFLINE_DATAPACKAGES_DIR;
			}else{
				//数据存放在Android/data下
				File iPackageDir = new File(this.mDevicePath + "/Android/data/" + BabyTingApplication.APPLICATION.getPackageName());
				if(!iPackageDir.exists()){
					iPackageDir.mkdirs();
				}

				// The return value is unused. Each getExternalFilesDir call in this branch targets
				// primary external storage, while the path kept in each field is built from this
				// volume's mDevicePath.
				BabyTingApplication.APPLICATION.getExternalFilesDir("");

				//根目录
				this.AppRootPath = this.mDevicePath + this.ROOT_FLORDER;
				File iRootDir = new File(AppRootPath);
				if(!iRootDir.exists()){
					iRootDir.mkdirs();
				}

				this.OfflineDataPackageDir = this.mDevicePath + this.OFFLINE_DATAPACKAGES_DIR;
				File childDir = new File(OfflineDataPackageDir);
				if(!childDir.exists()){
					childDir.mkdirs();
				}

				this.AppRootPathFix = this.AppRootPath;

				BabyTingApplication.APPLICATION.getExternalFilesDir(".image");
				this.ExternanCacheImageDir = this.AppRootPathFix + this.IMAGECACHE_FLORDER;
				File childDir0 = new File(this.ExternanCacheImageDir);
				if(!childDir0.exists()){
					childDir0.mkdirs();
				}

				BabyTingApplication.APPLICATION.getExternalFilesDir(".cache_files");
				this.ExternanCacheFileDir = this.AppRootPathFix + this.STORYCACHE_FLORDER;
				File childDir1 = new File(this.ExternanCacheFileDir);
				if(!childDir1.exists()){
					childDir1.mkdirs();
				}

				BabyTingApplication.APPLICATION.getExternalFilesDir(".cache_videos");
				this.ExternanCacheVideoDir = this.AppRootPathFix + this.VIDEOCACHE_FLORDER;
				File childDirVideo = new File(this.ExternanCacheVideoDir);
				if(!childDirVideo.exists()){
					childDirVideo.mkdirs();
				}

				BabyTingApplication.APPLICATION.getExternalFilesDir("cache_courses");
				this.ExternanCacheCourseDir = this.AppRootPathFix + this.COURSECACHE_FLORDER;
				File chidDirCourse = new File(this.ExternanCacheCourseDir);
				if(!chidDirCourse.exists()){
					chidDirCourse.mkdirs();
				}

				BabyTingApplication.APPLICATION.getExternalFilesDir("cache_courseinfo");
				this.ExternanCacheCourseInfoDir = this.AppRootPathFix + this.COURSEINFOCACHE_FLORDER;
				File childDirCourseInfo = new File(this.ExternanCacheCourseInfoDir);
				if(!childDirCourseInfo.exists()){
					childDirCourseInfo.mkdirs();
				}

				BabyTingApplication.APPLICATION.getExternalFilesDir(".files");
				this.ExternanFilesDir = this.AppRootPathFix + this.STORY_DOWNLOAD_FLORDER;
				File childDir2 = new File(this.ExternanFilesDir);
				if(!childDir2.exists()){
					childDir2.mkdirs();
				}

				BabyTingApplication.APPLICATION.getExternalFilesDir("image");
				this.ExternanImagesDir = this.AppRootPathFix + this.STORY_IMAGE_DOWNLOAD_FLORDER;
				File childDir3 = new File(ExternanImagesDir);
				if(!childDir3.exists()){
					childDir3.mkdirs();
				}

				BabyTingApplication.APPLICATION.getExternalFilesDir(".ccaction");
				this.ActionDir = this.AppRootPathFix + File.separator + ".ccaction";
				File childDirActionDir = new File(this.ActionDir);
				if(!childDirActionDir.exists()){
					childDirActionDir.mkdirs();
				}

				BabyTingApplication.APPLICATION.getExternalFilesDir("lrcs");
				this.ExternanLrcsDir = this.AppRootPathFix + this.STORY_LRC_DOWNLOAD_FLORDER;
				File childDir6 = new File(ExternanLrcsDir);
				if(!childDir6.exists()){
					childDir6.mkdirs();
				}

				BabyTingApplication.APPLICATION.getExternalFilesDir("headicon");
				this.UserHeadIconDir = this.AppRootPathFix + this.USER_HEADICON_FLORDER;
				File childDir4 = new File(UserHeadIconDir);
				if(!childDir4.exists()){
					childDir4.mkdirs();
				}

				BabyTingApplication.APPLICATION.getExternalFilesDir("cache_audios");
				this.ExternanAudioCacheDir = this.AppRootPathFix + this.GAMEAUDIOCACHE_FLORDER;
				File childDir5 = new File(ExternanAudioCacheDir);
				if(!childDir5.exists()){
					childDir5.mkdirs();
				}

				//用户日记
				BabyTingApplication.APPLICATION.getExternalFilesDir("user_record");
				this.UserRecordDir = this.AppRootPathFix + FOLDER_USER_RECORD;
				File childDirUserRecordDir = new File(this.UserRecordDir);
				if(!childDirUserRecordDir.exists()){
					childDirUserRecordDir.mkdirs();
				}

				BabyTingApplication.APPLICATION.getExternalFilesDir("cache");
				this.UserRecordCacheDir = this.UserRecordDir + FOLDER_USER_RECORD_CACHE;
				File childDirUserRecordCacheDir = new File(this.UserRecordCacheDir);
				if(!childDirUserRecordCacheDir.exists()){
					childDirUserRecordCacheDir.mkdirs();
				}

				BabyTingApplication.APPLICATION.getExternalFilesDir("user_record_bg");
				this.UserRecordBgDir = this.UserRecordDir + FOLDER_USER_RECORD_BG;
				File childDirUserRecordBgDir = new File(this.UserRecordBgDir);
				if(!childDirUserRecordBgDir.exists()){
					childDirUserRecordBgDir.mkdirs();
				}

				//Apk缓存
				BabyTingApplication.APPLICATION.getExternalFilesDir("cache/apk");
				this.ExternalCacheApkDir = this.AppRootPathFix + FOLDER_CACHE_APK;
				File childDir7 = new File(this.ExternalCacheApkDir);
				if(!childDir7.exists()){
					childDir7.mkdirs();
				}

				//硬件设备缓存
				BabyTingApplication.APPLICATION.getExternalFilesDir("hardware");
				this.HardwareDir = this.AppRootPath + FOLDER_HARDWARE;
				File childDir8 = new File(this.HardwareDir);
				if(!childDir8.exists()){
					childDir8.mkdirs();
				}
			}
		}
		
		protected void initFlorder(Object aService,Method aMethod){
			// Before KitKat every volume gets the fixed layout: mDevicePath + ROOT_FLORDER as the
			// root, with each folder suffix appended, e.g.
			// "/mnt/sdcard/Android/data/<package>/files/.cache_files".
			mService = aService;
			getVolumeState = aMethod;
			this.fixOffLineDataPackageFlorder();
			//数据存放在Android/data下
			File iPackageDir = new File(this.mDevicePath + "/Android/data/" + BabyTingApplication.APPLICATION.getPackageName());
			if(!iPackageDir.exists()){
				iPackageDir.mkdirs();
			}
			//根目录
			this.AppRootPath = this.mDevicePath + this.ROOT_FLORDER;
			File iRootDir = new File(this.AppRootPath);
			if(!iRootDir.exists()){
				iRootDir.mkdirs();
			}
			
			this.OfflineDataPackageDir = this.mDevicePath + this.OFFLINE_DATAPACKAGES_DIR;
			File childDir = new File(this.OfflineDataPackageDir);
			if(!childDir.exists()){
				childDir.mkdirs();
			}

			this.AppRootPathFix = this.AppRootPath;
			this.ExternanCacheImageDir = this.AppRootPathFix + this.IMAGECACHE_FLORDER;
			File childDir0 = new File(this.ExternanCacheImageDir); 
			if(!childDir0.exists()){
				childDir0.mkdirs();
			}
			
			this.ExternanCacheFileDir = this.AppRootPathFix + this.STORYCACHE_FLORDER;
			File childDir1 = new File(this.ExternanCacheFileDir);
			if(!childDir1.exists()){
				childDir1.mkdirs();
			}
			this.ExternanCacheVideoDir = this.AppRootPathFix + this.VIDEOCACHE_FLORDER;
			File childDirVideo = new File(ExternanCacheVideoDir);
			if(!childDirVideo.exists()){
				childDirVideo.mkdirs();
			}

			this.ExternanCacheCourseDir = this.AppRootPathFix + this.COURSECACHE_FLORDER;
			File chidDirCourse = new File(this.ExternanCacheCourseDir);
			if(!chidDirCourse.exists()){
				chidDirCourse.mkdirs();
			}

			this.ExternanCacheCourseInfoDir = this.AppRootPathFix + this.COURSEINFOCACHE_FLORDER;
			File childDirCourseInfo = new File(this.ExternanCacheCourseInfoDir);
			if(!childDirCourseInfo.exists()){
				childDirCourseInfo.mkdirs();
			}
			
			this.ExternanFilesDir = this.AppRootPathFix + this.STORY_DOWNLOAD_FLORDER;
			File childDir2 = new File(ExternanFilesDir);
			if(!childDir2.exists()){
				childDir2.mkdirs();
			}
			
			this.ExternanImagesDir = this.AppRootPathFix + this.STORY_IMAGE_DOWNLOAD_FLORDER;
			File childDir3 = new File(ExternanImagesDir);
			if(!childDir3.exists()){
				childDir3.mkdirs();
			}

			this.ActionDir = this.AppRootPathFix + File.separator + ".ccaction";
			File childDirActionDir = new File(this.ActionDir);
			if(!childDirActionDir.exists()){
				childDirActionDir.mkdirs();
			}
			
			this.ExternanLrcsDir = this.AppRootPathFix + this.STORY_LRC_DOWNLOAD_FLORDER;
			File childDir6 = new File(ExternanLrcsDir);
			if(!childDir6.exists()){
				childDir6.mkdirs();
			}
			
			this.UserHeadIconDir = this.AppRootPathFix + this.USER_HEADICON_FLORDER;
			File childDir4 = new File(UserHeadIconDir);
			if(!childDir4.exists()){
				childDir4.mkdirs();
			}

			this.ExternanAudioCacheDir = this.AppRootPathFix + this.GAMEAUDIOCACHE_FLORDER;
			File childDir5 = new File(ExternanAudioCacheDir);
			if(!childDir5.exists()){
				childDir5.mkdirs();
			}

			//用户日记
			this.UserRecordDir = this.AppRootPathFix + FOLDER_USER_RECORD;
			File childDirUserRecordDir = new File(this.UserRecordDir);
			if(!childDirUserRecordDir.exists()){
				childDirUserRecordDir.mkdirs();
			}

			this.UserRecordCacheDir = this.UserRecordDir + FOLDER_USER_RECORD_CACHE;
			File childDirUserRecordCacheDir = new File(this.UserRecordCacheDir);
			if(!childDirUserRecordCacheDir.exists()){
				childDirUserRecordCacheDir.mkdirs();
			}

			this.UserRecordBgDir = this.UserRecordDir + FOLDER_USER_RECORD_BG;
			File childDirUserRecordBgDir = new File(this.UserRecordBgDir);
			if(!childDirUserRecordBgDir.exists()){
				childDirUserRecordBgDir.mkdirs();
			}

			//Apk缓存
			this.ExternalCacheApkDir = this.AppRootPathFix + FOLDER_CACHE_APK;
			File childDir7 = new File(this.ExternalCacheApkDir);
			if(!childDir7.exists()){
				childDir7.mkdirs();
			}

			//硬件设备缓存
			this.HardwareDir = this.AppRootPath + FOLDER_HARDWARE;
			File childDir8 = new File(this.HardwareDir);
			if(!childDir8.exists()){
				childDir8.mkdirs();
			}
		}
		
		@Override
		public String toString(){
			// Returns the mount path, not the name.
			return this.mDevicePath;
		}
		
		@Override
		public boolean equals(Object o) {
			// Equality and hash use only mDevicePath, so two devices with different names but the
			// same path are equal.
			if(o != null && o instanceof StorageDevice){
				return this.mDevicePath.equals(((StorageDevice)o).getDevicePath());
			}
			return false;
		}
		
		@Override
		public int hashCode() {
			return this.mDevicePath.hashCode();
		}
		
		/**
		 * 判断该设备目前是否还有效(有些SD是可插拔的)
		 * 注意：虽然该SD卡在系统列表中，但是SD卡当前的挂载点已经无效
		 * @return true表示有效,false表示无效
		 */
		public boolean isDeviceAvailable(){
			// With the reflective method, the volume state decides: "mounted" plus a reachable
			// root and a writable textSD.txt inside it means available, and any other non-empty
			// state means unavailable. A failed call or an empty state falls through to the marker
			// test.
			if(this.getVolumeState != null && this.mService != null ){
				String iResult = null;
				try {
					iResult = (String)this.getVolumeState.invoke(this.mService,this.mDevicePath);
				} catch (Exception e) {
				}
				if(iResult != null && !"".equals(iResult)){
					final String path = this.AppRootPath;
					//检测SD卡
					File testDir = new File(path) ;
					if("mounted".equals(iResult) ){
						// Both probes are delegated to BabyTingApplication.APPLICATION and aim at
						// AppRootPath, which stays "" until an init method has run.
						if(!BabyTingApplication.APPLICATION.canFound(testDir)){
							return false;
						}
						File textFile = new File(path, "/textSD.txt");
						if(BabyTingApplication.APPLICATION.canWrite(textFile)){
							return true;
						}else{
							return false ;
						}
					}else{
						return false;
					}
				}else{
					// Recreates the offline folder and marker when they don't exist, then reports
					// whether the marker exists now; if creation fails, the result is false.
					if(this.mNullFile == null || this.mNullFile.exists() == false){
						this.fixOffLineDataPackageFlorder();
					}
					return this.mNullFile.exists();
				}	
			}
			// Same marker test when no service or method is known, e.g. below Honeycomb or for a
			// device built before init.
			if(this.mNullFile == null || this.mNullFile.exists() == false){
				this.fixOffLineDataPackageFlorder();
			}
			return this.mNullFile.exists();
		}
		
		/**
		 * 获取已经使用掉的可用的磁盘空间
		 * @return 100表示SD不可用,否则为实际占用百分比
		 */
		public int getUsedStoragePercent(){
			// Uses float division: 250 free of 1,000 blocks gives 0.25, so (1 - 0.25) * 100 = 75,
			// and the cast truncates 74.9 to 74. Zero total and zero free blocks give NaN, which
			// casts to 0; an unavailable device reports 100.
			if(this.isDeviceAvailable()){
				final StatFs iStatFs = new StatFs(this.mDevicePath);
				final float iAvailableBlockCount = iStatFs.getAvailableBlocks(); // 剩余的可用的块
				final float iTotalBlockCount = iStatFs.getBlockCount();    // 一共多少个块
				final float iNouseblock = iAvailableBlockCount / iTotalBlockCount ;
				return (int)((1-iNouseblock)*100);
			}else{
				return 100;
			}
		}
		
		/**
		 * 获取可用的磁盘空间(KB)
		 * @return
		 */
		public long getAvailableStorageInKB(){
			// Integer division truncates, e.g. 1,500 bytes gives 1 KB; an unavailable device gives
			// 0.
			return this.getAvailableStorageInByte() / 1024 ;
		}
		
		/**
		 * 获取可用的存储空间(字节)
		 * @return
		 */
		public long getAvailableStorageInByte(){
			// Both counts are held as long before multiplying, so large volumes don't overflow
			// int: 4,096 × 1,000,000 = 4,096,000,000 bytes. StatFs reads mDevicePath, not the app
			// root.
			if(this.isDeviceAvailable()){
				final StatFs iStatFs = new StatFs(this.mDevicePath);
				final long iBlockSize = iStatFs.getBlockSize();    // 一块有多大
				final long iAvailableBlockCount = iStatFs.getAvailableBlocks(); // 剩余的可用的块
				return iBlockSize*iAvailableBlockCount;
			}else{
				return 0L;
			}
		}
		
		private synchronized File fixOffLineDataPackageFlorder(){
			// Builds mDevicePath + the offline folder name + "/", creates it if absent and places
			// an empty .NullFile inside. An IOException from createNewFile is ignored, so callers
			// learn the outcome only from mNullFile.exists().
			File iOffLinePackageDir = new File(this.mDevicePath + OFFLINE_DATAPACKAGES_DIR + File.separator);
			if(!iOffLinePackageDir.exists()){
				iOffLinePackageDir.mkdirs();
			}
			this.mNullFile = new File(iOffLinePackageDir,".NullFile");
			if(!mNullFile.exists()){
				try {
					mNullFile.createNewFile();
				} catch (IOException e) {
				}
			}
			return iOffLinePackageDir;
		}
		
		public String getRootPath(){
			// fixPath re-runs folder setup when the field is empty. The field is read again
			// afterwards, so the caller gets the value that setup just assigned; the other field
			// getters below follow the same pattern.
			fixPath(this.AppRootPathFix);
			return AppRootPathFix;
		}

		public String getApkCachePath(){
			fixPath(this.ExternalCacheApkDir);
			return this.ExternalCacheApkDir;
		}

		public String getExternanCacheImageDir(){
			fixPath(this.ExternanCacheImageDir);
			return ExternanCacheImageDir;
		}
		
		public String getExternanCacheFileDir(){
			fixPath(this.ExternanCacheFileDir);
			return ExternanCacheFileDir;
		}
		
		public String getExternanCacheVideoDir(){
			fixPath(this.ExternanCacheVideoDir);
			return ExternanCacheVideoDir;
		}

		public String getExternanCacheCourseDir(){
			fixPath(this.ExternanCacheCourseDir);
			return ExternanCacheCourseDir;
		}

		public String getExternanCacheCourseInfoDir(){
			fixPath(this.ExternanCacheCourseInfoDir);
			return ExternanCacheCourseInfoDir;
		}
		
		public String getExternanFilesDir(){
			fixPath(this.ExternanFilesDir);
			return ExternanFilesDir;
		}
		/**
		 * 获取老的下载文件目录
		 * @return
		 */
		public String getOldExternanFilesDir(){
			// Built from AppRootPath plus the fixed suffix rather than read from ExternanFilesDir.
			// The local string is computed before fixPath, so a re-run of setup does not change
			// what is returned.
			String iOldExternanFilesDir = this.AppRootPath + this.STORY_DOWNLOAD_FLORDER;
			fixPath(iOldExternanFilesDir);
			return iOldExternanFilesDir;
		}
		
		public String getExternanImagesDir(){
			fixPath(this.ExternanImagesDir);
			return ExternanImagesDir;
		}
		/**
		 * 获取老的图片目录
		 */
		public String getOldExternanImagesDir(){
			// Same rule as getOldExternanFilesDir, applied to the image folder.
			final String iOldExternanImagesDir = this.AppRootPath + this.STORY_IMAGE_DOWNLOAD_FLORDER;
			fixPath(iOldExternanImagesDir);
			return iOldExternanImagesDir;
		}
		
		public String getUserHeadIconDir(){
			fixPath(UserHeadIconDir);
			return UserHeadIconDir;
		}
		
		public String getExternanAudioCacheDir(){
			fixPath(ExternanAudioCacheDir);
			return ExternanAudioCacheDir;
		}
		
		public String getExternanLrcsDir(){
			fixPath(ExternanLrcsDir);
			return ExternanLrcsDir;
		}
		
		public String getUserRecordDir(){
			fixPath(UserRecordDir);
			return UserRecordDir;
		}
		
		public String getUserRecordCacheDir(){
			fixPath(UserRecordCacheDir);
			return UserRecordCacheDir;
		}
		
		public String getUserRecordBgDir(){
			fixPath(UserRecordBgDir);
			return UserRecordBgDir;
		}
		public String getActionDir()
		{
			fixPath(ActionDir);
			return ActionDir;
		}

		public String getHardwareDir(){
			fixPath(this.HardwareDir);
			return this.HardwareDir;
		}

		public String getOfflineDataPackageDir(){
			fixPath(this.OfflineDataPackageDir);
			return this.OfflineDataPackageDir;
		}

		/**
		 * Suffix used only by initFolder's tryCreateFolder call; the fixed layouts append
		 * File.separator + ".ccaction" instead.
		 */
		private static final String ACTION_FLORDER = "/.ccaction";

		private synchronized void fixPath(String aPath){
			// An empty path re-runs initFolder or initFlorder, chosen by API level, with the
			// stored service and method; re-initialisation never goes through initInternalFlorder.
			// A non-empty path is then created if absent.
			if(aPath == null || "".equals(aPath)){
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
					initFolder(mService,getVolumeState);
				}else{
					initFlorder(mService,getVolumeState);
				}
			}
			// Synchronized on the device, so concurrent getters on one device never run setup at
			// the same time.
			if(aPath != null && aPath.length() > 0){
				File dir = new File(aPath);
				if(!dir.exists()){
					dir.mkdirs();
				}
			}
		}
	}
}
