package com.pf.babytingrapidly.net.http.volley;

import android.os.Build;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.ad.ADConfig;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.net.http.base.BaseHttpResponse;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetMyPresents;
import com.pf.babytingrapidly.net.http.volley.api.RestfulRequest.NetCallback;
import com.pf.babytingrapidly.net.http.volley.api.RestfulRequest.RestfulError;
import com.pf.babytingrapidly.net.http.volley.api.YZ;
import com.pf.babytingrapidly.net.http.volley.api.bean.GetCodeResponse;
import com.pf.babytingrapidly.net.http.volley.api.bean.LoginResponse;
import com.pf.babytingrapidly.net.http.volley.api.bean.PraiseResponse;
import com.pf.babytingrapidly.net.http.volley.api.bean.QueryFavoriteAudioResponse;
import com.pf.babytingrapidly.net.http.volley.api.bean.QueryFavoriteResponse;
import com.pf.babytingrapidly.net.http.volley.api.bean.QueryIsFavoriteResponse;
import com.pf.babytingrapidly.net.http.volley.api.constant.INetConstant;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The restful (json) services: login, user info, favourites, praise and the ad config. Each call
 * goes out on one shared Volley queue to AppSetting.SERVER_HOST + an INetConstant path; the
 * answer is an envelope {code, codeStatus, data} (see BaseHttpResponse). code 0 reaches
 * OnSuccess, any other code, an http error or no answer reaches OnError; both on the main thread.
 */
public class VolleyHttpTask {

    private static final int TIMEOUT_MS = 15000;

    private static VolleyHttpTask instance = null;
    private static RequestQueue sRequestQueue = null;
    private static final Gson GSON = new Gson();

    public VolleyHttpTask() {
    }

    /**
     * A lazy singleton, synchronized so that concurrent first calls build only one. The public
     * constructor still allows other instances, and they share the static queue.
     */
    public static synchronized VolleyHttpTask getInstance() {
        if (instance == null) {
            instance = new VolleyHttpTask();
        }
        return instance;
    }

    /**
     * YZ is initialised with the application on the first send, so the queue exists only from then
     * on.
     */
    private static synchronized RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            YZ.getInstance().init(BabyTingApplication.APPLICATION);
            sRequestQueue = YZ.getInstance().getRequestQueue();
        }
        return sRequestQueue;
    }

    // 登录相关--------------------------------------------------------------------------------------

    public void postGetCode(String phone, NetCallback<GetCodeResponse> callback) {
        // The phone goes URL-encoded into the path, and the POST body is empty.
        send(Request.Method.POST, INetConstant.GET_CODE + encode(phone), params(), GetCodeResponse.class, callback);
    }

    public void postPhoneLogin(String phone, String code, NetCallback<LoginResponse> callback) {
        Map<String, String> p = params();
        p.put("code", code);
        send(Request.Method.POST, INetConstant.PHONE_LOGIN + encode(phone), p, LoginResponse.class, callback);
    }

    public void postQQLogin(String appId, String accessToken, String openId, NetCallback<LoginResponse> callback) {
        Map<String, String> p = params();
        p.put("app_id", appId);
        p.put("access_token", accessToken);
        p.put("open_id", openId);
        send(Request.Method.POST, INetConstant.QQ_LOGIN, p, LoginResponse.class, callback);
    }

    public void postWxLogin(String appId, String code, NetCallback<LoginResponse> callback) {
        Map<String, String> p = params();
        p.put("app_id", appId);
        p.put("code", code);
        send(Request.Method.POST, INetConstant.WEIXIN_LOGIN, p, LoginResponse.class, callback);
    }

    public void postXiaoMiLogin(String appId, String accessToken, NetCallback<LoginResponse> callback) {
        Map<String, String> p = params();
        p.put("app_id", appId);
        p.put("access_token", accessToken);
        send(Request.Method.POST, INetConstant.XIAOMI_LOGIN, p, LoginResponse.class, callback);
    }

    public void postHuaWeiLogin(String appId, String accessToken, NetCallback<LoginResponse> callback) {
        Map<String, String> p = params();
        p.put("app_id", appId);
        p.put("access_token", accessToken);
        send(Request.Method.POST, INetConstant.HUAWEI_LOGIN, p, LoginResponse.class, callback);
    }

    /**
     * @param birthday 生日（毫秒）
     * @param gender   GenderType的值
     */
    public void updateUserInfo(String name, String birthday, String gender, NetCallback<LoginResponse> callback) {
        Map<String, String> p = params();
        p.put("name", name);
        p.put("birthday", birthday);
        p.put("gender", gender);
        send(Request.Method.POST, INetConstant.SAVE_USERINFO, p, LoginResponse.class, callback);
    }

    /**
     * 登录后刷新我的赠送券到本地
     */
    public void getMyPresents() {
        // Starts a separate JCE request with arguments 0 and 1; no callback is involved.
        new RequestGetMyPresents(0, 1).excuteAsync();
    }

    // 报告相关--------------------------------------------------------------------------------------

    public void addPraised(Story story, NetCallback<PraiseResponse> callback) {
        Map<String, String> p = params();
        p.put("id", String.valueOf(story.storyId));
        p.put("modeType", String.valueOf(story.modeType));
        // Anything that isAudio() rejects is reported as video.
        p.put("type", story.isAudio() ? "audio" : "video");
        send(Request.Method.POST, INetConstant.ADD_PRAISED, p, PraiseResponse.class, callback);
    }

    /**
     * 设备信息上报（LC设置后上报一次），不关心结果
     */
    public void postReport() {
        Map<String, String> p = params();
        p.put("device", HttpManager.getInstance().getDeviceID());
        p.put("lc", String.valueOf(AppSetting.getLC()));
        p.put("channel", String.valueOf(AppSetting.getChannel()));
        p.put("version", AppSetting.getAppVersion());
        p.put("os", "android");
        p.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        p.put("model", Build.MODEL);
        // No callback is given, so both the answer and any error are dropped unparsed.
        send(Request.Method.POST, INetConstant.REPORT_DEVICE_INFO, p, BaseHttpResponse.class, null);
    }

    // 收藏相关--------------------------------------------------------------------------------------

    /**
     * @param type album, audio or video
     */
    public void getQueryFavorite(String type, NetCallback<QueryFavoriteResponse> callback) {
        // GET and DELETE pass null params, so getParams sends no form body.
        send(Request.Method.GET, INetConstant.QUERY_FAVORITE + encode(type), null, QueryFavoriteResponse.class, callback);
    }

    public void getQueryAudioFavorite(String type, NetCallback<QueryFavoriteAudioResponse> callback) {
        // This uses the same path as getQueryFavorite, parsed into a different response class.
        send(Request.Method.GET, INetConstant.QUERY_FAVORITE + encode(type), null, QueryFavoriteAudioResponse.class, callback);
    }

    public void getQueryIsFavorite(String type, String id, NetCallback<QueryIsFavoriteResponse> callback) {
        send(Request.Method.GET, INetConstant.IS_FAVORITE + encode(type) + "/" + encode(id), null,
                QueryIsFavoriteResponse.class, callback);
    }

    public void postAddFavorite(String type, String id, String name, String picUrl, NetCallback<QueryFavoriteResponse> callback) {
        Map<String, String> p = params();
        p.put("id", id);
        p.put("name", name);
        p.put("picUrl", picUrl);
        send(Request.Method.POST, INetConstant.ADD_FAVORITE + encode(type), p, QueryFavoriteResponse.class, callback);
    }

    public void getDeletFavorite(String type, String id, NetCallback<QueryFavoriteResponse> callback) {
        // DELETE carries its arguments in the query string, both URL-encoded.
        send(Request.Method.DELETE, INetConstant.DELETE_FAVORITE + "?type=" + encode(type) + "&id=" + encode(id), null,
                QueryFavoriteResponse.class, callback);
    }

    // 广点通相关------------------------------------------------------------------------------------

    public void getGdtAdConfig(NetCallback<BaseHttpResponse<List<ADConfig.ADConfigItem>>> callback) {
        // A TypeToken keeps the generic List<ADConfigItem> type, which a class literal would lose
        // to erasure.
        Type type = new TypeToken<BaseHttpResponse<List<ADConfig.ADConfigItem>>>() {
        }.getType();
        send(Request.Method.GET, INetConstant.GDT_CONFIG + INetConstant.APPID, null, type, callback);
    }

    // ----------------------------------------------------------------------------------------------

    private static Map<String, String> params() {
        return new HashMap<String, String>();
    }

    private static String encode(String value) {
        try {
            // A null value becomes "", so the path segment is empty rather than "null".
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private <T> void send(int method, String path, final Map<String, String> params, final Type type,
                          final NetCallback<T> callback) {
        // SERVER_HOST and path are joined as they are, with no separator added.
        String url = AppSetting.SERVER_HOST + path;
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onAnswer(response, type, callback);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback == null) {
                    return;
                }
                if (error != null && error.networkResponse != null) {
                    // The http status becomes the error code as text, so 500 gives "500".
                    callback.OnError(new RestfulError(String.valueOf(error.networkResponse.statusCode),
                            "网络请求失败"));
                } else {
                    // Timeouts and failed connections carry no networkResponse and end here.
                    callback.OnError(new RestfulError(RestfulError.CODE_NO_RESPONSE, "网络连接失败"));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // null params means no form body at all.
                if (params == null) {
                    return null;
                }
                // Volley drops the whole body on a null value, so absent values go as ""
                Map<String, String> p = new HashMap<String, String>();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    p.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
                return p;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("appid", INetConstant.APPID);
                BabyTingLoginManager.KPUserInfo userInfo = BabyTingLoginManager.getInstance().getUserInfo();
                // token and uid are sent only together, and only while the user info holds a
                // token.
                if (userInfo != null && userInfo.strToken != null) {
                    headers.put("token", userInfo.strToken);
                    headers.put("uid", String.valueOf(userInfo.userId));
                }
                return headers;
            }
        };
        request.setShouldCache(false);
        // 15 s timeout, 0 retries and backoff multiplier 1, so each call is tried once and a POST
        // such as a login is never resent.
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        getRequestQueue().add(request);
    }

    @SuppressWarnings("unchecked")
    private static <T> void onAnswer(String response, Type type, NetCallback<T> callback) {
        // Without a callback the answer is not even parsed.
        if (callback == null) {
            return;
        }
        BaseHttpResponse<?> result;
        try {
            // The body is parsed straight into the envelope type. A malformed body and a JSON null
            // both end as CODE_PARSE_ERROR.
            result = GSON.fromJson(response, type);
        } catch (Exception e) {
            result = null;
        }
        if (result == null) {
            callback.OnError(new RestfulError(RestfulError.CODE_PARSE_ERROR, "数据解析失败"));
        } else if (!result.isSuccess()) {
            callback.OnError(new RestfulError(String.valueOf(result.getCode()), result.getCodeStatus()));
        } else {
            // The whole envelope, not only data, reaches OnSuccess. The cast is unchecked, so type
            // must match T.
            callback.OnSuccess((T) result);
        }
    }
}
