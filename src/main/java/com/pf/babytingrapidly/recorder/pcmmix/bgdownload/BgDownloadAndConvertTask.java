/*
 * Produces a 16-bit PCM WAV file for one background-music entry, either by downloading its MP3
 * with retries and then decoding it, or by decoding an MP3 already on disk. run() can end early
 * when the PCM file exists, then checks the network (only when downloading), storage presence and
 * free space before reporting start. Progress is one float from 0 to 1: the download fills 0 to
 * DownloadRatio and decoding fills the rest. Results go out only through the attached listener,
 * and compareTo treats two tasks for the same music id as equal.
 */
package com.pf.babytingrapidly.recorder.pcmmix.bgdownload;

import android.webkit.URLUtil;

import com.pf.babytingrapidly.database.entity.RecordBgMusic;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.recorder.pcmmix.mp3decoder.Header;
import com.pf.babytingrapidly.recorder.pcmmix.mp3decoder.MiniPlayer;
import com.pf.babytingrapidly.threadpool.ThreadPool;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

public class BgDownloadAndConvertTask implements ThreadPool.Job<Object>, Comparable<BgDownloadAndConvertTask> {

    private final float Default_Download_Ratio = 0.5f;

    /**
     * Share of the 0..1 progress range given to downloading; the two-argument constructor keeps
     * 0.5.
     */
    private float DownloadRatio = 0.5f;
    private final int Try_Count_Max = 5;
    /**
     * Attempts left for the download loop; each failed attempt decrements it, and a finished
     * download sets it to 0 to end the loop.
     */
    private int tryCount = Try_Count_Max;
    private final String Temp_Suffix = ".temp";

    private static final int DEFAULT_CONN_TIMEOUT = 5000;
    private static final int DEFAULT_READ_TIMEOUT = 10000;
    /**
     * run() needs more free bytes than this (30 MB) before it starts any work.
     */
    public static final long BUFFER_SIZE = 1024 * 1024 * 30;// 30M缓存
    public static final int MAX_SIZE = 30;
    private RecordBgMusic music = null;
    private long requestTime = System.currentTimeMillis();

    private boolean needDownload = true;

    private OnBgDownloadAndConvertListener listener;

    public BgDownloadAndConvertTask(RecordBgMusic music, float percent, boolean needDownload) {
        this.music = music;
        this.DownloadRatio = percent;
        this.needDownload = needDownload;
    }

    public BgDownloadAndConvertTask(RecordBgMusic music, boolean needDownload) {
        this.music = music;
        this.needDownload = needDownload;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setOnAudioDownloadListener(OnBgDownloadAndConvertListener l) {
        this.listener = l;
    }

    public RecordBgMusic getMusic() {
        return music;
    }

    @Override
    public Object run(ThreadPool.JobContext jc) {
        File file = new File(music.getPCMPath());
        // The existing file counts as success only when a listener is attached; with none,
        // execution continues into the checks below.
        if (file.exists()) {
            OnBgDownloadAndConvertListener l = listener;
            if (l != null) {
                l.onDownloadAndConvertSuccess(this);
                return null;
            }
        }

        // Only downloads need the network; converting a local MP3 works offline.
        if (needDownload && !NetUtils.isNetConnected()) {
            OnBgDownloadAndConvertListener l = listener;
            if (l != null) {
                l.onDownloadOrConvertFail(ErrorCode.NO_NET, this);
            }
            return null;
        }

        if (FileUtils.isStorageDeviceAvailable()) {
            if (FileUtils.getDeviceStorage().getAvailableStorageInByte() > BUFFER_SIZE) {
                OnBgDownloadAndConvertListener l = listener;
                if (l != null) {
                    l.onDownloadAndConvertStart();
                }

                if (needDownload) {
                    downLoadAudioTip(jc);
                } else {
                    convertMp3ToPCM(jc);
                }
            } else {
                OnBgDownloadAndConvertListener l = listener;
                if (l != null) {
                    l.onDownloadOrConvertFail(ErrorCode.NO_ENOUGH_SPACE, this);
                }
            }
        } else {
            OnBgDownloadAndConvertListener l = listener;
            if (l != null) {
                l.onDownloadOrConvertFail(ErrorCode.NO_SDCARD, this);
            }
        }
        return null;
    }

    private void convertMp3ToPCM(ThreadPool.JobContext jc) {
        RandomAccessFile f2 = null;
        try {
            // The WAV is built under the MP3 path plus .temp and renamed to the PCM path only at
            // the end, so a partial result never sits at the PCM path.
            File f = new File(music.getMP3Path() + Temp_Suffix);
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();

            f2 = new RandomAccessFile(f, "rw");
            MiniPlayer.OnMp3ConvertPCMListener convertListener = new MiniPlayer.OnMp3ConvertPCMListener() {

                @Override
                public void onConvert(long progress, long max) {
                    if (listener != null) {
                        float offset = 1 - DownloadRatio;
                        // Maps decoder progress into the range after the download share: with
                        // DownloadRatio 0.5 and half the frames done, 0.5 + 0.5 * 0.5 = 0.75.
                        float realProgress = DownloadRatio + offset * (progress * 1f / max);
                        listener.onDownloadingOrConverting(realProgress);
                    }
                }
            };
            MiniPlayer p = new MiniPlayer(f2, convertListener, jc);
            // The MP3 header supplies sample rate and channels for the WAV header; byte rate is
            // rate * 2 bytes * channels, e.g. 44100 Hz stereo gives 176400.
            Header header = p.open(music.getMP3Path());
            // totalAudioLen
            // totalDataLen
            // longSampleRate
            // channels
            // byteRate
            this.writeWaveFileHeader(f2, 0, 0, header.getSamplingRate(),
                    header.getChannels(), header.getSamplingRate() * 2L * header.getChannels());
            // Decoding appends samples after the 44-byte header, whose two size fields were
            // written as 0 and are patched below once the final length is known.
            p.run();
            // The RIFF size excludes its 8-byte tag and size field, and the data size excludes the
            // whole 44-byte header: a 1044-byte file gives 1036 and 1000.
            int totalDataLen = (int) (f.length() - 8);
            int totalAudioLen = totalDataLen - 36;
            // Offset 4 holds the RIFF size; writeInt is big-endian while WAV fields are
            // little-endian, so the bytes are reversed first.
            f2.seek(4);
            f2.writeInt(Integer.reverseBytes(totalDataLen)); // write chunksize

            // Offset 40 holds the data chunk size.
            f2.seek(40);
            f2.writeInt(Integer.reverseBytes(totalAudioLen));
            f2.close();
            f2 = null;

            // A cancelled job, or one with no listener, leaves the output under the .temp name.
            if (listener != null && !jc.isCancelled()) {
                f.renameTo(new File(music.getPCMPath()));
                listener.onDownloadAndConvertSuccess(this);
            }
        } catch (Exception e) {
            // Any failure while opening, decoding or writing is reported as UNKNOW_ERROR.
            if (listener != null) {
                listener.onDownloadOrConvertFail(ErrorCode.UNKNOW_ERROR, this);
            }
        } finally {
            if (f2 != null) {
                try {
                    f2.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 加WAVE文件头
     */
    private void writeWaveFileHeader(RandomAccessFile out, long totalAudioLen,
                                     long totalDataLen, long longSampleRate, int channels, long byteRate) throws IOException {

        // 44-byte header for uncompressed PCM: RIFF chunk, a 16-byte fmt chunk, then the data
        // chunk header, with multi-byte fields stored lowest byte first.
        byte[] header = new byte[44];

        // RIFF
        header[0] = 'R';
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        header[4] = (byte) (totalDataLen & 0xff);
        header[5] = (byte) ((totalDataLen >> 8) & 0xff);
        header[6] = (byte) ((totalDataLen >> 16) & 0xff);
        header[7] = (byte) ((totalDataLen >> 24) & 0xff);

        header[8] = 'W'; // WAVE
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        header[12] = 'f'; // 'fmt ' chunk
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        header[16] = 16; // 4 bytes: size of 'fmt ' chunk
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        header[20] = 1; // format = 1
        header[21] = 0;
        header[22] = (byte) channels;
        header[23] = 0;

        // 采样率
        header[24] = (byte) (longSampleRate & 0xff);
        header[25] = (byte) ((longSampleRate >> 8) & 0xff);
        header[26] = (byte) ((longSampleRate >> 16) & 0xff);
        header[27] = (byte) ((longSampleRate >> 24) & 0xff);
        // 码率
        header[28] = (byte) (byteRate & 0xff);
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
        // Bytes per sample frame at 16 bits: 2 for mono, 4 for stereo.
        header[32] = (byte) (channels * 16 / 8); // block align
        // 针对16位和双声道的，要*4
        header[33] = 0;
        header[34] = 16; // bits per sample
        header[35] = 0;
        header[36] = 'd'; // 'data' chunk
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        // 数据字节数
        header[40] = (byte) (totalAudioLen & 0xff);
        header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        header[43] = (byte) ((totalAudioLen >> 24) & 0xff);
        out.write(header, 0, 44);

    }

    private void downLoadAudioTip(ThreadPool.JobContext jc) {

        final String netFileUrl = music.audiourl;
        // A missing, empty or non-HTTP(S) URL fails at once with INVALIDATE_URL and uses no
        // retries.
        if (netFileUrl == null || netFileUrl.equals("")) {
            OnBgDownloadAndConvertListener l = listener;
            if (l != null) {
                l.onDownloadOrConvertFail(ErrorCode.INVALIDATE_URL, this);
            }
            return;
        }

        if (!(URLUtil.isHttpUrl(netFileUrl) || URLUtil.isHttpsUrl(netFileUrl))) {
            OnBgDownloadAndConvertListener l = listener;
            if (l != null) {
                l.onDownloadOrConvertFail(ErrorCode.INVALIDATE_URL, this);
            }
            return;
        }

        while (tryCount > 0) {
            // A read loop stopped by cancellation comes back here and returns with no callback.
            if (jc.isCancelled())
                return;
            HttpURLConnection httpConn = null;
            InputStream ins = null;
            RandomAccessFile tempFileOs = null;
            File tempFile = null;
            try {
                tempFile = new File(music.getMP3Path() + Temp_Suffix);
                if (!tempFile.exists()) {
                    tempFile.createNewFile();
                }
                // Bytes kept in the temp file from an earlier attempt; when non-zero, a Range
                // request asks only for the rest.
                long startPos = tempFile.length();/*有可能之前下载了一些，则从断点处继续下载*/
                httpConn = HttpManager.getInstance().getConnection(netFileUrl);
                httpConn.setConnectTimeout(DEFAULT_CONN_TIMEOUT);
                httpConn.setReadTimeout(DEFAULT_READ_TIMEOUT);
                httpConn.setRequestProperty("Connection", "Keep-Alive");
                httpConn.setRequestMethod("GET");
                httpConn.setDoInput(true);
                if (startPos > 0) {
                    httpConn.setRequestProperty("Range", "bytes=" + startPos + "-");
                }
                httpConn.connect();
                int responseCode = httpConn.getResponseCode();
                // 200 means the server sent the whole file; 206 means it honoured the Range header
                // and sends only the remainder.
                if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                    long fileLength = httpConn.getContentLength();
                    // An unknown length (-1) leaves no total for progress, so the partial file is
                    // deleted and the attempt is used up.
                    if (fileLength < 0) {
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                        try {
                            Thread.sleep(500);
                        } catch (Exception e) {
                        }

                        tryCount--;
                        // The return sits inside the listener check, but with tryCount at 0 the
                        // loop ends either way.
                        if (tryCount == 0) {
                            if (listener != null) {
                                listener.onDownloadOrConvertFail(ErrorCode.UNKNOW_ERROR, this);
                                return;
                            }
                        }
                        continue;
                    }
                    // A 200 reply carries the whole body, so writing restarts from byte 0.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        startPos = 0;
                    }
                    // Length of the whole file: for a 206 the body plus what is already on disk,
                    // e.g. 2 MB on disk and 4 MB remaining gives 6 MB.
                    long totalLength = startPos + fileLength;

                    tempFileOs = new RandomAccessFile(tempFile, "rw");
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        // A full-body reply overwrites the file, so no old bytes linger past the
                        // new data.
                        tempFileOs.setLength(0);
                    }
                    ins = httpConn.getInputStream();
                    int buffSize;
                    // Reads are 10 KB on Wi-Fi and 2 KB on other networks.
                    if (NetUtils.NetType.NET_WIFI == NetUtils.getNetType()) {
                        buffSize = 1024 * 10;
                    } else {
                        buffSize = 1024 * 2;
                    }
                    byte[] buffer = new byte[buffSize];
                    int len = 0;
                    while (!jc.isCancelled()) {
                        len = ins.read(buffer);
                        if (len <= 0)// 数据读取完毕
                        {
                            /*将缓存文件重命名为mp3文件，并进行转码*/
                            tempFile.renameTo(new File(music.getMP3Path()));

                            // Zeroing tryCount ends the outer loop after conversion, which runs on
                            // this same thread and sends its own success or failure.
                            tryCount = 0;
                            convertMp3ToPCM(jc);
                            break;
                        } else {
                            // The file opens with its pointer at 0, so the first write of a
                            // resumed download seeks past the existing bytes; later writes are
                            // already in place and skip the seek.
                            if (tempFileOs.getFilePointer() != startPos) {/*每次seek之前当前指针跟seek值进行判断*/
                                tempFileOs.seek(startPos);/*从断点处向SD卡写数据*/
                            }
                            tempFileOs.write(buffer, 0, len);
                            startPos += len;
                            if (listener != null) {/*计算实时的进度并抛出事件*/
                                // Download progress covers 0 to DownloadRatio: 3 MB of 6 MB with
                                // ratio 0.5 reports 0.25.
                                float progress = startPos * DownloadRatio / totalLength;
                                listener.onDownloadingOrConverting(progress);
                            }
                        }
                    }

                } else {// 非200/206的响应，稍后重试
                    // Any other status deletes the partial file, so the next attempt starts again
                    // from byte 0.
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {
                    }
                    tryCount--;
                    if (tryCount == 0) {
                        if (listener != null) {
                            listener.onDownloadOrConvertFail(ErrorCode.UNKNOW_ERROR, this);
                        }
                    }
                }

            } catch (IOException e) {
                // I/O errors also delete the partial file and retry after 500 ms; the last attempt
                // reports HTTP_CONN_ERROR.
                KPLog.d(e.toString());
                if (tempFile.exists()) {
                    tempFile.delete();
                }

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }

                tryCount--;
                if (tryCount == 0) {
                    if (listener != null) {
                        listener.onDownloadOrConvertFail(ErrorCode.HTTP_CONN_ERROR, this);
                    }
                    return;
                }

            } finally {
                if (httpConn != null) {
                    httpConn.disconnect();
                }
                if (ins != null) {
                    try {
                        ins.close();
                    } catch (IOException e) {
                    }
                }
                if (tempFileOs != null) {
                    try {
                        tempFileOs.close();
                    } catch (IOException e) {
                    }
                }
            }

        }
    }

    @Override
    public int compareTo(BgDownloadAndConvertTask another) {
        if (another == null) {
            return 1;
        }

        if (this.music == null || another.getMusic() == null) {
            return (int) (this.getRequestTime() - another.getRequestTime());
        }

        // The same music id means the same job, so the limiter will not restart it; otherwise the
        // sign follows creation order, with the difference cast to int.
        if (this.music.id == another.getMusic().id) {
            return 0;
        } else {
            return (int) (this.getRequestTime() - another.getRequestTime());
        }
    }

    public interface OnBgDownloadAndConvertListener {

        void onDownloadingOrConverting(float progress);

        void onDownloadOrConvertFail(ErrorCode errorCode, BgDownloadAndConvertTask task);

        void onDownloadAndConvertStart();

        void onDownloadAndConvertSuccess(BgDownloadAndConvertTask task);
    }

    public enum ErrorCode {

        /**
         * SD卡不存在
         */
        NO_SDCARD,
        /**
         * 空间不够
         */
        NO_ENOUGH_SPACE,

        /**
         * 网络无法访问
         */
        NO_NET,

        /**
         * http链接时异常
         */
        HTTP_CONN_ERROR,

        /**
         * 非法的链接
         */
        INVALIDATE_URL,

        /**
         * 未知异常
         */
        UNKNOW_ERROR
    }

}
