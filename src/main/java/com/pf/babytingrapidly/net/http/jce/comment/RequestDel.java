/*
 * Builds a delete request for one comment, sending the comment id together with the logged-in
 * user's id and the common block from getSOurComm; the reply goes through the base class, which
 * only notifies the listener.
 */
package com.pf.babytingrapidly.net.http.jce.comment;

import KP.SDelCommentReq;

import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;

/**
 * @Title: RequestDel.java
 * @Package com.pf.babytingrapidly.net.http.jce.comment
 * @Description: 删除评论
 */
public class RequestDel extends AbsRequestCommentServert {
    public static final String FUNC_NAME = "Del";

    public RequestDel(long commentId) {
        super(FUNC_NAME);
        long userId = BabyTingLoginManager.getInstance().getUserID();
        SDelCommentReq sreq = new SDelCommentReq();
        sreq.lID = commentId;
        sreq.lUser = userId;
        sreq.Comm = getSOurComm();

        addRequestParam(REQUEST_MAIN_KEY, sreq);
    }
}
