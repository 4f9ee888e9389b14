/*
 * Sends the given story click counts to "listenStory". On success it clears StoryClickDataSql.
 * Neither callback notifies the listener dispatcher.
 */
package com.pf.babytingrapidly.net.http.jce.stat;

import KP.SListenStory;
import KP.SListenStoryReq;
import KP.SRComm;

import com.pf.babytingrapidly.database.entity.StoryClickData;
import com.pf.babytingrapidly.database.sql.StoryClickDataSql;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

public class RequestListenStory extends AbsRequestStatServert {

	public static final String FUNC_NAME = "listenStory";
	public RequestListenStory(ArrayList<StoryClickData> listenData) {
		super(FUNC_NAME);
		SRComm comm = getSRComm();
		ArrayList<SListenStory> listenStoryList = new ArrayList<>();
		// listenData must not be null, because the loop dereferences it; an empty list sends an
		// empty vecListens.
		for (StoryClickData data : listenData) {
			SListenStory ls = new SListenStory();
			ls.uID = data.storyId;
			ls.uCount = data.clickCount;
			listenStoryList.add(ls);
		}

		SListenStoryReq request = new SListenStoryReq();
		request.sComm = comm;
		request.uApp = 2L;
		request.vecListens = listenStoryList;

		addRequestParam("req", request);
	}

	@Override
	public Object[] onRequestSuccess(UniPacket response) {
		// Every stored story click row is deleted, not just the rows sent. Rows added while the
		// request was in flight are lost as well.
		StoryClickDataSql.getInstance().deleteAll();
		return new Object[]{};
	}

	@Override
	public Object[] onRequestError(int errorCode, String errorMessage, Object aRespnoseData) {
		// On error nothing is deleted, so the rows remain for a later report.
		return new Object[]{};
	}
}
