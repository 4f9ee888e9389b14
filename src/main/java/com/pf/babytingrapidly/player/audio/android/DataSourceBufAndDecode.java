/*
 * Buffers one PlayItem into a local file that the media player reads through a file descriptor. A
 * PlayerBufferTask, posted to AudioManager by loadData, reports either the full data length or a
 * decoded local file. The length makes prepare create a temp.dat file of that size; the decoded
 * file is used as it is and counts as fully buffered. Downloaded bytes go through writeData into
 * one RandomAccessFile, while getFD hands the player the descriptor of a second handle on the same
 * file. mCurSize and mFileSize give the buffered and total lengths, and a lazily parsed
 * MPEGAudioFile turns them into play times. LOCK serializes writes, closes and parser use between
 * the buffer thread and the player's calls.
 */
package com.pf.babytingrapidly.player.audio.android;

import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioManager;
import com.pf.babytingrapidly.player.audio.DataSource;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.storyplayer.mediaplayer.file.mp3.MPEGAudioFile;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.KPLog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.SyncFailedException;
import java.util.HashMap;

public class DataSourceBufAndDecode implements DataSource {

    private PlayItem mPlayItem = null;

    private File mPlayFile = null;

    private FileDescriptor mFileDes = null;

    private RandomAccessFile mPlayFileRA = null;
    
    private RandomAccessFile mPlayFileFDRA = null;

    private MPEGAudioFile mMP3AudioFile = null;

    private PlayerBufferTask mTask = null;

    /**
     * An empty array used only as a monitor.
     */
    private byte[] LOCK = new byte[0];

    private long mFileSize = 0;
    /**
     * Bytes written so far; grows in writeData, or is set to the full size by prepare(File).
     */
    private long mCurSize = 0;
    /**
     * The last error from the buffer task; 0 means none, and loadData clears it.
     */
    private int mErrorCode = 0;

    public DataSourceBufAndDecode(PlayItem aPlayItem) {
        mPlayItem = aPlayItem;
        mTask = new PlayerBufferTask();
    }

    protected void prepare(long aFileSize) {
        mFileSize = aFileSize;
        long iFileSize = aFileSize;
        FileUtils.deleteTempFile();
        // Internal cache is used only when it has room for the whole file plus 1 MiB (1048576
        // bytes); otherwise the file goes to external storage.
        if(FileUtils.getAvailableInnerStorageInByte() >= (iFileSize + 1024*1024)){
            mPlayFile = new File(FileUtils.getCacheDir(),"temp.dat");
        }else{
            mPlayFile = new File(FileUtils.getDeviceStorage().getExternanFilesDir(), "temp.dat");
        }
        if(mPlayFile.exists() == false){
            try {
                mPlayFile.createNewFile();
            } catch (IOException e) {
                KPLog.w("StoryBufferFileManager", e);
            }
        }
        if (mPlayFile != null) {
            try {
                mPlayFileRA = new RandomAccessFile(mPlayFile, "rw");
                // Setting the length first gives the file its full size before any data arrives,
                // while writes still start at offset 0. The second handle has its own file
                // pointer, so the player's reads through its descriptor do not move the writer.
                mPlayFileRA.setLength(iFileSize);
                mPlayFileFDRA=  new RandomAccessFile(mPlayFile, "rw");
            } catch (Exception e) {
                LOGW(e);
            }
        }
    }
    
    protected void prepare(File aPlayFile) {
        long iFileSize = aPlayFile.length();
        // A decoded local file is complete, so buffered equals total and isGetFullData holds at
        // once.
        mFileSize = mCurSize = iFileSize;
        FileUtils.deleteTempFile();
        mPlayFile = new File(aPlayFile.getAbsolutePath());
        if (mPlayFile != null) {
            try {
                mPlayFileRA = new RandomAccessFile(mPlayFile, "rw");
                // setLength with the file's own length leaves its size unchanged.
                mPlayFileRA.setLength(iFileSize);
                mPlayFileFDRA=  new RandomAccessFile(mPlayFile, "rw");
            } catch (Exception e) {
                LOGW(e);
            }
        }
    }
    
    private void LOGW(Throwable aError) {
        KPLog.w("babytingrapidly", aError);
    }

    @Override
    public FileDescriptor getFD(boolean isFourceReCreatFD) {
        // An existing valid descriptor is reused unless a new one is forced. sync flushes pending
        // writes first, and if sync fails the descriptor is fetched again from the reader handle.
        if(mFileDes != null && mFileDes.valid()){
        	KPLog.i("Randy", "getFD existed.");
        	if(!isFourceReCreatFD){
        		try {
					this.mFileDes.sync();
				} catch (SyncFailedException e) {
					KPLog.w(e);
					try {
						if (mPlayFileFDRA != null) {
							mFileDes = mPlayFileFDRA.getFD();
						}
					} catch (IOException e1) {
						KPLog.w(e1);
					}
				}
        		return this.mFileDes;
        	}
        }
        try {
        	KPLog.i("Randy", "getFD New.");
            // Returns null when prepare has not opened the reader handle, destory has closed it,
            // or fetching the descriptor fails.
            if (mPlayFileFDRA != null) {
                mFileDes = mPlayFileFDRA.getFD();
                return mFileDes;
            }
        } catch (IOException e) {
            LOGW(e);
        }
        return null;
    }

    @Override
    public void loadData() {
        // Clearing the error and reopening the handles lets the same source be loaded again after
        // destory.
        mErrorCode = 0;
        reopenFiles();
        mTask.resetStatus();
        AudioManager.getInstance().postRunnable(mTask);
    }

    @Override
    public int getBufferTime() {
        return getAudioFileDuration(mCurSize);
    }

    @Override
    public int getTotalTime() {
        return getAudioFileDuration(mFileSize);
    }

    @Override
    public long getBufferLength() {
        synchronized (LOCK) {
            return mCurSize;
        }
    }

    @Override
    public long getTotalLength() {
        synchronized (LOCK) {
            return mFileSize;
        }
    }

    @Override
    public int getMinDataLength() {
        synchronized (LOCK) {
        	// The ID3v2 tag length comes from a parser built on first use; -1 means the file could
        	// not be parsed, and the next call tries again.
        	if ( mMP3AudioFile!=null ) {
        		return mMP3AudioFile.getID3V2TagLength();
        	} else {
        		int result = -1;
                try {
                    mMP3AudioFile = MPEGAudioFile.createMPEGAudioFile(mPlayFile);
                    if ( mMP3AudioFile!=null ) {
                        result = mMP3AudioFile.getID3V2TagLength();
                    }
                } catch (Exception e) {
                    KPLog.w(e);
                } catch (Error e) {
                	KPLog.e(e);
                }	       		
        		return result;
        	}
        }
    }

    @Override
    public boolean valid() {
        return false;
    }

    @Override
    public void destory() {
        // Runs under LOCK so a close cannot interleave with writeData; writes that arrive
        // afterwards find null handles and are dropped.
        synchronized (LOCK) {
            if (mTask != null) {
                mTask.stopLoad();
            }
            closeFile(mPlayFileRA);
            mPlayFileRA = null;
            closeFile(mPlayFileFDRA);
            mPlayFileFDRA = null;
        }
    }

    /**
     * A destroyed source is loaded again on a buffer retry or a start after stop; the handles that
     * destory closed are reopened, the writer at the end of the data written so far.
     */
    private void reopenFiles() {
        synchronized (LOCK) {
            if (mPlayFile != null && mPlayFileRA == null) {
                try {
                    mPlayFileRA = new RandomAccessFile(mPlayFile, "rw");
                    // Without this seek the reopened writer would start at offset 0 and overwrite
                    // data already buffered.
                    mPlayFileRA.seek(mCurSize);
                    mPlayFileFDRA = new RandomAccessFile(mPlayFile, "rw");
                } catch (IOException e) {
                    LOGW(e);
                }
            }
        }
    }

    private void closeFile(RandomAccessFile aFile) {
        if (aFile != null) {
            try {
                aFile.close();
            } catch (IOException e) {
                LOGW(e);
            }
        }
    }

    @Override
    public boolean isGetFullData() {
        // Within 30 bytes counts as complete: a size of 500000 with 499975 written differs by 25
        // and passes. Before any length is known both values are 0, which also passes.
        return Math.abs(mFileSize - mCurSize) <= 30;
    }

    private int getAudioFileDuration(long size) {
        synchronized (LOCK) {
            // Under 10240 bytes, or with no file yet, the play time is 0. A parse failure is
            // reported and gives 0; the parser stays null so later calls retry.
            if (size < 10240 || mPlayFile == null) {
                return 0;
            } else if ( mMP3AudioFile!=null ) {
            	return mMP3AudioFile.getAudioPlayTime(size);
            } else {
                int result = 0;
                try {
                    mMP3AudioFile = MPEGAudioFile.createMPEGAudioFile(mPlayFile);
                    if ( mMP3AudioFile!=null ) {
                        result = mMP3AudioFile.getAudioPlayTime(size);
                    }
                } catch (Exception e) {
                    KPLog.w(e);
                    reportError(e.getMessage());
                } catch (Error e) {
                	KPLog.e(e);
                	reportError(e.getMessage());
                }
                return result;
            }
        }
    }

    private void reportError(String msg){
        // Items without a positive id are not reported.
        if(mPlayItem == null || mPlayItem.getId() <= 0){
            return;
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("storyId", String.valueOf(mPlayItem.getId()));
        map.put("msg", msg);
        UmengReport.onEvent("64006", map);
    }

    /**
     * Callbacks from the buffer task that fill this source: the length or local-file callback
     * prepares the file, and data chunks are appended to it.
     */
    private class PlayerBufferTask extends BufferTask {
        public PlayerBufferTask() {
            super(mPlayItem);
        }

        @Override
        protected void writeData(byte[] aData, int aByteOffset, int aByteCount) {
            synchronized (LOCK) {
                try {
                    if (mPlayFileRA != null) {
                        // Data is appended at the writer's position and counted only if the write
                        // succeeds; with no open writer the chunk is dropped and not counted.
                        mPlayFileRA.write(aData, aByteOffset, aByteCount);
                        mCurSize += aByteCount;
                    }
                } catch (IOException e) {
                    LOGW(e);
                }
            }
        }

        @Override
        protected void onGetPlayDataLength(long aDataLength) {
            prepare(aDataLength);
        }

        @Override
        protected void playLocalDecodeFile(PlayItem aPlayItem, File aLocalDecodeFile) {
            prepare(aLocalDecodeFile);
        }

        @Override
        protected void onError(int aRet) {
            KPLog.e("Randy", "Buffer错误，ret=" + aRet);
            mErrorCode = aRet;
        }
    }


    @Override
    public PlayItem getPlayItem() {
        return mPlayItem;
    }

    @Override
    public int getErrorCode() {
        return mErrorCode;
    }
}
