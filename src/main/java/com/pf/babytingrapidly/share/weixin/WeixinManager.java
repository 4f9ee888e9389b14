package com.pf.babytingrapidly.share.weixin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.share.base.OnShareListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;

/**
 * 微信分享与支付：通过微信SDK把音乐、视频、网页分享到好友或朋友圈，发起微信支付。
 * 请求没能交给微信（未安装、未注册、发送失败）时立即以失败告知设置的监听者。
 * 微信回调的结果经onShareResp / onPayResp转给监听者。
 */
public class WeixinManager {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    /** 微信缩略图最大边长 */
    private static final int THUMB_SIZE = 150;

    /** 微信的返回码 */
    public static final int ERR_OK = 0;
    public static final int ERR_COMM = -1;
    public static final int ERR_USER_CANCEL = -2;

    public interface OnPayEventListener {
        /**
         * @param code 0成功，-2取消，其他失败
         */
        void onPayResult(int code, String aMsg);
    }

    private static WeixinManager instance = null;

    private IWXAPI mWXApi;
    private OnShareListener mOnShareListener;
    private OnPayEventListener mOnPayEventListener;

    private WeixinManager() {
    }

    public static synchronized WeixinManager getInstance() {
        if (instance == null) {
            instance = new WeixinManager();
        }
        return instance;
    }

    public static String getWXAppId() {
        return WX_APP_ID;
    }

    public static String getWXAppSecret() {
        return WX_APP_SECRET;
    }

    /**
     * 创建微信接口并注册应用，重复调用只创建一次
     */
    public synchronized void init() {
        if (mWXApi == null) {
            mWXApi = WXAPIFactory.createWXAPI(BabyTingApplication.APPLICATION, WX_APP_ID);
            mWXApi.registerApp(WX_APP_ID);
        }
    }

    public boolean isWXAppInstalled() {
        init();
        return mWXApi.isWXAppInstalled();
    }

    public void setOnShareListener(OnShareListener listener) {
        mOnShareListener = listener;
    }

    public void setOnPayEventListener(OnPayEventListener listener) {
        mOnPayEventListener = listener;
    }

    // 分享---------------------------------------------------------------------------------------

    public void shareMusic(String audioUrl, String webUrl, String title, String content, String iconFilePath,
                           Boolean isCircle) throws IllegalArgumentException, FileNotFoundException {
        WXMusicObject music = new WXMusicObject();
        music.musicUrl = webUrl;
        music.musicDataUrl = audioUrl;
        WXMediaMessage msg = new WXMediaMessage(music);
        msg.title = title;
        msg.description = content;
        msg.thumbData = thumbFromFile(iconFilePath);
        send(msg, "music", isCircle);
    }

    public void shareVideo(String videoUrl, String title, String content, String iconFilePath, Boolean isCircle)
            throws IllegalArgumentException, FileNotFoundException {
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = videoUrl;
        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = title;
        msg.description = content;
        msg.thumbData = thumbFromFile(iconFilePath);
        send(msg, "video", isCircle);
    }

    public void shareWebPage(String webUrl, String title, String content, String iconFilePath, Boolean isCircle)
            throws IllegalArgumentException, FileNotFoundException {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(page);
        msg.title = title;
        msg.description = content;
        msg.thumbData = thumbFromFile(iconFilePath);
        send(msg, "webpage", isCircle);
    }

    public void shareWebPage(String webUrl, String title, String content, int resourceId, Boolean isCircle)
            throws IllegalArgumentException {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(page);
        msg.title = title;
        msg.description = content;
        Bitmap bmp = resourceId > 0
                ? BitmapFactory.decodeResource(BabyTingApplication.APPLICATION.getResources(), resourceId) : null;
        msg.thumbData = thumb(bmp);
        send(msg, "webpage", isCircle);
    }

    /**
     * 缩略图：图标文件缩到不超过THUMB_SIZE后的JPEG数据；没有图标时为null
     */
    private static byte[] thumbFromFile(String iconFilePath) throws FileNotFoundException {
        if (iconFilePath == null || iconFilePath.length() == 0) {
            return null;
        }
        File file = new File(iconFilePath);
        if (!file.exists()) {
            throw new FileNotFoundException(iconFilePath);
        }
        return thumb(BitmapFactory.decodeFile(iconFilePath));
    }

    private static byte[] thumb(Bitmap bmp) {
        if (bmp == null) {
            return null;
        }
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        if (w > THUMB_SIZE || h > THUMB_SIZE) {
            float scale = Math.min(THUMB_SIZE * 1f / w, THUMB_SIZE * 1f / h);
            bmp = Bitmap.createScaledBitmap(bmp, Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), true);
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, os);
        return os.toByteArray();
    }

    private void send(WXMediaMessage msg, String type, Boolean isCircle) {
        if (msg.title == null || msg.title.length() == 0) {
            throw new IllegalArgumentException("title is empty");
        }
        init();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = (isCircle != null && isCircle) ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        if (!mWXApi.sendReq(req)) {
            onShareResp(ERR_COMM, "分享失败");
        }
    }

    /**
     * 微信分享的结果
     */
    public void onShareResp(int errCode, String errMsg) {
        OnShareListener listener = mOnShareListener;
        if (listener == null) {
            return;
        }
        if (errCode == ERR_OK) {
            listener.onShareSuccess();
        } else if (errCode == ERR_USER_CANCEL) {
            listener.onShareCancel();
        } else {
            listener.onShareFailed(errMsg != null ? errMsg : "分享失败");
        }
    }

    // 支付---------------------------------------------------------------------------------------

    public void payWX(PayReq req) {
        init();
        if (req.appId == null || req.appId.length() == 0) {
            req.appId = WX_APP_ID;
        }
        if (!mWXApi.isWXAppInstalled()) {
            onPayResp(ERR_COMM, "安装微信后才能支付哦~");
            return;
        }
        if (!mWXApi.sendReq(req)) {
            onPayResp(ERR_COMM, "支付失败");
        }
    }

    public void payWX(PayReq req, OnPayEventListener listener) {
        setOnPayEventListener(listener);
        payWX(req);
    }

    /**
     * 微信支付的结果
     */
    private void onPayResp(int errCode, String errMsg) {
        OnPayEventListener listener = mOnPayEventListener;
        if (listener != null) {
            listener.onPayResult(errCode, errMsg != null ? errMsg : "");
        }
    }
}
