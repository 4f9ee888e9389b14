/*
 * Handles cargo commands sent from H5 pages through a JS prompt: doClickLogic reads EventID and,
 * for event 1, opens the cargo named by CargoID. Both entry points then post the timeout message
 * to the given handler and confirm the prompt by echoing the request JSON. Opening a cargo starts
 * a fragment inside BabyTingActivity, or else sends a permission-guarded broadcast and closes the
 * current activity.
 */
package com.pf.babytingrapidly.ui.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.pf.babytingrapidly.net.http.base.util.JSONParser;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.fragment.AlbumStoryManagerFragment;
import com.pf.babytingrapidly.utils.KPLog;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;

import org.json.JSONObject;

/**
 * @description: 公共H5处理cargo协议逻辑
 */

public class BabytingJSSDKForCargo {
	public static final int EventID_ToBoutiqueAlbum = 1;
	private static final String KEY_EVENT_ID = "EventID";
	private static final String KEY_MAINLIST_ID = "MainListID";
	private static final String KEY_CARGO_ID = "CargoID";
	private static final String KEY_ALBUM_ID = "AlbumID";
	public static final String KEY_CARGO_EVENT="cargo_cmd_str";
	private JSONParser mParser;
	private Activity mContext;

	public BabytingJSSDKForCargo(Activity aContext, JSONParser aParser) {
		mContext = aContext;
		mParser = aParser;
	}

	public void doClickLogic(JSONObject aObj, JsPromptResult aResultInterface,
	        Handler aTimeoutHandle) {
		// A missing EventID defaults to -1 and opens nothing, but the prompt is still answered.
		int iEventID = mParser.getIntFromJSON(aObj, KEY_EVENT_ID, -1);
		if (iEventID == EventID_ToBoutiqueAlbum) {
			// A missing CargoID is passed on as -1.
			goToCargoData(mParser.getLongFromJSON(aObj, KEY_CARGO_ID, -1));
		}
		if (aTimeoutHandle != null) {
			aTimeoutHandle.obtainMessage(BabytingJSSDK.MSG_JSINTERFACE_TIMEOUT).sendToTarget();
		}

		if (aResultInterface != null) {
			// confirm returns this JSON text as the result of the page's prompt call.
			aResultInterface.confirm(aObj.toString());
		}
	}

	public void doBannerLogic(JSONObject aObj, JsPromptResult aResultInterface,
	        Handler aTimeoutHandle) {
		// Only logs; no navigation happens for banners.
		KPLog.i("Ellis", "doBannerLogic:" + aObj.toString());

		if (aTimeoutHandle != null) {
			aTimeoutHandle.obtainMessage(BabytingJSSDK.MSG_JSINTERFACE_TIMEOUT).sendToTarget();
		}

		if (aResultInterface != null) {
			aResultInterface.confirm(aObj.toString());
		}
	}

	private void goToCargoData(long aCargoID) {
		if (mContext instanceof BabyTingActivity) {
			AlbumStoryManagerFragment iFragment = AlbumStoryManagerFragment
			        .newInstanceFromBoutique(aCargoID, "跳转");
			((BabyTingActivity) mContext).startFragment(iFragment);
		} else {
			// Outside BabyTingActivity the broadcast carries command 1 and the cargo ID, reaches
			// only receivers holding the named permission, and the activity is then finished.
			Intent iIntent = new Intent("com.pf.babytingrapidly.cargoskip");
			iIntent.putExtra(
			        KEY_CARGO_EVENT,
			        1);
			iIntent.putExtra(KEY_CARGO_ID, aCargoID);
			mContext.sendBroadcast(iIntent,
			        "com.pf.babytingrapidly.permission.BANNER_SKIP");
			mContext.finish();
		}
	}
}
