/*
 * Shows an editor for sharing text, with an optional picture, to Sina or Tencent Weibo, and can
 * also follow a fixed account on either service. Results go out as in-app local broadcasts with
 * one action and an "Operate" extra. ShareWeiReceiver turns those broadcasts back into
 * OnShareListener calls for whoever registered it. A caller should register a ShareWeiReceiver for
 * WEIBO_SHARE_BROADCAST_ACTION, then start the activity with an Intent from newIntent. The
 * receiver removes itself when the "Finish" broadcast sent from onDestroy arrives.
 */
package com.pf.babytingrapidly.share.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.net.imageload.ImageLoadOptions;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.net.imageload.ImageTask;
import com.pf.babytingrapidly.net.imageload.ImageTaskListener;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.sina.SinaManager;
import com.pf.babytingrapidly.share.sina.SinaWeiboException;
import com.pf.babytingrapidly.share.sina.StatusesAPI;
import com.pf.babytingrapidly.share.tencent.TencentManager;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.utils.FileUtils;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.open.t.Weibo;
import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One screen serves both services, and mWeiboType picks the branch in every handler. Login happens
 * in onCreate when no session exists, and publishing and following happen on button clicks.
 */
public class ShareActivity extends KPAbstractCompatActivity implements View.OnClickListener, UmengReport.UmengPage {

    /**
     * Extra keys written by newIntent and read back in onCreate, so the two must stay in step.
     */
    private static final String KEY_WEIBO_TYPE = "key_weibo_type";
    private static final String KEY_SHARE_CONTENT = "key_share_content";
    private static final String KEY_SHARE_PIC = "key_share_pic";
    /**
     * The limit is checked against String.length() of the trimmed text, so it counts UTF-16 units.
     * For example, 140 characters pass and 141 are rejected before any request is made.
     */
    private static final int MAX_WORDS = 140;   //分享的文字内容最长长度
    /**
     * Values callers pass as weiboType. A missing extra reads as 0, which matches none of them, so
     * onCreate takes the generic branch and both the publish and follow buttons do nothing but
     * dismiss the dialog.
     */
    public static final int TYPE_TENCENT = 21;  //腾讯微博
    public static final int TYPE_SINA = 22;     //新浪微博
    /**
     * Login-only mode: onCreate finishes the screen once Sina auth succeeds, and the publish and
     * follow buttons treat this type like an unknown one.
     */
    public static final int TYPE_SINA_LOGIN = 23;
    /**
     * Every outcome is sent with this action. The "Operate" extra holds Success, Failed (plus
     * "Message"), Cancel or Finish, which is exactly the set ShareWeiReceiver recognises.
     */
    public static final String WEIBO_SHARE_BROADCAST_ACTION = "com.pf.babytingrapidly.share";
    private EditText mContentInput;
    private int mWeiboType;
    private String mShareContent;
    /**
     * Holds an http URL, a resource name as accepted by getIdentifier, or a file path; an empty
     * string means no picture.
     */
    private String mSharePic;
    /**
     * Local file used only for Tencent picture posts. It is set during publish and keeps its value
     * across later publishes in the same screen.
     */
    private File mSharePicFile;

    /**
     * Packs the three values under the private keys, so callers do not need to know the extra
     * names.
     */
    public static Intent newIntent(Activity activity, int weiboType, String shareContent, String sharePic){
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra(KEY_WEIBO_TYPE, weiboType);
        intent.putExtra(KEY_SHARE_CONTENT, shareContent);
        intent.putExtra(KEY_SHARE_PIC, sharePic);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_weibo);
        setTitle("微博分享");
        // Defaults keep later code free of null checks: type 0 means no service, and content and
        // picture become empty strings.
        mWeiboType = getIntExtra(KEY_WEIBO_TYPE, 0);
        mShareContent = getStringExtra(KEY_SHARE_CONTENT, "");
        mSharePic = getStringExtra(KEY_SHARE_PIC, "");
        findViewById(R.id.c_LogoutBtn).setOnClickListener(this);
        findViewById(R.id.c_PublishBtn).setOnClickListener(this);
        findViewById(R.id.c_ListenUsBtn).setOnClickListener(this);
        mContentInput = (EditText) findViewById(R.id.c_ContentInput);
        mContentInput.setText(mShareContent);

        // Login is started only when no valid session exists. An existing session lets the user
        // edit and publish immediately.
        if(mWeiboType == TYPE_SINA || mWeiboType == TYPE_SINA_LOGIN){
            setTitle("新浪微博");
            if(!SinaManager.getInstance().isLogin()){
                SinaManager.getInstance().login(this, new OnOauthListener() {
                    @Override
                    public void onOauthSuccess() {
                        showToast("新浪微博认证成功");
                        // After a successful login, only the login-only type closes the screen;
                        // TYPE_SINA stays open so the user can publish.
                        if(mWeiboType == TYPE_SINA_LOGIN){
                            finish();
                        }
                    }

                    @Override
                    public void onOauthFailed(String msg) {
                        showToast("新浪微博认证失败");
                        // A failed or cancelled login closes the screen, because nothing can be
                        // posted without a session.
                        finish();
                    }

                    @Override
                    public void onOauthCancel() {
                        showToast("取消新浪微博认证");
                        finish();
                    }
                });
            }
        }else if(mWeiboType == TYPE_TENCENT){
            setTitle("腾讯微博");
            // The Tencent check asks the SDK whether its session is valid. Success only shows a
            // toast and leaves the editor open.
            if(!TencentManager.getInstance().getTencent().isSessionValid()){
                TencentManager.getInstance().login(this, new OnOauthListener() {
                    @Override
                    public void onOauthSuccess() {
                        showToast("腾讯微博认证成功");
                    }

                    @Override
                    public void onOauthFailed(String msg) {
                        showToast("腾讯微博认证失败");
                        finish();
                    }

                    @Override
                    public void onOauthCancel() {
                        showToast("取消腾讯微博认证");
                        finish();
                    }
                });
            }
        }else{
            setTitle("分享");
        }

    }

    /**
     * Back press counts as a cancel: listeners get onShareCancel before the activity closes, and
     * the "Finish" broadcast from onDestroy follows later.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(WEIBO_SHARE_BROADCAST_ACTION);
        intent.putExtra("Operate", "Cancel");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Three buttons are handled: logout, publish and follow.
        switch (v.getId()){
            case R.id.c_LogoutBtn:
                final BTAlertDialog dialog = new BTAlertDialog(this);
                dialog.setTitle("是否注销？");
                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only TYPE_SINA logs out of Sina; every other type, including
                        // TYPE_SINA_LOGIN and 0, logs out of Tencent.
                        if(mWeiboType == TYPE_SINA){
                            SinaManager.getInstance().logout(ShareActivity.this);
                        }else{
                            TencentManager.getInstance().logout(ShareActivity.this);
                        }
                        // Logging out is reported as a cancel so the caller stops waiting for a
                        // share result.
                        Intent intent = new Intent(WEIBO_SHARE_BROADCAST_ACTION);
                        intent.putExtra("Operate", "Cancel");
                        LocalBroadcastManager.getInstance(ShareActivity.this).sendBroadcast(intent);
                        finish();
                    }
                });
                dialog.setNegativeButton("取消", null);
                dialog.show();
                break;
            case R.id.c_PublishBtn:
                // The edited text replaces the passed-in content, so the user's edits are what
                // gets posted. Trimming means "  hi  " is sent as "hi", and whitespace-only input
                // counts as empty.
                mShareContent = mContentInput.getText().toString().trim();
                if(mShareContent.equals("")){
                    showToast("请输入要发送的内容");
                    return;
                }

                if(mShareContent.length() > MAX_WORDS){
                    showToast("内容文字超过"+MAX_WORDS+"个字符");
                    return;
                }

                // The dialog shown here is closed by the service listeners, or at the end of this
                // case when the type matches neither service.
                showLoadingDialog();

                // Sina resolves its own picture inside shareToSinaWeibo. The Tencent branch below
                // must first turn mSharePic into a local file, because its SDK call takes a path.
                if(mWeiboType == TYPE_SINA){
                    shareToSinaWeibo();
                    return;
                }

                if(mWeiboType == TYPE_TENCENT){
                    if(mSharePic != null && !mSharePic.equals("")){
                        // A remote picture is cached under the image loader's external cache dir,
                        // using the file name the loader derives from the URL. A cached copy is
                        // posted at once, and otherwise it is downloaded first and posted when the
                        // load completes.
                        if(mSharePic.startsWith("http")){ //网络图片
                            String dir = ImageLoader.getInstance().getStrExternalImageCacheDir();
                            String fileName = ImageLoader.getInstance().getFileName(mSharePic);
                            // The field is set before the download starts, so the completion
                            // callback posts with this same file.
                            mSharePicFile = new File(dir, fileName);
                            if(mSharePicFile.exists()){
                                shareToTencentWeibo();
                            }else{
                                ImageLoader.getInstance().downloadImageFile(mSharePic, mSharePicFile, new ImageTaskListener() {
                                    @Override
                                    public void onImageLoadComplete(ImageTask task) {
                                        shareToTencentWeibo();
                                    }
                                });
                            }
                        }else {
                            Resources r = getResources();
                            // With null type and package, getIdentifier needs a fully qualified
                            // "package:type/entry" name and returns 0 when nothing matches. A 0
                            // result sends the value down the plain file-path branch instead.
                            int id = r.getIdentifier(mSharePic, null, null);
                            if(id>0){
                                // The drawable is written to a file because the Tencent call takes
                                // a path. When no path comes back, mSharePicFile keeps its
                                // previous value, which is null on a first publish, so the post
                                // goes out as text only.
                                String path = FileUtils.saveResourceDrawable(id);
                                if(path != null){
                                    mSharePicFile = new File(path);
                                }
                                shareToTencentWeibo();
                            }else{
                                mSharePicFile = new File(mSharePic);
                                shareToTencentWeibo();
                            }
                        }
                    }
                    else{
                        // No picture value: mSharePicFile is not touched here and decides text
                        // versus picture in shareToTencentWeibo.
                        shareToTencentWeibo();
                    }
                    return;
                }

                // For a type that is neither Sina nor Tencent, nothing is sent, so the loading
                // dialog shown above is dismissed here.
                dismissLoadingDialog();
                break;
            case R.id.c_ListenUsBtn:
                // Follow uses the shared loading dialog. Each outcome shows a toast and then
                // closes the dialog on the UI thread, because runOnUiThread makes dismissal work
                // from whatever thread the SDK callback runs on.
                showLoadingDialog();
                OnShareListener shareListener = new OnShareListener() {
                    @Override
                    public void onShareSuccess() {
                        showToast("关注成功");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        });

                    }

                    @Override
                    public void onShareFailed(String msg) {
                        showToast("关注失败");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        });
                    }

                    @Override
                    public void onShareCancel() {
                        showToast("取消关注");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        });
                    }
                };
                // Sina follows by numeric UID and Tencent by nickname; any other type only closes
                // the dialog.
                if(mWeiboType == TYPE_SINA){
                    addSinaWeiboFriend(this, 2636029301L, shareListener);
                }else if(mWeiboType == TYPE_TENCENT){
                    addTencentWeiboFriend(this, "demo_weibo_user", shareListener);
                }else{
                    dismissLoadingDialog();
                }
                break;
        }
    }



    /**
     * Posts mShareContent through the Tencent SDK and reports the result by broadcast. Every
     * listener path dismisses the loading dialog, but only success finishes the activity, so after
     * a failure the user can edit and retry.
     */
    private void shareToTencentWeibo() {
        IUiListener listener = new IUiListener() {
            @Override
            public void onError(UiError e) {
                dismissLoadingDialog();
                Intent intent = new Intent(WEIBO_SHARE_BROADCAST_ACTION);
                intent.putExtra("Operate", "Failed");
                // The SDK's error text is forwarded as the broadcast message.
                intent.putExtra("Message", e.errorMessage);
                LocalBroadcastManager.getInstance(ShareActivity.this).sendBroadcast(intent);
            }

            @Override
            public void onComplete(Object response) {
                dismissLoadingDialog();
                // Only a JSONObject response is inspected. Any other type is reported as a failure
                // with a fixed retry message.
                if(response instanceof JSONObject){
                    try {
                        JSONObject data = (JSONObject)response;
                        // A missing "ret" key throws, and the catch below turns that into the
                        // generic failure broadcast.
                        int ret = data.getInt("ret");
                        if(ret == 0){
                            Intent intent = new Intent(WEIBO_SHARE_BROADCAST_ACTION);
                            intent.putExtra("Operate", "Success");
                            LocalBroadcastManager.getInstance(ShareActivity.this).sendBroadcast(intent);
                            finish();
                        }else if(ret == 100030){
                            Intent intent = new Intent(WEIBO_SHARE_BROADCAST_ACTION);
                            intent.putExtra("Operate", "Failed");
                            intent.putExtra("Message", "腾讯微博授权失败，请重新登录");
                            LocalBroadcastManager.getInstance(ShareActivity.this).sendBroadcast(intent);
                        }else{
                            String msg = data.getString("msg");
                            Intent intent = new Intent(WEIBO_SHARE_BROADCAST_ACTION);
                            intent.putExtra("Operate", "Failed");
                            intent.putExtra("Message", msg);
                            LocalBroadcastManager.getInstance(ShareActivity.this).sendBroadcast(intent);
                        }
                    } catch (Exception e) {
                        Intent intent = new Intent(WEIBO_SHARE_BROADCAST_ACTION);
                        intent.putExtra("Operate", "Failed");
                        intent.putExtra("Message", "分享失败，请重试");
                        LocalBroadcastManager.getInstance(ShareActivity.this).sendBroadcast(intent);
                    }
                }else{
                    Intent intent = new Intent(WEIBO_SHARE_BROADCAST_ACTION);
                    intent.putExtra("Operate", "Failed");
                    intent.putExtra("Message", "分享失败，请重试");
                    LocalBroadcastManager.getInstance(ShareActivity.this).sendBroadcast(intent);
                }
            }

            @Override
            public void onCancel() {
                dismissLoadingDialog();
                Intent intent = new Intent(WEIBO_SHARE_BROADCAST_ACTION);
                intent.putExtra("Operate", "Cancel");
                LocalBroadcastManager.getInstance(ShareActivity.this).sendBroadcast(intent);
            }
        };

        // A new Weibo object is built per post from the current Tencent token, so a session
        // obtained by the login in onCreate is picked up.
        Weibo weibo = new Weibo(BabyTingApplication.APPLICATION, TencentManager.getInstance().getTencent().getQQToken());
        // A non-null file means a picture post. The file is passed by absolute path and is not
        // checked for existence here.
        if (mSharePicFile != null){
            weibo.sendPicText(mShareContent, mSharePicFile.getAbsolutePath(), listener);
        }else {
            weibo.sendText(mShareContent, listener);
        }
    }

    /**
     * Posts to Sina with one shared listener. The API call is chosen by picture source: a URL
     * upload for http values, a bitmap upload for resources or files that decode, and a text-only
     * update otherwise.
     */
    private void shareToSinaWeibo() {
        RequestListener listener = new RequestListener() {
            @Override
            public void onWeiboException(final WeiboException e) {
                // Both callbacks switch to the UI thread before touching the dialog, finishing, or
                // broadcasting.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        String msg = e.getMessage();
                        try {
                            // The exception message is read as a JSON body with "error_code", and
                            // the code is mapped to a message through SinaWeiboException. If the
                            // message is not such JSON, the catch leaves the raw message in msg.
                            JSONObject obj = new JSONObject(msg);
                            int errorCode = obj.getInt("error_code");
                            SinaWeiboException eh = new SinaWeiboException(errorCode);
                            msg = eh.getErrorMessage();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        Intent intent = new Intent(WEIBO_SHARE_BROADCAST_ACTION);
                        intent.putExtra("Operate", "Failed");
                        intent.putExtra("Message", msg);
                        LocalBroadcastManager.getInstance(ShareActivity.this).sendBroadcast(intent);
                    }
                });
            }

            @Override
            public void onComplete(String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        Intent intent = new Intent(WEIBO_SHARE_BROADCAST_ACTION);
                        intent.putExtra("Operate", "Success");
                        LocalBroadcastManager.getInstance(ShareActivity.this).sendBroadcast(intent);
                        finish();
                    }
                });
            }
        };

        if(mSharePic != null && !mSharePic.equals("")){
            // A remote picture is handed to Sina by URL, so nothing is downloaded on the device.
            if(mSharePic.startsWith("http")){ //网络图片
                StatusesAPI api = new StatusesAPI(SinaManager.getInstance().getAccessToken());
                api.uploadUrlText(ShareActivity.this, mShareContent, mSharePic, null, null, null, listener);
            }else {
                Resources r = getResources();
                // Same getIdentifier rule as the Tencent branch: a fully qualified resource name
                // is decoded from resources, and anything else is loaded as a file path.
                int id = r.getIdentifier(mSharePic, null, null);
                Bitmap bitmap = null;
                if(id>0){
                    ImageLoadOptions options = new ImageLoadOptions();
                    bitmap = BitmapFactory.decodeResource(getResources(), id, options);
                }else{
                    bitmap = ImageLoader.getInstance().loadBitmapFromFile(mSharePic);
                }
                // A picture that cannot be decoded or loaded does not fail the share; it falls
                // back to a text-only update.
                if(bitmap != null){
                    StatusesAPI api = new StatusesAPI(SinaManager.getInstance().getAccessToken());
                    api.upload(ShareActivity.this, mShareContent, bitmap, null, null, listener);
                }else {
                    StatusesAPI api = new StatusesAPI(SinaManager.getInstance().getAccessToken());
                    api.update(ShareActivity.this, mShareContent, null, null, listener);
                }
            }
        } else{
            StatusesAPI api = new StatusesAPI(SinaManager.getInstance().getAccessToken());
            api.update(ShareActivity.this, mShareContent, null, null, listener);
        }
    }

    /**
     * Bridges this activity's local broadcasts to an OnShareListener. A null listener is allowed
     * and makes the receiver only handle its own unregistration.
     */
    public static class ShareWeiReceiver extends BroadcastReceiver{
        private OnShareListener listener;
        public ShareWeiReceiver(OnShareListener listener){
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with another action, with no extras, or with an unrecognised "Operate"
            // value are ignored.
            if(intent != null  && intent.getAction().equals(WEIBO_SHARE_BROADCAST_ACTION)){
                Bundle bundle = intent.getExtras();
                if(bundle != null){
                    String operate = bundle.getString("Operate");
                    if(operate.equals("Success")){
                        if(listener != null){
                            listener.onShareSuccess();
                        }
                    }else if (operate.equals("Failed")){
                        String msg = bundle.getString("Message");
                        if(listener != null){
                            listener.onShareFailed(msg);
                        }
                    }else if(operate.equals("Cancel")){
                        if(listener != null){
                            listener.onShareCancel();
                        }
                    }else if(operate.equals("Finish")){
                        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the Sina types forward results to the Sina manager, which needs them to finish its
        // OAuth flow. For other types the result goes only to super.
        if(mWeiboType == TYPE_SINA || mWeiboType == TYPE_SINA_LOGIN){
            SinaManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Sent on every destroy, including after success, so each registered ShareWeiReceiver is
        // removed once the screen is gone.
        Intent intent = new Intent(WEIBO_SHARE_BROADCAST_ACTION);
        intent.putExtra("Operate", "Finish");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "分享";
    }

    /**
     * 关注腾讯微博好友
     * @param nickname 用户昵称
     * @param listener 关注结果的回调接口
     */
    public void addTencentWeiboFriend(Activity activity, String nickname, final OnShareListener listener){
        // Maps the Tencent follow response to OnShareListener calls. ret 0 is success and ret -21
        // gets a fixed message; any other ret, a parse failure, or most transport exceptions fail
        // with an empty message. Timeouts and an unavailable network get their own messages.
        IRequestListener iRequestListener = new IRequestListener() {
            @Override
            public void onComplete(JSONObject jsonObject) {
                try {
                    // A response without "ret" throws here and falls to the catch, which reports
                    // an empty-message failure.
                    int ret = jsonObject.getInt("ret");
                    if(ret == 0){
                        if(listener != null){
                            listener.onShareSuccess();
                        }
                    }else if(ret == -21){
                        if(listener != null){
                            listener.onShareFailed("认证失败，请重新登录");
                        }
                    }else {
                        if(listener != null){
                            listener.onShareFailed("");
                        }
                    }
                } catch (Exception e) {
                    if(listener != null){
                        listener.onShareFailed("");
                    }
                }
            }

            @Override
            public void onIOException(IOException e) {
                if(listener != null){
                    listener.onShareFailed("");
                }
            }

            @Override
            public void onMalformedURLException(MalformedURLException e) {
                if(listener != null){
                    listener.onShareFailed("");
                }
            }

            @Override
            public void onJSONException(JSONException e) {
                if(listener != null){
                    listener.onShareFailed("");
                }
            }

            @Override
            public void onConnectTimeoutException(ConnectTimeoutException e) {
                if(listener != null){
                    listener.onShareFailed("请求超时");
                }
            }

            @Override
            public void onSocketTimeoutException(SocketTimeoutException e) {
                if(listener != null){
                    listener.onShareFailed("请求超时");
                }
            }

            @Override
            public void onUnknowException(Exception e) {
                if(listener != null){
                    listener.onShareFailed("");
                }
            }

            @Override
            public void onHttpStatusException(HttpUtils.HttpStatusException e) {
                if(listener != null){
                    listener.onShareFailed("");
                }
            }

            @Override
            public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException e) {
                if(listener != null){
                    listener.onShareFailed("网络异常");
                }
            }
        };

        // The request itself is issued by TencentManager; this method only supplies the result
        // mapping.
        TencentManager.getInstance().addTencentWeiboFriend(activity, nickname, iRequestListener);
    }

    /**
     * 关注用户新浪微博
     * @param userId 关注用户的UID
     * @param listener 关注结果的回调接口
     */
    public void addSinaWeiboFriend(Activity activity, final long userId, final OnShareListener listener){
        // Success is assumed from any onComplete, and the body is not inspected. Failures forward
        // the exception message unchanged.
        final RequestListener requestListener = new RequestListener() {
            @Override
            public void onWeiboException(WeiboException e) {
                if(listener != null){
                    listener.onShareFailed(e.getMessage());
                }
            }

            @Override
            public void onComplete(String response) {
                if(listener != null){
                    listener.onShareSuccess();
                }
            }
        };

        // When not logged in, login comes first and the follow is sent from the OAuth success
        // callback with the same listener. Login failure or cancel is reported to the follow
        // listener instead.
        if(SinaManager.getInstance().isLogin()){
            // The follow call always gets this activity as its context, whatever activity was
            // passed in; the passed activity is used only for login.
            SinaManager.getInstance().addSinaWeiboFriend(ShareActivity.this, userId, requestListener);
        }else{
            SinaManager.getInstance().login(activity, new OnOauthListener() {

                @Override
                public void onOauthSuccess() {
                    SinaManager.getInstance().addSinaWeiboFriend(ShareActivity.this, userId, requestListener);
                }

                @Override
                public void onOauthFailed(String msg) {
                    if(listener != null){
                        listener.onShareFailed(msg);
                    }
                }

                @Override
                public void onOauthCancel() {
                    if(listener != null){
                        listener.onShareCancel();
                    }
                }


            });
        }
    }
}
