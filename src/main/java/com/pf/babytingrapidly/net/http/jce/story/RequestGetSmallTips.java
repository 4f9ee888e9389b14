/*
 * Requests story groups keyed by string and returns them in ascending key order. The response map
 * is flattened into a sorted key list and a parallel list of story lists. The stories are
 * converted through wrapStory inside one database transaction. The listener and the return value
 * both carry the keys, the groups at matching indexes, and the picture URL.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SGetSmallTipsResp;
import KP.SStoryx;

import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class RequestGetSmallTips extends AbsStoryServentRequest{

	private static final String FUNC_NAME = "getSmallTipsMore";

	public RequestGetSmallTips() {
		super(FUNC_NAME);
		addRequestParam("req", getSComm());
	}

	@Override
	public Object[] onRequestSuccess(UniPacket response) {
		SGetSmallTipsResp rsp = (SGetSmallTipsResp) response.get("resp");
		ArrayList<String> timeList = new ArrayList<String>();
		ArrayList<ArrayList<Story>> storyList = new ArrayList<ArrayList<Story>>();
		String picUrl = "";
		if (rsp != null) {
			
			EntityManager.getInstance().getWriter().beginTransaction();
			ArrayList<SStoryx> sStoryxes = null;
			picUrl = rsp.sPicUrl;
			try {
				// Keys are compared as plain strings, so "10" sorts before "9".
				List<Map.Entry<String, ArrayList<SStoryx>>> infoIds=new ArrayList<Map.Entry<String, ArrayList<SStoryx>>>(rsp.vecStorys.entrySet());
				Collections.sort(infoIds, new Comparator<Map.Entry<String,ArrayList<SStoryx>>>() {
			        public int compare(Map.Entry<String,ArrayList<SStoryx>> o1, Map.Entry<String,ArrayList<SStoryx>> o2) {
			        	return o1.getKey().toString().compareTo(o2.getKey().toString());
			        }
			    });
				
				for(int i = 0;i<infoIds.size();i++){
					timeList.add(infoIds.get(i).getKey());
				}
				
				// Groups are fetched by key in sorted order, so storyList.get(i) always belongs to
				// timeList.get(i). Stories that wrapStory returns as null are dropped, which can
				// leave a group empty but still present.
				for (int i = 0; i < timeList.size(); i++) {
					sStoryxes = rsp.vecStorys.get(timeList.get(i));
					ArrayList<Story> stories = new ArrayList<Story>();
					for (SStoryx sStoryx : sStoryxes) {
						Story story = wrapStory(sStoryx.sStory, true);
						if (story != null)
							stories.add(story);
					}
					storyList.add(stories);
				}
				// Only reached when every group was converted. On an exception, the transaction
				// ends without this mark, and the lists keep whatever was built before the
				// failure.
				EntityManager.getInstance().getWriter().setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			}
			EntityManager.getInstance().getWriter().endTransaction();
		}
		if (mListenerDispatcher != null) {
			mListenerDispatcher.onResponse(timeList, storyList, picUrl);
		}
		return new Object[]{ timeList, storyList, picUrl };
	}

}
