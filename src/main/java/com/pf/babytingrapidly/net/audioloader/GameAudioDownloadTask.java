/*
 * Downloads a game's audio over HTTP as a thread-pool job, resuming into a temporary file and
 * renaming it to the final path once it is complete. run checks for an existing file, the network,
 * storage and free space, then hands off to downLoadAudioTip. That method validates the URL and
 * loops over attempts that share the tryCount field. Each attempt asks only for the bytes after
 * those already in the temp file and writes them with a RandomAccessFile. Results go to the
 * optional listener; a failed attempt sleeps 500 ms, and the last one saves the game row and
 * reports an ErrorCode.
 */
package com.pf.babytingrapidly.net.audioloader;

import android.webkit.URLUtil;

import com.pf.babytingrapidly.database.entity.Game;
import com.pf.babytingrapidly.database.sql.GameSql;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.threadpool.ThreadPool;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

public class GameAudioDownloadTask implements ThreadPool.Job<Object>,Comparable<GameAudioDownloadTask> {

    /**
     * Free space must exceed this 5 MB margin (5,242,880 bytes) before a download starts, whatever
     * the file's real size.
     */
    public static final long BUFFER_SIZE = 5 * 1024 * 1024;

    /**
     * Timeouts are in milliseconds: 5 seconds to connect and 10 seconds per read, set on each
     * attempt's connection.
     */
    private static final int DEFAULT_CONN_TIMEOUT = 5 * 1000;

    private static final int DEFAULT_READ_TIMEOUT = 10 * 1000;

    public static final int MAX_SIZE = 5;

    public enum ErrorCode {
        NO_SDCARD,               //没有SD卡
        NO_ENOUGH_SPACE,         //没有足够空间
        NO_NET,                  //没有网络
        HTTP_CONN_ERROR,         //网络连接异常
        INVALIDATE_URL,          //无效的URL
        /**
         * Used when the server gives no length and the temp file does not already match the
         * recorded total.
         */
        UNKNOW_ERROR
    }
    /**
     * 下载请求时间（用于比较类之间的优先级）
     */
    private long requestTime;

    /**
     * Game对象
     */
    private Game game;

    public GameAudioDownloadTask(Game game) {
        // Stamped at construction, so ordering reflects when the task was created, not when it
        // runs.
        this.requestTime = System.currentTimeMillis();
        this.game = game;
    }

    public long getRequestTime() {
        return this.requestTime;
    }

    public Game getGame(){
        return this.game;
    }

    /**
     * 下载回调监听接口
     */
    public interface OnAudioDownloadListener {
        void onDownloadSuccess(GameAudioDownloadTask task);
        void onDownloadFail(ErrorCode err, GameAudioDownloadTask task);
    }

    /**
     * 监听回调接口
     */
    private OnAudioDownloadListener listener;

    public void setOnAudioDownloadListener(OnAudioDownloadListener listener){
        this.listener = listener;
    }

    @Override
    public int compareTo(GameAudioDownloadTask another) {
        Game task = another.getGame();
        if (this.game != null && task != null) {
            if (this.game.id == task.id) {
                return 0;
            } else {
                return (int) (this.requestTime - another.getRequestTime());
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return this.compareTo((GameAudioDownloadTask)o) == 0;
    }

    @Override
    public int hashCode() {
        return this.game != null ? game.id : 0;
    }

    //总共尝试获取的次数
    private final int Try_Count_Max = 5;
    /**
     * Counts down across every attempt of this instance and is never reset, so once it reaches 0,
     * a later run skips the download loop entirely.
     */
    private int tryCount =Try_Count_Max;

    @Override
    public Object run(ThreadPool.JobContext jc) {

        File fAudio = new File(game.getAudioFilePath());
        //若已存在文件，则不需要网络请求，直接发送成功的回调信息
        if(fAudio.exists() && listener != null){
            listener.onDownloadSuccess(GameAudioDownloadTask.this);
            return null;
        }
        if(!NetUtils.isNetConnected()){
            if(listener != null){
                listener.onDownloadFail(ErrorCode.NO_NET, this);
            }
            return null;
        }

        //先检测sd卡是否可用
        if(FileUtils.isStorageDeviceAvailable()){
            //判断sd卡空间是否满足缓存要求
            long availabeSpace = FileUtils.getDeviceStorage().getAvailableStorageInByte();
            if(availabeSpace > BUFFER_SIZE){
                downLoadAudioTip(jc);
            }else {
                if(listener != null){
                    listener.onDownloadFail(ErrorCode.NO_ENOUGH_SPACE, this);
                }
            }
        }else {
            if(listener != null){
                listener.onDownloadFail(ErrorCode.NO_SDCARD, this);
            }
        }
        return null;
    }


    /**
     * Null, empty or non-http(s) URLs fail with INVALIDATE_URL before any attempt; a cancelled job
     * returns with no callback.
     */
    private void downLoadAudioTip(ThreadPool.JobContext jc){

        String urlPath = game.getAudioUrl();
        if(urlPath == null || urlPath.equals("")){
            if(listener != null){
                listener.onDownloadFail(ErrorCode.INVALIDATE_URL, this);
            }
            return;
        }
        if(!URLUtil.isHttpUrl(urlPath) && !URLUtil.isHttpsUrl(urlPath)){
            if(listener != null){
                listener.onDownloadFail(ErrorCode.INVALIDATE_URL, this);
            }
            return;
        }

        while(tryCount > 0){

            if(jc.isCancelled()){
                return;
            }

            HttpURLConnection conn = null;
            InputStream in = null;
            RandomAccessFile raf = null;

            try{
                File tempFile = new File(game.getAudioFileTempPath());
                if(!tempFile.exists()){
                    tempFile.createNewFile();
                }

                //从之前暂停的地方开始下载
                long previousFileSize = tempFile.length();

                conn = HttpManager.getInstance().getConnection(urlPath);
                conn.setConnectTimeout(DEFAULT_CONN_TIMEOUT);
                conn.setReadTimeout(DEFAULT_READ_TIMEOUT);
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                if(previousFileSize > 0){
                    // For example, a 300,000-byte temp file sends "bytes=300000-", asking only for
                    // the rest.
                    conn.setRequestProperty("Range","bytes="+ previousFileSize +"-");
                }

                conn.connect();
                int status = conn.getResponseCode();
                // Both 200 and 206 count as success; any other status uses up one attempt.
                if(status !=HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL){//判断是否响应成功
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if(--tryCount == 0){
                        // Saving the game here stores audioTotalSize, which a later run compares
                        // with the temp file's length.
                        GameSql.getInstance().update(game);
                        if(listener != null){
                            listener.onDownloadFail(ErrorCode.HTTP_CONN_ERROR, this);
                        }
                        return;
                    }else {
                        continue;
                    }
                }

                long sourceFileSize = conn.getContentLength();
                // A negative length means the server sent no usable size; if the temp file already
                // equals the recorded total, it is treated as finished.
                if(sourceFileSize < 0){
                    if(previousFileSize > 0 && previousFileSize == game.audioTotalSize){//已经下载完成
                        //重命名为正常的文件路径
                        tempFile.renameTo(new File(game.getAudioFilePath()));
                        if(listener != null){
                            listener.onDownloadSuccess(this);
                        }
                        return;
                    }else {
                        try {
                            Thread.sleep(500);
                        } catch (Exception e) {

                        }
                        // There is no return here; when the count reaches 0, the while condition
                        // ends the loop after the continue.
                        if(--tryCount == 0){
                            GameSql.getInstance().update(game);
                            if(listener != null){
                                listener.onDownloadFail(ErrorCode.UNKNOW_ERROR, this);
                            }
                        }
                    }
                    continue;
                }

                if(status == HttpURLConnection.HTTP_OK){//服务器返回完整内容，从头开始写入
                    // A 200 means the server ignored Range and is sending the whole file, so
                    // writing restarts at 0; a 206 keeps the offset. With a 206, 700,000 remaining
                    // bytes plus a 300,000 offset give a total of 1,000,000.
                    previousFileSize = 0;
                }
                game.audioTotalSize = sourceFileSize + previousFileSize;//音频的总大小

                raf = new RandomAccessFile(tempFile, "rw");
                // Truncates the temp file to the offset, which empties it after a 200 so stale
                // bytes are not kept.
                raf.setLength(previousFileSize);
                in = conn.getInputStream();

                byte[] buffer;
                // Reads in 10 KB chunks on Wi-Fi and 2 KB chunks otherwise.
                if (NetUtils.getNetType() == NetUtils.NetType.NET_WIFI) {
                    buffer = new byte[1024 * 10];
                } else {
                    buffer = new byte[1024 * 2];
                }
                int numRead = 0;
                long curSize = previousFileSize;
                while( !jc.isCancelled() && (numRead = in.read(buffer)) > 0){

                    // Keeps each write at curSize, the byte count written so far.
                    if(raf.getFilePointer() != curSize){//若当前指针和新数据开始的指针不是同一个位置，则需要移动指针
                        raf.seek(curSize);
                    }
                    raf.write(buffer,0,numRead);

                    curSize += numRead;
                }
                // A cancelled stream leaves the partial temp file in place for a later resume and
                // reports nothing.
                if(jc.isCancelled()){
                    return;
                }

                tempFile.renameTo(new File(game.getAudioFilePath()));
                if(listener != null){
                    listener.onDownloadSuccess(this);
                }
                // Zeroing the count ends the retry loop after a success.
                tryCount = 0;
            } catch (IOException e) {
                // Any connection, read or file error uses up one attempt after a 500 ms pause.
                KPLog.d(e.toString());

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                if(--tryCount == 0){
                    GameSql.getInstance().update(game);
                    if(listener != null){
                        listener.onDownloadFail(ErrorCode.HTTP_CONN_ERROR, this);
                    }
                }
            } finally {
                try {
                    // The connection and streams are closed after every attempt, and errors while
                    // closing are ignored.
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if(in != null){
                        in.close();
                    }
                    if(raf != null){
                        raf.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }
}
