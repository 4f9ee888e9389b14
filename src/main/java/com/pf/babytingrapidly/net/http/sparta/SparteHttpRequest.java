/*
 * Posts one chunk of recorded speech to the search server as a JSON body and forwards the reply.
 * The constructor fixes the chunk and its position fields, and getRequestData turns them into the
 * body. onRequestSuccess and onRequestError turn the server's answer into calls on the
 * ResponseDispatcher that setOnResponseListener creates.
 */
package com.pf.babytingrapidly.net.http.sparta;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.net.http.base.HttpPost;
import com.pf.babytingrapidly.net.http.base.util.ResponseDispatcher;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.pf.babytingrapidly.utils.KPLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SparteHttpRequest extends HttpPost{

	private static final String SERVER_HOST = AppSetting.SEARCH_SERVER;
	
	/**
	 * Stays null until setOnResponseListener is called; every callback checks it, so results are
	 * dropped when no listener is set.
	 */
	protected ResponseDispatcher mListenerDispatcher = null;
	
	/**
	 * Filled by addRequestParam, which ignores null or empty names and null values; a repeated
	 * name overwrites the earlier value.
	 */
	private HashMap<String, Object> mParams = new HashMap<String, Object>();
	
	private String mVoiceData = null;
	private String mSpeechId = null;
	private long mTimeStamp = 0;
	private int   mEnd = 0;
	private int   mSeq = 0;
	private int   mLen = 0;
	
	/**
	 * voiceData becomes "speech_chunk"; time, end, seq and len go into the body under their own
	 * keys.
	 */
	public SparteHttpRequest(String speechId,long time,int end,int seq,int len,String voiceData){
		super(SERVER_HOST);
		mVoiceData = voiceData;
		mSpeechId = speechId;
		mTimeStamp = time;
		mEnd = end;
		mSeq = seq;
		mLen = len;
	}
	
	/**
	 * 添加请求参数
	 * @param paramName 参数名称
	 * @param value   参数具体值
	 */
	public final void addRequestParam(String paramName, Object value)
	{
		if(null != paramName && !paramName.equals("") )
		{
			if( null != value)
			{
				mParams.put(paramName, value);
			}
		}
	}
	
	/**
	 * 设置回调监听接口
	 * 
	 * @param listener
	 */
	public void setOnResponseListener(ResponseListener listener)
	{
		mListenerDispatcher = new ResponseDispatcher(listener);
	}
	
	@Override
	public void onRequestSuccess(String response) {
		// A non-empty reply must parse as JSON. The listener gets it back as re-serialized JSON
		// text, not as an object. A parse failure and an empty reply both report code -1, with
		// different messages.
		if(null != response && response.length() > 0) {
			try {
				final JSONObject jsonRoot = new JSONObject(response);
				if(null != mListenerDispatcher) {
					mListenerDispatcher.onResponse(jsonRoot.toString());
				}
				return;
			} catch(JSONException e) {
				// 数据解析异常
				if(null!=mListenerDispatcher){
					mListenerDispatcher.onResponseError(-1, "返回JSON数据异常", null);
				}
				return;
			}
		}
		// 网络请求返回数据为空，也为错误
		if(null!=mListenerDispatcher){
			mListenerDispatcher.onResponseError(-1, "没有返回数据", null);
		}
	}
	
	@Override
	public void onRequestError(int statusCode, String errMsg,
			Object aRespnoseData) {
		if(null != mListenerDispatcher){
			mListenerDispatcher.onResponseError(statusCode, errMsg, aRespnoseData);
		}	
	}
	
	@Override
	protected byte[] getRequestData() {
		try {
			JSONObject jsonRootObject = new JSONObject(); 
			jsonRootObject.put("time_stamp", mTimeStamp);
			// The format code and the sample rate of 16000 are fixed for every chunk.
			jsonRootObject.put("format", 2);
			jsonRootObject.put("speech_chunk", mVoiceData);
			jsonRootObject.put("speech_rate", 16000);
			jsonRootObject.put("extra_data", new JSONObject());
			jsonRootObject.put("end", mEnd);
			jsonRootObject.put("speech_id", mSpeechId);
			jsonRootObject.put("seq", mSeq);
			jsonRootObject.put("len", mLen);
			KPLog.i(jsonRootObject.toString());
			return jsonRootObject.toString().getBytes("UTF-8");
		} catch (Exception e) 
		{
			// If building the JSON or encoding it fails, an empty body is sent.
			return new byte[0];
		}
	}
	
}
