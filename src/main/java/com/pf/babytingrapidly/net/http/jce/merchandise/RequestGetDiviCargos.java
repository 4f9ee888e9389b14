/*
 * Fetches the albums and cargos of one division, identified by the id given to the constructor.
 * When the reply has cargos, a transaction inserts or refreshes the JceTimeStamp row keyed by
 * servant, function and the division id as a string. That way each division keeps its own request
 * time. After the transaction, each SAlbum becomes a BoutiqueAlbum pairing its wrapped Album with
 * a Cargo built from sAlbum.sCargo, and the list reaches the listener.
 */
package com.pf.babytingrapidly.net.http.jce.merchandise;

import KP.SAlbum;
import KP.SGetDiviCargosReq;
import KP.SGetDiviCargosRsp;

import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Cargo;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.utils.BoutiqueAlbum;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

public class RequestGetDiviCargos extends AbsStoryMerchandiseRequest {
	public static final String FUNC_NAME = "getDiviCargos";

	/**
	 * Kept so that onRequestSuccess can key the timestamp row by division; the constructor also
	 * puts it in the request.
	 */
	private long mDivisionId = 0;
	public RequestGetDiviCargos(long uDivisionId) {
		super(FUNC_NAME);
		mDivisionId = uDivisionId;
		SGetDiviCargosReq req = new SGetDiviCargosReq(uDivisionId, getSComm());
		addRequestParam("req", req);
	}

	@Override
	public Object[] onRequestSuccess(UniPacket response) {
		ArrayList<BoutiqueAlbum> boutiqueAlbums = new ArrayList<BoutiqueAlbum>();
		if (response != null) {
			SGetDiviCargosRsp rsp = (SGetDiviCargosRsp) response.get("rsp");
			// With no cargos the listener receives an empty list and no timestamp is written.
			if (rsp != null && rsp.vecCargos != null && rsp.vecCargos.size() > 0) {
				EntityManager.getInstance().getWriter().beginTransaction();
				try {
					// The division id, stored as param1, keeps the request times of different
					// divisions apart.
					JceTimeStamp timestamp = JceTimeStampSql.getInstance().find(getServantName(), getFuncName(), String.valueOf(mDivisionId));
					if (timestamp == null){
						timestamp = new JceTimeStamp();
						timestamp.servantName = getServantName();
						timestamp.funcName = getFuncName();
						timestamp.param1 = String.valueOf(mDivisionId);
						timestamp.requestTime = System.currentTimeMillis();
						JceTimeStampSql.getInstance().insert(timestamp);
					} else {
						timestamp.requestTime = System.currentTimeMillis();
						JceTimeStampSql.getInstance().update(timestamp);
					}
					EntityManager.getInstance().getWriter().setTransactionSuccessful();
				} catch (Exception e){

				} finally {
					EntityManager.getInstance().getWriter().endTransaction();
				}
				// This loop runs after the transaction has ended, so it is not covered by it, and
				// a failed timestamp write does not stop the albums from being built.
				for (SAlbum sAlbum : rsp.vecCargos){
					Album album = wrapAlbum(sAlbum, true);
					Cargo cargo = new Cargo();
					// Cargo details come from the cargo attached to each album rather than from a
					// separate list.
					cargo.wrapCargo(sAlbum.sCargo);

					BoutiqueAlbum boutiqueAlbum = new BoutiqueAlbum();
					boutiqueAlbum.mAlbum = album;
					boutiqueAlbum.mCargo = cargo;
					boutiqueAlbums.add(boutiqueAlbum);
				}
			}
		}
		if (mListenerDispatcher != null) {
			mListenerDispatcher.onResponse(boutiqueAlbums);
		}
		// The caller gets null; results are delivered only through the dispatcher.
		return null;
	}

	@Override
	public Object[] onRequestError(int errorCode, String errorMessage,
			Object aRespnoseData) {
		return super.onRequestError(errorCode, errorMessage, aRespnoseData);
	}
}
