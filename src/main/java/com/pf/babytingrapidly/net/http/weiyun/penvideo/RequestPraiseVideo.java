/*
 * Sends a like for one video; on success, or when the server says it was already liked, it marks
 * the caller's SPVideoInfo as praised, saves it with sync and posts a VideoUpdateEvent so other
 * views can refresh.
 */
package com.pf.babytingrapidly.net.http.weiyun.penvideo;

import com.blankj.utilcode.util.ToastUtils;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.babyshow.event.VideoUpdateEvent;
import com.pf.babytingrapidly.model.BaseWeiYunModel;
import com.pf.babytingrapidly.model.SPVideoInfo;
import com.pf.babytingrapidly.net.http.weiyun.WeiyunBaseHttpRequest;

import org.greenrobot.eventbus.EventBus;

/**
 * 点赞对应视频
 */
public class RequestPraiseVideo extends WeiyunBaseHttpRequest<Void, SPVideoInfo> {

    /**
     * The same object the caller passed in; onPraiseSuccess changes it in place and it is also the
     * result delivered.
     */
    private SPVideoInfo spVideoInfo;

    public RequestPraiseVideo(long uid, SPVideoInfo spVideoInfo) {
        super(563);
        this.spVideoInfo = spVideoInfo;
        addRequestParam("uid", uid);
        addRequestParam("spvid", spVideoInfo.getSpvid());
    }

    @Override
    protected boolean canJsonDataBeEmpty() {
        // Returns true, matching the Void response type that carries no payload.
        return true;
    }

    @Override
    protected SPVideoInfo covertResp(BaseWeiYunModel<Void> resp) {

        ToastUtils.showShort(R.string.tip_praise_success);

        // The count is raised locally by one, e.g. 7 becomes 8, because the reply carries no
        // count.
        onPraiseSuccess(spVideoInfo.getPraisecount() + 1);
        return spVideoInfo;
    }

    private void onPraiseSuccess(long newCount) {
        spVideoInfo.setIspraised(true);
        spVideoInfo.setPraisecount(newCount);
        spVideoInfo.sync();
        EventBus.getDefault().post(new VideoUpdateEvent(spVideoInfo));
    }

    @Override
    protected void notifyError(int errCode, String msg, Object data) {
        // Code 40 takes the success path without adding one and delivers the video through
        // notifyResult; any other code shows the failure tip and falls back to the base error
        // handling.
        if (errCode == 40) {//已经点赞过
            ToastUtils.showShort(R.string.tip_has_praised);
            onPraiseSuccess(spVideoInfo.getPraisecount());
            notifyResult(spVideoInfo);
        } else {
            ToastUtils.showShort(R.string.tip_praise_fail);
            super.notifyError(errCode, msg, data);
        }
    }
}
