/*
 * Feeds the audio bytes of one PlayItem to a subclass through writeData, taking the first source
 * that applies: a finished file on disk, then a partial cache file, then an HTTP download into a
 * temp cache file. For each source it works out the encoding (a leading 16-byte marker string, the
 * old scheme flagged on the item, or plain bytes) and passes each block through DownloadCode
 * before handing it on. It reports the playable length through onGetPlayDataLength and failures
 * through numeric onError codes. Progress lives in mTotalSize, mBufferSize and mBufferProcess, and
 * a DownloadCode context is kept in mDecodeContext and released into mSerialData. stopLoad sets a
 * volatile flag that the read loops check after each read, and setStoryCacheFile evicts the oldest
 * files in the external cache directory before it opens the file to write.
 */
package com.pf.babytingrapidly.player.audio.android;

import android.content.Context;
import android.os.PowerManager;

import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.player.DownloadCode;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Comparator;

public abstract class BufferTask implements Runnable {

    private final static String TAG = "BufferTask";

    /**
     * 播放包
     */
    private PlayItem mPlayItem = null;

    /**
     * 是否需要停止当前动作
     */
    private volatile boolean needStop = false;

    /**
     * 文件总大小
     */
    private long mTotalSize = 0;
    /**
     * 缓冲/解码大小
     */
    private long mBufferSize = 0;
    /**
     * 缓冲/解码进度
     */
    private int mBufferProcess = 0;

    /**
     * Handle from DownloadCode.requestContext, where 0 means none is held; each release stores the
     * returned bytes in mSerialData, which is passed to the next requestContext.
     */
    private long mDecodeContext = 0;
    private byte[] mSerialData = null;
    /**
     * Starts as NODETECT; doPlayNetData sniffs the encoding only while it is still NODETECT, so a
     * type found by decodeReminderData or an earlier run is kept.
     */
    private int mEncodeType = PlayItem.ENCODE_TYPE_NODETECT;

    /**
     * Stays true until the playable length has been reported or a cache file has been played; it
     * makes decodeReminderData and the length report in doPlayNetData happen once per task.
     */
    private boolean isNewTask = true;
    /**
     * 当前连接的资源地址
     */
    private String mResUrl = null;
    /**
     * The temp cache file picked on the first network run; later runs reuse it so a download
     * resumes into the same file.
     */
    private File mCurCacheFile = null;

    /**
     * Shared by every old-scheme loop, so the 20-byte first-block skip applies to only one block
     * per task.
     */
    private boolean isFirstDecode = true;


    /**
     * Only stores the item and logs; all loading happens in run.
     */
    public BufferTask(PlayItem aPlayItem){
        mPlayItem = aPlayItem;
        if(mPlayItem != null){
            KPLog.i(TAG, "New BufferTask Name:" + mPlayItem.getItemName());
        }
    }

    @Override
    public void run() {
        if(mPlayItem != null){
            KPLog.i(TAG, "BufferTask Run Name:" + mPlayItem.getItemName());
        }
        // A finished file wins over any cache file, and the encode type stored on the item picks
        // the decoder.
        File iFinishFile = mPlayItem.getFinishFile();
        if(iFinishFile != null && iFinishFile.exists()){
            int encodeType = mPlayItem.getEncodeType();
            if(encodeType == PlayItem.ENCODE_TYPE_NODETECT
                    || encodeType == PlayItem.ENCODE_TYPE_NOCRYPT
                    || encodeType == PlayItem.ENCODE_TYPE_NEWCRYPT){
                // Story items whose finish file name does not start with a dot go through the old
                // decoder even when typed NODETECT, NOCRYPT or NEWCRYPT; other items and dot-named
                // files go to doNewDecode, which checks for the marker itself.
                if (mPlayItem instanceof Story && !iFinishFile.getName().startsWith(".")) {
                    doOldDecode(iFinishFile);
                }else{
                    doNewDecode(iFinishFile);
                }
            }else if(encodeType == PlayItem.ENCODE_TYPE_OLDCRYPT){
                doOldDecode(iFinishFile);
            }else{
                // Any other encode type gets error 3 without reading the file.
                onError(3);
            }
        }else{
            // With no finished file, the partial cache file is tried, and failing that the
            // network.
            File iCacheFile = mPlayItem.getCacheFile();
            iCacheFile.getAbsolutePath();
            if(iCacheFile != null && iCacheFile.exists()){
                // A cache file of 4096 bytes or less is deleted and nothing plays in this run; the
                // next run then downloads.
                if(iCacheFile.length() <= 4096){
                    iCacheFile.delete();
                }else{
                    // The length is over 4096 here, so reading the 16-byte head below cannot reach
                    // end of file.
                    String iDecode = "ThisIsBabyTing47";
                    FileInputStream iFileStream = null;
                    DataInputStream iIn = null;
                    try {
                        //首先读取文件头，判断是否为加密文件
                        int headLen = iDecode.length();
                        byte[] head = new byte[headLen];
                        iFileStream = new FileInputStream(iCacheFile);
                        iIn = new DataInputStream(iFileStream);
                        iIn.readFully(head);
                        String encodeValue = new String(head,"utf-8");
                        // A marker at the start means the file is decrypted block by block in
                        // doNewDecode; any other file goes whole to playLocalDecodeFile.
                        if(iDecode.equals(encodeValue)){
                            doNewDecode(iCacheFile);
                        }else{
                            playLocalDecodeFile(mPlayItem, iCacheFile);
                        }
                        if(isNewTask){
                            isNewTask = false;
                        }

                        // When the item asks for it, the cache file is renamed to the finish file,
                        // so the next run takes the first branch.
                        if(mPlayItem.isNeedFixFinishFile()){
                            File iNewFile = mPlayItem.getFinishFile();
                            iCacheFile.renameTo(iNewFile);
                        }
                        // This return skips resetStatus at the end of run.
                        return;
                    }catch(Exception e) {
                        KPLog.w(e);
                    } catch (Error error) {
                        KPLog.e(error);
                    } finally {
                        // doNewDecode releases its own context in its finally block, so this only
                        // acts if a context is still held.
                        if(mDecodeContext > 0){
                            //清理DecodeContext
                            mSerialData = DownloadCode.releaseContext(mDecodeContext);
                            mDecodeContext = 0;
                        }

                        if (iFileStream != null) {
                            try {
                                iFileStream.close();
                            } catch (IOException e) {
                                KPLog.w(e);
                            }
                        }

                        if (iIn != null) {
                            try {
                                iIn.close();
                            } catch (IOException e) {
                                KPLog.w(e);
                            }
                        }
                    }
                }
            }else{
                doPlayNetData();
            }
        }

        resetStatus();
    }

    /**
     * 停止读取数据
     */
    public void stopLoad(){
        // Only sets the flag; loops test it right after each read, so the block being processed
        // still reaches writeData.
        needStop = true;
        if(mPlayItem != null){
            KPLog.i(TAG, "BufferTask stopLoad Name:" + mPlayItem.getItemName());
        }
    }

    public boolean getStopStatus(){
        return needStop;
    }

    /**
     * Clears the stop flag so a later run of this task is not cut short at once.
     */
    public void resetStatus(){
        needStop = false;
    }

    private void doPlayNetData(){
        // With no connection, error 4 is raised before any file is touched.
        if(!NetUtils.isNetConnected()){
            onError(4);
            return;
        }

        InputStream iBaseStream = null;
        HttpURLConnection iHttpConn = null;
        DataInputStream iHttpInputStream = null;
        RandomAccessFile iTempCacheFileRA = null;
        if (needStop) {
            return;
        }

        mPlayItem.getTempCacheFile();
        File iTempCacheFile = null;
        // The file chosen here is kept in mCurCacheFile, so a repeat call appends to the same
        // partial download.
        if(mCurCacheFile == null){
            iTempCacheFile = mPlayItem.getTempCacheFile();
            mCurCacheFile = iTempCacheFile;
        }else{
            iTempCacheFile = mCurCacheFile;
        }
        // May delete old cache files first; null means no storage, too little free space or a
        // failed open, all reported as error 11.
        iTempCacheFileRA = setStoryCacheFile(iTempCacheFile);//创建和选择文件
        if(iTempCacheFileRA == null){
            onError(11);
            return;
        }
        boolean isSetedFullSize = false;

        long iTempLength = iTempCacheFile.length();
        // A partial file of 1 to 4096 bytes is truncated and treated as empty, so the download
        // starts over instead of resuming.
        if (iTempLength <= 4096
                && iTempLength > 0) {
            try {
                iTempCacheFileRA.setLength(0);
            } catch (IOException e) {
                KPLog.w(e);
            } finally {
                // Set in finally, so the length counts as zero even if setLength threw.
                iTempLength = 0;
            }
        }

        int iReadResult;

        try {
            iHttpConn = HttpManager.getInstance().getConnection(mResUrl = mPlayItem.getResUrl());
            // Connect and read each time out after 10 seconds; a timeout lands in the catch below
            // as error 10.
            iHttpConn.setConnectTimeout(10 * 1000);
            iHttpConn.setReadTimeout(10 * 1000);
            iHttpConn.setRequestProperty("Connection", "Keep-Alive");
            iHttpConn.setRequestMethod("GET");
            iHttpConn.setDoInput(true);


            // When part of the file is already cached, only the rest is requested.
            if (iTempLength > 0) {
                iHttpConn.setRequestProperty("Range", "bytes=" + iTempLength + "-");
            }

            iHttpConn.connect();


            int iStatusCode = iHttpConn.getResponseCode();
            long iPieceLength = iHttpConn.getContentLength();

            KPLog.i(TAG, "ContextLength:" + iPieceLength);
            // getContentLength returns -1 when the header is missing, so only a 200 or 206 reply
            // with a known positive length goes on; anything else is error 9.
            if ((iStatusCode == 200 || iStatusCode == 206) && iPieceLength > 0) {
                iBaseStream = iHttpConn.getInputStream();

                iHttpInputStream = new DataInputStream(iBaseStream);

                // A 200 reply carries the whole body, so writing restarts from byte 0.
                if (iStatusCode == 200) {
                    iTempLength = 0;
                    iTempCacheFileRA.setLength(0);
                }

                // Cached bytes plus bytes still to come, e.g. 10000 bytes on disk and a 206 reply
                // of 90000 gives 100000.
                mTotalSize = iPieceLength + iTempLength;

                // Moves the write position to the end of the kept data so new bytes are appended.
                if (iTempCacheFileRA != null
                        && iTempCacheFileRA.getFilePointer() != iTempLength) {
                    iTempCacheFileRA.seek(iTempLength);
                }

                //检测已缓存部分的起始数据，判断是否需要更新
                if(isNewTask){
                    // On a task's first pass the bytes already on disk are replayed through
                    // decodeReminderData, which also sets the encoding and resets mBufferSize; a
                    // true result means the playable length is already reported.
                    isSetedFullSize = decodeReminderData(iTempCacheFile, mPlayItem.getEncodeType() == PlayItem.ENCODE_TYPE_OLDCRYPT);
                    if(isSetedFullSize){
                        isNewTask = false;
                    }
                }

                byte[] buffer = new byte[4096];
                // readFully waits for all 4096 bytes or throws EOFException, which the catch below
                // turns into error 10.
                iHttpInputStream.readFully(buffer);
                iReadResult = 4096;
                // Skipped when decodeReminderData already set the type, which matters on resume
                // because the first network block is then not the file start.
                if(mEncodeType == PlayItem.ENCODE_TYPE_NODETECT){
                    if(mPlayItem.getEncodeType() == PlayItem.ENCODE_TYPE_OLDCRYPT){
                        if(!isSetedFullSize && isNewTask){
                            // The old scheme reports 20 bytes less than the total, the same 20
                            // bytes the first decoded block drops.
                            onGetPlayDataLength(mTotalSize - 20);
                            isNewTask = false;
                        }
                        mEncodeType = PlayItem.ENCODE_TYPE_OLDCRYPT;
                    }else{
                        int len = "ThisIsBabyTing47".length();
                        String encodeValue = new String(buffer,0,len,"utf-8");
                        // The marker in the first 16 bytes selects the new scheme and needs a
                        // decode context; if none can be had, error 7 ends the download.
                        if("ThisIsBabyTing47".equals(encodeValue)){
                            mEncodeType = PlayItem.ENCODE_TYPE_NEWCRYPT;
                            if(mDecodeContext == 0){
                                mDecodeContext = DownloadCode.requestContext(mSerialData);
                                if(mDecodeContext == 0){
                                    onError(7);
                                    KPLog.w("StoryBufferTask", "申请解密Context失败");
                                    return;
                                }
                            }
                        }else{
                            if(!isSetedFullSize && isNewTask){
                                // Plain data is playable in full, so the whole total is reported.
                                onGetPlayDataLength(mTotalSize);
                                isNewTask = false;
                            }
                            mEncodeType = PlayItem.ENCODE_TYPE_NOCRYPT;
                        }
                    }

                }

                // Each pass handles iReadResult valid bytes in buffer; a negative count means the
                // stream has ended.
                while(true){
                    if(iReadResult < 0){
                        //下载完成，修复文件。
                        if(mPlayItem.isNeedFixFinishFile()){
                            File iNewFile = mPlayItem.getFinishFile();
                            if(iNewFile != null){
                                if (iNewFile.exists()) {
                                    iTempCacheFile.renameTo(mPlayItem.getCacheFile());
                                } else {
                                    iTempCacheFile.renameTo(iNewFile);
                                }
                            }

                        }else{
                            File iNewFile = mPlayItem.getCacheFile();
                            if(iNewFile != null){
                                iTempCacheFile.renameTo(iNewFile);
                            }
                        }
                        // The context is released only here and in the other finally blocks, and
                        // its saved bytes are kept in mSerialData for the next requestContext.
                        if(mDecodeContext > 0){
                            mSerialData = DownloadCode.releaseContext(mDecodeContext);
                            mDecodeContext = 0;
                        }
                        mBufferSize += iReadResult;
                        mBufferProcess = (int) (mBufferSize * 100 / mTotalSize);
                        break;
                    }

                    if (iTempCacheFileRA != null) {
                        try {
                            // The received bytes are cached before the decoder runs on the same
                            // buffer, so the cache keeps them in their downloaded form.
                            iTempCacheFileRA.write(buffer, 0, iReadResult);
                        } catch (Exception e) {
                            // A failed write closes and drops the file handle; streaming to
                            // writeData carries on without caching.
                            KPLog.w("doBuffer", e);
                            if (iTempCacheFileRA != null) {
                                iTempCacheFileRA.close();
                                iTempCacheFileRA = null;
                            }
                        }
                    }

                    if(mEncodeType == PlayItem.ENCODE_TYPE_OLDCRYPT){
                        // decode gets the first-block flag; when it returns true on the first
                        // block, 20 leading bytes are dropped, e.g. a 4096-byte block passes 4076
                        // on.
                        boolean iTag = DownloadCode.decode(buffer, iReadResult, isFirstDecode);
                        if (isFirstDecode && iTag) {
                            writeData(buffer, 20, iReadResult - 20);
                            mBufferSize += iReadResult - 20;
                            mBufferProcess = (int) (mBufferSize * 100 / mTotalSize);
                        } else {
                            writeData(buffer, 0, iReadResult);
                            mBufferSize += iReadResult;
                            mBufferProcess = (int) (mBufferSize * 100 / mTotalSize);
                        }
                        isFirstDecode = false;
                    }else if(mEncodeType == PlayItem.ENCODE_TYPE_NEWCRYPT){
                        // A negative result is error 8 and ends the loop; a positive one is a
                        // count of leading bytes to skip, e.g. 64 on a 4096-byte block writes 4032
                        // bytes and reports mTotalSize minus 64.
                        int iResult = DownloadCode.decryptAudio(mDecodeContext, buffer, iReadResult);
                        if(iResult < 0){
                            onError(8);
                            break;
                        }
                        if(iResult > 0){
                            onGetPlayDataLength(mTotalSize - iResult);
                        }
                        writeData(buffer, iResult, iReadResult - iResult);
                        mBufferSize += iReadResult - iResult;
                        mBufferProcess = (int) (mBufferSize * 100 / mTotalSize);

                    }else{
                        writeData(buffer, 0, iReadResult);
                        mBufferSize += iReadResult;
                        mBufferProcess = (int) (mBufferSize * 100 / mTotalSize);
                    }

                    // read may return fewer than 4096 bytes; the next pass writes only that many.
                    iReadResult = iHttpInputStream.read(buffer, 0, buffer.length);

                    // Tested after the read, so the data just read is dropped when a stop is
                    // requested.
                    if(needStop){
                        break;
                    }
                }
            }else{
                onError(9);
                return;
            }
        }catch (Exception e){
            // While the network still reports connected, a screen-dim wake lock with
            // ACQUIRE_CAUSES_WAKEUP is taken and released at once, which turns the screen on;
            // every exception here ends as error 10.
            if (NetUtils.isNetConnected()) {
                PowerManager pm = (PowerManager) BabyTingApplication.APPLICATION.getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock mWakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                        "SimpleTimer");
                mWakelock.acquire();
                mWakelock.release();
            }
            KPLog.w("StoryBufferTask", e);
            onError(10);
        }finally{
            // Connection, streams and file handle are all closed, so each call opens its own
            // connection and reopens the cache file.
            if (iHttpConn != null) {
                try {
                    iHttpConn.disconnect();
                } catch (Exception e) {
                    KPLog.w(e);
                }
            }

            if (iBaseStream != null) {
                try {
                    iBaseStream.close();
                } catch (Exception e) {
                    KPLog.w(e);
                }
            }

            if (iHttpInputStream != null) {
                try {
                    iHttpInputStream.close();
                } catch (Exception e) {
                    KPLog.w(e);
                }
            }

            if (iTempCacheFileRA != null) {
                try {
                    iTempCacheFileRA.close();
                } catch (Exception e) {
                    KPLog.w(e);
                }
            }
        }
    }
    /**
     * 处理起始数据
     */
    private boolean decodeReminderData(File aSource, boolean isOldEncode) {
        // Replays the bytes already in the temp cache file ahead of the network data; mBufferSize
        // restarts at 0 so progress counts from the file start, and true is returned only if the
        // playable length was reported.
        File iBufferFile = aSource;
        DataInputStream iBufferInput = null;
        FileInputStream iFileStream = null;
        mBufferSize = 0;
        boolean isSetFullSize = false;

        try {
            // An empty file is skipped and false is returned, so doPlayNetData does its own
            // detection.
            if (iBufferFile.length() > 0) {
                iBufferInput = new DataInputStream(iFileStream = new FileInputStream(iBufferFile));

                int iReadResult = 4096;
                byte[] buffer = new byte[iReadResult];

                // doPlayNetData truncates a file of 1 to 4096 bytes before this call, so a
                // nonempty file here normally holds more than one block.
                iBufferInput.readFully(buffer);
                // In old mode the type comes from the item; otherwise the cached start of the file
                // is checked for the marker.
                if(!isOldEncode){
                    String encodeValue = new String(buffer,0,"ThisIsBabyTing47".length(), "utf-8");
                    boolean isNew = "ThisIsBabyTing47".equals(encodeValue);
                    if(isNew){
                        mEncodeType = PlayItem.ENCODE_TYPE_NEWCRYPT;
                        if(mDecodeContext == 0){
                            mDecodeContext = DownloadCode.requestContext(mSerialData);
                            // Without a context nothing is replayed; error 5 is raised and false
                            // returned.
                            if(mDecodeContext == 0){
                                onError(5);
                                KPLog.w("StoryBufferTask", "申请解密Context失败");
                                return isSetFullSize;
                            }
                        }
                    }else{
                        // Plain data reports the full total at once.
                        isSetFullSize = true;
                        onGetPlayDataLength(mTotalSize);
                        mEncodeType = PlayItem.ENCODE_TYPE_NOCRYPT;
                    }
                }else{
                    // Old data reports the total less the 20 bytes the first block drops.
                    isSetFullSize = true;
                    onGetPlayDataLength(mTotalSize - 20);
                    mEncodeType = PlayItem.ENCODE_TYPE_OLDCRYPT;
                }

                // Same per-block handling as the network loop, but reading from the cached file.
                while(iReadResult >= 0){
                    if(mEncodeType == PlayItem.ENCODE_TYPE_OLDCRYPT){
                        boolean iTag = DownloadCode.decode(buffer, iReadResult, isFirstDecode);
                        if (isFirstDecode && iTag) {
                            writeData(buffer, 20, iReadResult - 20);
                            mBufferSize += iReadResult - 20;
                            mBufferProcess = (int) (mBufferSize * 100 / mTotalSize);
                        } else {
                            writeData(buffer, 0, iReadResult);
                            mBufferSize += iReadResult;
                            mBufferProcess = (int) (mBufferSize * 100 / mTotalSize);
                        }
                        isFirstDecode = false;
                    }else if(mEncodeType == PlayItem.ENCODE_TYPE_NEWCRYPT){
                        int iResult = DownloadCode.decryptAudio(mDecodeContext, buffer, iReadResult);
                        // For the new scheme, true is returned only once decryptAudio reports a
                        // positive skip count; a negative result raises error 6 for that block and
                        // the loop moves on.
                        if(iResult >= 0){
                            if(iResult > 0){
                                isSetFullSize = true;
                                onGetPlayDataLength(mTotalSize - iResult);
                            }
                            writeData(buffer, iResult, iReadResult - iResult);
                            mBufferSize += iReadResult - iResult;
                            mBufferProcess = (int) (mBufferSize * 100 / mTotalSize);
                        }else{
                            onError(6);
                        }

                    }else{
                        writeData(buffer, 0, iReadResult);
                        mBufferSize += iReadResult;
                        mBufferProcess = (int) (mBufferSize * 100 / mTotalSize);
                    }

                    // Checked after each read, so a stop ends the replay and doPlayNetData stops
                    // at its next read.
                    iReadResult = iBufferInput.read(buffer, 0, buffer.length);

                    if(needStop){
                        break;
                    }
                }

            }
        } catch (IOException e) {
            KPLog.w("decodeReminderData", e);
        } catch (Error e) {
            KPLog.w(e);
        }finally {
            if (iBufferInput != null) {
                try {
                    iBufferInput.close();
                } catch (Exception e) {
                    KPLog.w(e);
                }
            }

            if (iFileStream != null) {
                try {
                    iFileStream.close();
                } catch (Exception e) {
                    KPLog.w(e);
                }
            }
        }

        return isSetFullSize;
    }

    /**
     * 创建和淘汰文件，并返回可写的随机读写文件
     */
    private RandomAccessFile setStoryCacheFile(File aTargetWriteFile){
        // Returns null when storage is unavailable or no target is given.
        if(!FileUtils.isStorageDeviceAvailable() || aTargetWriteFile == null){
            return null;
        }

        File iDirFile = null;
        File[] iFileArray = null;

        String iCacheDirP = FileUtils.getDeviceStorage().getExternanCacheFileDir();

        iDirFile = new File(iCacheDirP);
        iFileArray = iDirFile.listFiles();

        // Limits: at least 20 MiB free and at most 100 files in the cache directory.
        long iLimitedBufferSize = 20 * 1024 * 1024;
        long iLimitedBufferCount = 100;
        int i =0;
        try {
            if (iFileArray != null && iFileArray.length > 0) {
                // Eviction starts only at 100 or more files or under 20 MiB free.
                if (iFileArray.length >= iLimitedBufferCount || FileUtils.getDeviceStorage().getAvailableStorageInByte() < iLimitedBufferSize) {
                    try {
                        // Oldest first by last-modified time; if sorting throws, files are taken
                        // in listing order.
                        Arrays.sort(iFileArray, new FileTimeComparator());
                    } catch (Exception e) {
                        KPLog.e(TAG, e);
                    }

                    // 按修改时间从旧到新删除，直到数量和剩余空间都满足限制
                    do {
                        File file = iFileArray[i];
                        // The target file is skipped but still counted, e.g. with 105 files and
                        // enough space the first 5 are visited and 100 remain.
                        if (!aTargetWriteFile.equals(file)) {
                            file.delete();
                        }
                        i++;
                    } while (iFileArray.length > i
                            && (iFileArray.length - i > iLimitedBufferCount || FileUtils.getDeviceStorage().getAvailableStorageInByte() < iLimitedBufferSize));

                }
            }

            // If every listed file was visited, or none existed, and free space is still under 20
            // MiB, there is no room, so null is returned.
            if ((iFileArray == null || iFileArray.length == 0 || i == iFileArray.length)
                    && FileUtils.getDeviceStorage().getAvailableStorageInByte() < iLimitedBufferSize) {
                return null;
            }
            if (!aTargetWriteFile.exists()) {
                aTargetWriteFile.createNewFile();
            }
        } catch (Exception e) {
            KPLog.w(TAG, e);
            return null;
        }

        try {//创建/打开 文件失败时返回null
            // Mode rw keeps existing content and starts at position 0; doPlayNetData seeks to the
            // end of the kept data.
            return new RandomAccessFile(aTargetWriteFile, "rw");
        } catch (Exception e) {
            KPLog.w("StoryBufferTask", "创建文件失败！", e);
            return null;
        }
    }

    /**
     * Decrypts a local file that starts with the marker, or hands it to playLocalDecodeFile when
     * it does not.
     */
    private void doNewDecode(File aLocalEncodeFile){
        if(needStop){
            return;
        }

        File iLocalFile = aLocalEncodeFile;
        // An empty file returns without any error.
        if(iLocalFile.length() == 0){
            return;
        }

        // Progress starts at 100 since the file is all local, then is worked out again from
        // mBufferSize after each block.
        mTotalSize = iLocalFile.length();
        mBufferProcess = 100;
        mBufferSize = 0;

        // Touching the time moves this file to the end of the eviction order used by
        // setStoryCacheFile.
        iLocalFile.setLastModified(System.currentTimeMillis());

        DataInputStream iBufferInput = null;
        FileInputStream iFileStream = null;
        try {
            iBufferInput = new DataInputStream(iFileStream = new FileInputStream(iLocalFile));

            // The first block is 6144 bytes; a shorter file makes readFully throw, and the catch
            // below only closes the streams.
            int iReadResult = 6144;
            byte[] buffer = new byte[iReadResult];

            iBufferInput.readFully(buffer);

            String iDecode = "ThisIsBabyTing47";
            int headLen = iDecode.length();
            String iEncodeValue = new String(buffer,0,headLen, "utf-8");
            if(iDecode.equals(iEncodeValue)){
                if(mDecodeContext == 0){
                    // A failed context request raises error 1.
                    mDecodeContext = DownloadCode.requestContext(mSerialData);
                    if(mDecodeContext == 0){
                        onError(1);
                        KPLog.w("StoryBufferTask", "申请解密Context失败");
                    }
                }
                mEncodeType = PlayItem.ENCODE_TYPE_NEWCRYPT;
            }else{
                // Unmarked files are played whole by the subclass; the return still runs the
                // finally block.
                playLocalDecodeFile(mPlayItem, iLocalFile);
                mEncodeType = PlayItem.ENCODE_TYPE_NOCRYPT;
                return;
            }

            while(iReadResult >= 0){
                // Same skip-count rule as the network loop: a positive result lowers the reported
                // length and offsets the write, and a negative one is error 2 and ends the loop.
                int iResult = DownloadCode.decryptAudio(mDecodeContext, buffer, iReadResult);
                if(iResult >= 0){
                    if(iResult > 0){
                        onGetPlayDataLength(mTotalSize - iResult);
                    }
                    writeData(buffer, iResult, iReadResult - iResult);
                    mBufferSize += iReadResult - iResult;
                    mBufferProcess = (int) (mBufferSize * 100 / mTotalSize);
                }else{
                    onError(2);
                    break;
                }

                iReadResult = iBufferInput.read(buffer, 0, buffer.length);

                if(needStop){
                    break;
                }
            }



        } catch (IOException e) {
            // 读取失败时只关闭流
        }finally {
            // Releases the context here, so the finally block in run has nothing left to release.
            if(mDecodeContext > 0){
                mSerialData = DownloadCode.releaseContext(mDecodeContext);
                mDecodeContext = 0;
            }
            if (iBufferInput != null) {
                try {
                    iBufferInput.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (iFileStream != null) {
                try {
                    iFileStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes a local file in the old scheme: the length is reported once, then each block is
     * decoded in place and handed to writeData.
     */
    private void doOldDecode(File aLocalEncodeFile){
        if(needStop){
            return;
        }

        File iLocalFile = aLocalEncodeFile;
        if(iLocalFile.length() == 0){
            return;
        }

        mTotalSize = iLocalFile.length();
        mBufferProcess = 100;
        mBufferSize = 0;

        // Same eviction-order effect as in doNewDecode.
        iLocalFile.setLastModified(System.currentTimeMillis());

        DataInputStream iBufferInput = null;
        FileInputStream iFileStream = null;
        try {
            iBufferInput = new DataInputStream(iFileStream = new FileInputStream(iLocalFile));

            int iReadResult = 4096;
            byte[] buffer = new byte[iReadResult];

            // readFully throws for files under 4096 bytes, which is logged, and nothing is
            // written.
            iBufferInput.readFully(buffer);

            // Reported before any data, 20 less than the file size, to match the bytes dropped
            // from the first block.
            onGetPlayDataLength(mTotalSize - 20);
            mEncodeType = PlayItem.ENCODE_TYPE_OLDCRYPT;

            // The first block is decoded before any stop check; later blocks are read with read,
            // which may return fewer than 4096 bytes.
            do{
                boolean iTag = DownloadCode.decode(buffer, iReadResult, isFirstDecode);
                if (isFirstDecode && iTag) {
                    writeData(buffer, 20, iReadResult - 20);
                    mBufferSize += iReadResult - 20;
                    mBufferProcess = (int) (mBufferSize * 100 / mTotalSize);
                } else {
                    writeData(buffer, 0, iReadResult);
                    mBufferSize += iReadResult;
                    mBufferProcess = (int) (mBufferSize * 100 / mTotalSize);
                }
                isFirstDecode = false;

                iReadResult = iBufferInput.read(buffer, 0, buffer.length);

                if(needStop){
                    break;
                }
            }while(iReadResult >= 0);

        } catch (IOException e){
            KPLog.w("doDecode", e);
        } finally {
            if (iBufferInput != null) {
                try {
                    iBufferInput.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (iFileStream != null) {
                try {
                    iFileStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Called for local files without the marker; the subclass plays the file itself instead of
     * receiving blocks.
     */
    protected abstract void playLocalDecodeFile(PlayItem aItem, File aLocalEncodeFile);
    /**
     * Receives decoded bytes in order; off and len mark the payload inside a buffer that is
     * refilled by the next read, so the bytes must be used or copied before returning.
     */
    protected abstract void writeData(final byte[] b, final int off, final int len);
    /**
     * Receives the playable byte count: the total, the total less 20 for the old scheme, or the
     * total less the skip count from decryptAudio.
     */
    protected abstract void onGetPlayDataLength(long aPlayLength);
    /**
     * Codes 1 through 11 are used, each raised from a single place in this class.
     */
    protected abstract void onError(int aWhat);

    /**
     * Sorts older files first and never returns 0; two files with equal times both count as the
     * greater one.
     */
    public static class FileTimeComparator implements Comparator<File> {
        @Override
        public int compare(File file1, File file2) {
            long iModifiedTag1 = file1.lastModified();
            long iModifiedTag2 = file2.lastModified();
            if (iModifiedTag1 >= iModifiedTag2) {
                return 1;
            }
            return -1;
        }
    }

}
