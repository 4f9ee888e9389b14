/*
 * Wraps the Tencent SDK object for QQ login, session restore, logout, following on Tencent Weibo,
 * and sharing to QQ and Qzone. On login, the SDK's JSON response is encrypted with DES under a key
 * derived from CheckAppSignMD5Controller.MD5_KEY and stored in shared preferences under
 * "key_tecent_login_json". initOAutoData reads that value back to restore the open id and access
 * token, and logout deletes it. The singleton, the login callback, restore and logout all
 * synchronize on the shared LOCK object. The share methods only build a Bundle of parameters and
 * pass it to the SDK.
 */
package com.pf.babytingrapidly.share.tencent;

import android.app.Activity;
import android.os.Bundle;

import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.share.base.OnOauthListener;
import com.pf.babytingrapidly.ui.controller.CheckAppSignMD5Controller;
import com.pf.babytingrapidly.utils.EncodeAndDecode;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentManager {

	private final String TAG = "TencentManager";

	/**
	 * Created in the constructor with the application context; login recreates it from the
	 * activity's application context if it is null.
	 */
	private Tencent mTencent;
	public static final String TENCENT_WEIBO_NAME = "Qbabyting";
	public static final String APP_ID = "YOUR_QQ_APP_ID";
	
	/**
	 * In seconds; login multiplies by 1000L to get milliseconds, since 7776000 * 1000 = 7776000000
	 * exceeds the int maximum of 2147483647 and would overflow in int arithmetic.
	 */
	public static final int ACCESS_TOKEN_MAX_EXPIRES = 7776000;//腾讯平台用户授权信息过期时间-90天
	public static final int PAY_TOKEN_MAX_EXPIRES = 518400;//腾讯支付安全信息过期时间-6天

	/**
	 * Public and non-final, but getInstance only assigns it while holding LOCK.
	 */
	public static TencentManager mInstance = null;
	/**
	 * Guards instance creation, the restore in initOAutoData, the start and completion of login,
	 * and logout, so these do not interleave.
	 */
	private static final Object LOCK = new Object();

	private TencentManager() {
		mTencent = Tencent.createInstance(APP_ID, BabyTingApplication.APPLICATION);
	}
	
	public Tencent getTencent(){
		return mTencent;
	}

	public static TencentManager getInstance() {
		synchronized (LOCK) {
			if (mInstance == null) {
				mInstance = new TencentManager();
			}
			return mInstance;
		}
	}

	/**
	 * Returns true only if stored data exists, decrypts to non-null text and parses with both
	 * "openid" and "access_token"; a missing key raises JSONException, which is logged and yields
	 * false.
	 */
	public boolean initOAutoData() {
		synchronized (LOCK) {
			KPLog.i(TAG, "initOAutoData");
			String encryptedJson = SharedPreferencesUtil.getString("key_tecent_login_json", null);
			if (encryptedJson != null) {
				try {
					String jsonString = EncodeAndDecode.decryptByDes(
							EncodeAndDecode.getKey(CheckAppSignMD5Controller.MD5_KEY), encryptedJson);
					if (jsonString == null) {
						return false;
					}

					JSONObject json = new JSONObject(jsonString);

					if (mTencent != null) {
						mTencent.setOpenId(json.getString("openid"));
						// The token is restored with the full maximum lifetime as a seconds
						// string; the absolute expires_in stored at login is not read here.
						mTencent.setAccessToken(json.getString("access_token"), String.valueOf(ACCESS_TOKEN_MAX_EXPIRES));
					}

					KPLog.i(TAG, "initOAutoData Oauth MSG loaded");

					return true;
				} catch (JSONException e) {
					KPLog.w(TAG, "initOAutoData", e);
				}
			}
			return false;
		}
	}

	public void login(Activity activity, final OnOauthListener listener) {
		synchronized (LOCK) {
			try {
				if (mTencent == null) {
					mTencent = Tencent.createInstance(APP_ID, activity.getApplicationContext());
				}
				if (mTencent != null) {
					// Requests the "all" scope; exceptions thrown while starting login are caught
					// and dropped, so the listener then gets no callback.
					mTencent.login(activity, "all", new IUiListener() {

						@Override
						public void onError(UiError error) {
							if (listener != null) {
								listener.onOauthFailed(error.errorMessage);
							}
						}

						@Override
						public void onComplete(Object response) {
							synchronized (LOCK) {
								try {
									// A response that is not a JSONObject throws
									// ClassCastException, which the catch below turns into
									// onOauthFailed.
									JSONObject json = (JSONObject) response;
									KPLog.i(TAG, "QQ oauth complete");
									if (json.has("openid")) {
										// Both expiry fields are absolute times in milliseconds;
										// for example, a login at time T stores T + 7776000000 for
										// the access token and T + 518400000 for the pay token.
										json.put("expires_in", System.currentTimeMillis() + ACCESS_TOKEN_MAX_EXPIRES*1000L);
										json.put("pay_expires_in", System.currentTimeMillis() + PAY_TOKEN_MAX_EXPIRES*1000L);
										String encryptedJson = EncodeAndDecode.encryptByDes(EncodeAndDecode.getKey(CheckAppSignMD5Controller.MD5_KEY),json.toString());
										SharedPreferencesUtil.putString("key_tecent_login_json", encryptedJson);
										if (listener != null) {
											listener.onOauthSuccess();
										}
									} else {
										// A response without "openid" counts as a failure and
										// reaches the listener through the catch with the message
										// "login failed!".
										throw new Exception("login failed!");
									}
								} catch (Exception e) {
									if (listener != null) {
										listener.onOauthFailed(e.getMessage());
									}
									KPLog.w(TAG, "QQ oauth failed!");
								}
							}
						}

						@Override
						public void onCancel() {
							if (listener != null) {
								listener.onOauthCancel();
							}
							KPLog.w(TAG, "QQ oauth cancel!");
						}
					});
				}
			} catch (Exception e) {
			}
		}
	}

	public void logout(Activity activity) {
		synchronized (LOCK) {
			if (mTencent != null) {
				mTencent.logout(activity);
			}
			// Removing the stored JSON makes later initOAutoData calls return false until the next
			// successful login.
			SharedPreferencesUtil.remove("key_tecent_login_json");
			KPLog.d(TAG, "QQ oauth logout!");
		}
	}

	/**
	 * 添加腾讯微博关注
	 */
	public void addTencentWeiboFriend(Activity activity, String adolName,
			IRequestListener listener) {
		Bundle params = new Bundle();
		params.putString("format", "json");
		params.putString("name", adolName);
		params.putString("fopenids", null);
		// With no valid session the follow request is not sent; a login starts with no listener,
		// and the follow is not retried after it.
		if (mTencent != null && mTencent.isSessionValid()) {
			mTencent.requestAsync("relation/add_idol", params,
					"POST", listener, null);
		} else {
			login(activity, null);
		}
	}

	/***
	 * 分享到qq空间
	 */
	public void shareToQZone(final Activity activity, String aTitle,
			String aTargetUrl, String aComment, String aIconUrl,
			IUiListener mUiListener) {
		Bundle params = new Bundle();
		// Every share from this overload is sent with req_type 1.
		params.putInt("req_type", 1);
		if (aTitle == null) {
			aTitle = "";
		}
		params.putString("title", aTitle);
		if (aComment == null) {
			aComment = "";
		}
		params.putString("summary", aComment);
		// targetUrl is added only when non-empty, while title and summary always go in, as empty
		// strings when null.
		if (aTargetUrl != null && !aTargetUrl.equals("")) {
			params.putString("targetUrl", aTargetUrl);
		}
		// A single icon URL is wrapped in a one-element list under "imageUrl".
		if (aIconUrl != null && !"".equals(aIconUrl)) {
			ArrayList<String> imageUrls = new ArrayList<String>();
			imageUrls.add(aIconUrl);
			params.putStringArrayList("imageUrl",
					imageUrls);
		}
		params.putString("appName", "宝贝听听");
		params.putString("site", "宝贝听听");
		params.putString("fromurl", "https://site.example/");
		mTencent.shareToQzone(activity, params, mUiListener);
	}

    /***
     * 分享到qq空间
     */
    public void shareToQZone(final Activity activity, String title,
                             String url, String summary, ArrayList<String> aImgUrls,
                             IUiListener listener) {
        Bundle params = new Bundle();
        title = title != null ? title : "";
        params.putString("title", title);
        summary = summary != null ? summary : "";
        params.putString("summary", summary);

        url = url != null ? url : "";
        params.putString("targetUrl", url);

        // When images are given, no req_type is put in the Bundle at all.
        if(aImgUrls != null && aImgUrls.size() > 0) {
            params.putStringArrayList("imageUrl",
                    aImgUrls);
        } else {
            // 没有图片时指定分享类型
            params.putInt("req_type", 1);
        }
        params.putString("appName", "宝贝听听");
        mTencent.shareToQzone(activity, params, listener);
    }

	/** 分享音频到QQ */
	public void shareAudioToQQ(final Activity activity, final boolean isShowShareToQzone,
			String aTitle, String aAudioUrl, String aImgUrl, String aWebUrl,
			String aSummary, String aAppName, final IUiListener aListener) {

		Bundle params = new Bundle();
		// Unlike shareToQQ, which uses req_type 1, this sends req_type 2 and also adds
		// "audio_url".
		params.putInt("req_type", 2);

		aTitle = aTitle != null ? aTitle : "";
		params.putString("title", aTitle);

		aSummary = aSummary != null ? aSummary : "";
		params.putString("summary", aSummary);

		aWebUrl = aWebUrl != null ? aWebUrl : "";
		params.putString("targetUrl", aWebUrl);

		if (aImgUrl != null && aImgUrl.length() > 0) {
			// Any string starting with "http" goes out as a remote "imageUrl"; any other string
			// ends up under "imageLocalUrl".
			if (aImgUrl.startsWith("http")) {
				params.putString("imageUrl", aImgUrl);
			} else {
				// 非网络图片：先按资源名查找，找到则保存为本地文件
				int icon = activity.getResources().getIdentifier(aImgUrl, null, null);
				if (icon > 0) {
					String path = FileUtils.saveResourceDrawable(icon);
					if (path != null) {
						params.putString("imageLocalUrl", path);
					} else {
						// If the drawable could not be saved, an empty local path is sent rather
						// than leaving the key out.
						params.putString("imageLocalUrl", "");
					}
				} else {
					// A name that is not a resource is passed through unchanged as a local image
					// path.
					params.putString("imageLocalUrl", aImgUrl);
				}
			}
		}

		aAudioUrl = aAudioUrl != null ? aAudioUrl : "";
		params.putString("audio_url", aAudioUrl);

		aAppName = aAppName != null ? aAppName : "";

		params.putString("appName", aAppName);
		// A true flag sends cflag 1 and a false flag sends cflag 2.
		if (isShowShareToQzone) {
			params.putInt("cflag", 1);
		} else {
			params.putInt("cflag", 2);
		}
		mTencent.shareToQQ(activity, params, aListener);
	}
	
    /**
	 * 分享到QQ
	 * **/
	public void shareToQQ(final Activity activity, final boolean isShowShareToQzone,
			String aTitle, String aImgUrl, String aWebUrl,
			String aSummary, String aAppName, final IUiListener aListener) {

		Bundle params = new Bundle();
		// Builds the same parameters as shareAudioToQQ, except that req_type is 1 and there is no
		// audio_url.
		params.putInt("req_type", 1);

		aTitle = aTitle != null ? aTitle : "";
		params.putString("title", aTitle);

		aSummary = aSummary != null ? aSummary : "";
		params.putString("summary", aSummary);

		aWebUrl = aWebUrl != null ? aWebUrl : "";
		params.putString("targetUrl", aWebUrl);

		if (aImgUrl != null && aImgUrl.length() > 0) {
			if (aImgUrl.startsWith("http")) {
				params.putString("imageUrl", aImgUrl);
			} else {
				// 非网络图片：先按资源名查找，找到则保存为本地文件
				int icon = activity.getResources().getIdentifier(aImgUrl, null, null);
				if (icon > 0) {
					String path = FileUtils.saveResourceDrawable(icon);
					if (path != null) {
						params.putString("imageLocalUrl", path);
					} else {
						params.putString("imageLocalUrl", "");
					}
				} else {
					params.putString("imageLocalUrl", aImgUrl);
				}
			}
		}

		aAppName = aAppName != null ? aAppName : "";

		params.putString("appName", aAppName);
		if (isShowShareToQzone) {
			params.putInt("cflag", 1);
		} else {
			params.putInt("cflag", 2);
		}
		mTencent.shareToQQ(activity, params, aListener);
	}
}
