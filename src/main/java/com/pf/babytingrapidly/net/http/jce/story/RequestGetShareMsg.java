/*
 * Fetches share texts from the server and caches them in shared preferences, one key per message
 * type. When a response has at least one message, all nine share keys are cleared first. Each
 * message is then appended to the key for its eType, so several messages of one type are joined by
 * "---". The listener gets no data, only the stored values carry the result. A missing or empty
 * list leaves the old cached values untouched.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SGetShareMsgRsp;
import KP.SShareMsg;

import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

public class RequestGetShareMsg extends AbsStoryServentRequest{
	
	public static final String FUNC_NAME="getShareMsg";//获取分享详情
	

	public RequestGetShareMsg() {
		super(FUNC_NAME);
		addRequestParam("req", getSComm1());
	}

	@Override
	public Object[] onRequestSuccess(UniPacket response) {
		if(response!=null){
			SGetShareMsgRsp iRsp=(SGetShareMsgRsp)response.get("rsp");
			if(iRsp!=null){
				ArrayList<SShareMsg> iList=iRsp.msgs;
				if(iList!=null && iList.size()>0){
					// Clearing before the loop makes the appends below start from empty; without
					// it every refresh would keep adding onto the previous response's text.
					SharedPreferencesUtil.remove("key_share_app");
					SharedPreferencesUtil.remove("key_share_buy");
					SharedPreferencesUtil.remove("key_share_goodvoice");
					SharedPreferencesUtil.remove("key_share_localsound");
					SharedPreferencesUtil.remove("key_share_present");
					SharedPreferencesUtil.remove("key_share_specialist");
					SharedPreferencesUtil.remove("key_share_story");
					SharedPreferencesUtil.remove("key_share_ticket");
					SharedPreferencesUtil.remove("key_share_url");
					for(SShareMsg iMsg:iList){
						switch (iMsg.eType) {
						case 1:
							// Appends to the text stored so far, e.g. type 1 messages "A" then "B"
							// give "A---B".
							StringBuilder iStr=new StringBuilder(SharedPreferencesUtil.getString("key_share_app", ""));
							if(iStr.length()>0){
								iStr.append("---");
							}
							iStr.append(iMsg.strMsg);
							// The URL runs from the first "http" to the end of the message,
							// trimmed. With several type 1 messages, the last one containing
							// "http" wins, since each overwrites key_share_url. If none contains
							// it, the key stays removed.
							int index=iMsg.strMsg.indexOf("http");
							if(index>=0){
								String iUrl=iMsg.strMsg.substring(index, iMsg.strMsg.length()).trim();
								SharedPreferencesUtil.putString("key_share_url", iUrl);
							}
							SharedPreferencesUtil.putString("key_share_app", iStr.toString());
							break;
						// Types 2 to 8 follow the same append pattern, each into its own key,
						// without URL extraction; any other eType is ignored.
						case 2:
							iStr=new StringBuilder(SharedPreferencesUtil.getString("key_share_story", ""));
							if(iStr.length()>0){
								iStr.append("---");
							}
							iStr.append(iMsg.strMsg);
							SharedPreferencesUtil.putString("key_share_story", iStr.toString());
							break;
						case 3:
							iStr=new StringBuilder(SharedPreferencesUtil.getString("key_share_buy", ""));
							if(iStr.length()>0){
								iStr.append("---");
							}
							iStr.append(iMsg.strMsg);
							SharedPreferencesUtil.putString("key_share_buy", iStr.toString());
							break;
						case 4:
							iStr=new StringBuilder(SharedPreferencesUtil.getString("key_share_specialist", ""));
							if(iStr.length()>0){
								iStr.append("---");
							}
							iStr.append(iMsg.strMsg);
							SharedPreferencesUtil.putString("key_share_specialist", iStr.toString());
							break;
						case 5:
							iStr=new StringBuilder(SharedPreferencesUtil.getString("key_share_present", ""));
							if(iStr.length()>0){
								iStr.append("---");
							}
							iStr.append(iMsg.strMsg);
							SharedPreferencesUtil.putString("key_share_present", iStr.toString());
							break;
						case 6:
							iStr=new StringBuilder(SharedPreferencesUtil.getString("key_share_goodvoice", ""));
							if(iStr.length()>0){
								iStr.append("---");
							}
							iStr.append(iMsg.strMsg);
							SharedPreferencesUtil.putString("key_share_goodvoice", iStr.toString());
							break;
						case 7:
							iStr=new StringBuilder(SharedPreferencesUtil.getString("key_share_ticket", ""));
							if(iStr.length()>0){
								iStr.append("---");
							}
							iStr.append(iMsg.strMsg);
							SharedPreferencesUtil.putString("key_share_ticket", iStr.toString());
							break;
						case 8:
							iStr=new StringBuilder(SharedPreferencesUtil.getString("key_share_localsound", ""));
							if(iStr.length()>0){
								iStr.append("---");
							}
							iStr.append(iMsg.strMsg);
							SharedPreferencesUtil.putString("key_share_localsound", iStr.toString());
						default:
							break;
						}
					
					}
				}
			}
		}
		// Called on every success path, including a null response or an empty list.
		if(mListenerDispatcher!=null){
			mListenerDispatcher.onResponse();
		}
		return null;
	}
}
