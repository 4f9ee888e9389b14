/*
 * Uploads the locally recorded user-action counts to the media service and clears them once the
 * server accepts them. The constructor keeps the action list, and makeRequestHeaderPkg turns it,
 * together with device, app and user details, into a UTF-8 JSON body. onSuccess deletes the stored
 * actions before notifying the listener, and onError only forwards the failure.
 */
package com.pf.babytingrapidly.net.http.wmedia;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.report.kp.KPReportDB;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.utils.KPLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WMReportRequest extends BaseWMediaRequest {

    public static final String ACTION = "/Service/Report/report";

    /**
     * Actions to report, kept as passed in; null or empty still yields a body with an empty
     * "request" array.
     */
    private ArrayList<KPReportDB.KPWMAction> mActions;

    public WMReportRequest(ArrayList<KPReportDB.KPWMAction> actions) {
        super(ACTION);
        mActions = actions;
    }

    @Override
    protected byte[] makeRequestHeaderPkg() {
        // Stays null if building or encoding fails; every exception is logged and swallowed, so
        // the caller gets null rather than a thrown error.
        byte[] iParamData = null;
        try {
            JSONArray requestInfo = new JSONArray();
            if (mActions != null && mActions.size() > 0) {
                for (KPReportDB.KPWMAction action : mActions) {
                    // One entry per action, for example an action with id 5, param 12 and count 3
                    // becomes {"act":5,"param":12,"count":3}.
                    JSONObject jo = new JSONObject();
                    jo.put("act", action.actionId);
                    jo.put("param", action.paramId);
                    jo.put("count", action.count);
                    requestInfo.put(jo);
                }
            }
            JSONObject json = new JSONObject();
            json.put("device", HttpManager.getInstance().getDeviceID());
            json.put("lc", AppSetting.getLC());
            json.put("version", AppSetting.getAppVersion());
            json.put("channel", AppSetting.getChannel());
            json.put("uid", BabyTingLoginManager.getInstance().getUserID());
            json.put("request", requestInfo);
            iParamData = json.toString().getBytes("UTF-8");
        } catch (JSONException e) {
            KPLog.w(e);
        } catch (UnsupportedEncodingException e) {
            KPLog.w(e);
        } catch (Exception e) {
            KPLog.w(e);
        }
        return iParamData;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Stored actions are cleared only after a successful reply; on error they stay in the
        // database for a later attempt.
        KPReportDB.deleteAllWMAction();
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse();
        }
    }

    @Override
    public void onError(int aErrID, String aErrDesc, Object aRespnoseData) {
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponseError(aErrID, aErrDesc, aRespnoseData);
        }
    }

}
