/*
 * Fetches one page of the stories a user has liked (command 551) and turns the reply into a
 * BabyShowUserStoryInfo. The constructor records the target user and the paging cursor. onSuccess
 * parses the "likeList" array and packs it with the total, type, user and cursor. It hands the
 * result to the listener, then posts the same object on the default EventBus. Parse failures and
 * server errors both end in onResponseError.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import android.util.Log;

import com.pf.babytingrapidly.babyshow.common.BabyShowUserStoryInfo;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestLikeStory extends WeiyunHttpRequest{
	
	public final static int COMMANDID = 551;
	private long userId;
	private long lastId;

	/**
	 * Asks for 20 items per page.
	 */
	public RequestLikeStory(long aOtherUid, long aLastId) {
		this(aOtherUid, aLastId, 20);
	}

	public RequestLikeStory(long aOtherUid, long aLastId, int aPerCount) {
		super(COMMANDID);
		// An id of 0 stands for the logged-in user, so the reported userId is resolved here while
		// the request still sends 0 as otherUid.
		userId=aOtherUid==0?BabyTingLoginManager.getInstance().getUserID():aOtherUid;
		addRequestParam("otherUid", aOtherUid);
		lastId = aLastId;
		addRequestParam("lastid", aLastId);
		addRequestParam("percount", aPerCount);
	}

	/**
	 * Keeps the field in step with the parameter, so the reply's requestFromId matches the cursor
	 * that was sent.
	 */
	public void setLastId(long aLastId) {
		lastId = aLastId;
		addRequestParam("lastid", aLastId);
	}

	@Override
	public void onSuccess(JSONObject aJsonObject) {
		try {
			if (aJsonObject != null) {
				List<USStoryAndUserInfo> iList = new ArrayList<USStoryAndUserInfo>();
				JSONArray iJa = aJsonObject.optJSONArray("likeList");
				if (iJa != null) {
					for (int i = 0; i < iJa.length(); i++) {
						// getJSONObject throws JSONException when an entry is not an object, which
						// drops the whole page and routes to onError with code 0.
						JSONObject iJo = iJa.getJSONObject(i);
						USStoryAndUserInfo iUSStoryAndUserInfo = getUSStoryAndUserInfoFromJson(iJo, true, true);
						iList.add(iUSStoryAndUserInfo);
					}
				}
				if (mListenerDispatcher != null){
					BabyShowUserStoryInfo userStoryInfo = new BabyShowUserStoryInfo();
					
					userStoryInfo.setStoryList(iList);
					// -1 marks a reply with no likeCount.
					userStoryInfo.setTotalCount(aJsonObject.optInt("likeCount", -1));
					userStoryInfo.setType(BabyShowUserStoryInfo.TYPE_LIKES);
					userStoryInfo.setUserId(userId);
					userStoryInfo.setRequestFromId(lastId);
					
					mListenerDispatcher.onResponse(userStoryInfo);
					EventBus.getDefault().post(userStoryInfo);
				}
			} else {
				// A null reply gives an empty info object rather than an error.
				if (mListenerDispatcher != null)
					mListenerDispatcher.onResponse(new BabyShowUserStoryInfo());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			onError(0, e.getMessage(), null);
		}
	}

	@Override
	public void onError(int aErrorCode, String aErrorMessage, Object aResponseData) {
		Log.e("sjl", "我喜欢的失败：" + aErrorMessage + "---" + aErrorCode);
		if(mListenerDispatcher !=null){
			mListenerDispatcher.onResponseError(aErrorCode, aErrorMessage, aResponseData);
		}
	}
}
