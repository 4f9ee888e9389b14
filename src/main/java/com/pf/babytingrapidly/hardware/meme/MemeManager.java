package com.pf.babytingrapidly.hardware.meme;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.ToastUtil;

/**
 * 么么公仔(Wi-Fi 故事机)的绑定与推送。绑定信息(设备号、授权令牌、令牌有效期)存在 SharedPreferences，
 * 绑定和推送经由么么云服务({@link MemeCloud})。
 */
public class MemeManager {

    public interface OnConnectListener {
        void onConnectSuccess(String deviceId);

        void onConnectCancel();

        void onConnectFailed(int errCode, String errMsg);
    }

    private static MemeManager instance;

    private MemeManager() {
    }

    /**
     * Lazily created singleton. It is synchronized so that concurrent first calls share one
     * instance.
     */
    public static synchronized MemeManager getInstance() {
        if (instance == null) {
            instance = new MemeManager();
        }
        return instance;
    }

    public String getDeviceID() {
        return SharedPreferencesUtil.getString(SharedPreferencesUtil.KEY_MEME_DEVICE_ID, "");
    }

    private String getAuthToken() {
        return SharedPreferencesUtil.getString(SharedPreferencesUtil.KEY_MEME_AUTH_TOKEN, "");
    }

    /**
     * 授权令牌是否还在有效期内(没有绑定时为 false)
     */
    public boolean checkAuthTokenValidity() {
        if (TextUtils.isEmpty(getAuthToken())) {
            return false;
        }
        long validTime = SharedPreferencesUtil.getLong(SharedPreferencesUtil.KEY_MEME_AUTH_TOKEN_VALID_TIME, 0);
        // validTime is an absolute time in milliseconds. The default of 0 makes a missing value
        // count as expired.
        return System.currentTimeMillis() < validTime;
    }

    /**
     * 已绑定设备且授权有效
     */
    public boolean isConnect() {
        return !TextUtils.isEmpty(getDeviceID()) && checkAuthTokenValidity();
    }

    /**
     * 绑定设备
     */
    public void connect(Context context, final OnConnectListener listener) {
        MemeCloud.bind(context, new MemeCloud.BindCallback() {
            @Override
            public void onBound(String deviceId, String authToken, long tokenValidUntil) {
                // An empty device id is treated as a cancel. Nothing is stored, and any earlier
                // binding is kept.
                if (TextUtils.isEmpty(deviceId)) {
                    if (listener != null) {
                        listener.onConnectCancel();
                    }
                    return;
                }
                // Saved before the listener runs, so isConnect() already sees the new values
                // inside onConnectSuccess.
                SharedPreferencesUtil.putString(SharedPreferencesUtil.KEY_MEME_DEVICE_ID, deviceId);
                SharedPreferencesUtil.putString(SharedPreferencesUtil.KEY_MEME_AUTH_TOKEN, authToken);
                SharedPreferencesUtil.putLong(SharedPreferencesUtil.KEY_MEME_AUTH_TOKEN_VALID_TIME, tokenValidUntil);
                if (listener != null) {
                    listener.onConnectSuccess(deviceId);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (listener != null) {
                    listener.onConnectFailed(errCode, errMsg);
                }
            }
        });
    }

    /**
     * 解除绑定，清掉保存的绑定信息
     */
    public void disconnect() {
        // Only local state is cleared; nothing is sent to the cloud service.
        SharedPreferencesUtil.remove(SharedPreferencesUtil.KEY_MEME_DEVICE_ID);
        SharedPreferencesUtil.remove(SharedPreferencesUtil.KEY_MEME_AUTH_TOKEN);
        SharedPreferencesUtil.remove(SharedPreferencesUtil.KEY_MEME_AUTH_TOKEN_VALID_TIME);
    }

    /**
     * 把故事推到么么上播放
     *
     * @return 是否推送成功
     */
    public boolean pushStoryToDevice(Activity activity, Story story) {
        if (story == null) {
            return false;
        }
        // An expired token also counts as not bound, so the user is asked to bind again.
        if (!isConnect()) {
            ToastUtil.showToast("请先绑定么么公仔");
            return false;
        }
        boolean ok = MemeCloud.pushStory(getDeviceID(), getAuthToken(), story.storyId, story.storyName);
        // A toast is shown for both outcomes, so callers need not show their own.
        ToastUtil.showToast(ok ? "已推送到么么播放" : "推送失败，请稍后重试");
        return ok;
    }
}
