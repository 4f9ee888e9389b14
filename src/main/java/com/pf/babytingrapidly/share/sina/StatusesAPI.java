package com.pf.babytingrapidly.share.sina;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 新浪微博 <b>微博</b> 相关接口：发文字微博、带图片的微博、带网络图片的微博
 */
public class StatusesAPI extends AbsOpenAPI {

    private static final String SERVER_URL_PRIX = API_SERVER + "/statuses";

    public StatusesAPI(Oauth2AccessToken accessToken) {
        super(accessToken);
    }

    /**
     * 发布一条文字微博
     *
     * @param lat  纬度，可为null
     * @param lon  经度，可为null
     */
    public void update(Activity activity, String content, String lat, String lon, RequestListener listener) {
        // lat and lon are left out of the request when empty.
        WeiboParameters params = buildUpdateParams(content, lat, lon);
        requestAsync(activity, SERVER_URL_PRIX + "/update.json", params, HTTPMETHOD_POST, listener);
    }

    /**
     * 发布一条带图片的微博
     */
    public void upload(Activity activity, String content, Bitmap bitmap, String lat, String lon,
                       RequestListener listener) {
        WeiboParameters params = buildUpdateParams(content, lat, lon);
        params.put("pic", bitmap);
        requestAsync(activity, SERVER_URL_PRIX + "/upload.json", params, HTTPMETHOD_POST, listener);
    }

    /**
     * 发布一条带网络图片的微博
     *
     * @param imageUrl 图片地址
     * @param picId    已上传图片的id，可为null
     */
    public void uploadUrlText(Activity activity, String content, String imageUrl, String picId, String lat,
                              String lon, RequestListener listener) {
        WeiboParameters params = buildUpdateParams(content, lat, lon);
        params.put("url", imageUrl);
        if (!TextUtils.isEmpty(picId)) {
            // pic_id is sent only when one is given.
            params.put("pic_id", picId);
        }
        requestAsync(activity, SERVER_URL_PRIX + "/upload_url_text.json", params, HTTPMETHOD_POST, listener);
    }

    private WeiboParameters buildUpdateParams(String content, String lat, String lon) {
        WeiboParameters params = new WeiboParameters(Constants.APP_KEY);
        // status is always added, even when content is null or empty.
        params.put("status", content);
        if (!TextUtils.isEmpty(lat)) {
            params.put("lat", lat);
        }
        if (!TextUtils.isEmpty(lon)) {
            // The server parameter for longitude is named "long".
            params.put("long", lon);
        }
        return params;
    }
}
