/*
 * Serves as the base for these command requests. The constructor binds a command id, and
 * subclasses add parameters to a map. When the request body is built, the map becomes a UTF-8 JSON
 * envelope holding the command id, a stamp, device and user credentials, and a nested "request"
 * object. A raw reply is parsed, its "domain" is stored, and its "ret" code is checked: OK goes to
 * the subclass's onSuccess, and any other code or parse failure is routed through onError to the
 * listener dispatcher. If no listener was set, results and errors are dropped.
 */
package com.pf.babytingrapidly.net.http.tingtingnew;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.net.http.base.HttpPost;
import com.pf.babytingrapidly.net.http.base.HttpTask;
import com.pf.babytingrapidly.net.http.base.util.HttpException;
import com.pf.babytingrapidly.net.http.base.util.JSONParser;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.net.http.base.util.ResponseDispatcher;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.pf.babytingrapidly.net.http.base.util.TingTingResponseCode;
import com.pf.babytingrapidly.net.http.base.util.TingTingResponseException;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.controller.CheckAppSignMD5Controller;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 球球请求接口基类
 */
public abstract class TingTingNewHttpRequest extends HttpPost {

	// 回调参数接口
	protected ResponseDispatcher mListenerDispatcher = null;
	/**
	 * Chosen once in the static block from the environment setting and shared by every instance;
	 * anything other than "develop" or "prerelease" uses the production server setting.
	 */
	private static String SERVER_HOST = null;

	protected JSONParser mJsonParser = new JSONParser();
	private HashMap<String, Object> mTurnData;

	static {
		if (AppSetting.getEnvironment().equals("develop")) {
			SERVER_HOST = "http://dev.example";
		} else if (AppSetting.getEnvironment().equals("prerelease")) {
			SERVER_HOST = "http://pre.example";
		} else {
			SERVER_HOST = AppSetting.TINGTING_SERVER;
		}
	}

	// 球球请求基接口有参加构造函数
	public TingTingNewHttpRequest(int commandId) {
		super(SERVER_HOST);
		mTurnData = new HashMap<String, Object>();
		// Sent as "cid" in every request envelope.
		mCommandId = commandId;
	}

	private int mCommandId;

	/**
	 * 请求执行
	 */
	public void execute() {
		// With no argument, the request runs at immediate priority.
		execute(HttpTask.PRIORITY_IMMEDIATELY);
	}

	public void execute(final int rank) {
		this.excuteAsync(rank);
	}

	// 获取请求参数信息
	@Override
	protected byte[] getRequestData() {
		return makeRequestHeaderPkg();
	}

	/**
	 * 子类统一调用的封装
	 * 
	 * @param key
	 * @param param
	 */
	public final void addRequestParam(String key, Object param) {
		// Null or empty keys and null values are dropped silently, and a repeated key overwrites
		// the earlier value.
		if (key != null && !key.equals("") && param != null) {
			mTurnData.put(key, param);
		}
	}

	/**
	 * 添加回调监听
	 * 
	 * @param listener
	 */
	public void setOnResponseListener(ResponseListener listener) {
		// Each call replaces the previous dispatcher, so only the last listener set receives
		// callbacks.
		mListenerDispatcher = new ResponseDispatcher(listener);
	}

	// 获取监听请求返回参数
	public ResponseListener getResponseListener() {
		return mListenerDispatcher.getResponseListener();
	}

	/**
	 * 请求参数的组装
	 */
	protected byte[] makeRequestHeaderPkg() {
		try {
			JSONObject params = null;
			long stamp = 0;
			// mTurnData is set in the constructor, so a "request" object is always sent, even if
			// it is empty.
			if (mTurnData != null) {
				params = new JSONObject();
				Iterator<Entry<String, Object>> iter = mTurnData.entrySet()
						.iterator();

				while (iter.hasNext()) {
					Entry<String, Object> entry = iter.next();
					String key = entry.getKey();
					Object value = entry.getValue();
					if (key != null && value != null) {
						// "stamp" is sent at the top level instead of inside "request", and it
						// defaults to 0 when no subclass adds it.
						if (key.equals("stamp")) {
							stamp = (Long) value;
						} else {
							params.put(key, value);
						}
					}
				}
			}

			// Fixed fallback credentials are used when nobody is logged in. A logged-in user
			// without auth info sends the real user id with the fallback ticket.
			long userId = 12455123;
			String accessToken = "ticket";
			if (BabyTingLoginManager.getInstance().isLogin()) {
				userId = BabyTingLoginManager.getInstance().getUserID();

				BabyTingLoginManager.KPAuthInfo authInfo = BabyTingLoginManager.getInstance()
						.getAuthInfo();
				if (authInfo != null) {
					accessToken = authInfo.accessToken;
				}
			}

			// 共参组装
			JSONObject json = new JSONObject();
			json.put("cid", mCommandId);
			json.put("stamp", stamp);
			json.put("lc", AppSetting.getLC());
			json.put("device", HttpManager.getInstance().getDeviceID());
			// 音频资源清晰度
			json.put("condition", 0);
			// 图片清晰度
			json.put("definition", 3);
			// The user id is sent as a string, not a number.
			json.put("user", String.valueOf(userId));
			json.put("ticket", accessToken);
			json.put("autograph", CheckAppSignMD5Controller.MD5_KEY);// md5值
			if (params != null) {
				json.put("request", params);
			}
			return json.toString().getBytes("UTF-8");
		} catch (Exception e) {
			// A failure while building the body is reported to the listener with code -1, and no
			// body is returned.
			onRequestError(-1, "请求参数异常:" + e.getMessage(), null);
			return null;
		}
	}

	public abstract void onSuccess(JSONObject response);

	@Override
	public void onRequestSuccess(String response) {
		JSONObject jsonObj = null;

		// A null or empty reply counts as an error with code -1 and is never parsed.
		if (response == null || response.length() <= 0) {
			onError(-1, "没有数据返回", null);
		} else {
			try {
				jsonObj = new JSONObject(response);
				// The domain is stored before "ret" is checked, so error replies update it too,
				// and a missing domain stores "".
				String domain = mJsonParser.getStringFromJSON(jsonObj,
						"domain", "");
				RequestParamsController.getInstance().setDomain(domain);
				// A missing "ret" defaults to -1, which falls into the error branch.
				int ret = mJsonParser.getIntFromJSON(jsonObj, "ret", -1);
				switch (ret) {
				case TingTingResponseCode.OK:
					onSuccess(jsonObj);
					break;
				default:
					TingTingResponseException eex = new TingTingResponseException(
							ret);
					// The handler below recognizes this exception type and passes the reply JSON
					// stored by setEx to onError as the error payload.
					throw eex.setEx(jsonObj);
				}
			} catch (JSONException e) {
				onError(-1, "返回JSON数据异常", null);
			} catch (HttpException e) {
				Object exData = null;
				if (e instanceof TingTingResponseException) {
					TingTingResponseException ex = (TingTingResponseException) e;
					exData = ex.getEx();
				}
				onError(e.getErrorCode(), e.getErrorMessage(), exData);
			}
		}
	}

	@Override
	public void onRequestError(int errorCode, String errorMessage,
			Object aRespnoseData) {
		// Errors from the HTTP layer reach the listener through the same onError path as errors in
		// the reply.
		onError(errorCode, errorMessage, aRespnoseData);
	}

	public void onError(int errorCode, String errorMessage,
			Object aRespnoseData) {
		if (mListenerDispatcher != null)
			mListenerDispatcher.onResponseError(errorCode, errorMessage,
					aRespnoseData);
	}
}
