/*
 * Drives a home-screen promotion view from static state shared across calls. setRedPraise hides or
 * shows the view from the cached HomeItemRelation status and the login state. When the user is
 * logged in, it parses an id from str2, requests the promotion details asynchronously, and hands
 * the reply to setRedView. setRedView caches the last good reply, sets visibility from the
 * sub-activities, and wires the click to a RedPraiseDialog. A finished flag is cleared when a
 * later call falls on a new day. After a login made through the view, the flow re-enters
 * setRedPraise so the dialog opens at once.
 */
package com.pf.babytingrapidly.ui.controller;

import KP.SGetIndexRedPraiseRsp;
import KP.SRedActive;
import KP.SRedSubActive;

import android.app.Activity;
import android.view.View;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.HomeItemRelation;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetRedPraiseInfo;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.view.RedPraiseDialog;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.TimeUtil;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Date;

public class ActivitiesController {
	/**
	 * Kept across calls, so a later setRedPraise call with null data reuses the last non-null
	 * data.
	 */
	public static HomeItemRelation redPraiseData = null;
	/**
	 * Date of the previous logged-in evaluation; it lets the finished flag reset once per calendar
	 * day.
	 */
	private static Date dayDate = null;
	public static boolean isRedPraiseFinished = false;
	public static boolean isWebRedPraiseFinished = false;
	/**
	 * Last non-null reply; it is reused when offline or when the request fails.
	 */
	private static SGetIndexRedPraiseRsp redPraiseRsp = null;
	/**
	 * Set to Login after a successful login from the view; setRedView then opens the dialog and
	 * resets it to NONE.
	 */
	private static ActivitResoultType activitResoultType = ActivitResoultType.NONE;
	public enum ActivitResoultType{
		NONE,
		Login,
		Receive
	}
	/**
	 * The view stays visible until its first click. That click sets the flag for the rest of the
	 * process and jumps using str2 and str1.
	 */
	public static void setWebRedPraise(final Activity activity, View mRedPmg, final HomeItemRelation data){
		if(!isWebRedPraiseFinished){
			mRedPmg.setVisibility(View.VISIBLE);
		}else{
			mRedPmg.setVisibility(View.GONE);
		}
		mRedPmg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isWebRedPraiseFinished = true;
				BannerSkipController.babytingAction(new BannerSkipController.JumpAction(data.str2,data.str1), activity,"红包");
			}
		});
	}
	public static void setRedPraise(final Activity activity, final View mRedPmg, HomeItemRelation data, final ActivitListener activitListener){
		if(data != null){
			ActivitiesController.redPraiseData = data;
		}
		if (redPraiseData == null){
			mRedPmg.setVisibility(View.GONE);
			return;
		}
		// Status 0 means inactive; any other status counts as active, as in isRedPraiseActivated.
		if(ActivitiesController.redPraiseData.status==0){
			mRedPmg.setVisibility(View.GONE);
			return;
		}
			//活动 有效
		if(ActivitiesController.redPraiseData.status==1 && !BabyTingLoginManager.getInstance().isLogin()){
			mRedPmg.setVisibility(View.VISIBLE);
			mRedPmg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					BabyTingLoginManager.getInstance().login(activity,new BabyTingLoginManager.OnLoginListener() {
						@Override
						public void onLoginSuccess(BabyTingLoginManager.KPUserInfo userInfo) {
							if(activitListener != null ){
								activitListener.onResoult(ActivitResoultType.Login);
							}
							activitResoultType = ActivitResoultType.Login;
							// Re-entry now sees a logged-in user and takes the else branch, which
							// fetches data and, because the type is Login, shows the dialog.
							ActivitiesController.setRedPraise(activity,mRedPmg,redPraiseData,activitListener);

						}

						@Override
						public void onLoginFailed(String msg) {

						}

						@Override
						public void onLoginCancel() {

						}
					});
				}
			});
		}else{
			if(dayDate != null && !TimeUtil.isSameDate(new Date(),dayDate)){
				isRedPraiseFinished = false;
			}
			dayDate = new Date();
			if(isRedPraiseFinished){
				mRedPmg.setVisibility(View.GONE);
				return;
			}
			String url = ActivitiesController.redPraiseData.str2.replace("//","/");
			String[] s = url.split("/");
			if(s.length != 3) {
				mRedPmg.setVisibility(View.GONE);
				return;
			}
			// Offline, the cached reply is rendered at once. The request below is still sent, and
			// its error path renders the cache again.
			if(!NetUtils.isNetConnected()){
				setRedView(activity,mRedPmg,redPraiseRsp,activitListener);
			}
			RequestGetRedPraiseInfo requestGetRedPraiseInfo = new RequestGetRedPraiseInfo(Long.parseLong(s[2]));
			requestGetRedPraiseInfo.setOnResponseListener(new ResponseHandler() {
				@Override
				public void onResponse(Object... response) {
					SGetIndexRedPraiseRsp rsp = (SGetIndexRedPraiseRsp)response[0];
					setRedView(activity,mRedPmg,rsp,activitListener);

				}

				@Override
				public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
					KPLog.i("errorMessage = "+errorMessage);
					setRedView(activity,mRedPmg,redPraiseRsp,activitListener);

				}
			});
			requestGetRedPraiseInfo.excuteAsync();
		}

	}

	private static void setRedView(final Activity activity, final View mRedPmg, SGetIndexRedPraiseRsp rsp, final ActivitListener activitListener){
		if(rsp !=null){
			redPraiseRsp = rsp;
		}
		// With no reply ever received, the view is left as it was.
		if(redPraiseRsp == null) {
			return;
		}
		SRedActive active = redPraiseRsp.Active;
		final ArrayList<SRedSubActive> redSubActives = redPraiseRsp.SubActive;
		if(activitResoultType == ActivitResoultType.Login){
			if(redSubActives.size() > 0){
				RedPraiseDialog redPraiseDialog = new RedPraiseDialog(activity,redPraiseRsp,mRedPmg,activitListener);
				DialogController.showDialog(redPraiseDialog);
				activitResoultType = ActivitResoultType.NONE;
			}else{
				ToastUtil.showToast("活动已过期");
			}
		}
		// Visible if any sub-activity has uFinished 0. If all are finished, the last iteration
		// leaves the view GONE.
		for(SRedSubActive sRedSubActive:redSubActives){
			if(sRedSubActive.uFinished == 0){
				mRedPmg.setVisibility(View.VISIBLE);
				break;
			}else{
				mRedPmg.setVisibility(View.GONE);
			}

		}
		if(redPraiseRsp.uCurr == 1){//完成字段
			isRedPraiseFinished = true;
			mRedPmg.setVisibility(View.GONE);
			return;
		}
		if(redSubActives.size() == 0) {
			mRedPmg.setVisibility(View.GONE);
			return;
		}
		// The dialog reads the static cached reply at click time, so it uses the newest reply
		// rather than the one in use when the listener was set.
		mRedPmg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(NetUtils.isNetConnected()){
					RedPraiseDialog redPraiseDialog = new RedPraiseDialog(activity,redPraiseRsp,mRedPmg,activitListener);
					DialogController.showDialog(redPraiseDialog);
				}else{
					ToastUtil.showToast(R.string.no_network_other);
				}

			}
		});
	}
	/**
	 * Clears only the finished flag and the cached reply; redPraiseData, dayDate and the result
	 * type are kept.
	 */
	public static void reset() {
		isRedPraiseFinished = false;
		redPraiseRsp = null;
	}

	public static boolean isRedPraiseActivated(){
		if(redPraiseData == null){
			return false;
		}
		return redPraiseData.status != 0;
	}
	/**
	 * Receives Login after a successful login from the view, and is also passed on to
	 * RedPraiseDialog.
	 */
	public interface ActivitListener{
		void  onResoult(ActivitResoultType type);
	}


}
