/*
 * Sends one HTTP request and returns the decoded response bytes, reporting the outcome to an
 * optional listener. running() builds the body from getRequestData(), gzips it and, for POST,
 * encrypts it, writes it, checks the status, then hands the stream to getResponseData, which
 * decrypts and then gunzips according to the response headers. The isCancel flag is checked before
 * connecting, after opening the response stream and before each listener call; a cancelled task
 * returns null with no callback.
 */
package com.pf.babytingrapidly.net.http.jce;

import com.pf.babytingrapidly.net.http.base.HttpTask;
import com.pf.babytingrapidly.net.http.base.util.HttpException;
import com.pf.babytingrapidly.utils.TeaCryptUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class HttpJceTask extends HttpTask {
    /**
     * running() ignores the arrays both callbacks return; only the call itself matters.
     */
    public interface HttpJceTaskListener {
        Object[] onRequestSuccess(byte[] response);      // 网络请求成功
        Object[] onRequestError(int errorCode, String errorMessage, Object userdata); // 网络请求失败
    }

    protected HttpJceTaskListener mHttpJceTaskListener;

    /**
     * The superclass gets a null listener and this one is kept here instead; gzip and encryption
     * start on for every instance, so a subclass wanting plain requests must reset the flags after
     * this constructor.
     */
    public HttpJceTask(String url, RequestType type, HttpJceTaskListener listener) {
        super(url, type, null);

        isUseGzip = true;
        isUseTCryptor = true;
        mHttpJceTaskListener = listener;
    }

    /**
     * Returns the decoded bytes on success and null on every other path; failures go to
     * onRequestError instead of being thrown. Codes: -100 for a socket timeout, the HTTP status
     * for anything but 200 or 206 (a 404 gives onRequestError(404, ...)), and -1 for an invalid
     * URL, a missing connection or stream, other I/O errors and any other exception.
     */
    @Override
    public Object running() {
        try {
            if (checkUrlAvailable(mUrl)) {
                HttpURLConnection httpConnection = getConnection(mUrl);
                if (httpConnection != null) {
                    mRequestData = getRequestData();
                    httpConnection.setConnectTimeout(30000);
                    httpConnection.setReadTimeout(30000);
                    // Compression runs even for GET, whose body is never written. With gzip on, an
                    // empty array still becomes a non-empty gzip stream, so a POST writes a body;
                    // a null array makes the gzip write throw and ends as error -1.
                    if (isUseGzip) {
                        // This header tells the server the body is gzipped; the response's own zip
                        // header is read back in getResponseData.
                        httpConnection.setRequestProperty("QQ-S-ZIP", "gzip");
                        httpConnection.setRequestProperty("Accept-Encoding", "");
                        mRequestData = gzipRequestData(mRequestData);
                    }
                    if (mRequestType == HttpTask.RequestType.POST) {
                        httpConnection.setRequestMethod("POST");
                        httpConnection.setDoOutput(true);
                        if (isUseTCryptor) {
                            httpConnection.setRequestProperty("QQ-S-Encrypt", "mttecr2");
                            // Encryption runs after gzip, so the server must decrypt before
                            // unzipping; swapping these two steps breaks the wire format. It only
                            // happens for POST, while a GET sends no body.
                            mRequestData = encodeRequestData(mRequestData);
                        }
                    } else {
                        httpConnection.setRequestMethod("GET");
                    }
                    // Checking before connect() avoids opening the socket for a task cancelled
                    // while the body was prepared.
                    if (isCancel) {
                        httpConnection.disconnect();
                        return null;
                    }
                    httpConnection.connect();
                    // A GET, or null or empty request data, skips the write, so nothing is sent as the body.
                    if (mRequestType == HttpTask.RequestType.POST
                            && mRequestData != null && mRequestData.length > 0) {
                        OutputStream ops = httpConnection.getOutputStream();
                        ops.write(mRequestData);
                        ops.flush();
                    }
                    // getResponseCode() waits for the status; an HttpException thrown here carries
                    // the status to the catch below.
                    final int iStatusCode = httpConnection.getResponseCode();
                    if (iStatusCode != HttpURLConnection.HTTP_OK
                            && iStatusCode != HttpURLConnection.HTTP_PARTIAL) {
                        throw new HttpException(iStatusCode, "网络请求失败，请检查网络");
                    }
                    InputStream reader = httpConnection.getInputStream();
                    // A cancel arriving while waiting for the response closes the stream and drops
                    // the result.
                    if (isCancel) {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (Exception e) {
                            }
                        }
                        httpConnection.disconnect();
                        return null;
                    }
                    if (reader != null) {
                        final String encoding = httpConnection.getHeaderField("QQ-S-ZIP");
                        final String encrypt = httpConnection.getHeaderField("QQ-S-Encrypt");
                        byte[] responseData = getResponseData(reader, encoding, encrypt);
                        if (mHttpJceTaskListener != null && !isCancel) {
                            mHttpJceTaskListener.onRequestSuccess(responseData);
                        }
                        return responseData;
                    } else {
                        if (mHttpJceTaskListener != null && !isCancel) {
                            mHttpJceTaskListener.onRequestError(-1, "联网失败，请稍后再试！", null);
                        }
                    }
                } else {
                    if (mHttpJceTaskListener != null && !isCancel) {
                        mHttpJceTaskListener.onRequestError(-1, "联网失败了，请稍后再试！", null);
                    }
                }
            } else {
                throw new HttpException(-1, "无效的网络请求地址");
            }
        } catch (SocketTimeoutException e) {
            if (mHttpJceTaskListener != null && !isCancel) {
                mHttpJceTaskListener.onRequestError(-100, "网络连接超时", null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (mHttpJceTaskListener != null && !isCancel) {
                mHttpJceTaskListener.onRequestError(-1, "网络请求失败，请检查网络", null);
            }
        } catch (HttpException e) {
            if (mHttpJceTaskListener != null && !isCancel) {
                mHttpJceTaskListener.onRequestError(e.getErrorCode(), e.getErrorMessage(),
                        null);
            }
        } catch (Exception e) {
            if (mHttpJceTaskListener != null && !isCancel) {
                mHttpJceTaskListener.onRequestError(-1, "联网失败，请稍后再试！", null);
            }
        }
        return null;
    }

    /**
     * Reads the stream to its end in 1 KB chunks, then reverses the request encoding in the
     * opposite order: decrypt if the encrypt header matches the marker case-insensitively, then
     * gunzip if the zip header is "gzip" or "qqzip". A missing header is null and skips its step,
     * so with neither header the raw bytes come back unchanged.
     */
    private byte[] getResponseData(InputStream is, String encoding, String encrypt) throws IOException {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int readSize = 0;
            while ((readSize = is.read(buffer, 0, buffer.length)) > 0) {
                baos.write(buffer, 0, readSize);
            }
            byte[] jceData = baos.toByteArray();
            if (encrypt != null && encrypt.equalsIgnoreCase("mttecr2")) {
                jceData = decodeResponseData(jceData);
            }

            if (encoding != null) {
                if (encoding.equalsIgnoreCase("gzip")
                        || encoding.equalsIgnoreCase("qqzip")) {
                    jceData = ungzipResonseData(jceData);
                }
            }
            return jceData;
        } catch (IOException e) {
            throw e;
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Uses the key from TeaCryptUtil.getJceKey(); decodeResponseData uses the same key, so both
     * directions must change together.
     */
    private byte[] encodeRequestData(byte[] requestData) {
        return TeaCryptUtil.doTeaEncrypt2(TeaCryptUtil.getJceKey(),
                requestData);
    }

    private byte[] decodeResponseData(byte[] responseData) {
        return TeaCryptUtil.doTeadecrypt2(TeaCryptUtil.getJceKey(),
                responseData);
    }

    /**
     * finish() writes the gzip trailer into ops before toByteArray(); without it the returned
     * bytes would be a truncated stream.
     */
    private byte[] gzipRequestData(byte[] requestData) throws IOException {
        ByteArrayOutputStream ops = new ByteArrayOutputStream();
        GZIPOutputStream gzipOutPutStream = null;
        try {
            gzipOutPutStream = new GZIPOutputStream(ops);
            gzipOutPutStream.write(requestData);
            gzipOutPutStream.finish();
            return ops.toByteArray();
        } catch (IOException e) {
            throw e;
        } finally {
            try {
                ops.close();
            } catch (IOException e) {
            }

            if (gzipOutPutStream != null) {
                try {
                    gzipOutPutStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Decompresses the whole array in memory; input that is not a valid gzip stream makes
     * GZIPInputStream throw an IOException, which running() reports as error -1.
     */
    private byte[] ungzipResonseData(byte[] responseData) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] iBuffer = new byte[1024];
        int bStop;
        GZIPInputStream gzipIs = null;
        ByteArrayInputStream bis = new ByteArrayInputStream(responseData);
        try {
            gzipIs = new GZIPInputStream(bis);

            while ((bStop = gzipIs.read(iBuffer)) > 0) {
                baos.write(iBuffer, 0, bStop);
            }
            responseData = baos.toByteArray();
            return responseData;
        } catch (IOException e) {
            throw e;
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
            }

            if (gzipIs != null) {
                try {
                    gzipIs.close();
                } catch (IOException e) {
                }
            }

            try {
                bis.close();
            } catch (IOException e) {
            }
        }
    }
}
