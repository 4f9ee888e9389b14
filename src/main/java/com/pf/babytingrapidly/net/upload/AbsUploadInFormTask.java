/*
 * Uploads a file as a multipart/form-data POST, then reads the JSON reply. The request has a "msg"
 * part holding the bytes from getMsg() and an "audio" part whose bytes are streamed from
 * getRequestStream(). run() and doRequest() both call running(), while sendRequest() hands the
 * task to UploadManager. cancelRequest() only sets a flag, which running() checks before
 * connecting, between chunks and before reading the response. Failures are reported through
 * onError instead of being thrown, and subclasses supply the command id, the file name and the msg
 * bytes.
 */
package com.pf.babytingrapidly.net.upload;

import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.net.http.base.util.HttpException;
import com.pf.babytingrapidly.net.http.base.util.JSONParser;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.controller.CheckAppSignMD5Controller;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Subclasses can use makeRequestHeaderPkg to build the JSON that getMsg returns, and may switch
 * off gzip or encryption before the request runs.
 */
public abstract class AbsUploadInFormTask extends AbsUploadBaseTask implements HttpController {
    /**
     * form请求boundary
     */
    public static final String BOUNDARY = "----KidsFormBoundary";

    /**
     * When true, the request advertises gzip and the reply is decoded with getResponseGZIPString.
     * When false, the reply is read as plain text with getResponseString.
     */
    private boolean isUseGZIP = true;
    /**
     * When true, the request sends an Accept-Encrypt header and the reply is passed through
     * decryptData before it is parsed.
     */
    private boolean isUseTCryptor = true;

    /**
     * Volatile so that a cancelRequest call from another thread is seen by the upload loop in
     * running().
     */
    protected volatile boolean isCancel = false;
    /**
     * Set just before the blocking getResponseCode call and never cleared here, so once true it
     * stays true for this task.
     */
    private boolean isGettingResponseCode = false;

    public boolean isGettingResponseCode() {
        return isGettingResponseCode;
    }

    public AbsUploadInFormTask(UploadType aType) {
        super(aType);
    }

    public void closeTCryptor() {
        isUseTCryptor = false;
    }

    public void closeGZIP() {
        isUseGZIP = false;
    }

    @Override
    public void run() {
        // A task cancelled before it is executed does no network work at all.
        if (isCancel) {
            return;
        }
        running();
    }

    @Override
    public void sendRequest() {
        UploadManager.getInstance().postUploadTask(this);
    }

    @Override
    public void cancelRequest() {
        isCancel = true;
    }

    @Override
    public Object doRequest() {
        return running();
    }

    /**
     * Returns whatever onResponse returns for a 200 or 206 reply, and null on cancellation or on
     * any error reported through onError.
     */
    protected Object running() {
        HttpURLConnection iHttpConnection = null;
        OutputStream iConnectionOutStream = null;
        InputStream iConnectionInStream = null;

        try {
            // Runs before getConnection reads mUrl, so it can still prepare state that the
            // connection needs.
            beforeExecute();

            if (isCancel) {
                return null;
            }

            iHttpConnection = getConnection(mUrl);
            if (iHttpConnection != null) {
                // 设置timeout为60s
                iHttpConnection.setConnectTimeout(60000);
                iHttpConnection.setReadTimeout(60000);
                iHttpConnection.setRequestMethod("POST");
                iHttpConnection.setDoInput(true);
                iHttpConnection.setDoOutput(true);
                iHttpConnection.setUseCaches(false);
                // 设置请求属性
                iHttpConnection.setRequestProperty("Connection", "close");
                // 设置客户端支持传输gzip编码

                if (isUseGZIP) {
                    iHttpConnection.setRequestProperty("Accept-Encoding", "gzip");
                } else {
                    iHttpConnection.setRequestProperty("Accept-Encoding", "");
                }

                if (isUseTCryptor) {
                    iHttpConnection.setRequestProperty("Accept-Encrypt","qencrypt");
                }

                // 设置传送编码格式为标准的form 请求
                iHttpConnection.setRequestProperty("Content-Type",
                        "multipart/form-data;" + "boundary=" + BOUNDARY);

                if (!NetUtils.isNetConnected()) {
                    onError("请确保网络状况再进行上传！", null);
                }

                if (isCancel) {
                    iHttpConnection.disconnect();
                    return null;
                }

                // The connection is opened before the data stream is fetched, so a null stream
                // still leads to a request with no body being sent.
                iHttpConnection.connect();

                // 获取上传数据流
                final InputStream iRequestDataStream = getRequestStream();
                if (iRequestDataStream != null) {
                    try {
                        // 准备请求
                        iConnectionOutStream = iHttpConnection.getOutputStream();

                        // 首先发送消息头部
                        StringBuilder iBuilder = new StringBuilder();
                        iBuilder.append(BOUNDARY);
                        iBuilder.append("\r\n");
                        iBuilder.append("Content-Disposition: form-data; name=\"msg\"\r\n\r\n");
                        // Part headers are encoded as UTF-8 so that non-ASCII text in the names
                        // survives.
                        iConnectionOutStream.write(iBuilder.toString().getBytes("UTF-8"));

                        // 其次发送消息体
                        byte[] iByteData = getMsg();

                        // A null msg ends the upload before any file bytes are written. The inner
                        // finally closes the data stream, and the outer finally disconnects.
                        if (iByteData == null) {
                            onError("上传文件失败！", null);
                            return null;
                        }
                        KPLog.i("Morgan", "Length:" + iByteData.length);
                        iConnectionOutStream.write(iByteData);

                        // 告知服务器消息体结束
                        iBuilder.setLength(0);
                        iBuilder.append("\r\n");
                        iBuilder.append(BOUNDARY);
                        iBuilder.append("--\r\n");
                        iConnectionOutStream.write(iBuilder.toString().getBytes("UTF-8"));

                        // 首先发送数据头部
                        iBuilder.setLength(0);
                        String iDataName = getName();
                        iBuilder.append("Content-Disposition: form-data; name=\"audio\"; filename=\"").append(iDataName).append("\"\r\n");
                        iBuilder.append("Content-Type: application/octet-stream\r\n\r\n");
                        iConnectionOutStream.write(iBuilder.toString().getBytes("UTF-8"));

                        // 其次发送数据体
                        int iLengthTemp = 0;
                        // onProcess receives the running total, not the chunk size. For a
                        // 2500-byte file it is called with 1024, 2048 and then 2500.
                        byte[] iReaTempData = new byte[1024];

                        int iReqReadLength;
                        // The loop ends on cancellation or when read returns 0 or -1. A cancelled
                        // upload is then discarded by the check after this block.
                        while (!isCancel && (iReqReadLength = iRequestDataStream.read(iReaTempData)) > 0) {
                            iConnectionOutStream.write(iReaTempData, 0, iReqReadLength);
                            iLengthTemp += iReqReadLength;
                            onProcess(iLengthTemp);
                        }

                        // 刷新并关闭输出流
                        iConnectionOutStream.flush();
                        iConnectionOutStream.close();
                    } finally {
                        // Closes the data stream even if writing to the connection throws.
                        if (iRequestDataStream != null) {
                            iRequestDataStream.close();
                        }
                    }
                }

                // 发送上传请求
                if (isCancel) {
                    iHttpConnection.disconnect();
                    return null;
                }

                isGettingResponseCode = true;
                int iStatusCode = iHttpConnection.getResponseCode();
                Log.e("tqw", "iStatusCode:" + iStatusCode);
                // Only 200 and 206 are accepted. Any other code becomes an HttpException, which
                // the catch below turns into onError with the server's message.
                if (iStatusCode == HttpURLConnection.HTTP_OK ||
                        iStatusCode == HttpURLConnection.HTTP_PARTIAL) {
                    InputStream iResponseStream = iHttpConnection.getInputStream();
                    if(isUseTCryptor){
                        // Decryption runs before any gzip decoding, so the encrypted layer wraps
                        // the compressed data.
                        iResponseStream = decryptData(iResponseStream);
                    }
                    if (iResponseStream != null) {
                        JSONParser iJsonParser = new JSONParser();
                        if (isUseGZIP) {
                            String iJsonData = getResponseGZIPString(iResponseStream);

                            JSONObject object = new JSONObject(iJsonData);
                            int ret = iJsonParser.getIntFromJSON(object, "ret", -1);
                            // A ret of 10003 shows the token-invalid prompt on the top activity,
                            // but the reply is still passed to onResponse. A missing "ret" reads
                            // as -1 and is ignored.
                            if (ret == 10003) {
                                BabyTingLoginManager.getInstance().showTokenInvalid(ActivityUtils.getTopActivity());
                            }
                            return onResponse(iJsonData);
                        } else {
                            String iJsonData = getResponseString(iResponseStream);

                            JSONObject object = new JSONObject(iJsonData);
                            int ret = iJsonParser.getIntFromJSON(object, "ret", -1);
                            if (ret == 10003) {
                                BabyTingLoginManager.getInstance().showTokenInvalid(ActivityUtils.getTopActivity());
                            }
                            return onResponse(iJsonData);
                        }
                    } else {
                        onError("返回数据异常", null);
                    }
                } else {
                    throw new HttpException(iStatusCode, iHttpConnection.getResponseMessage());
                }
            } else {
                onError("连接失败", null);
            }

        } catch (IOException e) {
            // IOException is caught first, so network failures get the connectivity message.
            // HttpException keeps its own message, and every other exception, including JSON parse
            // errors, gets a generic one.
            KPLog.w(e);
            onError("请确保网络状况再进行上传！", e);
        } catch (HttpException e) {
            KPLog.w(e);
            onError(e.getErrorMessage(), e);
        } catch (Exception e) {
            KPLog.w(e);
            onError("请求异常！", e);
        } finally {
            // Runs on every path, including the early returns, so the output stream is closed with
            // close errors ignored and the connection is always disconnected.
            if (iConnectionInStream != null) {
                try {
                    iConnectionInStream.close();
                } catch (IOException e) {
                }
            }
            if (iConnectionOutStream != null) {
                try {
                    iConnectionOutStream.close();
                } catch (IOException e) {
                }
            }
            if (iHttpConnection != null) {
                iHttpConnection.disconnect();
            }
        }

        return null;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String aUrl) {
        mUrl = aUrl;
    }

    /**
     * Builds the UTF-8 JSON envelope with command id, device, stamp, user and signature fields.
     * For example, requestParams {"id":5} ends up as "request":{"id":5}, and null params leave out
     * "request". Any exception goes to onError and returns null.
     */
    protected byte[] makeRequestHeaderPkg(HashMap<String, Object> requestParams, long timeStamp) {
        JSONObject iRequestParams = null;

        try {
            if (requestParams != null) {
                iRequestParams = new JSONObject();
                for (Map.Entry<String, Object> entry : requestParams.entrySet()) {
                    iRequestParams.put(entry.getKey(), entry.getValue());
                }
            }
            long user = BabyTingLoginManager.getInstance().getUserID();
            BabyTingLoginManager.KPAuthInfo loginInfo = BabyTingLoginManager.getInstance().getAuthInfo();
            JSONObject iJsonContainer = new JSONObject();
            iJsonContainer.put("cid", getCommandID());
            iJsonContainer.put("lc", AppSetting.getLC());
            iJsonContainer.put("device", HttpManager.getInstance().getDeviceID());
            iJsonContainer.put("definition", 3);
            iJsonContainer.put("stamp", timeStamp);
            iJsonContainer.put("user", user);

            // ticket and openid are added only when auth info exists, and ticket is read from
            // getUserInfo rather than from loginInfo.
            if (loginInfo != null) {
                iJsonContainer.put("ticket",BabyTingLoginManager.getInstance().getUserInfo().strToken);
                iJsonContainer.put("openid", loginInfo.openId);
            }

            iJsonContainer.put("api_version", 4);
            iJsonContainer.put("autograph", CheckAppSignMD5Controller.MD5_KEY);
            if (iRequestParams != null)
                iJsonContainer.put("request", iRequestParams);

            return iJsonContainer.toString().getBytes("UTF-8");
        } catch (Exception e) {
            onError("请求参数异常:"+e.getMessage(), e);
            return null;
        }
    }

    /**
     * Written into the "cid" field of the header built by makeRequestHeaderPkg.
     */
    protected abstract int getCommandID();

    /**
     * Used unescaped as the filename of the "audio" part.
     */
    protected abstract String getName();

    /**
     * Returning null aborts the upload with an error after the connection has been opened.
     */
    protected abstract byte[] getMsg();
}
