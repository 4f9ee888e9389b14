/*
 * Runs a small HTTP server on the loopback interface that feeds a video to a player, from either a
 * local file or a remote URL. A listener thread accepts each player connection and submits a pool
 * job for it. The job reads the request header and then either streams the file from disk or
 * forwards the request to the remote host with its Host and Range values rewritten. Each job
 * checks the start of the body for a fixed marker; when it is found, DownloadCode yields a head
 * length to strip and a context that decryptCenterData uses, with a byte offset, on the rest.
 * Detection results go back into shared fields under lock so later connections skip the probe.
 * Callers construct the proxy, get a URL from changeRemote2Proxy or changeLocal2Proxy, call
 * startProxy, and stop with finishProxy.
 */
package com.pf.babytingrapidly.storyplayer.mediaplayer;

import com.pf.babytingrapidly.player.DownloadCode;
import com.pf.babytingrapidly.threadpool.Future;
import com.pf.babytingrapidly.threadpool.ThreadPool;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.KPLog;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;

import org.apache.http.HttpStatus;
import org.apache.http.util.ByteArrayBuffer;

/**
 * One instance serves one source at a time: the source fields are read by every new connection,
 * and because finishProxy never clears proxyServerThread, startProxy succeeds only once per
 * instance.
 */
public class PlayVideoProxy {

    private static final String DEFAULT_PROXY_ADDRESS = "127.0.0.1";
    private static final String TAG = "PlayVideoProxy";
    /**
     * Fixed first-choice port; the constructor falls back to another ServerSocket only if binding
     * here fails.
     */
    private static final int DEFAULT_PROXY_PORT = 6390;
    private static final int HTTP_PORT = 80;
    // 缓冲区大小
    private static final int BUFFER_SIZE = 1024;
    /**
     * Size of the first block read from the remote socket or file (5 * 1024 = 5120 bytes).
     * Response-header search, marker detection and head parsing all look only inside this block.
     */
    private static final int BUFFER_HEADER_SIZE = BUFFER_SIZE*5;

    private ServerSocket proxyServer = null;
    /**
     * Also used as a search string: requests arrive with "proxyAddress:proxyPort" as their host,
     * and ReqNetJob replaces that text with the remote host.
     */
    private String proxyAddress = "";
    private int proxyPort;
    /**
     * Volatile because finishProxy sets it from any thread while the listener and the job
     * streaming loops poll it.
     */
    private volatile boolean proxyServerCancelTag = false;
    private Thread proxyServerThread;
    /**
     * remoteURI and cachePath are set together by changeRemote2Proxy; localPath is set by
     * changeLocal2Proxy and wins whenever it is non-empty.
     */
    private URI remoteURI = null;
    private String localPath = null;
    private String cachePath = null;
    /**
     * -1 means the head has not been detected yet, 0 means the body has no marker, and a positive
     * value is the number of leading head bytes to drop. It is read and written only under lock.
     */
    private int EncryptedHeadLen = -1;
    /**
     * Bytes returned by DownloadCode.releaseContext after a head was parsed; passing them to
     * requestContext rebuilds a decode context without reading the head again.
     */
    private byte[] SerializeData = null;
    /**
     * Guards the source fields and the detection results shared by the listener thread, the jobs
     * and callers.
     */
    private Object lock = new Object();

    private ThreadPool socketHandlePool;
    /**
     * Holds only the most recently submitted job, so finishProxy can cancel that one directly;
     * earlier jobs stop through proxyServerCancelTag.
     */
    private Future<Object> socketFuture;

    public interface ProxyListener {
        /**
         * Called on the listener thread when the accept loop ends with an exception.
         */
        void onProxyErr(String err);
    }

    private ProxyListener proxyListener;

    public PlayVideoProxy() throws Exception {
        try {
            proxyServer = new ServerSocket(DEFAULT_PROXY_PORT,
                    10, InetAddress.getByName(DEFAULT_PROXY_ADDRESS));
            proxyPort = DEFAULT_PROXY_PORT;
            proxyAddress = DEFAULT_PROXY_ADDRESS;
        } catch (Exception e) {
            try {
                proxyServer = new ServerSocket();
                proxyPort = proxyServer.getLocalPort();
                InetAddress ia = proxyServer.getInetAddress();
                if (ia != null) {
                    proxyAddress = ia.getHostAddress();
                } else {
                    proxyServer = null;
                }
            } catch (Exception e1) {
                proxyServer = null;
                throw e1;
            }
        }
    }

    /**
     * Reports the detection state as a code: 0 while EncryptedHeadLen is still -1, 1 when no
     * marker was found, and 4 when a head was found.
     */
    public int getEncryptType(){
        synchronized (lock) {
            if (EncryptedHeadLen < 0) {
                return 0;
            } else if (EncryptedHeadLen == 0) {
                return 1;
            } else {
                return 4;
            }
        }
    }

    public void setProxyListener(ProxyListener iListener) {
        this.proxyListener = iListener;
    }

    /**
     * Builds the listener thread and a new job pool but does not start the thread; startProxy does
     * that right after this returns.
     */
    private void initHandleThread() {
        proxyServerCancelTag = false;
        proxyServerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each pass blocks in accept. The loop ends when finishProxy sets the cancel
                    // flag or closes and nulls proxyServer.
                    while (proxyServer != null && !proxyServerCancelTag) {

                        //接入用户连接,会阻塞
                        Socket acceptSocket = proxyServer.accept();
                        KPLog.w("neal", "###############acceptSocket###########");

                        // finishProxy may have run while accept was blocked, so a connection
                        // accepted after that is closed without being served.
                        if (proxyServerCancelTag) {
                            acceptSocket.close();
                            return;
                        }

                        if (socketHandlePool != null) {
                            // 为用户连接分配处理线程
                            ThreadPool.Job<Object> iJob = null;

                            // The source fields are read under lock in one snapshot. A non-empty
                            // localPath comes first, then a finished cache file, then the network.
                            // The job gets the current head length and serialized context so it
                            // can skip detection.
                            synchronized (lock) {
                                if (localPath != null && localPath.length() > 0) {
                                    //本地资源
                                    iJob = new ReqLocalJob<>(acceptSocket,
                                            localPath, SerializeData, EncryptedHeadLen);
                                } else if (remoteURI != null) {
                                    //网络资源
                                    if(null != cachePath && cachePath.length() > 0) {
                                        // The cache file appears only after saveDataToCache
                                        // renames a complete ".temp" file, so its existence means
                                        // the whole remote body is on disk.
                                        if (new File(cachePath).exists()) {
                                            iJob = new ReqLocalJob<>(acceptSocket,
                                                    cachePath, SerializeData, EncryptedHeadLen);
                                        } else {
                                            iJob = new ReqNetJob<>(acceptSocket,
                                                    remoteURI, SerializeData, EncryptedHeadLen, cachePath);
                                        }
                                    } else {
                                        iJob = new ReqNetJob<>(acceptSocket,
                                                remoteURI, SerializeData, EncryptedHeadLen, cachePath);
                                    }
                                }
                            }

                            if (iJob != null) {
                                // Overwrites the previous future; jobs run in parallel, for
                                // example when the player opens a second ranged connection.
                                socketFuture = socketHandlePool.submit(iJob);
                            }
                        }
                    }
                } catch (Exception e) {
                    KPLog.w("neal", "Proxy Exception" + e.getMessage());
                    if (proxyListener != null) {
                        proxyListener.onProxyErr("SocketServer异常");
                    }
                } catch (Throwable st) {
                    KPLog.w("neal", "Proxy Throwable" + st.getMessage());
                    if (proxyListener != null) {
                        proxyListener.onProxyErr("SocketServer异常");
                    }
                } finally {
                    // Whichever way the loop ends, the proxy is torn down; finishProxy's null
                    // checks let it run again without harm if the caller already called it.
                    finishProxy();
                }
            }
        });

        // A fresh pool is made on each call because finishProxy shuts down and nulls the previous
        // one.
        socketHandlePool = new ThreadPool(
                10, 5, 5, 10, 0);
    }

    /**
     * 启动Proxy
     *
     * @throws Exception
     */
    public void startProxy() throws Exception {
        // Throws IllegalAccessException on any second call, including after finishProxy, since the
        // thread reference is never cleared.
        if (proxyServerThread != null) {
            throw new IllegalAccessException("代理服务已启动");
        }
        initHandleThread();

        proxyServerThread.start();
    }

    /**
     * Tears down in order: clears the detection results, raises the cancel flag that the job loops
     * poll, cancels the latest job, shuts the pool down, and closes the server socket so the
     * listener's accept returns. The source fields are left as they were.
     */
    public void finishProxy() {

        synchronized (lock) {
            SerializeData = null;
            EncryptedHeadLen = -1;
        }

        // Running jobs check this flag on each loop pass and stop streaming.
        proxyServerCancelTag = true;

        if (socketFuture != null) {
            socketFuture.cancel();
            socketFuture = null;
        }

        if (socketHandlePool != null) {
            try {
                // Shutdown stops new submissions; jobs already running end through the cancel flag
                // or when their sockets close.
                socketHandlePool.getThreadPoolExecutor().shutdown();
            } catch (Exception e) {
            }
            socketHandlePool = null;
        }

        try {
            if (proxyServer != null) {
                try {
                    // Closing here is what unblocks the listener thread stuck in accept.
                    proxyServer.close();
                    proxyServer = null;
                } catch (IOException e) {
                    KPLog.w(e);
                }
            }
        } catch (Exception e) {
        } catch (Error r) {
        }

    }

    /**
     * 支持网络url转本地
     */
    public String changeRemote2Proxy(String netUrl, String localUrl) {
        try {
            synchronized (lock) {

                cachePath = localUrl;

                remoteURI = URI.create(netUrl);

                String newURI;
                if (remoteURI.getPort() != -1) {
                    newURI = netUrl.replace(remoteURI.getHost() + ":" + remoteURI.getPort(),
                            proxyAddress + ":" + proxyPort);
                } else {
                    newURI = netUrl.replace(remoteURI.getHost(),
                            proxyAddress + ":" + proxyPort);
                }

                return newURI;
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * 适配本地文件
     */
    public String changeLocal2Proxy(String localFilePath) {
        // The returned path name is only a label: every request is served from localPath whatever
        // path the player asks for.
        synchronized (lock) {
            localPath = localFilePath;
        }

        return "http://" + proxyAddress + ":" + proxyPort + "/anyName.mp4";
    }

    /**
     * Scans for the first CR LF CR LF at positions 0 to 5116 and returns the index just past it.
     * That is the response-header length, and body bytes start there. For "HTTP/1.1 200
     * OK\r\n\r\n" the terminator starts at 15, so the result is 19. With no terminator the loop
     * ends at 5117 and returns 5121.
     */
    private int getHttpHeaderLen(byte[] headerData) {
        int cnt = BUFFER_HEADER_SIZE -3;
        int httpHeaderLen;
        for (httpHeaderLen = 0;
             httpHeaderLen < cnt &&
                     (!( 13 == headerData[httpHeaderLen+0] &&
                     10 == headerData[httpHeaderLen+1] &&
                     13 == headerData[httpHeaderLen+2] &&
                     10 == headerData[httpHeaderLen+3]));
             httpHeaderLen++) {
        }
        httpHeaderLen+=4;
        return httpHeaderLen;
    }


    /**
     * Reads the request one byte at a time so nothing past the blank line is taken from the
     * socket. It stops after CR LF CR LF or at end of stream, and the result includes the
     * terminator. Being synchronized on the proxy, concurrent jobs read their headers one after
     * another.
     */
    private synchronized byte[] getHttpHeaderBytes(InputStream is) throws IOException {

        byte[] out = null;

        ByteArrayOutputStream iHeaderContainer = new ByteArrayOutputStream();
        byte[] iTemp = new byte[1];
        while (is.read(iTemp) > 0) {
            iHeaderContainer.write(iTemp, 0, 1);
            if (iTemp[0] == (byte) 0x0d) {
                if (is.read(iTemp) > 0) {
                    iHeaderContainer.write(iTemp, 0, 1);
                    if (iTemp[0] == (byte) 0x0a) {
                        if (is.read(iTemp) > 0) {
                            iHeaderContainer.write(iTemp, 0, 1);
                            if (iTemp[0] == (byte) 0x0d) {
                                if (is.read(iTemp) > 0) {
                                    iHeaderContainer.write(iTemp, 0, 1);
                                    if (iTemp[0] == (byte) 0x0a) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        out = iHeaderContainer.toByteArray();
        iHeaderContainer.close();

        return out;
    }

    /**
     * 从http响应头中获取ResponseBody的长度
     */
    private long getHttpBodyLen(String httpResp) {
        // Looks for the case-sensitive "Content-Length:" and skips exactly one character after the
        // colon. It parses up to CR LF, so "Content-Length: 1234\r\n" gives 1234. It returns 0
        // when the field is missing, too short or not a number, and callers treat 0 as unknown
        // length.
        long bodyLen = 0;
        int keyIndex = httpResp.indexOf("Content-Length:");
        if (keyIndex > -1) {
            int keyLen = "Content-Length:".length();
            String fromKey = httpResp.substring(keyIndex);
            int lineEnd = fromKey.indexOf("\r\n");
            if (lineEnd > keyLen + 1) {
                String rawValue = fromKey.substring(keyLen + 1, lineEnd);
                String value = rawValue.trim();

                try {
                    bodyLen = Long.parseLong(value);
                } catch (Exception e) {
                }

            }
        }
        return bodyLen;
    }


    /**
     * A requested byte range in which -1 marks the missing side: start -1 is a suffix request and
     * end -1 runs to the end of the file.
     */
    private class Range {

        public Range() {
        }

        public Range(long start, long end) {
            this.start = start;
            this.end = end;
        }

        long start, end;

    }

    /**
     * Finds "range: bytes=" without regard to case and takes the value up to CR LF. "-500" gives
     * start -1 and end 500, "100-" gives 100 and -1, and "100-199" gives both. A missing header,
     * an empty value or a value with no dash returns null. Any other text that is not a plain
     * number makes Long.parseLong throw NumberFormatException.
     */
    private synchronized Range getHttpRange(String reqHeader) {
        String rangeHead = "Range: bytes=".toLowerCase();

        int startPos = reqHeader.toLowerCase().indexOf(rangeHead);
        String rangeLine = null;
        if (startPos > -1) {
            int len = rangeHead.length();
            int endPos = reqHeader.toLowerCase().substring(startPos).indexOf("\r\n");
            if (endPos > len) {
                rangeLine = reqHeader.substring(startPos + len, startPos + endPos).trim();
            }
        }

        if (null == rangeLine || rangeLine.length() == 0) {
            return null;
        }

        Range range = new Range();
        int dashPos = rangeLine.indexOf("-");
        if (dashPos < 0) {
            return null;
        } else if (dashPos == 0) {
            range.start = -1;
            range.end = Long.parseLong(rangeLine.substring(dashPos + 1));
        } else if (dashPos + 1 == rangeLine.length()) {
            range.start = Long.parseLong(rangeLine.substring(0, dashPos));
            range.end = -1;
        } else {
            range.start = Long.parseLong(rangeLine.substring(0, dashPos));
            range.end = Long.parseLong(rangeLine.substring(dashPos + 1));
        }

        return range;
    }

    /**
     * A response range plus the ready-made header line that the player receives.
     */
    private class ContentRange {
        long start;
        long end;
        long contentLen;
        String contentRangeLine;
    }

    /**
     * For start 100, end 199 and length 1000 the line is "Content-Range: bytes 100-199/1000\r\n".
     */
    private ContentRange createContentRange(long iStart, long iEnd, long contentLen) {
        ContentRange cr = new ContentRange();
        cr.start = iStart;
        cr.end = iEnd;
        cr.contentLen = contentLen;
        cr.contentRangeLine = new StringBuffer("Content-Range: bytes ").append(cr.start)
                .append("-").append(cr.end).append("/").append(cr.contentLen)
                .append("\r\n").toString();
        return cr;
    }

    /**
     * Parses the case-sensitive "Content-Range: bytes a-b/total" from the remote response into a
     * ContentRange. It expects a CR LF after the field and digits on every side, otherwise
     * substring or parseLong throws. Returns null when the field is missing, which callers read as
     * a full 200 response.
     */
    private ContentRange getContentRange(String respHeader) {
        int keyIndex = respHeader.indexOf("Content-Range: bytes ");
        if (keyIndex > -1) {
            int keyLen = "Content-Range: bytes ".length();
            String fromKey = respHeader.substring(keyIndex);
            int lineEnd = fromKey.indexOf("\r\n");
            String rangeSpec = fromKey.substring(keyLen, lineEnd);
            int dashIndex = rangeSpec.indexOf("-");
            String start = rangeSpec.substring(0, dashIndex);
            int slashIndex = rangeSpec.indexOf("/");
            String end = rangeSpec.substring(dashIndex + 1, slashIndex);
            String total = rangeSpec.substring(slashIndex + 1);

            ContentRange cr = this.createContentRange(
                    Long.parseLong(start), Long.parseLong(end), Long.parseLong(total));

            return cr;
        }
        return null;
    }

    /**
     * Builds the header sent to the player. It is a 206 carrying the given Content-Range line when
     * one is passed, otherwise a 200. Content-Length appears only when it is above 0. Range
     * support, keep-alive and the video/mp4 type are always declared, and a blank line ends the
     * header.
     */
    private String createRespHttpHeader(long contentLen, String contentRangeLine) throws UnsupportedEncodingException {

        StringBuilder headerBuffer = new StringBuilder();

        if (contentRangeLine != null && contentRangeLine.length() > 0) {
            headerBuffer.append("HTTP/1.1 206 Partial Content\r\n");
            headerBuffer.append(contentRangeLine); // Content-Range
        } else {
            headerBuffer.append("HTTP/1.1 200 OK\r\n");
        }

        if (contentLen > 0) {
            headerBuffer.append("Content-Length: " + (contentLen) + "\r\n");
        }
        headerBuffer.append("Accept-Ranges: bytes\r\n");
        headerBuffer.append("Keep-Alive: timeout=5, max=100\r\n");
        headerBuffer.append("Connection: Keep-Alive\r\n");
        headerBuffer.append("Content-Type: video/mp4\r\n");

        headerBuffer.append("\r\n");

        return headerBuffer.toString();
    }

    /**
     * Only the exact HTTP/1.1 status lines for 200 and 206 are recognised; anything else,
     * including HTTP/1.0 replies, gives 0, and then no cache file is opened.
     */
    private int getHttpResponseCode(String respHeader) {

        int code = 0;

        if (respHeader != null) {
            if (respHeader.startsWith("HTTP/1.1 200 OK")) {
                code = HttpStatus.SC_OK;
            } else if (respHeader.startsWith("HTTP/1.1 206 Partial Content")) {
                code = HttpStatus.SC_PARTIAL_CONTENT;
            }
        }
        return code;
    }

    /**
     * Rebuilds the request with the Range value replaced by range.start-range.end, or range.start-
     * when end is -1. Everything before and after the value, including the original case of
     * "Range: bytes=", is kept. For example, "Range: bytes=100-\r\n" with Range(1124, -1) becomes
     * "Range: bytes=1124-\r\n". The header is returned unchanged when range is null or no usable
     * Range line exists.
     */
    private String redressRange(String reqHeader, Range range) {
        if (range != null) {
            String rangeHead = "Range: bytes=".toLowerCase();
            int startPos = reqHeader.toLowerCase().indexOf(rangeHead);
            if (startPos > -1) {
                int len = rangeHead.length();
                int endPos = reqHeader.toLowerCase().substring(startPos).indexOf("\r\n");
                if (endPos > len) {
                    String rangeLine = reqHeader.substring(startPos + len, startPos + endPos).trim();
                    int dashPos = rangeLine.indexOf("-");
                    if (dashPos > -1) {
                        StringBuilder iBuilder = new StringBuilder();
                        iBuilder.append(reqHeader.substring(0, startPos + len));
                        if (range.end != -1) {
                            iBuilder.append(range.start);
                            iBuilder.append("-");
                            iBuilder.append(range.end);
                            iBuilder.append(reqHeader.substring(startPos + endPos));
                        } else {
                            iBuilder.append(range.start);
                            iBuilder.append("-");
                            iBuilder.append(reqHeader.substring(startPos + endPos));
                        }
                        return iBuilder.toString();
                    }
                }
            }
        }

        return reqHeader;
    }

    /**
     * Serves one player connection from the network. The constructor copies the serialized context
     * so later changes to SerializeData do not touch a running job.
     */
    private class ReqNetJob<R> implements ThreadPool.Job<R> {

        private Socket mediaSocket;
        private URI remoteURI;
        private int encryptLen;

        private String cachePath;
        private byte[] serialData;

        public ReqNetJob(Socket mediaSocket, URI uri, byte[] serData, int encryptHeadLen, String localPath) {
            this.mediaSocket = mediaSocket;
            this.remoteURI = uri;
            this.encryptLen = encryptHeadLen;

            this.cachePath = localPath;
            if (serData != null) {
                serialData = new byte[serData.length];
                System.arraycopy(serData, 0, serialData, 0, serData.length);
            }
        }

        /**
         * Reads the player's request header and swaps the proxy's host:port for the remote host
         * name, without its port. It then streams the reply, and the finally block always closes
         * both socket streams and the socket.
         */
        public R run(ThreadPool.JobContext jc) {

            if (jc.isCancelled()) {
                return null;
            }

            InputStream inMediaSocket = null;
            OutputStream outMediaSocket = null;
            try {

                inMediaSocket = mediaSocket.getInputStream();
                outMediaSocket = mediaSocket.getOutputStream();

                byte[] headerBuff = getHttpHeaderBytes(inMediaSocket);
                String rawHeader = new String(headerBuff, "UTF-8");
                String newHeader = rawHeader.replace(
                        proxyAddress + ":" + proxyPort, remoteURI.getHost());

                KPLog.w("neal", rawHeader);

                //替换host后的请求
                reqDataFromNet(outMediaSocket, newHeader, jc);

            } catch (IOException e) {
                KPLog.w("PlayVideoProxy", "Proxy Exception" + e.getMessage());
            } finally {
                try {
                    if (inMediaSocket != null) inMediaSocket.close();
                    if (outMediaSocket != null) outMediaSocket.close();
                    if (mediaSocket != null) {
                        mediaSocket.close();
                        mediaSocket = null;
                    }
                } catch (Exception e) {
                }
            }

            return null;
        }

        /**
         * Opens cachePath + ".temp" for writing when FileUtils.onlineResourceCanHasCache allows
         * it. cr holds the remote byte offsets of the response. A full response writes from offset
         * 0. A ranged one seeks to cr.start, but only when that leaves no gap: with a 5000-byte
         * temp file, a start of 4096 seeks and overwrites, while a start of 8000 closes the file
         * and returns null. Any exception also gives null, and then nothing is cached.
         */
        private RandomAccessFile createCacheRandom(ContentRange cr) {

            try {
                if (cachePath == null || cachePath.length() <= 0) {
                    return null;
                }

                File saveTempFile = new File(cachePath + ".temp");
                boolean canSaveCache = false;
                canSaveCache = FileUtils.onlineResourceCanHasCache(saveTempFile.getParent(),
                        saveTempFile,
                        31457280L,
                        20971520L);
                if (canSaveCache) {
                    RandomAccessFile random = new RandomAccessFile(saveTempFile, "rw");
                    if (cr == null) {
                        return random;
                    }

                    if (cr.start <= saveTempFile.length()) {
                        random.seek(cr.start);
                        return random;
                    } else {
                        random.close();
                    }
                }
            } catch (Exception e) {
                return null;
            }
            return null;
        }

        /**
         * 从远程url获取数据给用户mediaServer
         */
        private void reqDataFromNet(OutputStream outMediaSocket,
                                    String httpReqHeader, ThreadPool.JobContext proxyState) {

            // 根据url创建一个基于TCP/IP的Socket连接
            Socket remoteSocket = null;
            // Relays the remote reply to the player. If the player asks for a range starting past
            // 0 and the head is unknown, it first probes the file from 0 to detect it. It then
            // shifts the range by the head length, connects again, and reads the first 5120 bytes.
            // It parses the response, opens the cache, decrypts and trims the first block, and
            // sends a rewritten header. Remaining chunks are decrypted at their offsets and
            // forwarded.
            long contentTotalLen = 0;
            int len;// 读取长度
            byte[] buf = new byte[BUFFER_SIZE];// 缓冲区

            RandomAccessFile randomOut = null;
            long readLen = 0;

            DataInputStream dataInputStream = null;

            OutputStream outRemote = null;
            long decodeContext = 0;

            try {

                int port = remoteURI.getPort();
                SocketAddress endpoint;
                // A URI with no explicit port gets port 80.
                if (port!=-1){
                    endpoint = new InetSocketAddress(remoteURI.getHost(), remoteURI.getPort());
                } else {
                    endpoint = new InetSocketAddress(remoteURI.getHost(), HTTP_PORT);
                }

                // Holds the remote response header followed by the first body bytes.
                byte[] headbuff = new byte[BUFFER_HEADER_SIZE];

                long useContentLen = 0;
                String newRequest = httpReqHeader;
                Range mediaRange = getHttpRange(httpReqHeader);

                // The head sits at the start of the file, so a request beginning at 0 sees it in
                // its first block. A later start needs the separate probe when the head length is
                // unknown or the context bytes are missing.
                if (mediaRange != null && mediaRange.start > 0) {
                    if (encryptLen == -1
                            || (encryptLen > 0 && null == serialData)) {
                        KPLog.w("neal", "$$$$$$$$$$$$$$$$ no detected $$$$$$$$$$$$");
                        // Range(0, -1) rewrites the request to "bytes=0-" so the probe reply
                        // begins with the head.
                        Range startChange = new Range(0, -1);
                        newRequest = redressRange(httpReqHeader, startChange);

                        remoteSocket = new Socket();
                        remoteSocket.connect(endpoint);
                        if (proxyState.isCancelled()) {
                            return;
                        }

                        InputStream inRemote = remoteSocket.getInputStream();
                        outRemote = remoteSocket.getOutputStream();

                        outRemote.write(newRequest.getBytes("UTF-8"));
                        outRemote.flush();

                        dataInputStream = new DataInputStream(inRemote);

                        //读取一块数据
                        dataInputStream.readFully(headbuff);

                        String httpResp = new String(headbuff, "UTF-8");
                        int httpHeaderLen = getHttpHeaderLen(headbuff);
                        ByteArrayBuffer bab = new ByteArrayBuffer(BUFFER_HEADER_SIZE);
                        bab.append(headbuff, httpHeaderLen, BUFFER_HEADER_SIZE - httpHeaderLen);
                        byte[] videoHeaderBuff = bab.toByteArray();

                        // The first 16 body bytes are compared with the marker; only a match runs
                        // head parsing.
                        int minLen = "ThisIsBabyTing47".length();
                        String iStr = new String(videoHeaderBuff, 0, minLen, "utf-8");
                        if ("ThisIsBabyTing47".equals(iStr)) {
                            // A context made from null parses the head. decryptAudio returns the
                            // head length, and releaseContext hands back serialized bytes for
                            // later contexts and frees this one, hence decodeContext is reset to
                            // 0.
                            decodeContext = DownloadCode.requestContext(null);
                            if (decodeContext <= 0) {
                                // onError always throws, so a failed step ends the job instead of
                                // continuing.
                                onError(1, "初始化解密工具失败");
                            }
                            encryptLen = DownloadCode.decryptAudio(decodeContext, videoHeaderBuff,
                                    videoHeaderBuff.length);
                            if (encryptLen < 0) {
                                onError(2, "解析加密头失败");
                            }
                            serialData = DownloadCode.releaseContext(decodeContext);
                            decodeContext = 0;

                            // Publishing the result lets connections accepted later skip the
                            // probe.
                            synchronized (lock) {
                                EncryptedHeadLen = encryptLen;
                                SerializeData = new byte[serialData.length];
                                System.arraycopy(serialData, 0,
                                        SerializeData, 0, serialData.length);
                            }
                        } else {
                            encryptLen = 0;

                            synchronized (lock) {
                                EncryptedHeadLen = 0;
                            }
                        }

                        // 关闭用于探测加密头的连接
                        try {
                            if (inRemote != null) inRemote.close();
                            if (outRemote != null) {
                                outRemote.close();
                                outRemote = null;
                            }
                            // The probe connection is closed before the real request is sent on a
                            // new one.
                            remoteSocket.close();
                            remoteSocket = null;
                            dataInputStream.close();
                            dataInputStream = null;
                        } catch (Exception e) {
                        }
                    }

                    if (encryptLen == -1) {
                        onError(3, "数据解析失败");
                    }

                    // The player counts bytes without the head while the remote file includes it.
                    // With a 1024-byte head, a request for 5000- is sent as 6024-.
                    if (mediaRange.start > 0) {
                        mediaRange.start += encryptLen;
                    }

                    // A closed range shifts the same way: 5000-5999 becomes 6024-7023.
                    if (mediaRange.end != -1) {
                        mediaRange.end += encryptLen;
                    }

                    newRequest = redressRange(httpReqHeader, mediaRange);
                }

                // With context bytes known from the job's constructor or the probe, a fresh decode
                // context is made here; the check on decodeContext avoids creating a second one.
                if(null != serialData && decodeContext <= 0) {
                    decodeContext = DownloadCode.requestContext(serialData);
                    if (decodeContext <= 0) {
                        onError(1, "初始化解密工具失败");
                    }
                }

                remoteSocket = new Socket();
                remoteSocket.connect(endpoint);
                if (proxyState.isCancelled()) {
                    return;
                }

                InputStream inRemote = remoteSocket.getInputStream();
                outRemote = remoteSocket.getOutputStream();
                outRemote.write(newRequest.getBytes("UTF-8"));
                outRemote.flush();

                dataInputStream = new DataInputStream(inRemote);

                //读取一块数据
                dataInputStream.readFully(headbuff);
                if (proxyState.isCancelled()) {
                    return;
                }
                // readLen counts every byte received on this connection, response header included;
                // the end-of-body test below depends on that.
                readLen += BUFFER_HEADER_SIZE;

                String httpResp = new String(headbuff, "UTF-8");
                int httpHeaderLen = getHttpHeaderLen(headbuff);

                ContentRange cr = null;
                // contentLen is the body length of this reply, cr is the remote Content-Range in
                // file offsets including the head, and responseCode is 0 for anything but 200 or
                // 206.
                long contentLen = getHttpBodyLen(httpResp);
                cr = getContentRange(httpResp);
                int responseCode = getHttpResponseCode(httpResp);

                contentTotalLen = contentLen;
                // Only 200 and 206 replies are cached. contentTotalLen becomes the full file size
                // that saveDataToCache expects. For example, a 206 for 6024-9999/10000 has
                // contentLen 3976, and 3976 + 6024 = 10000.
                if ((responseCode == HttpStatus.SC_OK ||
                        responseCode == HttpStatus.SC_PARTIAL_CONTENT)
                        && contentLen >= 0) {
                    randomOut = createCacheRandom(cr);
                    //创建cache空间, 预留空间
                    contentTotalLen = contentLen + (cr != null ? cr.start : 0);
                }

                if (randomOut != null) {
                    // The cache gets the raw body bytes, head and encryption included, at the
                    // remote offsets chosen in createCacheRandom.
                    randomOut.write(headbuff, httpHeaderLen, BUFFER_HEADER_SIZE - httpHeaderLen);
                }

                // videoHeaderBuff is the body part of the first block, which is decrypted and sent
                // below.
                ByteArrayBuffer bab = new ByteArrayBuffer(BUFFER_HEADER_SIZE);
                bab.append(headbuff, httpHeaderLen, BUFFER_HEADER_SIZE - httpHeaderLen);
                byte[] videoHeaderBuff = bab.toByteArray();

                // Decrypts the first block with the offset it has in the headless stream. A reply
                // starting at 0 holds the head, which stays untouched while the rest is decrypted
                // from offset 0. For a reply at remote 6024 with a 1024-byte head, the offset is
                // 6024 - 1024 = 5000 and the whole block is decrypted.
                if (encryptLen > 0) {
                    long aDataSkiped = 0;

                    if (cr != null) {
                        if (cr.start > encryptLen) {
                            aDataSkiped = cr.start - encryptLen;
                        }
                    }

                    if (aDataSkiped == 0) {
                        int realLen = videoHeaderBuff.length - encryptLen;
                        byte[] realData = new byte[realLen];
                        System.arraycopy(videoHeaderBuff, encryptLen, realData, 0, realLen);
                        int iResult = DownloadCode.decryptCenterData(decodeContext, realData,
                                realLen, aDataSkiped);
                        if (iResult < 0) {
                            onError(2, "数据解密失败");
                        }
                        System.arraycopy(realData, 0, videoHeaderBuff, encryptLen, realLen);
                    } else {
                        int iResult = DownloadCode.decryptCenterData(decodeContext, videoHeaderBuff,
                                videoHeaderBuff.length, aDataSkiped);
                        if (iResult < 0) {
                            onError(2, "数据解密失败");
                        }
                    }
                } else if (encryptLen == -1) {
                    int minLen = "ThisIsBabyTing47".length();
                    String iStr = new String(videoHeaderBuff, 0, minLen, "utf-8");
                    if ("ThisIsBabyTing47".equals(iStr)) {
                        decodeContext = DownloadCode.requestContext(null);
                        if (decodeContext <= 0) {
                            onError(1, "初始化解密工具失败");
                        }
                        encryptLen = DownloadCode.decryptAudio(decodeContext, videoHeaderBuff,
                                videoHeaderBuff.length);
                        if (encryptLen < 0) {
                            onError(2, "解析加密头失败");
                        }
                        serialData = DownloadCode.releaseContext(decodeContext);
                        decodeContext = 0;

                        if (null != serialData) {
                            synchronized (lock) {
                                EncryptedHeadLen = encryptLen;
                                SerializeData = new byte[serialData.length];
                                System.arraycopy(serialData, 0,
                                        SerializeData, 0, serialData.length);
                            }
                        }
                    } else {
                        encryptLen = 0;

                        synchronized (lock) {
                            EncryptedHeadLen = 0;
                        }
                    }
                }

                // After detection on this block, decodeContext was reset by releaseContext, so a
                // working context is built from the new bytes.
                if(null != serialData && decodeContext <= 0) {
                    decodeContext = DownloadCode.requestContext(serialData);
                    if (decodeContext <= 0) {
                        onError(1, "初始化解密工具失败");
                    }
                }

                // Converts the remote range into the player's headless view. With a 1024-byte
                // head, 6024-9999/10000 becomes 5000-8975/8976. A start no larger than the head
                // length is left as it is.
                if (cr != null) {
                    long sendStart = cr.start > encryptLen ? cr.start - encryptLen : cr.start;
                    long sendEnd = cr.end - encryptLen;
                    long sendContentLen = cr.contentLen - encryptLen;
                    cr = createContentRange(sendStart, sendEnd, sendContentLen);
                }

                // 从头开始的响应需去掉加密头长度
                if (cr != null && cr.start != 0) {
                    useContentLen = contentLen;
                } else {
                    useContentLen = contentLen - encryptLen;
                }

                String sendHeaderStr = createRespHttpHeader(useContentLen, cr != null
                        ? cr.contentRangeLine : null);

                byte[] headerBytes = sendHeaderStr.getBytes("UTF-8");
                outMediaSocket.write(headerBytes, 0, headerBytes.length);
                outMediaSocket.flush();

                //发送第一块数据
                if (cr != null) {
                    // After the conversion a start above 0 means the block holds no head and is
                    // sent whole; otherwise the first encryptLen bytes are dropped.
                    if (cr.start > 0) {
                        outMediaSocket.write(videoHeaderBuff, 0, videoHeaderBuff.length);
                    } else {
                        //去掉部分数据不返回
                        outMediaSocket.write(videoHeaderBuff, encryptLen,
                                videoHeaderBuff.length - encryptLen);
                    }
                } else {
                    // Plain 200 reply: drops the head bytes, which is nothing when encryptLen is
                    // 0.
                    outMediaSocket.write(videoHeaderBuff, encryptLen,
                            videoHeaderBuff.length - encryptLen);
                }
                outMediaSocket.flush();

                // Streams until the cancel flag is raised, the job is cancelled, the remote stream
                // ends, or the full body has arrived.
                while (!proxyServerCancelTag) {

                    if ((len = dataInputStream.read(buf)) > 0) {
                        if (proxyState.isCancelled()) {
                            return;
                        }

                        readLen += len;

                        if (randomOut != null) {
                            randomOut.write(buf, 0, len);
                        }

                        if (encryptLen > 0) {
                            // Offset of this chunk in the decrypted stream. readLen -
                            // httpHeaderLen - len counts the body bytes received before this
                            // chunk. A ranged reply adds the player's start, and a reply from 0
                            // removes the head. For example, with a 300-byte header and 1024-byte
                            // head, the first 1024-byte chunk after the block gives 6144 - 300 -
                            // 1024 - 1024 = 3796, which is the number of decrypted bytes already
                            // sent.
                            long aDataSkiped = readLen - httpHeaderLen - len;

                            if (cr != null) {
                                if (cr.start > 0) {
                                    aDataSkiped += cr.start;
                                } else {
                                    aDataSkiped -= encryptLen;
                                }
                            } else {
                                aDataSkiped -= encryptLen;
                            }

                            int iResult = DownloadCode.decryptCenterData(decodeContext, buf, len,
                                    aDataSkiped);
                            if (iResult < 0) {
                                onError(2, "数据解密失败");
                            }
                        }

                        outMediaSocket.write(buf, 0, len);
                        outMediaSocket.flush();

                        // With a known length the loop stops once header plus body bytes have
                        // arrived; with length 0 it reads until the remote stream ends.
                        if (contentLen > 0) {
                            if (readLen == contentLen + httpHeaderLen) {
                                break;
                            }
                        }
                    } else {
                        break;
                    }
                }

                // The temp file becomes the cache only if its size matches the expected total, so
                // an interrupted or partial transfer leaves only the ".temp" file.
                saveDataToCache(contentTotalLen);

            } catch (Exception e) {
                KPLog.w("neal", "%%%%%%%%%%%%%%%%%" + e.toString());
            } finally {

                if (randomOut != null) {
                    try {
                        randomOut.close();
                    } catch (IOException e1) {
                    }
                }

                if (dataInputStream != null) {
                    try {
                        dataInputStream.close();
                    } catch (IOException e1) {

                    }
                }
                if (outRemote != null) {
                    try {
                        outRemote.close();
                    } catch (IOException e) {
                        KPLog.w(e);
                    }
                }
                if (remoteSocket != null) {
                    try {
                        remoteSocket.close();
                    } catch (IOException e) {
                        KPLog.w(e);
                    }
                }

                // Frees a context still held when the method ends, whether normally or by an
                // exception.
                if (decodeContext > 0) {
                    DownloadCode.releaseContext(decodeContext);
                }
            }

        }

        /**
         * Renames cachePath + ".temp" to cachePath when its length is above 0 and equals totalLen,
         * deleting an older cache file first. After that, the listener serves this source through
         * ReqLocalJob.
         */
        private void saveDataToCache(long totalLen) throws IOException {
            File saveTempFile = new File(cachePath + ".temp");
            long savelenth = saveTempFile.length();
            if (savelenth > 0 && savelenth == totalLen) {
                File cache = new File(cachePath);
                if (cache.exists()){
                    cache.delete();
                }
                saveTempFile.renameTo(cache);
            }
        }

        /**
         * Turns every failure into an exception so the caller's catch ends the transfer and its
         * finally frees the resources.
         */
        private void onError(int errcode, String errmsg) throws Exception {
            throw new Exception(errmsg);
        }

    }

    /**
     * Serves one player connection from a file on disk, whether localPath or a finished cache
     * file. The head is handled as in ReqNetJob, and the serialized context is copied at
     * construction.
     */
    private class ReqLocalJob<R> implements ThreadPool.Job<R> {

        private Socket mediaSocket;
        private String localPath;
        private int encryptLen;

        private byte[] serialData;

        public ReqLocalJob(Socket mediaSocket, String aPath, byte[] serData, int encryptHeadLen) {
            this.mediaSocket = mediaSocket;
            this.localPath = aPath;
            this.encryptLen = encryptHeadLen;
            if (serData != null) {
                serialData = new byte[serData.length];
                System.arraycopy(serData, 0, serialData, 0, serData.length);
            }
        }

        /**
         * Reads the player's request header and streams the file; the finally block closes both
         * socket streams and the socket whatever happens.
         */
        public R run(ThreadPool.JobContext jc) {

            InputStream inMediaSocket = null;
            OutputStream outMediaSocket = null;
            try {

                inMediaSocket = mediaSocket.getInputStream();
                outMediaSocket = mediaSocket.getOutputStream();

                byte[] headerBuff = getHttpHeaderBytes(inMediaSocket);
                String rawHeader = new String(headerBuff, "UTF-8");
                if (localPath != null) {
                    //文件转发
                    reqDataFromLocal(outMediaSocket, rawHeader, jc);
                }
            } catch (IOException e) {
                KPLog.w("PlayVideoProxy", "Proxy Exception" + e.getMessage());
            } finally {

                if (inMediaSocket != null) {
                    try {
                        inMediaSocket.close();
                    } catch (IOException e) {
                    }
                }
                if (outMediaSocket != null) {
                    try {
                        outMediaSocket.close();
                    } catch (IOException e) {
                    }
                }
                if (mediaSocket != null) {
                    try {
                        mediaSocket.close();
                        mediaSocket = null;
                    } catch (IOException e) {
                    }
                }
            }

            return null;
        }

        /************************************************************
         * 从本地url获取数据给用户mediaServer
         *
         * @param out_localSocket
         *            用户mediaServer的socket输出流
         ***********************************************************/
        private void reqDataFromLocal(OutputStream out_localSocket, String req, ThreadPool.JobContext jc) {

            // start reading local video file and send them to client
            InputStream fis = null;
            // Serves the file in the player's headless view. A ranged request probes the head if
            // needed, builds a 206 for the range mapped onto the file, and skips to start plus
            // head. A request without a range sends a 200 with the first block trimmed of its
            // head. Both then decrypt each chunk at its offset.
            DataInputStream dataInputStream = null;
            int len;// 读取长度
            int buffLen = 1024;
            byte[] buf = new byte[buffLen];// 缓冲区

            long readLen = 0;
            long decodeContext = 0;
            File ofile = new File(localPath);
            // The file size is taken once before streaming and later reduced by the head length to
            // give the length the player sees.
            String contentLengthString =
                    String.valueOf(ofile.length());
            Range range = getHttpRange(req);
            try {

                fis = new FileInputStream(localPath);
                // Without a Range header the first block is read below anyway, so detection is
                // done there and this probe is skipped.
                if (range != null) {

                    if (encryptLen == -1
                            || (encryptLen > 0 && null == serialData)) {

                        dataInputStream = new DataInputStream(fis);
                        //读取一块数据
                        byte[] headbuff = new byte[BUFFER_HEADER_SIZE];
                        // readFully needs at least 5120 bytes in the file and throws EOFException
                        // otherwise.
                        dataInputStream.readFully(headbuff);
                        // The stream is reopened so the skip to the requested start below counts
                        // from byte 0.
                        fis.close();
                        fis = new FileInputStream(localPath);

                        int minLen = "ThisIsBabyTing47".length();
                        String iStr = new String(headbuff, 0, minLen, "utf-8");
                        if ("ThisIsBabyTing47".equals(iStr)) {
                            decodeContext = DownloadCode.requestContext(null);
                            if (decodeContext <= 0) {
                                onError(1, "初始化解密工具失败");
                            }
                            encryptLen = DownloadCode.decryptAudio(decodeContext, headbuff,
                                    headbuff.length);
                            if (encryptLen < 0) {
                                onError(2, "解析加密头失败");
                            }
                            serialData = DownloadCode.releaseContext(decodeContext);
                            decodeContext = 0;

                            if (null != serialData) {
                                synchronized (lock) {
                                    EncryptedHeadLen = encryptLen;
                                    SerializeData = new byte[serialData.length];
                                    System.arraycopy(serialData, 0,
                                            SerializeData, 0, serialData.length);
                                }
                            }
                        } else {
                            encryptLen = 0;

                            synchronized (lock) {
                                EncryptedHeadLen = 0;
                            }
                        }
                    }

                    if (encryptLen == -1) {
                        onError(3, "数据解析失败");
                    }
                }

                if(null != serialData && decodeContext <= 0) {
                    decodeContext = DownloadCode.requestContext(serialData);
                    if (decodeContext <= 0) {
                        onError(1, "初始化解密工具失败");
                    }
                }

                dataInputStream = new DataInputStream(fis);
                if (range != null) {

                    long start = 0L;
                    long end = 0L;
                    // Length seen by the player, for example 10000 - 1024 = 8976. A suffix "-500"
                    // maps to 8476-8975, "100-" to 100-8975, and "100-199" is used as given.
                    long contentTotalLen = Long.parseLong(contentLengthString) - encryptLen;
                    if (range.start == -1) {
                        start = contentTotalLen - range.end;
                        end = contentTotalLen - 1;
                    } else {
                        if (range.end == -1) {
                            end = contentTotalLen - 1;
                            start = range.start;
                        } else {
                            start = range.start;
                            end = range.end;
                        }
                    }

                    ContentRange cr = createContentRange(start, end, contentTotalLen);

                    // The file still holds the head, so the skip adds it: a player start of 100
                    // skips 1124 file bytes.
                    dataInputStream.skip(cr.start + encryptLen);
                    // Content-Length is the inclusive range size: 100-199 gives 100.
                    byte[] headerBytes = createRespHttpHeader(cr.end - cr.start + 1,
                            cr.contentRangeLine).getBytes("UTF-8");
                    out_localSocket.write(headerBytes, 0, headerBytes.length);
                    out_localSocket.flush();
                } else {

                    // No range: the first 5120 bytes are read so the head can be detected or
                    // stripped before the 200 header is sent.
                    byte[] httpBody = new byte[BUFFER_HEADER_SIZE];
                    //读取一块数据
                    dataInputStream.readFully(httpBody);
                    readLen += httpBody.length;
                    // When the head length is already known, only the bytes after the head are
                    // decrypted, from offset 0; the head bytes are left as they are and not sent.
                    if (encryptLen > 0) {
                        int realLen = httpBody.length - encryptLen;
                        byte[] realData = new byte[realLen];
                        System.arraycopy(httpBody, encryptLen, realData, 0, realLen);
                        int iResult = DownloadCode.decryptCenterData(decodeContext, realData,
                                realLen, 0);
                        if (iResult < 0) {
                            onError(2, "数据解密失败");
                        }
                        System.arraycopy(realData, 0, httpBody, encryptLen, realLen);
                    } else if (encryptLen == -1) {
                        int minLen = "ThisIsBabyTing47".length();
                        String iStr = new String(httpBody, 0, minLen, "utf-8");
                        if ("ThisIsBabyTing47".equals(iStr)) {
                            decodeContext = DownloadCode.requestContext(null);
                            if (decodeContext <= 0) {
                                onError(1, "初始化解密工具失败");
                            }
                            encryptLen = DownloadCode.decryptAudio(decodeContext, httpBody,
                                    httpBody.length);
                            if (encryptLen < 0) {
                                onError(2, "解析加密头失败");
                            }
                            serialData = DownloadCode.releaseContext(decodeContext);
                            decodeContext = 0;

                            if (null != serialData) {
                                synchronized (lock) {
                                    EncryptedHeadLen = encryptLen;
                                    SerializeData = new byte[serialData.length];
                                    System.arraycopy(serialData, 0,
                                            SerializeData, 0, serialData.length);
                                }
                            }
                        } else {
                            encryptLen = 0;

                            synchronized (lock) {
                                EncryptedHeadLen = 0;
                            }
                        }
                    }

                    // The length uses encryptLen as it stands after detection, so the header never
                    // counts head bytes.
                    long contentTotalLen = Long.parseLong(contentLengthString) - encryptLen;
                    byte[] headerBytes = createRespHttpHeader(contentTotalLen, null)
                            .getBytes("UTF-8");

                    out_localSocket.write(headerBytes, 0, headerBytes.length);
                    out_localSocket.flush();

                    // Drops the head from the first block; with encryptLen 0 the whole block is
                    // sent.
                    out_localSocket.write(httpBody, encryptLen, httpBody.length - encryptLen);
                    out_localSocket.flush();
                }

                if(null != serialData && decodeContext <= 0) {
                    decodeContext = DownloadCode.requestContext(serialData);
                    if (decodeContext <= 0) {
                        onError(1, "初始化解密工具失败");
                    }
                }

                // Ends when the job is cancelled, the proxy stops, or the file runs out.
                while (!jc.isCancelled() && !proxyServerCancelTag &&
                        (len = dataInputStream.read(buf)) > 0) {

                    readLen += len;
                    if (encryptLen > 0) {
                        long aDataSkiped = 0;

                        if(null == range) {
                            // Without a range, readLen - len is the file bytes read before this
                            // chunk, and subtracting the head gives the decrypted offset: after
                            // the 5120-byte block with a 1024-byte head that is 4096. With a
                            // range, readLen counts only chunks read in this loop, and the
                            // player's start is added.
                            aDataSkiped = readLen - len - encryptLen;
                        } else {
                            aDataSkiped = readLen - len + range.start;
                        }

                        int iResult = DownloadCode.decryptCenterData(decodeContext, buf, len,
                                aDataSkiped);
                        if (iResult < 0) {
                            onError(2, "数据解密失败");
                        }
                    }
                    out_localSocket.write(buf, 0, len);
                    out_localSocket.flush();
                }

            } catch (Exception e) {
                KPLog.i(TAG, "reqDataFromLocal Exception");
            } finally {
                try {
                    if (null != dataInputStream) dataInputStream.close();
                    if (null != fis) fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Frees a decode context still held when the method ends.
                if (decodeContext > 0) {
                    DownloadCode.releaseContext(decodeContext);
                }
            }
        }

        /**
         * Throws so any detection or decryption failure ends reqDataFromLocal through its catch
         * and finally.
         */
        private void onError(int errcode, String errmsg) throws Exception {
            throw new Exception(errmsg);
        }

    }
}
