/*
 * Streams sound data into files keyed by path: addStreamTask creates the file and opens its stream
 * in the static StreamMemoryMap, the add methods append bytes or converted shorts to it, and
 * closeOutputStream closes the stream and drops the entry. Writes for a key never added, or
 * already closed, are ignored.
 */
package com.pf.babytingrapidly.hardware.common.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class SoundManager {
	public static class SoundFileInfo {
		private File mFile;
		private FileOutputStream outputStream;
		/**
		 * Any file already at filepath is deleted so each task starts empty; if opening fails
		 * outputStream stays null, and later writes throw NullPointerException, which the add
		 * methods catch and print.
		 */
		public SoundFileInfo(String filepath) {
			outputStream=null;
			mFile = new File(filepath);
			if (mFile.exists()){
				mFile.delete();
			}
			try {
				outputStream = new FileOutputStream(mFile);
			} catch (FileNotFoundException e) {
				outputStream=null;
				e.printStackTrace();
			}
		}
		
		public FileOutputStream getFileOutputStream(){
			return this.outputStream;
		}
		
		public void closeOutputStream() {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {}
			outputStream=null;
		}
		
		public File getFile(){
			return this.mFile;
		}
	}
	
	private static HashMap<String, SoundFileInfo> StreamMemoryMap = new HashMap<String, SoundFileInfo>();
	
	/**
	 * Returns true only when a new entry is made; repeating a path returns false and keeps the
	 * first stream and its data.
	 */
	public static boolean addStreamTask(String Path){
		if (!StreamMemoryMap.containsKey(Path)){
			SoundFileInfo fileinfo = new SoundFileInfo(Path);
			synchronized (StreamMemoryMap) {
				StreamMemoryMap.put(Path, fileinfo);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Writes size bytes starting at amrData[off]; the result is false whether or not anything was
	 * written.
	 */
	public static boolean addByteArraryl(String key,byte[] amrData,int off,int size){
		if (StreamMemoryMap.containsKey(key)){
			SoundFileInfo sfi = StreamMemoryMap.get(key);
			try {
				sfi.getFileOutputStream().write(amrData, off, size);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return false;
	}
	public static boolean addByteArraryl(String key,byte[] amrData,int size){
		if (StreamMemoryMap.containsKey(key)){
			SoundFileInfo sfi = StreamMemoryMap.get(key);
			try {
				sfi.getFileOutputStream().write(amrData, 0, size);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return false;
	}
	public static boolean addShortArrary(String key,short[] amrData){
		if (StreamMemoryMap.containsKey(key)){
			byte[] bytes=Utils.shortToByteSmall(amrData);
			SoundFileInfo sfi = StreamMemoryMap.get(key);
			try {
				sfi.getFileOutputStream().write(bytes, 0, bytes.length);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return false;
	}
	public static void closeOutputStream(String key){
		if (StreamMemoryMap.containsKey(key)){
			SoundFileInfo sfi = StreamMemoryMap.get(key);
			if (sfi != null) {
				sfi.closeOutputStream();
			}
			synchronized (StreamMemoryMap) {
				StreamMemoryMap.remove(key);
			}
		}
	}
}
