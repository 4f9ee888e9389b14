/*
 * Pairs a login flag with a KPUserInfo and files that info into one of two slots. The slot is
 * chosen once, by the flag, at construction.
 */
package com.pf.babytingrapidly.ui.evevt;

import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;

public class UserInfoUpdateEvent {
    private boolean isLogin = false;
    private BabyTingLoginManager.KPUserInfo userInfo;

    private BabyTingLoginManager.KPUserInfo logOutUserInfo;

    /**
     * When isLogin is true the info goes to userInfo, otherwise to logOutUserInfo, and the other
     * slot stays null. The setters change either slot or the flag on its own, so later they can
     * disagree.
     */
    public UserInfoUpdateEvent(boolean isLogin, BabyTingLoginManager.KPUserInfo userInfo) {
        this.isLogin = isLogin;
        if (isLogin)
            this.userInfo = userInfo;
        else this.logOutUserInfo = userInfo;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public BabyTingLoginManager.KPUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(BabyTingLoginManager.KPUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public BabyTingLoginManager.KPUserInfo getLogOutUserInfo() {
        return logOutUserInfo;
    }

    public void setLogOutUserInfo(BabyTingLoginManager.KPUserInfo logOutUserInfo) {
        this.logOutUserInfo = logOutUserInfo;
    }
}
