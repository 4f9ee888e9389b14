/*
 * Forwards Tencent SDK callbacks to an optional OnShareListener. After a successful completion
 * while logged in with QQ, it also sends a point-task request. setCallBack may be skipped, because
 * each callback checks the listener for null.
 */
package com.pf.babytingrapidly.share;

import com.pf.babytingrapidly.net.http.jce.money.RequestPointTaskFinished;
import com.pf.babytingrapidly.share.base.OnShareListener;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Tencent sdk 分享，登录等相关监听实现
 */
public class BaseUIListener implements IUiListener{
	OnShareListener mlisten;
	
	public void setCallBack(OnShareListener listen){
		mlisten = listen;
	}
	
    @Override
    public void onCancel() {
    	if(mlisten!=null){
    		mlisten.onShareCancel();
    	}
    }
 
    @Override
    public void onComplete(Object response) {
    	if(mlisten!=null){
    		mlisten.onShareSuccess();
    	}
    	
    	if (BabyTingLoginManager.getInstance().getLoginType() == BabyTingLoginManager.LoginType.QQ) {
    		// This is sent on every QQ onComplete, whether or not a listener is set.
    		new RequestPointTaskFinished(1).excuteAsync();
    	}
    }
 
    @Override
    public void onError(UiError error) {
    	if(mlisten!=null){
    		mlisten.onShareFailed(error.errorMessage);
    	}
    }
}
