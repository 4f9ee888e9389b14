/*
 * Routes share requests from an Activity to several targets and reports each result to the
 * caller's OnShareListener as success, failure or cancel. QQ and QZone go through TencentManager,
 * and WeChat goes through WeixinManager. The two weibo targets launch ShareActivity with a numeric
 * type and listen for its local broadcast. SMS opens the system messaging screen and watches the
 * SMS provider, and a QR-code dialog displays text as a scannable image. For WeChat shares whose
 * icon is an http URL, the icon is first looked up in the image cache and otherwise downloaded
 * behind a loading dialog, then shared by its local path.
 */
package com.pf.babytingrapidly.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.net.imageload.ImageTask;
import com.pf.babytingrapidly.net.imageload.ImageTaskListener;
import com.pf.babytingrapidly.qrcode.QRCodeUtil;
import com.pf.babytingrapidly.share.base.OnShareListener;
import com.pf.babytingrapidly.share.base.ShareActivity;
import com.pf.babytingrapidly.share.tencent.TencentManager;
import com.pf.babytingrapidly.share.weixin.WeixinManager;
import com.pf.babytingrapidly.ui.view.BTLoadingDialog;
import com.pf.babytingrapidly.utils.ScreenUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class ShareManager {
    /**
     * Created by the first getInstance call; the class keeps no other state, so one instance
     * serves every caller.
     */
    private static ShareManager instance;

    /**
     * Returns the shared instance, creating it on first use.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }

        return instance;
    }

    public void shareToTencentWeibo(Activity activity, String content, String picUri,
            final OnShareListener listener) {
        // Registering the receiver before starting ShareActivity lets the result broadcast under
        // this action reach the listener; each call registers a new receiver wrapping the given
        // listener.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pf.babytingrapidly.share");
        LocalBroadcastManager.getInstance(activity).registerReceiver(
                new ShareActivity.ShareWeiReceiver(listener), filter);
        // 21: 腾讯微博
        activity.startActivity(ShareActivity.newIntent(activity,
                21, content, picUri));
    }

    /**
     * 分享图文到QQ空间
     */
    public void shareToQZone(Activity activity, String aTitle, String aTargetUrl, String aComment, String aIconUrl, final OnShareListener listener) {
        // Adapts Tencent SDK callbacks to OnShareListener: an error passes the SDK's errorMessage,
        // completion ignores the response object, and cancel maps to onShareCancel; with a null
        // listener every result is dropped.
        IUiListener uilistener = new IUiListener() {
            @Override
            public void onError(UiError error) {
                if (listener != null) {
                    listener.onShareFailed(error.errorMessage);
                }
            }

            @Override
            public void onComplete(Object response) {
                if (listener != null) {
                    listener.onShareSuccess();
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onShareCancel();
                }
            }
        };
        TencentManager.getInstance().shareToQZone(activity, aTitle, aTargetUrl, aComment, aIconUrl, uilistener);
    }

    /**
     * 分享图文到QQ空间
     *
     * @param title         标题
     * @param url           网址
     * @param summary       摘要
     * @param aImgUrls      图片地址列表
     */
    public void shareToQZone(Activity activity, String title, String url, String summary, ArrayList<String> aImgUrls, final OnShareListener listener) {
        // Same callback adapter as the single-icon overload; only the image argument differs, here
        // a list of image URLs passed on unchanged.
        IUiListener uilistener = new IUiListener() {
            @Override
            public void onError(UiError error) {
                if (listener != null) {
                    listener.onShareFailed(error.errorMessage);
                }
            }

            @Override
            public void onComplete(Object response) {
                if (listener != null) {
                    listener.onShareSuccess();
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onShareCancel();
                }
            }
        };
        TencentManager.getInstance().shareToQZone(activity, title, url, summary, aImgUrls, uilistener);
    }

    /**
     * 分享音频到QQ
     */
    public void shareAudioToQQ(Activity activity, Boolean isShowShareToQzone, String aTitle,
            final String aAudioUrl, String aImgUrl, String aWebUrl, String aSummary,
            String aAppName, final OnShareListener listener) {
        // Same adapter as the QZone shares; isShowShareToQzone and the audio URL are passed to
        // TencentManager as given.
        IUiListener uilistener = new IUiListener() {
            @Override
            public void onError(UiError error) {
                if (listener != null) {
                    listener.onShareFailed(error.errorMessage);
                }
            }

            @Override
            public void onComplete(Object response) {
                if (listener != null) {
                    listener.onShareSuccess();
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onShareCancel();
                }
            }
        };
        TencentManager.getInstance().shareAudioToQQ(activity, isShowShareToQzone, aTitle, aAudioUrl, aImgUrl, aWebUrl, aSummary, aAppName, uilistener);
    }

    /**
     * 分享图文到QQ
     */
    public void shareToQQ(Activity activity, Boolean isShowShareToQzone, String aTitle,
            String aImgUrl, String aWebUrl, String aSummary, String aAppName,
            final OnShareListener listener) {
        // Same adapter again, for a picture-and-text share without audio.
        IUiListener uilistener = new IUiListener() {
            @Override
            public void onError(UiError error) {
                if (listener != null) {
                    listener.onShareFailed(error.errorMessage);
                }
            }

            @Override
            public void onComplete(Object response) {
                if (listener != null) {
                    listener.onShareSuccess();
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onShareCancel();
                }
            }
        };
        TencentManager.getInstance().shareToQQ(activity, isShowShareToQzone, aTitle, aImgUrl, aWebUrl, aSummary, aAppName, uilistener);
    }

    public void shareToSinaWeibo(Activity activity, String content, String picUri,
            final OnShareListener listener) {
        // Same flow as the Tencent weibo share, with type 22 instead of 21 sent to ShareActivity.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pf.babytingrapidly.share");
        LocalBroadcastManager.getInstance(activity).registerReceiver(
                new ShareActivity.ShareWeiReceiver(listener), filter);
        // 22: 新浪微博
        activity.startActivity(ShareActivity.newIntent(activity,
                22, content, picUri));
    }


    /**
     * 分享音频到朋友圈或微信好友
     *
     * @param title         标题
     * @param content       内容
     * @param auidoUrl      音频地址
     * @param webUrl        音频的网址
     * @param iconFilePath  标题小图标本地路径或url
     * @param isCircle      true为朋友圈，false则为微信好友
     * @param listener      结果回调
     */
    public void shareAudioToWeixin(final Activity activity, final String title, final String content,
            final String auidoUrl,
            final String webUrl,
            String iconFilePath,
            final Boolean isCircle,
            final OnShareListener listener) {
        // The manager is initialized on every call, before the install check and before any share
        // request.
        WeixinManager.getInstance().init();
        // Without WeChat installed the method reports failure through the listener and returns, so
        // no download starts and no dialog appears.
        if (!WeixinManager.getInstance().isWXAppInstalled()) {
            if (listener != null) {
                listener.onShareFailed("安装微信后才能分享哦~");
            }
            return;
        }
        // Only values starting with "http" count as remote; null or any other string skips the
        // cache and download and is handed to shareMusic unchanged as a local path.
        if (iconFilePath != null && iconFilePath.startsWith("http")) {
            //如果是网络图片,需要下载
            ImageLoader imageloader = ImageLoader.getInstance();
            // The cache file name is derived from the URL, so a later share with the same icon URL
            // finds the file and takes the exists() branch without a network fetch.
            final File imageFile = new File(imageloader.getStrExternalImageCacheDir(),
                    ImageLoader.getFileName(iconFilePath));
            if (imageFile.exists()) {
                // The listener is set before shareMusic so WeixinManager can report the outcome;
                // the two caught exceptions are only printed, and the listener hears nothing in
                // that case.
                WeixinManager.getInstance().setOnShareListener(listener);
                try {
                    WeixinManager.getInstance().shareMusic(auidoUrl, webUrl, title, content,
                            imageFile.getAbsolutePath(), isCircle);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                // The dialog is built before the download starts but shown only after
                // downloadImageFile returns, and the completion callback dismisses it.
                final BTLoadingDialog dialog = new BTLoadingDialog(activity);
                imageloader.downloadImageFile(iconFilePath, imageFile, new ImageTaskListener() {

                    @Override
                    public void onImageLoadComplete(ImageTask task) {
                        // Any exception from dismiss is swallowed so the share still proceeds.
                        try {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        } catch (Exception ex) {
                        }
                        // When the download produced no file, failIfMissing has already sent
                        // onShareFailed(""), and nothing is shared.
                        if (failIfMissing(imageFile, listener)) {
                            return;
                        }
                        WeixinManager.getInstance().setOnShareListener(listener);
                        try {
                            WeixinManager.getInstance().shareMusic(auidoUrl, webUrl, title, content,
                                    imageFile.getAbsolutePath(), isCircle);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                    }
                });
                // Back key and outside taps cannot close the dialog, so it stays up until the
                // download callback dismisses it.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        } else {
            // Here iconFilePath is null or a non-http string and reaches shareMusic as is.
            WeixinManager.getInstance().setOnShareListener(listener);
            try {
                WeixinManager.getInstance().shareMusic(auidoUrl, webUrl, title, content,
                        iconFilePath, isCircle);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 分享视频到朋友圈或微信好友
     *
     * @param title         标题
     * @param content       内容
     * @param videoUrl      视频的网址
     * @param iconFilePath  标题小图标本地路径或url
     * @param isCircle      true为朋友圈，false则为微信好友
     * @param listener      结果回调
     */
    public void shareVideoToWeixin(final Activity activity,
            final String title,
            final String content,
            final String videoUrl,
            String iconFilePath,
            final Boolean isCircle,
            final OnShareListener listener) {
        // Same install check, cache lookup and download flow as the audio share, ending in
        // shareVideo, which takes no separate web URL.
        WeixinManager.getInstance().init();
        if (!WeixinManager.getInstance().isWXAppInstalled()) {
            if (listener != null) {
                listener.onShareFailed("安装微信后才能分享哦~");
            }
            return;
        }
        if (iconFilePath != null && iconFilePath.startsWith("http")) {
            //如果是网络图片,需要下载
            ImageLoader imageloader = ImageLoader.getInstance();
            final File imageFile = new File(imageloader.getStrExternalImageCacheDir(),
                    ImageLoader.getFileName(iconFilePath));
            // A cached icon is shared at once with no dialog.
            if (imageFile.exists()) {
                WeixinManager.getInstance().setOnShareListener(listener);
                try {
                    WeixinManager.getInstance().shareVideo(videoUrl, title, content,
                            imageFile.getAbsolutePath(), isCircle);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                final BTLoadingDialog dialog = new BTLoadingDialog(activity);
                // The same download-then-share flow as the audio path; a failed download fails the
                // share through the listener.
                imageloader.downloadImageFile(iconFilePath, imageFile, new ImageTaskListener() {
                    @Override
                    public void onImageLoadComplete(ImageTask task) {
                        try {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        } catch (Exception ex) {
                        }
                        // Returning here leaves the listener with a single failure report and no
                        // share attempt.
                        if (failIfMissing(imageFile, listener)) {
                            return;
                        }
                        WeixinManager.getInstance().setOnShareListener(listener);
                        try {
                            WeixinManager.getInstance().shareVideo(videoUrl, title, content,
                                    imageFile.getAbsolutePath(), isCircle);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                    }
                });
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        } else {
            // A null or local icon path reaches shareVideo unchanged.
            WeixinManager.getInstance().setOnShareListener(listener);
            try {
                WeixinManager.getInstance().shareVideo(videoUrl, title, content, iconFilePath,
                        isCircle);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 分享网页到朋友圈或微信好友
     *
     * @param title         标题
     * @param content       内容
     * @param webUrl        网址
     * @param iconFilePath  标题小图标本地路径或url
     * @param isCircle      true为朋友圈，false则为微信好友
     * @param listener      结果回调
     */
    public void shareWebPageToWeiXin(final Activity activity, final String title,
            final String content, final String webUrl, String iconFilePath,
            final Boolean isCircle, final OnShareListener listener) {
        // Third copy of the WeChat flow, ending in shareWebPage with the page URL.
        WeixinManager.getInstance().init();
        if (!WeixinManager.getInstance().isWXAppInstalled()) {
            if (listener != null) {
                listener.onShareFailed("安装微信后才能分享哦~");
            }
            return;
        }

        if (iconFilePath != null && iconFilePath.startsWith("http")) {
            //如果是网络图片,需要下载
            ImageLoader imageloader = ImageLoader.getInstance();
            final File imageFile = new File(imageloader.getStrExternalImageCacheDir(),
                    ImageLoader.getFileName(iconFilePath));
            // Cached icon: share immediately using its absolute path.
            if (imageFile.exists()) {
                WeixinManager.getInstance().setOnShareListener(listener);
                try {
                    WeixinManager.getInstance().shareWebPage(webUrl, title, content,
                            imageFile.getAbsolutePath(), isCircle);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                final BTLoadingDialog dialog = new BTLoadingDialog(activity);
                imageloader.downloadImageFile(iconFilePath, imageFile, new ImageTaskListener() {

                    @Override
                    public void onImageLoadComplete(ImageTask task) {
                        try {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        } catch (Exception ex) {
                        }
                        // A missing file after the download ends the share with onShareFailed("").
                        if (failIfMissing(imageFile, listener)) {
                            return;
                        }
                        WeixinManager.getInstance().setOnShareListener(listener);
                        try {
                            WeixinManager.getInstance().shareWebPage(webUrl, title, content,
                                    imageFile.getAbsolutePath(), isCircle);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        } else {
            // Non-http or null icon paths are passed through unchanged.
            WeixinManager.getInstance().setOnShareListener(listener);
            try {
                WeixinManager.getInstance().shareWebPage(webUrl, title, content, iconFilePath,
                        isCircle);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    //分享网页到微信，图标为本地资源
    public void shareWebPageToWeiXin(final Activity activity, final String title,
            final String content, final String webUrl, int resourceId, final Boolean isCircle,
            final OnShareListener listener) {
        // The resource-ID overload needs no download or dialog. It reports failure when WeChat is
        // missing and otherwise shares with the drawable id; only IllegalArgumentException is
        // caught, and it is just printed.
        WeixinManager.getInstance().init();
        if (!WeixinManager.getInstance().isWXAppInstalled()) {
            if (listener != null) {
                listener.onShareFailed("安装微信后才能分享哦~");
            }
        } else {
            WeixinManager.getInstance().setOnShareListener(listener);
            try {
                WeixinManager.getInstance().shareWebPage(webUrl, title, content,
                        resourceId, isCircle);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }


    }

    public void shareToSms(final Activity activity, final String content, final OnShareListener listener) {
        try{
            final ContentResolver resolver = activity.getContentResolver();
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one; onChange is delivered there.
            ContentObserver mmsObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    // The observer unregisters itself on the first change, so at most one success
                    // is reported per call, however many SMS rows change.
                    resolver.unregisterContentObserver(this);
                    if (listener != null) {
                        listener.onShareSuccess();
                    }
                }
            };
            resolver.registerContentObserver(Uri.parse("content://sms"), true, mmsObserver);
            Intent it = new Intent(Intent.ACTION_VIEW);
            // sms_body pre-fills the message text for the messaging app to show.
            it.putExtra("sms_body", content);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This MIME type selects the system messaging screen rather than a specific recipient
            // URI.
            it.setType("vnd.android-dir/mms-sms");
            activity.startActivity(it);
        } catch (Exception ex){
            if (listener != null) {
                listener.onShareFailed("");
            }
        }

    }

    /**
     * 显示二维码
     * @param activity
     * @param url:二维码要转成的文本
     */
    public void shareTwoDimension(Activity activity, String url){
        // Builds a new dialog each call; the QR code is rendered in onCreate, not here.
        new TwoDimensionDialog(activity, url).show();
    }

    /**
     * Dialog that renders mUrl as a QR code bitmap and closes from its close button.
     */
    private class TwoDimensionDialog extends Dialog {
        private String mUrl;
        private Context mContext;

        public TwoDimensionDialog(Context context, String url) {
            super(context, R.style.dialog);
            mContext = context;
            mUrl = url;
        }

        /**
         * This constructor leaves mUrl null, so onCreate draws no QR code and the image view stays
         * empty.
         */
        public TwoDimensionDialog(Context context, int theme) {
            super(context, theme);
            mContext = context;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Window animations are set before super.onCreate and the content view are applied.
            Window window = getWindow();
            if(window != null){
                window.setWindowAnimations(R.style.dialog_zoom_in_zoom_out);
            }
            setCancelable(true);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.share_2dimension_dialog);

            // With null or empty text the dialog still opens, only without a QR image.
            if(mUrl != null && mUrl.length() > 0){
                ImageView image = (ImageView) findViewById(R.id.qrcode_image);
                // The QR side is half the screen width in pixels, e.g. a 1080-pixel-wide screen
                // gives a 540-pixel bitmap.
                Bitmap bitmap = QRCodeUtil.createQRCode(mUrl, ScreenUtil.getWidthPixels() / 2);
                // A null or recycled bitmap is skipped, leaving the image view as laid out.
                if(bitmap != null && !bitmap.isRecycled()){
                    image.setImageBitmap(bitmap);
                }
            }

            if(window != null){
                WindowManager.LayoutParams p = window.getAttributes();
                int width = mContext.getResources().getDimensionPixelSize(R.dimen.share_dialog_width);
                // The dialog width is the dimen value capped at screen width minus 60; for
                // example, a 700-pixel dimen on a 720-pixel screen gives min(700, 660) = 660.
                int maxWidth = ScreenUtil.getWidthPixels() - 60;
                if(width > maxWidth){
                    width = maxWidth;
                }
                p.width = width;
                window.setAttributes(p);
            }

            // The close view dismisses the dialog; setCancelable(true) also lets the back key
            // close it.
            findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        @Override
        public void show() {
            // Without a window the call does nothing, and no exception reaches the caller.
            if(this.getWindow() != null){
                super.show();
            }
        }
    }

    /**
     * A failed download leaves no icon file; the share then fails through the listener.
     */
    private static boolean failIfMissing(File imageFile, OnShareListener listener) {
        // Returns true once it has reported failure, which tells the download callbacks to stop
        // before sharing; returns false, with no callback, when the file exists.
        if (imageFile.exists()) {
            return false;
        }
        if (listener != null) {
            listener.onShareFailed("");
        }
        return true;
    }
}
