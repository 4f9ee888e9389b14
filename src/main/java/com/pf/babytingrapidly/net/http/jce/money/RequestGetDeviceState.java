/*
 * Reads the device's state from the money servant. It copies the device activity into a MyActive
 * and hands over the state type with it.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SDeviceActive;
import KP.SGetDeviceStatRsp;

import com.pf.babytingrapidly.ui.common.MyActive;
import com.qq.jce.wup.UniPacket;

public class RequestGetDeviceState extends AbsStoryMoneyRequest {

    public static final String FUNC_NAME = "getDeviceStat";

    public RequestGetDeviceState() {
        super(FUNC_NAME);
        // The common header is sent as the whole request, with no request struct around it.
        addRequestParam("req", getSComm1());
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        if (response != null) {
            SGetDeviceStatRsp rsp = (SGetDeviceStatRsp) response.get("rsp");
            long stat = rsp.getType();
            // getDevInfo is dereferenced without a check, so a response without device info would
            // fail here.
            SDeviceActive iActive = rsp.getDevInfo();
            MyActive active = new MyActive();
            active.id = iActive.id;
            active.info = iActive.info;
            active.pic = iActive.pic;
            active.amt = iActive.amt;
            active.type = iActive.type;
            if (mListenerDispatcher != null) {
                mListenerDispatcher.onResponse(stat, active);
            }
            return new Object[] { stat, active };
        }
        // A null packet returns an empty array and leaves the listener uncalled.
        return new Object[0];
    }

}
