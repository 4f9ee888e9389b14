/*
 * Builds a "setInfo" call that sends the user's profile to the user service. The fields are packed
 * into one SUInfo under the key "info", next to the common header under "comm". The two
 * constructors differ only in whether the header's lUser is set explicitly. A successful reply
 * carries no data, so the listener gets a no-argument onResponse and the method returns an empty
 * array. Errors pass straight to onResponseError, and that method returns null.
 */
package com.pf.babytingrapidly.net.http.jce.user;

import KP.GenderType;
import KP.SUCommon;
import KP.SUInfo;

import com.qq.jce.wup.UniPacket;

/**
 * <p>SetInfo 的请求</p>
 * <p>功能 ：设置用户详细信息</p>
 */
public class RequestSetInfo extends AbsRequestUserServert {

    public static final String FUNC_NAME = "setInfo";

    public RequestSetInfo(String strName, GenderType eGender, long uBirthday, long uDistrict,
                          String strTel, String stremail, String strRealName, String strAddress) {
        super(FUNC_NAME);
        SUCommon common = getSUCommon();
        addRequestParam("comm", common);
        SUInfo user = new SUInfo();
        user.strName = strName;
        // eGender.value() turns the enum into its int wire value, so a null eGender throws
        // NullPointerException here, before the "info" parameter is added.
        user.eGender = eGender.value();
        user.uBirthday = uBirthday;
        user.uDistrict = uDistrict;
        user.strtel = strTel;
        user.stremail = stremail;
        user.strRealName = strRealName;
        user.strAddress = strAddress;
        addRequestParam("info", user);
    }

    public RequestSetInfo(long lUser,
                          String strName, GenderType eGender, long uBirthday, long uDistrict,
                          String strTel, String stremail, String strRealName, String strAddress) {
        super(FUNC_NAME);
        SUCommon common = getSUCommon();
        // Replaces the lUser that getSUCommon() placed in the header, so the profile is written
        // for the given user id.
        common.lUser = lUser;
        addRequestParam("comm", common);
        SUInfo user = new SUInfo();
        user.strName = strName;
        user.eGender = eGender.value();
        user.uBirthday = uBirthday;
        user.uDistrict = uDistrict;
        user.strtel = strTel;
        user.stremail = stremail;
        user.strRealName = strRealName;
        user.strAddress = strAddress;
        addRequestParam("info", user);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket data) {
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse();
        }
        return new Object[]{};
    }

    @Override
    public Object[] onRequestError(int errorCode, String errorMessage, Object aRespnoseData) {

        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponseError(errorCode, errorMessage, aRespnoseData);
        }
        return null;
    }
}
