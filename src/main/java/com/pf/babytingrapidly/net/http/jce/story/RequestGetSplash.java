/*
 * Fetches the splash list for this screen size and rebuilds the local splash table from it. The
 * constructor sends the screen height and width with the common header. onRequestSuccess first
 * deletes every stored splash. In one writer transaction it then converts each server SSplash into
 * a Splash entity, starts file downloads for the first two splashes and for any splash active now,
 * and inserts each one. The built list goes to the listener dispatcher and is returned as the only
 * array element.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SGetSplashReq;
import KP.SGetSplashRsp;
import KP.SSplash;

import android.text.TextUtils;

import com.pf.babytingrapidly.database.entity.Splash;
import com.pf.babytingrapidly.database.sql.SplashSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.ScreenUtil;
import com.qq.jce.wup.UniPacket;

import java.io.File;
import java.util.ArrayList;

public class RequestGetSplash extends AbsStoryServentRequest{
    public static final String FUNC_NAME = "getSplash";
    public RequestGetSplash() {
        super(FUNC_NAME);
        // Height is passed before width, and the second argument is fixed at 0.
        SGetSplashReq req = new SGetSplashReq(getSComm1(), 0, ScreenUtil.getHeightPixels(),ScreenUtil.getWidthPixels());
        addRequestParam("req", req);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        // Stays empty when the response, its rsp entry or its splash list is missing, so the
        // dispatcher and the caller get an empty list rather than null.
        ArrayList<Splash> splashlist = new ArrayList<Splash>();

        if (response != null) {
            SGetSplashRsp rsp = (SGetSplashRsp) response.get("rsp");
            if (rsp != null) {
                // deleteAll runs before beginTransaction, so the old rows are gone even when rsp
                // carries no splashes and nothing new is inserted.
                SplashSql.getInstance().deleteAll();
                EntityManager.getInstance().getWriter().beginTransaction();
                try {
                    ArrayList<SSplash> splashs = rsp.splashs;
                    if (splashs != null && splashs.size() > 0) {
                        // Converted to seconds because it is compared with uBeginTime and uEndTime
                        // below.
                        long currentTime = System.currentTimeMillis() / 1000L;
                        for (int i = 0; i < splashs.size(); i++) {
                            SSplash ssplash = splashs.get(i);
                            Splash splash = new Splash();
                            splash.splashId = ssplash.uID;
                            splash.splashurl = ssplash.strUrl;
                            splash.startTime = ssplash.uBeginTime;
                            splash.endTime = ssplash.uEndTime;
                            splash.AudioUrl = ssplash.strAudioUrl;
                            splash.videoUrl = "";
                            // uShowTimes is read as seconds and clamped: 1 to 9 gives that many
                            // thousand milliseconds (3 gives 3000), 10 or more gives 10000, and 0
                            // or below falls back to 2500.
                            if (ssplash.uShowTimes > 0
                                    && ssplash.uShowTimes < 10) {
                                splash.splashDuration = (int) (ssplash.uShowTimes * 1000L);
                            } else if (ssplash.uShowTimes >= 10) {
                                splash.splashDuration = 10000;
                            } else {
                                splash.splashDuration = 2500;
                            }
                            splash.runBtnText = ssplash.strCmdText;
                            splash.runBtnUrl = ssplash.strCmd;
                            splash.shareText = ssplash.strShareText;
                            splash.sharePic = ssplash.strSharePic;
                            splash.shareUrl = ssplash.strShareCmd;
                            splash.splashurl2 = ssplash.strUrl2;

                            try {
                                // The first two splashes are always prefetched, and later ones
                                // only when the current time lies inside their begin–end window,
                                // inclusive at both ends. For example, with currentTime 500 a
                                // third splash spanning 400..600 is fetched, but one spanning
                                // 600..700 is not.
                                if (i < 2 || (currentTime >= splash.startTime && currentTime <= splash.endTime)) {
                                    ImageLoader.getInstance().downloadImageFile(splash.splashurl, new File(
                                            ImageLoader.getInstance().getStrExternalImageCacheDir(), ImageLoader.getFileName(splash.splashurl)), null);
                                    // Audio and video files go to the APK cache path. Their names
                                    // are built from the splash id and the URL's hashCode, so a
                                    // changed URL yields a different file name.
                                    ImageLoader.getInstance().downloadImageFile(splash.AudioUrl, new File(
                                            FileUtils.getDeviceStorage().getApkCachePath()
                                             ,"SPLASH_AUDIO_"+ splash.splashId + "_"
                                            + splash.AudioUrl.hashCode() + ".mp3"), null);

                                    ImageLoader.getInstance().downloadImageFile(splash.videoUrl, new File(
                                            FileUtils.getDeviceStorage().getApkCachePath()
                                            ,"SPLASH_VIDEO_"+ splash.splashId + "_"
                                            + splash.videoUrl.hashCode() + ".mp4"), null);
                                    // The second image URL is optional and is fetched only when it
                                    // is non-empty.
                                    if (!TextUtils.isEmpty(splash.splashurl2)) {
                                        ImageLoader.getInstance().downloadImageFile(splash.splashurl2, new File(
                                                ImageLoader.getInstance().getStrExternalImageCacheDir(), ImageLoader.getFileName(splash.splashurl2)), null);
                                    }
                                }
                            }catch (Exception e){
                                // A failing download is only logged, so the splash is still
                                // inserted and returned.
                                e.printStackTrace();
                            }
                            SplashSql.getInstance().insert(splash);

                            splashlist.add(splash);
                        }
                    }
                    // Marks the transaction for commit. It is reached only when the loop finished
                    // without an exception.
                    EntityManager.getInstance().getWriter().setTransactionSuccessful();
                } catch (Exception e) {
                } finally {
                    EntityManager.getInstance().getWriter().endTransaction();
                }
            }
        }
        // The dispatcher is notified even when the list is empty.
        if (mListenerDispatcher != null){
            mListenerDispatcher.onResponse(splashlist);
        }
        return new Object[]{splashlist};
    }
}
