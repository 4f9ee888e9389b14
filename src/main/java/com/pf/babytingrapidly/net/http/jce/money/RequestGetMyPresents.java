/*
 * Fetches a page of the user's gifted cargos through getMyPresents, using the same request and
 * response types as the purchased-cargo fetch. Each entry becomes a MyCargo with its present,
 * ticket and point details, and its cargo row is saved in one transaction. Cargos are sorted by
 * point state into paid and expired-exchange lists, which update StorySql after the listener gets
 * the stamp, total and list. No album entries are made.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SComm1;
import KP.SGetMyCargosReq;
import KP.SGetMyCargosRsp;
import KP.SMyCargo;
import KP.SPage;

import com.pf.babytingrapidly.database.entity.Cargo;
import com.pf.babytingrapidly.database.sql.CargoSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.ui.common.CargoPoint;
import com.pf.babytingrapidly.ui.common.MyCargo;
import com.pf.babytingrapidly.ui.common.Present;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

/**
 * 我的赠送券
 */
public class RequestGetMyPresents extends AbsStoryMoneyRequest {
	
	public static final String FUNC_NAME = "getMyPresents";
	
	private final int PAGE_SIZE = 0;

	public RequestGetMyPresents(long lStamp,int eClassify) {
		super(FUNC_NAME);

		SComm1 sComm = getSComm1();
		SGetMyCargosReq req = new SGetMyCargosReq();
		req.sComm = sComm;
		// The caller's lStamp is the paging position, so passing the last response's uStamp gets
		// the next page.
		SPage sPage = new SPage(PAGE_SIZE, lStamp, 0, false);
		req.sPage = sPage;
		req.eClassify = eClassify;
		addRequestParam("req", req);
	}

	@Override
	public Object[] onRequestSuccess(UniPacket response) {
		SGetMyCargosRsp rsp = (SGetMyCargosRsp) response.get("rsp");
		// The lists stay null unless the response has at least one cargo, so the listener and
		// caller can get a null list.
		ArrayList<MyCargo> iList = null;
		ArrayList<Long> iPayList = null;
		ArrayList<Long> iExchangeDeadList = null;
		if (rsp != null) {
			long uStamp = rsp.uStamp;
			long uTotal = rsp.uTotal;
			ArrayList<SMyCargo> vCargos = rsp.cargos;
			if (vCargos != null && vCargos.size() > 0) {
                // If the loop throws, the transaction ends without being marked successful, and
                // the lists keep only the entries before the failure.
                EntityManager.getInstance().getWriter().beginTransaction();
                try {
                    iList = new ArrayList<MyCargo>();
                    iPayList = new ArrayList<Long>();
                    iExchangeDeadList = new ArrayList<Long>();
                    // 积分券，上一条的值会沿用到没有积分信息的下一条
                    CargoPoint iPoint = null;
                    for (SMyCargo sMyCargo : vCargos) {

                        MyCargo iMyCargo = new MyCargo();
                        Cargo iCargo = new Cargo();
                        iCargo.wrapCargo(sMyCargo.sCargo);
                        // Each cargo row is inserted or updated before it is wrapped, so the local
                        // cargo table follows the server.
                        CargoSql.getInstance().insetOrUpdate(iCargo);
                        iMyCargo.mCargo = iCargo;
                        // 交易时间
                        iMyCargo.mDealTime = sMyCargo.uDealTime;
                        iMyCargo.mPresenter = sMyCargo.lPresenter;
                        // 赠送券
                        if (sMyCargo.sPresent != null) {
                            Present iPresent = new Present();
                            iPresent.copyFromSPresent(sMyCargo.sPresent);
                            iPresent.mType = 0;
                            iMyCargo.mPresent = iPresent;
                        }
                        // 兑换券
                        if (sMyCargo.sTicketCode != null) {
                            Present iTicket = new Present();
                            iTicket.copyFromSPresent(sMyCargo.sTicketCode);
                            iTicket.mType = 1;
                            iMyCargo.mTicket = iTicket;
                        }
                        // 积分券
                        if (sMyCargo.sPoint != null) {
                            // A new CargoPoint replaces the carried one only when this entry has
                            // point info.
                            iPoint = new CargoPoint();
                            iPoint.wrapPointInfo(sMyCargo.sPoint);
                            iMyCargo.mPoint = iPoint;
                        }
                        // A used point that is invalid puts the cargo on the expired list, and a
                        // used, valid point puts it on neither list. No point, or an unused one,
                        // marks it paid. Example: after a used, valid point, an entry with no
                        // point info is not marked paid.
                        if (iPoint != null && iPoint.isUsed()) {
                            if (iPoint.isInvalidate()) {
                                iExchangeDeadList.add(Long.valueOf(iCargo.mCargoSubID));
                            }
                        } else {
                            iPayList.add(Long.valueOf(iCargo.mCargoSubID));
                        }
                        iList.add(iMyCargo);
                    }
                    EntityManager.getInstance().getWriter().setTransactionSuccessful();
                } catch (Exception e) {
                } finally {
                    EntityManager.getInstance().getWriter().endTransaction();
                }

			}
			// The listener is called after the transaction, even when the list is null.
			if (mListenerDispatcher != null)
				mListenerDispatcher.onResponse(uStamp, uTotal, iList);

			// 处理已经兑换成功并且过期的
			if (iExchangeDeadList != null && iExchangeDeadList.size() > 0) {
				StorySql.getInstance().setExchangedStoryInvalidateBatch(iExchangeDeadList);
			}
			// 修正数据库
			if (iPayList != null && iPayList.size() > 0) {
				// Every cargo in the paid list is set to paid state 1 in one batch.
				StorySql.getInstance().setStoryPaySuccessBatch(1, iPayList);
			}
			
			// The result is stamp, total and list in that order, and the list may be null.
			return new Object[] { uStamp, uTotal, iList };
		} else {
			// A missing response body calls the listener with no arguments and returns an empty
			// array.
			if (mListenerDispatcher != null)
				mListenerDispatcher.onResponse();
			return new Object[0];
		}
	}

}
