/*
 * Asks the server for the home-page welfare float windows (the request is named
 * getWelFareFloatWin) and keeps a per-window closed flag across runs in shared preferences under
 * "key_home_dialog". The constructor builds the request from the login state and the new-user
 * flag. On success the server entries are copied into MySGetWelFareFloatWinRsp objects. Those are
 * merged with the stored list so a window closed today stays closed, and the merged list is saved
 * back. The listener then gets the raw response. Error code 51 wipes the stored list, so every
 * window counts as open again.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SGetWelFareCommonReq;
import KP.SGetWelFareFloatWinRsp;
import KP.SGetWelFareFloatWinsRsp;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.database.entity.MySGetWelFareFloatWinRsp;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.TimeUtil;
import com.qq.jce.wup.UniPacket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RequestGetHomeCoupon extends AbsStoryMoneyRequest {
    private static final String FUNC_NAME = "getWelFareFloatWin";

    public RequestGetHomeCoupon() {
        super(FUNC_NAME);
        /*1是新用户 2是老用户*/
        int usergroup = 0;
        // The group is chosen from HttpManager's new-user flag alone, so it is decided each time a
        // request is built.
        if (HttpManager.getInstance().isNewUser()) {
            usergroup = 1;
        } else {
            usergroup = 2;
        }
        SGetWelFareCommonReq req = null;
        // Only a logged-in user sends the token from the user info; otherwise the same fields go
        // out with an empty token string.
        if (BabyTingLoginManager.getInstance().isLogin()) {
            req = new SGetWelFareCommonReq(0, BabyTingLoginManager.getInstance().getUserID(), 0,
                    usergroup, 2, AppSetting.getChannel(), 0,
                    AppSetting.getLC(), BabyTingLoginManager.getInstance().getUserInfo().strToken);
        } else {
            req = new SGetWelFareCommonReq(0, BabyTingLoginManager.getInstance().getUserID(), 0,
                    usergroup, 2, AppSetting.getChannel(), 0,
                    AppSetting.getLC(), "");
        }
        addRequestParam("req", req);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        if (response != null) {
            // The cast assumes the packet holds an SGetWelFareFloatWinsRsp under "rsp".
            SGetWelFareFloatWinsRsp rsp = (SGetWelFareFloatWinsRsp) response.get("rsp");
            // An empty window list is reported to the listener as an error, not as an empty
            // success.
            if (rsp.fws.size() > 0) {
                List<SGetWelFareFloatWinRsp> lists = rsp.fws;
                List<MySGetWelFareFloatWinRsp> myLists = getMylist(lists);
                try {
                    // The stored list is the previous run's state, used only to carry each
                    // window's closed flag forward.
                    List<MySGetWelFareFloatWinRsp> oldLists = (List<MySGetWelFareFloatWinRsp>) SharedPreferencesUtil.getObj("key_home_dialog");
                    if (oldLists != null) {
                        // If a stored list exists, the new list is saved with closed flags taken
                        // from matching old entries; windows that are no longer returned are
                        // dropped from storage.
                        SharedPreferencesUtil.saveObj("key_home_dialog",
                                updataMylist(oldLists, myLists));
                    } else {
                        if (lists != null && lists.size() > 0)
                            SharedPreferencesUtil.saveObj("key_home_dialog", myLists);
                    }
                } catch (Exception e) {
                    // A storage failure is only printed, so the listener below is still notified
                    // and the response is still returned.
                    e.printStackTrace();
                }

                if (mListenerDispatcher != null) {
                    // The listener gets the raw server response, not the merged list.
                    mListenerDispatcher.onResponse(rsp);
                }
                return new Object[]{rsp};
            } else {
                if (mListenerDispatcher != null) {
                    // An empty list gives code -1 with the message that the home welfare-ad query
                    // failed.
                    mListenerDispatcher.onResponseError(-1, "首页查询福利广告失败", "");
                }
            }
        } else {
            if (mListenerDispatcher != null) {
                mListenerDispatcher.onResponseError(-1, "首页查询福利广告失败", "");
            }
        }

        return new Object[0];
    }

    /**
     * 旧数据和新数据列表状态的更新；
     */
    private List<MySGetWelFareFloatWinRsp> updataMylist(List<MySGetWelFareFloatWinRsp> old, List<MySGetWelFareFloatWinRsp> news) {
        // For each new window, every old entry with the same uID is checked. Example: an old entry
        // closed yesterday leaves the new one open; one closed today keeps it closed; an open old
        // entry keeps it open.
        for (int i = 0; i < news.size(); i++) {
            for (int j = 0; j < old.size(); j++) {
                if (news.get(i).uID == old.get(j).uID) {
                    if (old.get(j).isClosed() && !TimeUtil.isSameDate(new Date(), old.get(j).getClosedTime())) {
                        //不是今天关闭的，重置关闭状态
                        news.get(i).setClosed(false);
                    } else {
                        // The else branch covers a closed-today entry and any entry that was never
                        // closed.
                        news.get(i).setClosed(old.get(j).isClosed());
                    }
                }
            }
        }
        return news;
    }

    /**
     * 将接口返回数据构造成我们自己的list列表；
     */
    private List<MySGetWelFareFloatWinRsp> getMylist(List<SGetWelFareFloatWinRsp> source) {
        // Each window gets a new entity, so its closed flag and closed time are local and not sent
        // by the server.
        List<MySGetWelFareFloatWinRsp> myLists = new ArrayList<MySGetWelFareFloatWinRsp>();
        for (int i = 0; i < source.size(); i++) {
            SGetWelFareFloatWinRsp swffw = source.get(i);
            MySGetWelFareFloatWinRsp sg = new MySGetWelFareFloatWinRsp();
            sg.attri = swffw.attri;
            sg.attriInfo = swffw.attriInfo;
            sg.beginTime = swffw.beginTime;
            sg.chanel = swffw.chanel;
            sg.createTime = swffw.createTime;
            sg.district = swffw.district;
            sg.endTime = swffw.endTime;
            sg.gift = swffw.gift;
            sg.uID = swffw.uID;
            sg.plate = swffw.plate;
            sg.title = swffw.title;
            sg.triger = swffw.triger;
            sg.uiurl = swffw.uiurl;
            sg.updateTime = swffw.updateTime;
            sg.usergroup = swffw.usergroup;
            // New entries start open, with their closed time set to the moment of conversion.
            sg.setClosed(false);
            sg.setClosedTime(new Date());
            myLists.add(sg);
        }
        return myLists;
    }


    @Override
    public Object[] onRequestError(int errorCode, String errorMessage, Object aRespnoseData) {
        // Clearing the saved list means the next success takes the no-old-list path and saves
        // every window as open.
        if (errorCode == 51) {
            //错误码51时清除保存的关闭状态
            try {
                SharedPreferencesUtil.saveObj("key_home_dialog", null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Handling is otherwise left to the base request, including for code 51.
        return super.onRequestError(errorCode, errorMessage, aRespnoseData);
    }
}
