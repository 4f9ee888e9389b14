/*
 * Downloads the list of background music tracks for recording (command 535) and replaces the local
 * RecordBgMusic table with it. A single TimeStamp row, keyed by the command alone, records the
 * request time. The table is cleared and refilled inside one writer transaction. That transaction
 * is marked successful only when the reply holds a non-empty "musics" array, and the listener then
 * receives the stored list in server order. Empty or missing data and parse exceptions go to
 * onResponseError with code 0 and a new Object as data.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import com.pf.babytingrapidly.database.entity.RecordBgMusic;
import com.pf.babytingrapidly.database.entity.TimeStamp;
import com.pf.babytingrapidly.database.sql.RecordBgMusicSql;
import com.pf.babytingrapidly.database.sql.TimeStampSql;
import com.pf.babytingrapidly.database.util.EntityManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestRecordBg extends WeiyunHttpRequest{

	public final static int COMMANDID = 535;

	public RequestRecordBg() {
		super(COMMANDID);
	}

	@Override
	public void onSuccess(JSONObject aJsonObject) {
		EntityManager.getInstance().getWriter().beginTransaction();
		try {
			JSONObject iJo = mJsonParser.getJSONObjectFromJSON(aJsonObject, "response", null);
			if (iJo != null) {
				// Looked up by command id only, since this request sends no parameters.
				TimeStamp timeStamp = TimeStampSql.getInstance().findByCMDId(COMMANDID);
				if (timeStamp == null) {
					timeStamp = new TimeStamp();
					timeStamp.commandId = COMMANDID;
					timeStamp.id = (int) TimeStampSql.getInstance().insert(timeStamp);
				}
				// Saved only by the update below, which runs only for a non-empty list.
				timeStamp.requestTime = System.currentTimeMillis();
				
				JSONArray iJa = mJsonParser.getJSONArrayFromJSON(iJo, "musics",null);
				if (iJa != null && iJa.length()>0) {
					// Every stored track is removed before the new ones are inserted, so the table
					// reflects only the latest reply.
					RecordBgMusicSql.getInstance().deleteAll();
					ArrayList<RecordBgMusic> iList = new ArrayList<RecordBgMusic>();
					RecordBgMusic iRecordBgMusic = null;
					for (int i = 0; i < iJa.length(); i++) {
						JSONObject iJo2 = mJsonParser.getJSONObjectFromJSONArray(iJa, i, null);
						// Entries that are not objects are skipped without failing the page.
						if(iJo2!=null){
							iRecordBgMusic = new RecordBgMusic();
							// Missing numeric fields default to 0 and missing strings to an empty
							// string.
							iRecordBgMusic.id = mJsonParser.getLongFromJSON(iJo2, "id", 0);
							iRecordBgMusic.size = mJsonParser.getLongFromJSON(iJo2, "size", 0);
							
							iRecordBgMusic.name = mJsonParser.getStringFromJSON(iJo2, "name", "");
							iRecordBgMusic.audiourl = mJsonParser.getStringFromJSON(iJo2, "audiourl", "");
							iRecordBgMusic.picurl = mJsonParser.getStringFromJSON(iJo2, "picurl", "");
							
							// _order keeps the array index, so a skipped entry leaves a gap: with
							// entry 1 skipped, the stored orders are 0 and 2.
							iRecordBgMusic._order = i;
							RecordBgMusicSql.getInstance().insert(iRecordBgMusic);
							iList.add(iRecordBgMusic);
						}
					}

					TimeStampSql.getInstance().update(timeStamp);
					EntityManager.getInstance().getWriter().setTransactionSuccessful();
					if(mListenerDispatcher!=null){
						mListenerDispatcher.onResponse(iList);
					}
				} else {
					if (mListenerDispatcher != null)
						mListenerDispatcher.onResponseError(0, "返回数据为空", new Object());
				}
			} else {
				if (mListenerDispatcher != null)
					mListenerDispatcher.onResponseError(0, "返回数据为空", new Object());
			}
		} catch (Exception e) {
			if (mListenerDispatcher != null)
				mListenerDispatcher.onResponseError(0, "数据解析错误", new Object());
		} finally {
			EntityManager.getInstance().getWriter().endTransaction();
		}
	}

	@Override
	public void onError(int aErrorCode, String aErrorMessage, Object aResponseData) {
		// Server errors pass through with their original code and message.
		if (mListenerDispatcher != null)
			mListenerDispatcher.onResponseError(aErrorCode, aErrorMessage, aResponseData);
	}

}
