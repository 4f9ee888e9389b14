/*
 * Starts a purchase of one cargo item. Each constructor builds an SPayReq from the SComm1 header
 * and an SPay filled from the current login's auth info, with cargoId as the only entry in IDs.
 * The first sends a ticket; the second sends a coupon and the present-only flag. mCargoId and
 * mCargoSubId stay on the object for the response handlers, and an error with code 13 records
 * mCargoSubId as paid in StorySql.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SComm1;
import KP.SPay;
import KP.SPayReq;
import KP.SWillPayRsp;

import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

/**
 * 请求购买
 */
public class RequestWillPay extends AbsStoryMoneyRequest {
	public static final String FUNC_NAME = "willPay";
	
	public long mCargoId=0; //商品ID
	public long mCargoSubId=0; //商品子表ID
	
	public RequestWillPay(long iTicket, long cargoId,long cargoSubId) {
		super(FUNC_NAME);
		
		mCargoId = cargoId;
		mCargoSubId = cargoSubId;
		
		SComm1 sComm = getSComm1();
		
		SPay sPay=new SPay();
		BabyTingLoginManager.KPAuthInfo authInfo = BabyTingLoginManager.getInstance().getAuthInfo();
		// Without auth info the SPay keeps its default field values, and only eApp is set.
		if(authInfo!=null){
			sPay.strOpenID=authInfo.openId;
			sPay.strPay=authInfo.payToken;
			sPay.strPf=authInfo.pf;
			sPay.strPfKey=authInfo.pfKey;
		}
		sPay.eApp=2;  
		
		SPayReq req = new SPayReq();  
		req.sComm = sComm;
		req.sPay = sPay;
		req.uTicket = iTicket;
		
		ArrayList<Long> lIDsIds=new ArrayList<Long>();
		lIDsIds.add(cargoId);
		req.IDs = lIDsIds;
		
		addRequestParam("req", req);
	}
	
	public RequestWillPay(boolean enable,long cargoId,long cargoSubId,ArrayList<Long> couponsID){
		super(FUNC_NAME);
		
		mCargoId = cargoId;
		mCargoSubId = cargoSubId;
		
		SComm1 sComm = getSComm1();
		
		SPay sPay=new SPay();
		BabyTingLoginManager.KPAuthInfo authInfo = BabyTingLoginManager.getInstance().getAuthInfo();
		if(authInfo!=null){
			sPay.strOpenID=authInfo.openId;
			sPay.strPay=authInfo.payToken;
			sPay.strPf=authInfo.pf;
			sPay.strPfKey=authInfo.pfKey;
		}
		sPay.eApp=2;  
		
		SPayReq req = new SPayReq();
		req.sComm = sComm;
		req.sPay = sPay;
		// Only the first coupon is sent: [42, 7] gives 42, while an empty list or a null first
		// entry gives 0.
		if(couponsID.size()>0 && couponsID.get(0)!=null){
			req.welfareCouponID = couponsID.get(0);
		} else {
			req.welfareCouponID = 0;
		}
		
		ArrayList<Long> lIDsIds=new ArrayList<Long>();
		lIDsIds.add(cargoId);
		req.bEnableOnlyPresent = enable;
		req.IDs = lIDsIds;
		addRequestParam("req", req);
	}
	
    @Override
    public Object[] onRequestError(int errorCode, String errorMessage,
                                   Object aRespnoseData) {
        super.onRequestError(errorCode, errorMessage, aRespnoseData);
        
        // After the base handler has run, this code also marks the story sub-item as paid in the
        // local database.
        if(errorCode == 13){
        	StorySql.getInstance().setStoryPaySuccess(mCargoSubId, 1);
    	}

        // The base handler's return value is dropped, so callers always get an empty array.
        return new Object[0];
    }
    
    
	@Override
	public Object[] onRequestSuccess(UniPacket response) {
		SWillPayRsp rsp = (SWillPayRsp) response.get("rsp");
		if(rsp!=null){
			
			if(mListenerDispatcher!=null)
				mListenerDispatcher.onResponse(rsp);
			
			if(rsp.invalids!=null){
				for (Long id : rsp.invalids) {
					if(id == mCargoId){
						return new Object[] { rsp };
					}
				}
			}
		}else{
			// When the packet holds no "rsp", the listener is told through the no-argument
			// onResponse and an empty array is returned.
			if(mListenerDispatcher!=null)
				mListenerDispatcher.onResponse();
			return new Object[0];
		}
		return new Object[]{rsp};
	}


}
