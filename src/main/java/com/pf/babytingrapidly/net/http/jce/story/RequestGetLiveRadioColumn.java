package com.pf.babytingrapidly.net.http.jce.story;

import KP.SColumn;
import KP.SRadioColumnReq;
import KP.SRadioColumnRsp;

import com.pf.babytingrapidly.player.audio.radio.LiveRadio;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

/**
 * 直播电台的节目单，监听者收到(服务器当前时间毫秒, LiveRadioProgram列表)；服务器时间为秒
 */
public class RequestGetLiveRadioColumn extends AbsStoryServentRequest {

    public static final String FUNC_NAME = "getLiveRadioColumn";

    public RequestGetLiveRadioColumn(long radioId) {
        super(FUNC_NAME);
        addRequestParam("req", new SRadioColumnReq(getSComm(), radioId));
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        SRadioColumnRsp rsp = (SRadioColumnRsp) response.get("rsp");
        // serverTime stays null when rsp is missing, so listeners get a null time together with an
        // empty list.
        Long serverTime = null;
        ArrayList<LiveRadio.LiveRadioProgram> programs = new ArrayList<LiveRadio.LiveRadioProgram>();
        if (rsp != null) {
            // Seconds to milliseconds: 1500000000 becomes 1500000000000. The 1000L factor keeps
            // the product a long.
            serverTime = rsp.uNow * 1000L;
            if (rsp.vecColumns != null) {
                for (SColumn column : rsp.vecColumns) {
                    if (column == null) {
                        continue;
                    }
                    LiveRadio.LiveRadioProgram program = new LiveRadio.LiveRadioProgram();
                    program.programId = column.uID;
                    program.programBeginTime = column.uBegin * 1000L;
                    program.programEndTime = column.uEnd * 1000L;
                    program.programName = column.strName;
                    // A missing picture gives "" rather than null.
                    program.programPic = column.sPic != null ? column.sPic.strUrl : "";
                    programs.add(program);
                }
            }
        }
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(serverTime, programs);
        }
        return new Object[]{serverTime, programs};
    }
}
