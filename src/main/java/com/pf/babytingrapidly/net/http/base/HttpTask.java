/*
 * Performs one HTTP request inside run: it optionally URL-encodes the last path segment, opens a
 * connection (through the carrier proxy when on mobile data), writes a body that may be
 * TEA-encrypted, then decrypts, unzips and decodes the response before handing it to an
 * HttpTaskListener. Subclasses supply the body through getRequestData, and they can take the raw
 * stream instead through isDerivedRsp and onDerivedRsp. Cancellation is only a flag, checked at
 * several points so that no listener call happens after cancel; the optional RunnableListener is
 * told when run ends.
 */
package com.pf.babytingrapidly.net.http.base;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.webkit.URLUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.pf.babytingrapidly.net.http.base.util.HttpException;
import com.pf.babytingrapidly.net.http.base.util.HttpTaskListener;
import com.pf.babytingrapidly.net.http.base.util.JSONParser;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.TeaCryptUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：Http 任务
 */
public abstract class HttpTask implements Runnable {
    /**
     * 优先级-立即执行.
     */
    public static final int PRIORITY_IMMEDIATELY = 0;
    /**
     * 优先级-等待执行.
     */
    public static final int PRIORITY_WAIT = 1;
    /**
     * Both timeouts are in milliseconds, so connect and read may each wait up to 30 seconds.
     */
    protected static final int DEFAULT_CONN_TIMEOUT = 30000;
    protected static final int DEFAULT_READ_TIMEOUT = 30000;
    protected RequestType mRequestType = RequestType.POST;
    /**
     * All three transforms start enabled; the close methods can only turn them off, never back on.
     */
    protected boolean isUseGzip = true;
    protected boolean isUseTCryptor = true;
    protected boolean isEncodeUrl = true;
    /**
     * Filled from getRequestData during running, after a connection has been obtained.
     */
    protected byte[] mRequestData;
    /**
     * Checked before connecting, after reading the status, and before every listener call; it
     * never aborts a write or read already in progress.
     */
    protected boolean isCancel = false;
    protected String mUrl;
    protected JSONParser mJsonParser = new JSONParser();
    protected HttpTaskListener mHttpTaskListener;
    /**
     * Stored for the scheduler; running itself never reads it.
     */
    private int mPriority = PRIORITY_IMMEDIATELY;
    private String mTaskName;
    private RunnableListener mRunnableListener;

    public HttpTask(String url, RequestType type, HttpTaskListener listener) {
        mUrl = url;
        this.mRequestType = type;
        this.mHttpTaskListener = listener;
    }

    /**
     * 填充请求体
     *
     * @return 请求数据
     */
    protected abstract byte[] getRequestData();

    /**
     * 设置任务的优先级
     */
    public void setPriority(int priority) {
        this.mPriority = priority;
    }

    public int getPriority() {
        return mPriority;
    }

    public String getTaskName() {
        // Falls back to "Null" so that the log lines in run always have a name.
        return this.mTaskName != null ? this.mTaskName : "Null";
    }

    public void setTaskName(String taskName) {
        mTaskName = taskName;
    }

    /**
     * 关闭TeaCrypt加密
     */
    public void closeTCryptor() {
        this.isUseTCryptor = false;
    }

    /**
     * 关闭数据压缩
     */
    public void closeGZIP() {
        this.isUseGzip = false;
    }

    /**
     * 关闭URL编码
     */
    public void closeURlEncode() {
        this.isEncodeUrl = false;
    }

    public void cancel() {
        isCancel = true;
    }

    public boolean isCancel() {
        return isCancel;
    }

    @Override
    public final void run() {
        long startTime = System.currentTimeMillis();
        KPLog.v("http", getTaskName() + " start request---------------------------------");

        beforeRunning();
        running();
        afterRunning();

        KPLog.v("http", getTaskName() + " request finish take " + (System.currentTimeMillis() - startTime) + "毫秒--------------");
        if (mRunnableListener != null) {
            mRunnableListener.onFinish();
        }
    }

    public void beforeRunning() {

    }

    public void afterRunning() {

    }

    public Object running() {
        // Encoding happens even when the task is already cancelled, so mUrl is rewritten in place;
        // a second run would encode it again.
        if (isEncodeUrl) {
            mUrl = encodeUrl(mUrl);
        }

        if (isCancel) {
            return null;
        }

        HttpURLConnection connection = null;
        try {
            if (checkUrlAvailable(mUrl)) {
                connection = getConnection(mUrl);
                if (connection != null) {
                    // The body is built only after a connection exists, so an invalid URL never
                    // calls into the subclass.
                    mRequestData = getRequestData();
                    connection.setConnectTimeout(DEFAULT_CONN_TIMEOUT);
                    connection.setReadTimeout(DEFAULT_READ_TIMEOUT);
                    if (mRequestType == RequestType.POST) {
                        // The gzip and encryption headers are sent only for POST; a GET request
                        // sends none of them.
                        if (isUseGzip) {
                            connection.setRequestProperty("Accept-Encoding", "gzip");
                        }
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        if (isUseTCryptor) {
                            connection.setRequestProperty("Accept-Encrypt", "qencrypt");
                            connection.setRequestProperty("Content-Encrypt", "qencrypt");
                        }
                    } else {
                        connection.setRequestMethod("GET");
                    }
                    if (isCancel) {
                        connection.disconnect();
                        return null;
                    }
                    // 连接网络
                    connection.connect();

                    // 写数据
                    if (mRequestData != null && mRequestData.length > 0) {
                        OutputStream ops = connection.getOutputStream();
                        if (mRequestType == RequestType.POST && isUseTCryptor) {
                            // The same key from TeaCryptUtil is used here to encrypt and in
                            // decryptData to decrypt the reply.
                            ops.write(TeaCryptUtil.doTeaEncrypt2(TeaCryptUtil.getKey(), mRequestData));
                        } else {
                            ops.write(mRequestData);
                        }
                        ops.flush();
                    }

                    int iStatusCode = connection.getResponseCode();
                    // Only 200 and 206 count as success; any other status becomes an HttpException
                    // carrying that status code, which the catch below reports to the listener.
                    if (iStatusCode == HttpURLConnection.HTTP_OK || iStatusCode == HttpURLConnection.HTTP_PARTIAL) {
                        InputStream reader = connection.getInputStream();
                        // The encoding header is read from the connection before the body is
                        // decrypted, so gzip is decided from the header, not from the decrypted
                        // bytes.
                        String contentEncoding = connection.getContentEncoding();
                        if (isCancel) {
                            connection.disconnect();
                            return null;
                        }
                        if (mRequestType == RequestType.POST && isUseTCryptor) {
                            reader = decryptData(reader);
                        }
                        // A null reader here means decryptData failed, and it is reported as a
                        // network error.
                        if (reader != null) {
                            if (isDerivedRsp()) {
                                onDerivedRsp(reader);
                                // Derived responses skip string decoding and every listener call;
                                // the subclass handles the stream itself.
                                return null;
                            } else {
                                String content = null;
                                if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
                                    content = getResponseGZIPString(reader);
                                } else {
                                    content = getResponseString(reader);
                                }
                                if (mHttpTaskListener != null && !isCancel) {
                                    try {
                                        // The body must parse as a JSON object so that its "ret"
                                        // field can be checked; a missing "ret" reads as -1 and
                                        // counts as success.
                                        JSONObject json = new JSONObject(content);
                                        int code = mJsonParser.getIntFromJSON(json, "ret", -1);
                                        // 10003: 登录凭证失效
                                        if (code == 10003) {
                                            BabyTingLoginManager.getInstance().showTokenInvalid(ActivityUtils.getTopActivity());
                                            if (mHttpTaskListener != null && !isCancel) {
                                                mHttpTaskListener.onRequestError(code, "登录已过期，请重新登录", null);
                                            }
                                        } else {
                                            mHttpTaskListener.onRequestSuccess(content);
                                        }
                                    } catch (JSONException e) {
                                        mHttpTaskListener.onRequestSuccess("返回JSON数据异常");
                                    }
                                }
                                // The content is returned even when cancellation suppressed the
                                // listener call.
                                return content;
                            }
                        } else {
                            if (mHttpTaskListener != null && !isCancel) {
                                mHttpTaskListener.onRequestError(-1, "网络请求失败，请检查网络", null);
                            }
                            return null;
                        }
                    } else {
                        throw new HttpException(iStatusCode, "网络请求失败，请检查网络");
                    }
                } else {
                    // A null connection is reported as a network error, and the method falls
                    // through to return null.
                    if (mHttpTaskListener != null && !isCancel) {
                        mHttpTaskListener.onRequestError(-1, "网络请求失败，请检查网络", null);
                    }
                }
            } else {
                throw new HttpException(-1, "无效的网络请求地址");
            }
        } catch (HttpException e) {
            if (mHttpTaskListener != null && !isCancel) {
                mHttpTaskListener.onRequestError(e.getErrorCode(), e.getErrorMessage(), null);
            }
        } catch (Exception e) {
            if (mHttpTaskListener != null && !isCancel) {
                mHttpTaskListener.onRequestError(-1, "网络请求失败，请检查网络", null);
            }
        } catch (Error e) {
            if (mHttpTaskListener != null && !isCancel) {
                mHttpTaskListener.onRequestError(-1, "网络请求失败，请检查网络", null);
            }
        } finally {
            // Runs on every path, including the early returns, so the connection is always
            // released.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * Returning true here hands the raw response stream to onDerivedRsp in place of JSON handling.
     */
    protected boolean isDerivedRsp() {
        return false;
    }

    protected void onDerivedRsp(InputStream inputStream) {
        // 子类解析流并返回
        return;
    }

    /**
     * URL编码
     */
    protected String encodeUrl(String url) {
        Uri tempUri = Uri.parse(url);
        String encodeUrl = new String(url);
        String oldPath = tempUri.getLastPathSegment();
        if (oldPath != null && oldPath.length() > 0) {
            String path = tempUri.getLastPathSegment();
            path = URLEncoder.encode(path).replace("+", "%20");
            encodeUrl = encodeUrl.replace(oldPath, path);
        }
        return encodeUrl;
    }

    /**
     * 判断URL是否可用
     *
     * @param url 地址
     * @return 是否可用
     */
    protected boolean checkUrlAvailable(String url) {
        // Only http and https URLs pass; any other scheme ends the request with the
        // invalid-address error.
        return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
    }

    protected HttpURLConnection getConnection(String url) throws IOException {
        if (url.startsWith("https")) {
            // Each https request is reported as an analytics event with its URL.
            UmengReport.onEvent("00010", url);
        }
        // The system default proxy counts only on a mobile connection with a non-null host and a
        // positive port.
        String host = Proxy.getDefaultHost();
        String httpUrl = new String(url);
        int port = Proxy.getDefaultPort();
        HttpURLConnection connection = null;
        URL urlObject = null;
        NetworkInfo networkInfo = HttpManager.getInstance().getNetworkInfo();
        int nType = -1;
        String strType = null;
        if (networkInfo != null) {
            nType = networkInfo.getType();
            strType = networkInfo.getExtraInfo();
        }
        if (nType == ConnectivityManager.TYPE_MOBILE && host != null && port > 0) {
            // For the listed WAP access points and plain http, the URL is rewritten to point at
            // the proxy itself and the real host goes in the X-Online-Host header.
            if (strType != null && !URLUtil.isHttpsUrl(httpUrl)
                    && (strType.startsWith("cmwap") || strType.startsWith("uniwap") || strType.startsWith("3gwap"))) {
                String httpHead = "http://";
                int indexSplit = httpUrl.indexOf(47, httpHead.length());
                String hostName = "";
                String path = "";
                // If no split index is found after the scheme, the whole remainder is taken as the
                // host and the path stays empty.
                if (indexSplit < 0) {
                    hostName = httpUrl.substring(httpHead.length());
                } else {
                    hostName = httpUrl.substring(httpHead.length(), indexSplit);
                    path = httpUrl.substring(indexSplit);
                }
                StringBuilder sbProxyUrl = new StringBuilder("http://");
                sbProxyUrl.append(host).append(":").append(port);
                sbProxyUrl.append(path);
                urlObject = new URL(sbProxyUrl.toString());
                connection = (HttpURLConnection) urlObject.openConnection();
                connection.setRequestProperty("X-Online-Host", hostName);
            } else {
                // Other mobile connections that have a proxy, including every https URL, keep the
                // original URL and route it through a java.net.Proxy.
                java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP,
                        new InetSocketAddress(host, port));
                urlObject = new URL(httpUrl);
                connection = (HttpURLConnection) urlObject.openConnection(proxy);
            }
        } else {
            urlObject = new URL(url);
            connection = (HttpURLConnection) urlObject.openConnection();
        }
        return connection;
    }

    /**
     * TEA解密获取InputStream对象
     */
    private InputStream decryptData(InputStream in) {
        // Reads the whole stream into memory in 1024-byte chunks, decrypts it in one call and
        // wraps the result in a new stream; the input stream is closed in every case.
        InputStream is = null;
        byte[] tmpBuffer = null;
        int iLen = 1024;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            int encodeSize = 0;
            while (true) {
                tmpBuffer = new byte[iLen];
                if ((encodeSize = in.read(tmpBuffer, 0, tmpBuffer.length)) > 0) {
                    baos.write(tmpBuffer, 0, encodeSize);
                } else {
                    break;
                }
            }
            is = new ByteArrayInputStream(TeaCryptUtil.doTeadecrypt2(TeaCryptUtil.getKey(), baos.toByteArray()));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return is;
    }

    /**
     * 解析GZIP数据
     */
    private String getResponseGZIPString(InputStream in) {
        // Inflates the gzip stream fully and decodes it as UTF-8; an IOException leaves the result
        // null.
        String content = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] iBuffer = new byte[1024];
        GZIPInputStream gzipIs = null;
        try {
            gzipIs = new GZIPInputStream(in);
            int iCount = 0;
            while ((iCount = gzipIs.read(iBuffer)) > 0) {
                baos.write(iBuffer, 0, iCount);
            }
            content = new String(baos.toByteArray(), "utf-8");
        } catch (IOException e) {
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                }
            }

            if (gzipIs != null) {
                try {
                    gzipIs.close();
                } catch (IOException e) {
                }
            }
        }
        return content;
    }

    private String getResponseString(InputStream in) {
        // Starts as an empty string, so a read failure returns "" rather than null.
        String getStr = "";
        int iLength = 1024;
        byte[] buff = null;
        ByteArrayOutputStream baos = null;
        try {
            int iNumread = 0;
            baos = new ByteArrayOutputStream();
            buff = new byte[iLength];
            while ((iNumread = in.read(buff)) >= 1) {
                baos.write(buff, 0, iNumread);
            }
            getStr = new String(baos.toByteArray(), "utf-8");
        } catch (UnsupportedEncodingException e) {
        } catch (IOException e) {
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                }
            }
        }
        return getStr;
    }

    /**
     * Package-private, so only classes in this package, such as the manager, can register for the
     * finish callback.
     */
    void setRunnableListener(RunnableListener listener) {
        mRunnableListener = listener;
    }

    public enum RequestType {
        POST, GET
    }

    /**
     * Called once at the end of each run.
     */
    interface RunnableListener {
        void onFinish();
    }
}
