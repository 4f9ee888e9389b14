/*
 * Plays one sound at a time through a single shared MediaPlayer and reports the end of playback to
 * one registered listener. A path starting with "assets/" is opened from the app's assets, and any
 * other path is opened as a file on disk. getInstance creates the player lazily, and release frees
 * it and clears the singleton, so the next getInstance builds a new one.
 */
package com.pf.babytingrapidly.miaomiao;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;

public class MiaoMiaoSoundPlayer {
	private static MiaoMiaoSoundPlayer mInstance = null;
	private MediaPlayer mMediaPlayer = null;
	
	public static final String RootDir_Assets="assets/";
	public interface OnMiaoMiaoSoundPlay{
		void onMiaoMiaoSoundEnd();
	}
	
	private OnMiaoMiaoSoundPlay mSoundLs=null;
	
	public static MiaoMiaoSoundPlayer getInstance(){
		if(mInstance==null){
			mInstance=new MiaoMiaoSoundPlayer();
			mInstance.initData();
			
		}
		return mInstance;
	}
	
	private void initData(){
		if(mMediaPlayer==null){
			mMediaPlayer=new MediaPlayer();
			// The callback reads mSoundLs only when playback ends, so a listener set after
			// playback starts is still notified.
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					if(mSoundLs!=null){
						mSoundLs.onMiaoMiaoSoundEnd();
					}
					
				}
			});
		}
	}
	
	public void setActionSoundListener(OnMiaoMiaoSoundPlay ls){
		mSoundLs=ls;
	}
	
	public void playActionSound(String soundFile,Context c){
		// Stopping and resetting come before the argument check, so a null or empty path or a null
		// context acts as a plain stop.
		if(mMediaPlayer.isPlaying()){
			mMediaPlayer.stop();
		}
		mMediaPlayer.reset();
		if(soundFile==null||soundFile.length()<=0
				||c==null){
			return;
		}
		
		AssetFileDescriptor soundDs=null;
		FileInputStream fin = null;
		long length = 0;
		long startOffset = 0;
		FileDescriptor df= null;
		
		try{
			if(soundFile.startsWith(RootDir_Assets)){
				// "assets/meow.mp3" becomes "meow.mp3", the name relative to the asset root that
				// openFd expects.
				String tar=soundFile.substring(RootDir_Assets.length());
				soundDs=c.getAssets().openFd(tar);
				df=soundDs.getFileDescriptor();
				length=soundDs.getLength();
				startOffset=soundDs.getStartOffset();
			}
			else{
				 File soundF=new File(soundFile);
				 if(!soundF.exists()){
					 return;
				 }
				 fin = new FileInputStream(soundF);
				 df=fin.getFD();
				 // Plain files are played from offset 0 over their whole length.
				 length=soundF.length();
			}
			
			// Any exception from opening, preparing or starting is swallowed, which leaves the
			// player silent.
			mMediaPlayer.setDataSource(df,
					startOffset, length);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		}
		catch(Exception e){
			
		}
		finally{
			// The caller owns the descriptors after setDataSource, so they are closed here once
			// prepare and start have run.
			try{
				if(soundDs != null){
					soundDs.close();
				}
				if(fin!=null){
					fin.close();
				}
			}
			catch(Exception e){
				
			}
		}
	}
	
	public void release(){
		if(mInstance!=null){
			if(mMediaPlayer!=null){
				if(mMediaPlayer.isPlaying()){
					mMediaPlayer.stop();
				}
				mMediaPlayer.release();
				mMediaPlayer=null;
			}
			// Clearing the singleton lets a later getInstance create and initialise a new player.
			mInstance=null;
		}
	}
	
	public void stop(){
		if(mMediaPlayer!=null&&mMediaPlayer.isPlaying()){
			mMediaPlayer.stop();
		}
	}
	
}
