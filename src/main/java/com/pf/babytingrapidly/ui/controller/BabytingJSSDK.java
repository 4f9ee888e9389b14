/*
 * Lets a web page in a WebView call native features. The page passes a numeric request type and a
 * JSON argument object, and invokeMethod sends it to sharing, app lookup and launch, browser,
 * title and clipboard actions, analytics events, in-app navigation, gifts or WeChat payment. Most
 * handlers read their fields through the shared JSONParser and act on the stored Activity. They
 * then send MSG_JSINTERFACE_TIMEOUT to the caller's Handler and answer the page through the
 * JsPromptResult with a code, a message or a JSON text. Later results come back through
 * OnShareListener callbacks that answer the same prompt, or through JavaScript calls made with
 * WebView.loadUrl.
 */
package com.pf.babytingrapidly.ui.controller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.net.http.base.util.JSONParser;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.ShareManager;
import com.pf.babytingrapidly.share.base.OnShareListener;
import com.pf.babytingrapidly.share.base.ShareActivity;
import com.pf.babytingrapidly.share.sina.SinaManager;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.share.weixin.WeixinManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.WebviewActivity;
import com.pf.babytingrapidly.ui.app.KPAbstractActivity;
import com.pf.babytingrapidly.ui.view.ShareDialog;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the Activity, WebView and parser that the handlers share. The TYPE_ and METHOD_ constants
 * are the request codes a page passes to invokeMethod.
 */
public class BabytingJSSDK {
    /**
     * Used to start intents, build dialogs and toasts, and reach system services. Several handlers
     * check its concrete subclass to choose between acting in place and taking another path.
     */
    private Activity mActivity;
    /**
     * Target of the loadUrl("javascript:...") calls that push later results, such as the pay
     * outcome or the chosen share type, back into the page.
     */
    private WebView mWebView;
    /**
     * Created by the constructor and handed to the cargo helper as well. Handlers pass a default
     * (null, "" or -1) to each getter, and getting that default back means the parameter is
     * absent.
     */
    private JSONParser mParser;
    /**
     * A single-thread executor created for each instance; release() stops it with shutdownNow.
     */
    private ExecutorService mExecutors = null;
    /**
     * The "what" of the Message sent to the caller's Handler once a request is handled, normally
     * just before the prompt is answered.
     */
    public static final int MSG_JSINTERFACE_TIMEOUT = 3; //js interface timeout

    /**
     * Codes 1 to 8 each choose one share target and map to one share method below. The numbers are
     * what pages send, so renumbering one breaks the pages that use it.
     */
    public static final int TYPE_SINA_SHARE = 1;
    public static final int TYPE_QQ_SHARE = 2;
    public static final int TYPE_QQ_AUDIO_SHARE = 3;
    public static final int TYPE_QZONE_SHARE = 4;
    public static final int TYPE_SMS_SHARE = 5;
    public static final int TYPE_WX_AUDIO_SHARE = 6;
    public static final int TYPE_WX_SHARE = 7;
    public static final int TYPE_TENCENT_WEIBO_SHARE = 8;
    /**
     * Codes 9 and 10 check for, or launch, another installed app named by its package name under
     * app_name.
     */
    public static final int METHOD_ISAPPINSTALL = 9;
    public static final int METHOD_STARTAPP = 10;
    /**
     * Codes 11 and 12 are passed as they are to BabytingJSSDKForCargo, which does the work and
     * answers the prompt.
     */
    public static final int TYPE_CARGO_WEBPAGE = 11; //privide click logic in webpage
    public static final int TYPE_CARGO_WEBPAGE_BANNER = 12; //provide banner click logic in webpage
    /**
     * Sends an analytics event with zero, one or two string arguments taken from u_msgarr.
     */
    public static final int TYPE_UMENG_UPLOAD = 13; //for umeng upload
    public static final int TYPE_DO_BANNER_LOGIC = 14; //for start banner from js
    /**
     * No codes 15 or 16 are defined here. A page sending them reaches the default branch and gets
     * RESULT_ERROR_PARAM back.
     */
    public static final int TYPE_GET_DEVICEID_AND_USERID = 17;
    public static final int TYPE_OPEN_BROWSER = 18;
    public static final int TYPE_SHOW_SHAREDIALOG = 19;
    public static final int TYPE_SET_TITLE = 20;
    public static final int TYPE_SET_CLIPBOARD = 21;
    /**
     * Both pay codes fall into the same WeChat payment branch of invokeMethod.
     */
    public static final int TYPE_PAY_ALIPAY = 22;
    public static final int TYPE_PAY_WEIXIN = 23;
    public static final int TYPE_USE_PRESENT_CODE = 24;
    public static final int TYPE_GET_PRESENT = 25;
    public static final int TYPE_BANNER_SKIP = 26;


    /**
     * JSON keys read from the page's argument object. The strings form the contract with the page:
     * renaming one makes the matching value read as missing.
     */
    private static final String KEY_WEBURL = "web_url";
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_IMGURL = "img_url";
    private static final String KEY_SUMMARY = "summary";
    private static final String KEY_APPNAME = "app_name";
    private static final String KEY_ALSOTOQZONE = "also_to_qzone";
    private static final String KEY_AUDIOURL = "audio_url";
    private static final String KEY_IMGURLS = "img_urls";
    private static final String KEY_IMGPATH = "img_path";
    private static final String KEY_ISCIRCLE = "iscircle";
    private static final String KEY_SHARETYPE_ARRAY = "sharetype_array";
    private static final String KEY_BROWSER_URL = "browser_url";
    private static final String KEY_BROWSER_TITLE = "browser_title";
    private static final String KEY_MSG = "msg";
    private static final String KEY_PAY_ALI_CB = "pay_ali_cb";
    /**
     * The five WeChat pay keys map one to one onto PayReq fields in the pay branch of
     * invokeMethod.
     */
    private static final String KEY_PAY_WX_NONCE = "noncestr";
    private static final String KEY_PAY_WX_SIGN = "sign";
    private static final String KEY_PAY_WX_STAMP = "timestamp";
    private static final String KEY_PAY_WX_PREPAY = "prepayid";
    private static final String KEY_PAY_WX_PARTID = "partnerid";
    private static final String KEY_PRESENT_CODE = "code";
    private static final String KEY_PRESENT_ID = "present_id";
    private static final String KEY_UMENG_EVENTID = "u_eventid";
    private static final String KEY_UMENG_MSGARR = "u_msgarr";
    /**
     * Also used as the extra name in the banner-skip broadcast sent when the host is not a
     * BabyTingActivity, so the receiver reads the command under this key.
     */
    public static final String KEY_BANNER_CMD = "cmd_str"; //public for banner json param of JS-java
    private static final String KEY_EVENT_STATE = "event_state";
    private static final String KEY_PAY_INFO = "pay_info";

    //invoke result
    private static final String RESULT_SUCESS = "0";
    /**
     * Result codes confirmed to the page as strings: "0" success, "1" bad or missing parameters,
     * "2" Sina account not logged in, and "3" app not installed, which only isAppInstalled
     * returns.
     */
    private static final String RESULT_ERROR_PARAM = "1";
    private static final String RESULT_ERROR_SINAUNLOGIN = "2";
    private static final String RESULT_SUCESS_UNINSTALL = "3";
    //for cargo
    private BabytingJSSDKForCargo mCargoLogic;
    /**
     * Forwards WeChat pay results to the page's wxPayFinish function. It is kept in a field so the
     * pay branch can register the same object again before each payment.
     */
    private WeixinManager.OnPayEventListener mWXPayListener = null;

    /**
     * Stores the web view and activity, creates the parser and cargo helper, starts the executor
     * and registers the pay listener with the WeixinManager singleton.
     */
    public BabytingJSSDK(Activity aActivity, WebView aWebView){
        mWebView = aWebView;
        //cargo handle
        if(mCargoLogic == null){
            // mActivity and mParser are set only inside this check. mCargoLogic is always null in
            // a fresh object, so the block runs on every construction.
            mActivity = aActivity;
            mParser = new JSONParser();
            mCargoLogic = new BabytingJSSDKForCargo(aActivity, mParser);
        }
        mExecutors = Executors.newSingleThreadExecutor();
        if(mWXPayListener == null){
            mWXPayListener = new WeixinManager.OnPayEventListener() {
                @Override
                public void onPayResult(int code, String aMsg) {
                    // The message is placed raw inside a single-quoted JavaScript string. For
                    // example, code 0 with message "ok" runs javascript:wxPayFinish(0, 'ok').
                    mWebView.loadUrl("javascript:wxPayFinish(" + code + ", '" + aMsg + "')");
                }
            };
        }
        WeixinManager.getInstance().setOnPayEventListener(mWXPayListener);
        // Cleared at construction; isAppInstalled sets it when asked about one specific package
        // name.
        isCurPageMamaQuan = false;
    }


    /**
     * Ends this instance's use: it stops the executor's tasks and drops the references to the pay
     * listener and the cargo helper.
     */
    public void release(){
        if(mExecutors != null){
            mExecutors.shutdownNow();
        }
        mWXPayListener = null;
        mCargoLogic = null;
    }

    /**
     * Handles one page request. Returns true for known types and false from the default branch. An
     * exception or Error thrown in any branch is logged and its message confirmed, and the return
     * value is whatever iResult held by then. Codes 1 to 10 set iResult before calling their
     * helper, so they still return true after a throw. aResultInterface and aTimeoutHandler may be
     * null, and each use of them is checked first.
     */
    public boolean invokeMethod(int aType, JSONObject aJson, JsPromptResult aResultInterface, final Handler aTimeoutHandler, String visitPath){
        boolean iResult = false;
        try {
            JSONObject iObj = aJson;
            switch (aType){
                // For codes 1 to 10 the helper answers the prompt itself, at once on bad
                // parameters or later from a share callback.
                case TYPE_SINA_SHARE: {
                    iResult = true;
                    this.shareToSinaWeibo(iObj, aResultInterface, aTimeoutHandler);
                }
                break;
                case TYPE_QQ_SHARE: {
                    iResult = true;
                    this.shareToQQ(iObj, aResultInterface, aTimeoutHandler);
                }
                break;
                case TYPE_QQ_AUDIO_SHARE: {
                    iResult = true;
                    this.shareAudioToQQ(iObj, aResultInterface, aTimeoutHandler);
                }
                break;
                case TYPE_QZONE_SHARE: {
                    iResult = true;
                    this.shareToQZone(iObj, aResultInterface, aTimeoutHandler);
                }
                break;
                case TYPE_SMS_SHARE: {
                    iResult = true;
                    this.shareToSms(iObj, aResultInterface, aTimeoutHandler);
                }
                break;
                case TYPE_WX_AUDIO_SHARE: {
                    iResult = true;
                    this.shareAudioToWeixin(iObj, aResultInterface, aTimeoutHandler);
                }
                break;
                case TYPE_WX_SHARE: {
                    iResult = true;
                    this.shareWebPageToWeiXin(iObj, aResultInterface, aTimeoutHandler);
                }
                break;
                case TYPE_TENCENT_WEIBO_SHARE: {
                    iResult = true;
                    this.shareLocalPicToTencentWeibo(iObj, aResultInterface, aTimeoutHandler);
                }
                break;

                case METHOD_ISAPPINSTALL: {
                    iResult = true;
                    this.isAppInstalled(iObj, aResultInterface, aTimeoutHandler);
                }
                break;

                case METHOD_STARTAPP: {
                    iResult = true;
                    this.startApp(iObj, aResultInterface, aTimeoutHandler);
                }
                break;
                case TYPE_CARGO_WEBPAGE: {
                    iResult = true;
                    mCargoLogic.doClickLogic(iObj, aResultInterface, aTimeoutHandler);
                }
                break;
                case TYPE_CARGO_WEBPAGE_BANNER: {
                    iResult = true;
                    mCargoLogic.doBannerLogic(iObj, aResultInterface, aTimeoutHandler);
                }
                break;
                case TYPE_UMENG_UPLOAD:{
                    // With no u_eventid no event is sent, but the handler is still signalled and
                    // the prompt still answered.
                    String iEventID = mParser.getStringFromJSON(iObj, KEY_UMENG_EVENTID, null);
                    if(iEventID != null){
                        //only support 1 or 2
                        JSONArray iMsgArray = mParser.getJSONArrayFromJSON(iObj, KEY_UMENG_MSGARR, null);
                        // The entry count picks the onEvent overload. A missing or empty array
                        // sends just the id; ["a"] sends the id and "a"; ["a","b"] sends both
                        // strings. An array with three or more entries sends nothing.
                        if(iMsgArray != null && iMsgArray.length() > 0){
                            if(iMsgArray.length() == 1) {
                                UmengReport.onEvent(iEventID, mParser.getStringFromJSONArray(iMsgArray, 0, ""));
                            } else if(iMsgArray.length() == 2){
                                UmengReport.onEvent(iEventID, mParser.getStringFromJSONArray(iMsgArray, 0, ""),
                                        mParser.getStringFromJSONArray(iMsgArray, 1, ""));
                            }
                        } else {
                            UmengReport.onEvent(iEventID);
                        }
                    }
                    if(aTimeoutHandler != null){
                        aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                    }

                    // Echoes the request object back as the answer, whether or not an event was
                    // sent.
                    if(aResultInterface != null) aResultInterface.confirm(iObj.toString());
                    iResult = true;
                }
                break;
                case TYPE_DO_BANNER_LOGIC:{
                    // event_state holds the jump command. When it is missing, nothing happens and
                    // the answer is "Fail".
                    String iCMD = mParser.getStringFromJSON(iObj, KEY_EVENT_STATE, null);
                    String iResultStr = "Fail";
                    if(iCMD != null){

                        if(mActivity != null){
                            // Inside BabyTingActivity the jump runs in place. Any other host
                            // broadcasts the command, limited to holders of the banner-skip
                            // permission, and then finishes itself.
                            if(mActivity instanceof BabyTingActivity) {
                                BannerSkipController.babytingAction(new BannerSkipController.JumpAction(iCMD,""), mActivity, "JS跳转");
                            } else {
                                Intent iIntent = new Intent("com.pf.babytingrapidly.bannerskip");
                                iIntent.putExtra(KEY_BANNER_CMD, iCMD);
                                mActivity.sendBroadcast(iIntent, "com.pf.babytingrapidly.permission.BANNER_SKIP");
                                mActivity.finish();
                            }
                        }
                        // Set whenever a command was read, whichever branch above ran, including
                        // when mActivity is null.
                        iResultStr = "Sucess";
                    }

                    if(aTimeoutHandler != null){
                        aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                    }

                    if(aResultInterface != null) aResultInterface.confirm(iResultStr);
                    iResult = true;
                }
                break;
                case TYPE_GET_DEVICEID_AND_USERID: {
                    // The answer is a JavaScript object literal with unquoted keys and
                    // single-quoted values, such as {userid:'42', deviceid:'abc'}. A strict JSON
                    // parser rejects it, so the page has to evaluate it as script.
                    if(aTimeoutHandler != null){
                        aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                    }

                    //callback to js
                    if(aResultInterface != null) aResultInterface.confirm("{"+"userid:'" + BabyTingLoginManager.getInstance().getUserID() + "'"+", "+
                            "deviceid:'" + HttpManager.getInstance().getDeviceID()+"'"+"}");

                    iResult = true;
                }
                break;
                case TYPE_OPEN_BROWSER:{
                     // A missing browser_url skips any launch, and the answer is "Fail".
                     String iUrl = mParser.getStringFromJSON(iObj, KEY_BROWSER_URL, null);
                     String iResultStr = "Fail";
                    if(iUrl != null)
                    {
                        Intent intent=new Intent();
                        try {
                            // First tries any app that handles VIEW for the URL. startActivity
                            // throws, for example ActivityNotFoundException, when no app matches,
                            // which sends control to the fallback below.
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(iUrl);
                            intent.setData(content_url);
                            mActivity.startActivity(intent);
                            iResultStr = "Sucess";
                        }
                        catch (Exception e1)
                        {
                            try {
                                // The fallback targets the stock browser component explicitly. If
                                // that throws too, a toast asks the user to install a browser and
                                // the result stays "Fail".
                                intent=new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(iUrl);
                                intent.setData(content_url);
                                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                                mActivity.startActivity(intent);
                                iResultStr = "Sucess";
                            } catch (Exception e2){
                                ToastUtil.showToast("请安装浏览器后再操作!");
                            }
                        }
                    }

                    if(aTimeoutHandler != null){
                        aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                    }

                    if(aResultInterface != null) aResultInterface.confirm(iResultStr);
                    iResult = true;
                }
                break;
                case TYPE_SHOW_SHAREDIALOG:{
                    // Each array entry is a share type name turned into a Share_Type by parseType.
                    // A missing or empty array shows no dialog, but the prompt is still answered.
                    JSONArray iTypeArray = mParser.getJSONArrayFromJSON(iObj, KEY_SHARETYPE_ARRAY, null);
                    if(iTypeArray != null){
                        int iLength = iTypeArray.length();
                        if(iLength > 0) {
                            ArrayList<ShareDialog.Share_Type> iTypeList = new ArrayList<ShareDialog.Share_Type>();
                            String iUrl;
                            for(int i = 0; i < iLength; i ++){
                                iUrl = mParser.getStringFromJSONArray(iTypeArray, i, "");
                                iTypeList.add(ShareDialog.Share_Type.parseType(iUrl));
                            }
                            // The prompt is answered at once with no value. The user's later
                            // choice reaches the page as a call to onShareType with the type's
                            // val() string.
                            ShareDialog iShareDialog = new ShareDialog(mActivity, iTypeList.toArray(new ShareDialog.Share_Type[0]), new ShareDialog.OnShareClickListener() {
                                @Override
                                public void onShareClick(ShareDialog.Share_Type type, Object iShareObj) {
                                    mWebView.loadUrl("javascript:onShareType('" + type.val() +"')");
                                }
                            });
                            iShareDialog.showWithAnimationBottom2Up();
                        }
                    }
                    if(aTimeoutHandler != null){
                        aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                    }
                    if(aResultInterface != null) aResultInterface.confirm();
                    iResult = true;
                }
                break;
                case TYPE_SET_TITLE:{
                    // Only a WebviewActivity host gets its title changed. Any other host accepts
                    // the request and ignores it.
                    String iTitle = mParser.getStringFromJSON(iObj, KEY_BROWSER_TITLE, null);
                    if(mActivity instanceof WebviewActivity && iTitle != null){
                        ((WebviewActivity)mActivity).setTitleText(iTitle);
                    }

                    if(aTimeoutHandler != null){
                        aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                    }
                    if(aResultInterface != null) aResultInterface.confirm();
                    iResult = true;
                }
                break;
                case TYPE_SET_CLIPBOARD: {
                    // The title value is the text to copy, and msg is the toast shown after
                    // copying, with a built-in default. Without a title nothing is copied, but the
                    // prompt is answered.
                    String iTitle = mParser.getStringFromJSON(iObj, KEY_TITLE, null);
                    String iMsg = mParser.getStringFromJSON(iObj, KEY_MSG, "已经复制到剪切板中~");
                    if(iTitle != null){
                        try{
                            // Uses the older android.text.ClipboardManager. Both Exception and
                            // Error are logged here, so a clipboard failure still lets the code
                            // below signal the handler and answer the prompt.
                            ClipboardManager iManager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                            iManager.setText(iTitle);
                            ToastUtil.showToast(iMsg);
                        } catch (Exception e){
                            KPLog.w(e);
                        } catch(Error e){
                            KPLog.w(e);
                        }
                    }

                    if(aTimeoutHandler != null){
                        aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                    }
                    if(aResultInterface != null) aResultInterface.confirm();
                    iResult = true;
                }
                break;
                case TYPE_PAY_ALIPAY:
                case TYPE_PAY_WEIXIN: {
                    // The nonce, timestamp, sign and prepay id must all be non-empty. The partner
                    // id is not checked and may be null when passed on.
                    String iNonce = mParser.getStringFromJSON(iObj, KEY_PAY_WX_NONCE, null);
                    String iStamp = mParser.getStringFromJSON(iObj, KEY_PAY_WX_STAMP, null);
                    String iSign = mParser.getStringFromJSON(iObj, KEY_PAY_WX_SIGN, null);
                    String iPrePayID = mParser.getStringFromJSON(iObj, KEY_PAY_WX_PREPAY, null);
                    String iPartID = mParser.getStringFromJSON(iObj, KEY_PAY_WX_PARTID, null);

                    // init() runs on every pay request, before the fields are checked.
                    WeixinManager.getInstance().init();
                    if(iPrePayID != null && iPrePayID.length() > 0
                            && iNonce != null && iNonce.length() > 0
                            && iStamp != null && iStamp.length() > 0
                            && iSign != null && iSign.length() > 0){
                        //pay wx
                        WeixinManager.getInstance().setOnPayEventListener(mWXPayListener);
                        // The pay listener was registered again just above, so this payment's
                        // result goes to this page's wxPayFinish. packageValue is the fixed
                        // "Sign=WXPay", and the other fields come straight from the request.
                        PayReq iReq = new PayReq();
                        iReq.partnerId = iPartID;
                        iReq.prepayId = iPrePayID;
                        iReq.packageValue = "Sign=WXPay";
                        iReq.nonceStr = iNonce;
                        iReq.timeStamp = iStamp;
                        iReq.sign = iSign;
                        WeixinManager.getInstance().payWX(iReq);
                        // {"ret":0} means the pay request was handed to payWX, not that payment
                        // finished. The outcome arrives later through wxPayFinish.
                        if(aResultInterface != null) aResultInterface.confirm("{\"ret\":0}");
                    } else {
                        // {"ret":-1} means a required field was missing or empty, and no payment
                        // was started.
                        if(aResultInterface != null) aResultInterface.confirm("{\"ret\":-1}");
                    }
                    if(aTimeoutHandler != null){
                        aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                    }
                    if(aResultInterface != null) aResultInterface.confirm();
                    iResult = true;
                }
                break;
                case TYPE_USE_PRESENT_CODE: {
                    String code = mParser.getStringFromJSON(iObj, KEY_PRESENT_CODE, "");
                    String presentID = mParser.getStringFromJSON(iObj, KEY_PRESENT_ID, "");
                    // Only hosts derived from KPAbstractActivity run the action; others just get
                    // the answer.
                    if (mActivity != null && mActivity instanceof KPAbstractActivity) {
                        BabytingAction.onAction(Uri.parse("babytingrapidly://present?code=" + code + "&id=" + presentID), mActivity, "JS跳转");
                    }
                    if(aTimeoutHandler != null){
                        aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                    }
                    if(aResultInterface != null) aResultInterface.confirm();
                    iResult = true;
                }
                break;
                case TYPE_GET_PRESENT: {
                    // present_id must parse as a long. A value such as "12a" throws
                    // NumberFormatException, which is caught right here, so no gift is requested
                    // but the prompt is still answered.
                    String presentID = mParser.getStringFromJSON(iObj, KEY_PRESENT_ID, null);
                    if (presentID != null && presentID.length() > 0) {
                        try {
                            Long id = Long.parseLong(presentID);
                            PresentController.receivePresent(id);
                        }catch (Exception e) {

                        }
                    }
                    if(aTimeoutHandler != null){
                        aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                    }
                    if(aResultInterface != null) aResultInterface.confirm();
                    iResult = true;
                }
                break;
                case TYPE_BANNER_SKIP: {
                    // Read with a literal "uri" key rather than a KEY_ constant. An empty or
                    // missing value skips the jump.
                    String uri = mParser.getStringFromJSON(iObj, "uri", "");
                    if (!TextUtils.isEmpty(uri)) {
                        // The visit path gets "-JS跳转" appended, so "Home" becomes "Home-JS跳转". It
                        // is used both inside the JumpAction and as the source label.
                        BannerSkipController.babytingAction(new BannerSkipController.JumpAction(uri, "","", visitPath + "-JS跳转"),
                                mActivity, visitPath + "-JS跳转");
                    }
                }
                break;
                default:{
                    // Unknown codes are answered with RESULT_ERROR_PARAM, and iResult stays false.
                    if(aTimeoutHandler != null){
                        aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                    }
                    if(aResultInterface != null) aResultInterface.confirm(RESULT_ERROR_PARAM);
                }
                break;
            }
        }catch (NumberFormatException e){
            // This branch acts the same as the generic Exception branch. Each catch answers with
            // the throwable's message, which may be null.
            KPLog.w(e);
            if(aResultInterface != null) aResultInterface.confirm(e.getMessage());
        }catch (Exception e){
            KPLog.w(e);
            if(aResultInterface != null) aResultInterface.confirm(e.getMessage());
        }catch(Error e){
            // Errors are logged at error level instead of warning level; otherwise this acts like
            // the branches above.
            KPLog.e(e);
            if(aResultInterface != null) aResultInterface.confirm(e.getMessage());
        }
        return iResult;
    }

    /**
     * Needs content and img_url. With a logged-in Sina account it shares, and the listener answers
     * later. Without one it answers RESULT_ERROR_SINAUNLOGIN at once and opens ShareActivity with
     * the same content and picture.
     */
    public void shareToSinaWeibo(JSONObject aObj, final JsPromptResult aResultInterface, final Handler aTimeoutHandler){
        String iContentStr = this.mParser.getStringFromJSON(aObj, KEY_CONTENT, null);
        String iPicUrls = this.mParser.getStringFromJSON(aObj, KEY_IMGURL, null);
        // A missing field signals the handler and answers "1" without sharing.
        if(iContentStr == null || iPicUrls == null){
            if(aTimeoutHandler != null){
                aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
            }
            if(aResultInterface != null) aResultInterface.confirm(String.valueOf(RESULT_ERROR_PARAM));
            return;
        }
        if(SinaManager.getInstance().isLogin()){
            ShareManager.getInstance().shareToSinaWeibo(mActivity, iContentStr, iPicUrls, new OnShareListener() {
                // Each callback signals the handler and then answers. Success sends "0", failure
                // sends the share's own message, and cancel calls cancel() so the page gets no
                // value.
                @Override
                public void onShareSuccess() {
                    if(aTimeoutHandler != null){
                        aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                    }
                    if(aResultInterface != null) aResultInterface.confirm(RESULT_SUCESS);
                }

                @Override
                public void onShareFailed(String msg) {
                    if(aTimeoutHandler != null){
                        aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                    }
                    if(aResultInterface != null) aResultInterface.confirm(msg);
                }

                @Override
                public void onShareCancel() {
                    if(aTimeoutHandler != null){
                        aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                    }
                    if(aResultInterface != null) aResultInterface.cancel();
                }
            });

        } else {
            //not login
            if(aResultInterface != null) aResultInterface.confirm(String.valueOf(RESULT_ERROR_SINAUNLOGIN));
            // Runs after the prompt has been answered, and without the handler message the other
            // paths send.
            mActivity.startActivity(ShareActivity.newIntent(mActivity, 23, iContentStr, iPicUrls));
        }
    }

    /**
     * All five strings and also_to_qzone are required, with -1 marking the number as missing. A
     * value of 1 also posts to QZone; any other value, such as 0, shares to QQ only.
     */
    public void shareToQQ(JSONObject aObj, final JsPromptResult aResultInterface, final Handler aTimeoutHandler){
        String iTitle = this.mParser.getStringFromJSON(aObj, KEY_TITLE, null);
        String iImgUrl = this.mParser.getStringFromJSON(aObj, KEY_IMGURL, null);
        String iWebUrl = this.mParser.getStringFromJSON(aObj, KEY_WEBURL, null);
        String iSummary = this.mParser.getStringFromJSON(aObj, KEY_SUMMARY, null);
        String iAppName = this.mParser.getStringFromJSON(aObj, KEY_APPNAME, null);
        int iAlsoToQzone = this.mParser.getIntFromJSON(aObj, KEY_ALSOTOQZONE, -1);
        if(iTitle == null || iImgUrl == null || iWebUrl == null
                || iSummary == null || iAppName == null
                || iAlsoToQzone == -1){
            if(aTimeoutHandler != null){
                aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
            }
            if(aResultInterface != null) aResultInterface.confirm(String.valueOf(RESULT_ERROR_PARAM));
            return;
        }

        //qq share
        ShareManager.getInstance().shareToQQ(mActivity, (iAlsoToQzone == 1), iTitle, iImgUrl, iWebUrl,
                iSummary, iAppName,  new OnShareListener() {
                    // Same pattern as the other shares: signal the handler, then answer "0", the
                    // failure message, or cancel().
                    @Override
                    public void onShareSuccess() {
                        if(aTimeoutHandler != null){
                        aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                        }
                        if(aResultInterface != null) aResultInterface.confirm(RESULT_SUCESS);
                    }

                    @Override
                    public void onShareFailed(String msg) {
                        if(aTimeoutHandler != null){
                            aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                        }
                        if(aResultInterface != null) aResultInterface.confirm(msg);
                    }

                    @Override
                    public void onShareCancel() {
                        if(aTimeoutHandler != null){
                            aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                        }
                        if(aResultInterface != null) aResultInterface.cancel();
                    }
                });
    }

    /**
     * Same rules as shareToQQ, with audio_url also required.
     */
    public void shareAudioToQQ(JSONObject aObj, final JsPromptResult aResultInterface, final Handler aTimeoutHandler){
        String iTitle = this.mParser.getStringFromJSON(aObj, KEY_TITLE, null);
        String iAudioUrl = this.mParser.getStringFromJSON(aObj, KEY_AUDIOURL, null);
        String iImgUrl = this.mParser.getStringFromJSON(aObj, KEY_IMGURL, null);
        String iWebUrl = this.mParser.getStringFromJSON(aObj, KEY_WEBURL, null);
        String iSummary = this.mParser.getStringFromJSON(aObj, KEY_SUMMARY, null);
        String iAppName = this.mParser.getStringFromJSON(aObj, KEY_APPNAME, null);
        int iAlsoToQzone = this.mParser.getIntFromJSON(aObj, KEY_ALSOTOQZONE, -1);
        if(iTitle == null || iAudioUrl == null || iImgUrl == null || iWebUrl == null
                || iSummary == null || iAppName == null
                || iAlsoToQzone == -1){
            if(aTimeoutHandler != null){
                aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
            }
            if(aResultInterface != null) aResultInterface.confirm(String.valueOf(RESULT_ERROR_PARAM));
            return;
        }

        //qq share
        ShareManager.getInstance().shareAudioToQQ(mActivity, (iAlsoToQzone == 1), iTitle, iAudioUrl, iImgUrl, iWebUrl,
                iSummary, iAppName, new OnShareListener() {
                    // The callbacks answer the prompt the same way as the other share methods.
                    @Override
                    public void onShareSuccess() {
                        if(aTimeoutHandler != null){
                            aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                        }
                        if(aResultInterface != null) aResultInterface.confirm(RESULT_SUCESS);
                    }

                    @Override
                    public void onShareFailed(String msg) {
                        if(aTimeoutHandler != null){
                            aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                        }
                        if(aResultInterface != null) aResultInterface.confirm(msg);
                    }

                    @Override
                    public void onShareCancel() {
                        if(aTimeoutHandler != null){
                            aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                        }
                        if(aResultInterface != null) aResultInterface.cancel();
                    }
                });
    }


    /**
     * Needs title, web_url, summary and a non-empty img_urls array; an empty array counts as a
     * missing parameter.
     */
    public void shareToQZone(JSONObject aObj, final JsPromptResult aResultInterface, final Handler aTimeoutHandler){
        String iTitle = this.mParser.getStringFromJSON(aObj, KEY_TITLE, null);
        String iWebUrl = this.mParser.getStringFromJSON(aObj, KEY_WEBURL, null);
        String iSummary = this.mParser.getStringFromJSON(aObj, KEY_SUMMARY, null);
        JSONArray iImgUrls = this.mParser.getJSONArrayFromJSON(aObj, KEY_IMGURLS, null);
        if(iTitle == null || iImgUrls == null || iWebUrl == null
                || iSummary == null || iImgUrls.length() == 0){
            if(aTimeoutHandler != null){
                aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
            }
            if(aResultInterface != null) aResultInterface.confirm(String.valueOf(RESULT_ERROR_PARAM));
            return;
        }

        int iUrlLength = iImgUrls.length();
        if(iUrlLength == 1) {
            // A single URL uses the single-image overload of shareToQZone.
            String iImgUrl = this.mParser.getStringFromJSONArray(iImgUrls, 0, "");
            //qzone
            ShareManager.getInstance().shareToQZone(mActivity, iTitle, iWebUrl, iSummary, iImgUrl, new OnShareListener() {
                @Override
                public void onShareSuccess() {
                    if(aTimeoutHandler != null){
                        aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                    }
                    if(aResultInterface != null) aResultInterface.confirm(RESULT_SUCESS);
                }

                @Override
                public void onShareFailed(String msg) {
                    if(aTimeoutHandler != null){
                        aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                    }
                    if(aResultInterface != null) aResultInterface.confirm(msg);
                }

                @Override
                public void onShareCancel() {
                    if(aTimeoutHandler != null){
                        aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                    }
                    if(aResultInterface != null) aResultInterface.cancel();
                }
            });

        } else {
            // Two or more URLs are copied into a list in array order, with "" as the default for
            // each entry, and passed to the list overload.
            ArrayList<String> iImageList = new ArrayList<String>();
            for(int i = 0; i < iUrlLength; i ++){
                iImageList.add(this.mParser.getStringFromJSONArray(iImgUrls, i, ""));
            }

            //qzone
            ShareManager.getInstance().shareToQZone(mActivity, iTitle, iWebUrl, iSummary, iImageList, new OnShareListener() {
                @Override
                public void onShareSuccess() {
                    if(aTimeoutHandler != null){
                        aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                    }
                    if(aResultInterface != null) aResultInterface.confirm(RESULT_SUCESS);
                }

                @Override
                public void onShareFailed(String msg) {
                    if(aTimeoutHandler != null){
                        aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                    }
                    if(aResultInterface != null) aResultInterface.confirm(msg);
                }

                @Override
                public void onShareCancel() {
                    if(aTimeoutHandler != null){
                        aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                    }
                    if(aResultInterface != null) aResultInterface.cancel();
                }
            });
        }
    }

    /**
     * Only content is required. The listener answers the prompt when the SMS share reports back.
     */
    public void shareToSms(JSONObject aObj, final JsPromptResult aResultInterface, final Handler aTimeoutHandler){
        String iContent = this.mParser.getStringFromJSON(aObj, KEY_CONTENT, null);
        if(iContent == null){
            if(aTimeoutHandler != null){
                aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
            }
            if(aResultInterface != null) aResultInterface.confirm(String.valueOf(RESULT_ERROR_PARAM));
            return;
        }
        //sms share
        ShareManager.getInstance().shareToSms(mActivity, iContent, new OnShareListener() {
            @Override
            public void onShareSuccess() {
                if(aTimeoutHandler != null){
                    aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                }
                if(aResultInterface != null) aResultInterface.confirm(RESULT_SUCESS);
            }

            @Override
            public void onShareFailed(String msg) {
                if(aTimeoutHandler != null){
                    aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                }
                if(aResultInterface != null) aResultInterface.confirm(msg);
            }

            @Override
            public void onShareCancel() {
                if(aTimeoutHandler != null){
                    aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                }
                if(aResultInterface != null) aResultInterface.cancel();
            }
        });
    }

    /**
     * Needs title, audio_url, content, web_url and iscircle. img_path is optional and passed on
     * even when null. iscircle 1 gives true, and any other present value gives false.
     */
    public void shareAudioToWeixin(JSONObject aObj, final JsPromptResult aResultInterface, final Handler aTimeoutHandler){
        String iTitle = this.mParser.getStringFromJSON(aObj, KEY_TITLE, null);
        String iAudioUrl = this.mParser.getStringFromJSON(aObj, KEY_AUDIOURL, null);
        String iContent = this.mParser.getStringFromJSON(aObj, KEY_CONTENT, null);
        String iWebUrl = this.mParser.getStringFromJSON(aObj, KEY_WEBURL, null);
        String iImagePath = this.mParser.getStringFromJSON(aObj, KEY_IMGPATH, null);
        int isCycle = this.mParser.getIntFromJSON(aObj, KEY_ISCIRCLE, -1);
        if(iTitle == null || iAudioUrl == null || iContent == null || iWebUrl == null
                || isCycle == -1){
            if(aTimeoutHandler != null){
                aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
            }
            if(aResultInterface != null) aResultInterface.confirm(String.valueOf(RESULT_ERROR_PARAM));
            return;
        }
        //weixin share
        ShareManager.getInstance().shareAudioToWeixin(mActivity, iTitle, iContent, iAudioUrl, iWebUrl, iImagePath, isCycle == 1, new OnShareListener() {
            @Override
            public void onShareSuccess() {
                if(aTimeoutHandler != null){
                    aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                }
                if(aResultInterface != null) aResultInterface.confirm(RESULT_SUCESS);
            }

            @Override
            public void onShareFailed(final String msg) {
                if(aTimeoutHandler != null){
                    // The failure toast is posted to the handler's thread instead of being shown
                    // from the callback. With no handler, neither the toast nor the timeout
                    // message is sent.
                    aTimeoutHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                    aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                }
                if(aResultInterface != null) aResultInterface.confirm(msg);
            }

            @Override
            public void onShareCancel() {
                if(aTimeoutHandler != null){
                    aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                }
                if(aResultInterface != null) aResultInterface.cancel();
            }
        });
    }

    /**
     * Same rules as shareAudioToWeixin without the audio URL: title, content, web_url and iscircle
     * are required, and img_path is optional.
     */
    public void shareWebPageToWeiXin(JSONObject aObj, final JsPromptResult aResultInterface, final Handler aTimeoutHandler){
        String iTitle = this.mParser.getStringFromJSON(aObj, KEY_TITLE, null);
        String iContent = this.mParser.getStringFromJSON(aObj, KEY_CONTENT, null);
        String iWebUrl = this.mParser.getStringFromJSON(aObj, KEY_WEBURL, null);
        String iImagePath = this.mParser.getStringFromJSON(aObj, KEY_IMGPATH, null);
        int isCycle = this.mParser.getIntFromJSON(aObj, KEY_ISCIRCLE, -1);
        if(iTitle == null || iContent == null || iWebUrl == null
                || isCycle == -1){
            if(aTimeoutHandler != null){
                aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
            }
            if(aResultInterface != null) aResultInterface.confirm(String.valueOf(RESULT_ERROR_PARAM));
            return;
        }
        //weixin share
        ShareManager.getInstance().shareWebPageToWeiXin(mActivity, iTitle, iContent, iWebUrl, iImagePath, isCycle == 1, new OnShareListener() {
            @Override
            public void onShareSuccess() {
                if(aTimeoutHandler != null){
                    aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                }
                if(aResultInterface != null) aResultInterface.confirm(RESULT_SUCESS);
                if(aTimeoutHandler != null){
                    aTimeoutHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The success toast is posted after the prompt is answered, and only
                            // when a handler exists.
                            Toast.makeText(mActivity,"分享成功",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onShareFailed(final String msg) {
                if(aTimeoutHandler != null){
                    aTimeoutHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null or empty failure message shows no toast, though the page
                            // still receives msg as the answer.
                            if(!TextUtils.isEmpty(msg))
                            {
                                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                }
                if(aResultInterface != null) aResultInterface.confirm(msg);
            }

            @Override
            public void onShareCancel() {
                if(aTimeoutHandler != null){
                    aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                }
                if(aResultInterface != null) aResultInterface.cancel();
            }
        });
    }

    /**
     * Needs both content and img_path; a missing one answers "1" without sharing.
     */
    public void shareLocalPicToTencentWeibo(JSONObject aObj, final JsPromptResult aResultInterface, final Handler aTimeoutHandler){
        String iContent = this.mParser.getStringFromJSON(aObj, KEY_CONTENT, null);
        String iImagePath = this.mParser.getStringFromJSON(aObj, KEY_IMGPATH, null);

        if(iContent == null || iImagePath == null){
            if(aTimeoutHandler != null){
                aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
            }
            if(aResultInterface != null) aResultInterface.confirm(String.valueOf(RESULT_ERROR_PARAM));
            return;
        }
        //local pic share
        ShareManager.getInstance().shareToTencentWeibo(mActivity, iContent, iImagePath, new OnShareListener() {
            @Override
            public void onShareSuccess() {
                if(aTimeoutHandler != null){
                    aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                }
                if(aResultInterface != null) aResultInterface.confirm(RESULT_SUCESS);
            }

            @Override
            public void onShareFailed(String msg) {
                if(aTimeoutHandler != null){
                    aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                }
                if(aResultInterface != null) aResultInterface.confirm(msg);
            }

            @Override
            public void onShareCancel() {
                if(aTimeoutHandler != null){
                    aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
                }
                if(aResultInterface != null) aResultInterface.cancel();
            }
        });
    }


    //additional methods for JS invoke
    private boolean isCurPageMamaQuan;
    /**
     * True once isAppInstalled has been asked about that one package during this instance's life.
     * Nothing in the shown code sets it back to false after the constructor.
     */
    public boolean isCurPageMamaQuan(){
        return this.isCurPageMamaQuan;
    }

    /**
     * Answers "0" when getApplicationInfo finds the package and "3" when it throws
     * NameNotFoundException. Any other failure answers its message, and a missing app_name answers
     * "1".
     */
    public void isAppInstalled(JSONObject aObj, final JsPromptResult aResultInterface, final Handler aTimeoutHandler){
        String iPackageName = this.mParser.getStringFromJSON(aObj, KEY_APPNAME, null);
        if(iPackageName == null){
            if(aTimeoutHandler != null){
                aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
            }
            if(aResultInterface != null) aResultInterface.confirm(String.valueOf(RESULT_ERROR_PARAM));
            return;
        }

        // The flag is set before the lookup, so it becomes true even when the app turns out not to
        // be installed.
        if("cn.mama.activity".equals(iPackageName)){
            this.isCurPageMamaQuan = true;
        }

        try {
            mActivity.getPackageManager().getApplicationInfo(iPackageName, 0);
            //installed
            if(aTimeoutHandler != null){
                aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
            }
            if(aResultInterface != null) aResultInterface.confirm(RESULT_SUCESS);
        } catch (PackageManager.NameNotFoundException e){
            if(aTimeoutHandler != null){
                aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
            }
            if(aResultInterface != null) aResultInterface.confirm(RESULT_SUCESS_UNINSTALL);
        } catch (Exception e){
            if(aTimeoutHandler != null){
                aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
            }
            if(aResultInterface != null) aResultInterface.confirm(e.getMessage());
        } catch (Error e){
            if(aTimeoutHandler != null){
                aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
            }
            if(aResultInterface != null) aResultInterface.confirm(e.getMessage());
        }
    }

    /**
     * Checks that the package exists, then starts its first launcher activity. Unlike
     * isAppInstalled, a missing package answers the exception's message, not "3".
     */
    public void startApp(JSONObject aObj, final JsPromptResult aResultInterface, final Handler aTimeoutHandler){
        String iPackageName = this.mParser.getStringFromJSON(aObj, KEY_APPNAME, null);
        if(iPackageName == null){
            if(aTimeoutHandler != null){
                aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
            }
            if(aResultInterface != null) aResultInterface.confirm(String.valueOf(RESULT_ERROR_PARAM));
            return;
        }

        if("cn.mama.activity".equals(iPackageName)){
            // These two analytics events are sent for that package before the launch attempt,
            // whether or not the launch later succeeds.
            UmengReport.onEvent("44027");
            UmengReport.onEvent("44025", "start");
        }
        try {
            // Only an existence check: the returned info is not used, and a missing package throws
            // NameNotFoundException into the first catch.
            mActivity.getPackageManager().getPackageInfo(iPackageName, 0);

            // Asks for MAIN/LAUNCHER activities restricted to the given package.
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(iPackageName);

            List<ResolveInfo> apps = mActivity.getPackageManager().queryIntentActivities(resolveIntent, 0);

            // Takes the first match. An empty list makes next() throw NoSuchElementException,
            // which the generic catch answers with its message, and no app starts.
            ResolveInfo ri = apps.iterator().next();
            if (ri != null ) {
                String packageName = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;

                // A new intent addresses the exact component found, so the launcher activity of
                // that package opens directly.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);

                ComponentName cn = new ComponentName(packageName, className);

                intent.setComponent(cn);
                mActivity.startActivity(intent);
            }
            if(aTimeoutHandler != null){
                aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
            }
            // "0" is answered only after startActivity returns without throwing.
            if(aResultInterface != null) aResultInterface.confirm(RESULT_SUCESS);
        } catch (PackageManager.NameNotFoundException e){
            KPLog.w(e);
            if(aTimeoutHandler != null){
                aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
            }
            if(aResultInterface != null) aResultInterface.confirm(e.getMessage());
        } catch (Exception e){
            KPLog.w(e);
            if(aTimeoutHandler != null){
                aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
            }
            if(aResultInterface != null) aResultInterface.confirm(e.getMessage());
        }catch(Error e){
            KPLog.e(e);
            if(aTimeoutHandler != null){
                aTimeoutHandler.obtainMessage(MSG_JSINTERFACE_TIMEOUT).sendToTarget();
            }
            if(aResultInterface != null) aResultInterface.confirm(e.getMessage());
        }
    }

    //out trade no
    public String getOutTradeNo() {
        // Builds a 15-character key: ten digits of local month, day, hour, minute and second, then
        // the start of a random int. For 15 March 14:25:30 and a draw of 1234567890 the join is
        // "03151425301234567890", cut to "031514253012345"; a negative draw adds its minus sign.
        // substring needs the joined string to have at least 15 characters.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }

}
