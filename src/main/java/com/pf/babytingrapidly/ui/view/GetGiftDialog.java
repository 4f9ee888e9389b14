/*
 * Redeems a present code: tapping the exchange view sends the code to the server, first running
 * the login flow if the user is not logged in and sending the code only if login succeeds. Each
 * new request cancels and detaches any earlier one, so only the latest reply reaches a handler. A
 * reply of type 2 adds the returned album to the user's albums and opens its page, and type 1 adds
 * the returned amount to the cached user's baobeidou count. Any error shows the server's message
 * and closes the dialog.
 */
package com.pf.babytingrapidly.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.MyAlbum;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.money.RequestUsePresentCode;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.controller.BabytingAction;
import com.pf.babytingrapidly.ui.controller.MyAlbumController;
import com.pf.babytingrapidly.utils.ToastUtil;

public class GetGiftDialog extends Dialog implements UmengReport.UmengPage {

    private RequestUsePresentCode mUsePresentCodeRequest = null;
    private boolean mIsRequestUsePresentCode = false;
    private String mLastEnterCode = null;

    private Activity mActivity;
    /**
     * The code is read at tap time, so setPresentCode changes what a later tap sends.
     */
    private String mCode;
    public GetGiftDialog(Activity activity, String code) {
        super(activity, R.style.dialog);
        mActivity = activity;
        mCode = code;
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_clipper_gift);
        findViewById(R.id.exchange).setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                if(BabyTingLoginManager.getInstance().isLogin()) {
                    requestUsePresentCode(mCode);        
                }else {
                    BabyTingLoginManager.getInstance().login(mActivity, new BabyTingLoginManager.OnLoginListener(){

                        public void onLoginSuccess(BabyTingLoginManager.KPUserInfo aUserInfo) {
                            requestUsePresentCode(mCode);         
                        }

                        public void onLoginFailed(String aErrMsg) {
                                    
                        }

                        @Override
                        public void onLoginCancel() {
                            
                        }});
                    
                }
            }
        });
    }
    
    public void setPresentCode(String code) {
        this.mCode = code;
    }

    private void requestUsePresentCode(String aCode) {
        // Detaching and cancelling the previous request first stops a late reply to an earlier
        // code from showing toasts or dismissing the dialog.
        cancelUsePresentCodeRequest();
        mUsePresentCodeRequest = new RequestUsePresentCode(aCode, 0);
        mUsePresentCodeRequest.setOnResponseListener(new ResponseHandler() {

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                Log.d("giftcode", "errorMessage:" + errorMessage);
                ToastUtil.showToast(errorMessage);
                mIsRequestUsePresentCode = false;
                // For these server error codes, the remembered entered code is also cleared.
                if(errorCode == 13 
                        || errorCode == 20
                        || errorCode == 19) {
                    mLastEnterCode = null;
                }
                dismiss();
            }

            @Override
            public void onResponse(Object... response) {
                if(response == null)
                    return;
                // The first response element is the result type and the second is its payload, an
                // album id for type 2 and an amount for type 1; the casts expect exactly those
                // boxed types.
                int type = (int)response[0];
                if(type == 2) {
                    long aAlbumId = (long)response[1];
                    MyAlbum myAlbum = new MyAlbum();
                    myAlbum.albumId = aAlbumId;
                    MyAlbumController.addMyAlbum(myAlbum);
                    ToastUtil.showToast("恭喜您激活成功，获得一个新专辑");
                    mLastEnterCode = null;
                    mIsRequestUsePresentCode = false;
                    Uri uri = Uri.parse("babytingrapidly://category/albumstory?type=0&id="+aAlbumId+"&title=&age="+99);
                    BabytingAction.onAction(uri, mActivity, getPageName());
                    dismiss();
                }else if(type == 1) {
                    long aPresentNum = (long)response[1];
                    ToastUtil.showToast("恭喜您获得"+aPresentNum+"宝贝豆");
                    // Updates only the locally cached user info; for example, 100 beans held plus
                    // 20 granted leaves 120.
                    BabyTingLoginManager.getInstance().getUserInfo().baobeidou = BabyTingLoginManager.getInstance().getUserInfo().baobeidou + aPresentNum;
                    dismiss();
                }else {
                    // Any other type shows a generic success toast and, unlike the other branches,
                    // leaves the dialog open.
                    ToastUtil.showToast("兑换成功");
                }
            }
        });
        mIsRequestUsePresentCode = true;
        mUsePresentCodeRequest.excuteAsync();
    }

    private void cancelUsePresentCodeRequest() {
        if (mUsePresentCodeRequest != null) {
            mUsePresentCodeRequest.setOnResponseListener(null);
            mUsePresentCodeRequest.cancelRequest();
            mUsePresentCodeRequest = null;
        }
    }

    @Override
    public String getPageName() {
        // Name under which this dialog reports itself as an UmengReport page, also passed to
        // BabytingAction as the origin of the album link.
        return "兑换礼物";
    }

}
