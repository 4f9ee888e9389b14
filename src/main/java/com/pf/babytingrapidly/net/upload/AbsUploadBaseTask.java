/*
 * Provides the shared base for upload tasks: the constructor picks an endpoint URL from the upload
 * type, and subclasses supply the request body stream, key, response parsing, progress and error
 * handling, a pre-execution hook and, because the class is abstract, the Runnable run method. The
 * protected helpers turn a response into something usable: TEA decryption of the whole body, plain
 * or GZIP decoding into a UTF-8 string, and opening an HttpURLConnection that goes through the
 * mobile carrier proxy when one is configured.
 */
package com.pf.babytingrapidly.net.upload;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.net.http.base.util.JSONParser;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.TeaCryptUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public abstract class AbsUploadBaseTask implements Runnable {

    /**
     * Every endpoint is built on AppSetting.SERVER_HOST. HEADICON_URL ends in a slash, so it names
     * a directory rather than a script.
     */
    protected static final String AUDIO_SHARE_URL = AppSetting.SERVER_HOST + "/upload/ShareLocalStory/share.php";
    protected static final String AUDIO_URL = AppSetting.SERVER_HOST + "/upload/BabyShowUpload/audioupload.php";
    protected static final String HEADICON_URL = AppSetting.SERVER_HOST + "/upload/upload_picture/";
    protected static final String PHOTO_URL = AppSetting.SERVER_HOST + "/upload/BabyShowUpload/babyshow_upload.php";
    
    /**
     * Set only by the constructor. Each enum case assigns it, so it is non-null once construction
     * succeeds.
     */
    protected  String mUrl = null;
    protected UploadType mType  = null;
    protected JSONParser JsonParserBean;
    /**
     * Stays null until setOnResultListener is called.
     */
    protected OnResultListener ResultListener = null ;

    /**
     * 默认读超时时间
     */
    protected static final int DEFAULT_READ_TIMEOUT = 60 * 1000;

    /**
     * 默认连接超时时间
     */
    protected static final int DEFAULT_CONN_TIMEOUT = 60 * 1000;


    public interface OnProgressListener{
        public void onProgress(int sd, int td);
        public void onCancel();
    }

    public interface  OnResultListener {
        public void  onProcess(long pro  , long max);
        public void  onError(String err  , Throwable  thr);
        public void onSucess(JSONObject jsonObject) ;
    }


    public enum UploadType {
        HEAD_ICON,
        PHOTO,
        AUDIO,
        SHARE_RECORD,
    }

    /**
     * Switching on a null type throws NullPointerException, so a task always has a type and a URL.
     */
    public AbsUploadBaseTask( UploadType up ){
        mType = up ;
        switch (mType){
            case  HEAD_ICON :
                mUrl = HEADICON_URL ;
                break;

            case PHOTO:
                mUrl = PHOTO_URL ;
                break ;
            case AUDIO:
                mUrl = AUDIO_URL ;
                break ;
            case SHARE_RECORD:
                mUrl = AUDIO_SHARE_URL ;
        }

        JsonParserBean = new JSONParser();
    } ;

    public void setOnResultListener( OnResultListener res)
    {
        ResultListener = res ;
    }

    /**
     * 解析响应
     */
    public abstract Object onResponse(String in);

    public abstract long getKey();

    /**
     * 读取请求流
     */
    public abstract InputStream getRequestStream();

    public abstract void onProcess(long  progress);

    public abstract void onError(String errMsg, Throwable e);


    /**
     * 解密响应流
     */
    protected InputStream decryptData(InputStream response) {
        InputStream in = null;
        ByteArrayOutputStream swapStream = null;
        try {
            swapStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int rc = 0;
            // A read of up to 1024 bytes returns -1 at end of stream, which ends the loop. The
            // whole body is buffered in memory before decryption.
            while ((rc = response.read(buffer, 0, 1024)) > 0) {
                swapStream.write(buffer, 0, rc);
            }
            // The complete buffered ciphertext is decrypted in one call with the key from
            // TeaCryptUtil.getKey.
            byte[] decode = TeaCryptUtil.doTeadecrypt2(TeaCryptUtil.getKey(),
                    swapStream.toByteArray());
            in = new ByteArrayInputStream(decode);
        } catch (IOException e) {
            KPLog.w(e);
            e.printStackTrace();
        } finally {
            // The caller's stream is closed here whether or not decryption succeeded, so it cannot
            // be read again afterwards.
            if (response != null) {
                try {
                    response.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (swapStream != null) {
                try {
                    swapStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns null when reading failed with an IOException.
        return in;
    }

    public abstract void beforeExecute();

    /**
     * 将Stream转换成String类型
     */
    protected String getResponseString(InputStream in) {
        // On any failure the result stays an empty string rather than null. The input stream is
        // left open for the caller to close.
        String ret = "";
        ByteArrayOutputStream bao = null;
        try {
            bao = new ByteArrayOutputStream();
            byte[] temp = new byte[1024];
            int rc;
            while ((rc = in.read(temp)) >= 1) {
                bao.write(temp, 0, rc);
            }
            ret = new String(bao.toByteArray(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            KPLog.w(e);
        } catch (IOException e) {
            KPLog.w(e);
        } finally {
            if (bao != null) {
                try {
                    bao.close();
                } catch (IOException e) {
                    KPLog.w(e);
                }
            }
        }
        return ret;
    }



    /**
     * 将GZIP压缩的Stream解压成String
     */
    protected String getResponseGZIPString(InputStream in){
        // Unlike getResponseString, this returns null on failure, including when the data is not
        // valid GZIP.
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        byte[] temp = new byte[1024];
        try{
            int rc = 0;
            GZIPInputStream gzipInputStream = new GZIPInputStream(in);
            while((rc = gzipInputStream.read(temp)) > 0)
                bao.write(temp, 0, rc);
            // The finally block still runs after this return and closes the buffer.
            return new String(bao.toByteArray(),"utf-8");
        }catch(IOException e){
            KPLog.w(e);
        }finally{
            try {
                bao.close();
            } catch (IOException e) {
                KPLog.w(e);
            }
        }
        return null;
    }



    protected HttpURLConnection getConnection(String strURL) throws IOException {
        if (strURL.startsWith("https")) {
            // Every https URL is reported to analytics together with the full URL before the
            // connection is opened.
            UmengReport.onEvent("00010", strURL);
        }

        HttpURLConnection ret = null;
        String host = Proxy.getDefaultHost();
        int port = Proxy.getDefaultPort();
        URL url = null;
        NetworkInfo ni = HttpManager.getInstance().getNetworkInfo();
        String extraInfo = null;
        // Stays -1 when no network info is available, which forces a direct connection below.
        int tt = -1;
        if (ni != null) {
            tt = ni.getType();
            extraInfo = ni.getExtraInfo();
        }

        // A proxy is used only on a mobile network whose default proxy has a host and a positive
        // port.
        if (tt == ConnectivityManager.TYPE_MOBILE && host != null && port > 0) {
            if (extraInfo != null && !strURL.startsWith("https")
                    && (extraInfo.startsWith("cmwap")
                    || extraInfo.startsWith("uniwap")
                    || extraInfo.startsWith("3gwap"))) {
                // WAP 网关：请求发往代理，原主机放在 X-Online-Host 头中
                int ppos = strURL.indexOf('/', "http://".length());
                String onlineAddr = null;
                String pathPart = null;
                if (ppos < 0) {
                    onlineAddr = strURL.substring("http://".length());
                    pathPart = "";
                } else {
                    onlineAddr = strURL.substring("http://".length(), ppos);
                    pathPart = strURL.substring(ppos);
                }
                String proxURL = "http://" + host + ":" + port + pathPart;
                url = new URL(proxURL);
                ret = (HttpURLConnection) url.openConnection();
                ret.setRequestProperty("X-Online-Host", onlineAddr);
            } else {
                // On other mobile access points, or for https, the request goes through a standard
                // HTTP proxy at the default host and port.
                java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP,
                        new InetSocketAddress(host, port));
                url = new URL(strURL);
                ret = (HttpURLConnection) url.openConnection(proxy);
            }
        } else {
            url = new URL(strURL);
            ret = (HttpURLConnection) url.openConnection();
        }

        if (ret != null) {
            // These headers ask intermediaries not to serve a cached response and to keep the
            // connection alive.
            ret.setRequestProperty("Pragma", "No-cache");
            ret.setRequestProperty("Cache-Control", "no-cache");
            ret.setRequestProperty("connection", "keep-alive");
        }
        return ret;
    }


}
