/*
 * Runs the app's home screen: it wires up audio playback, report databases, background
 * controllers, broadcast receivers, the clipboard listener and a repeating upload alarm, swaps tab
 * fragments, and hands incoming jump commands to BannerSkipController. Jump commands arrive from
 * many sources: install wake-up data, banner broadcasts, the launching intent's extras or data,
 * push payloads, and special links copied to the clipboard. doOnCreate sets isInitFinish. The
 * first changeTab call runs handleIntentData once through isIntentHandled, and later intents are
 * handled in onNewIntentImpl only after initialization. The static instance and isResume fields
 * are shared with other code. onDestroy undoes the registrations and saves play history.
 */
package com.pf.babytingrapidly.ui;

import KP.SCouponBase;
import KP.SCouponRange;
import KP.SUseHelpCodeRsp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.RomUtils;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ad.ADManager;
import com.pf.babytingrapidly.database.entity.SResource;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.provider.MessageProvider;
import com.pf.babytingrapidly.database.sql.SResourceSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.develop.DevelopModeManager;
import com.pf.babytingrapidly.hardware.HardwareManager;
import com.pf.babytingrapidly.hardware.common.bluetooth.BluetoothState;
import com.pf.babytingrapidly.hardware.common.bluetooth.BtConnectController;
import com.pf.babytingrapidly.net.http.base.HttpTask;
import com.pf.babytingrapidly.net.http.base.util.JSONParser;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.money.RequestUseHelpCode;
import com.pf.babytingrapidly.net.http.kunpeng.RequestCheckIn;
import com.pf.babytingrapidly.net.upgrade.UpgradeManager;
import com.pf.babytingrapidly.player.KPMediaPlayManager;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.player.audio.AudioService;
import com.pf.babytingrapidly.player.audio.AudioServiceListener;
import com.pf.babytingrapidly.push.NotificationClickReceiver;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.UmengTimeReport;
import com.pf.babytingrapidly.report.kp.KPOperationStatReport;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.report.wsd.WSDReportDB;
import com.pf.babytingrapidly.report.wsdbabyshow.WSDBabyShowDB;
import com.pf.babytingrapidly.share.huawei.HuaweiPayHandle;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.app.KPAbstractActivity;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.controller.AlarmReceiver;
import com.pf.babytingrapidly.ui.controller.AppSilenceDownloadManager;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.ui.controller.CheckAppSignMD5Controller;
import com.pf.babytingrapidly.ui.controller.DialogController;
import com.pf.babytingrapidly.ui.controller.NewPointController;
import com.pf.babytingrapidly.ui.controller.PlayTimerController;
import com.pf.babytingrapidly.ui.controller.RadioController;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.ui.controller.SmartBarController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.controller.StoryPlayHelper;
import com.pf.babytingrapidly.ui.fragment.AlbumStoryManagerFragment;
import com.pf.babytingrapidly.ui.fragment.BabyVoiceFragment;
import com.pf.babytingrapidly.ui.fragment.HomeFindFragment;
import com.pf.babytingrapidly.ui.fragment.HomepageFragment;
import com.pf.babytingrapidly.ui.fragment.MyStoryFragmentNew;
import com.pf.babytingrapidly.ui.view.ActivHelpSuccessDialog;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.GetGiftDialog;
import com.pf.babytingrapidly.uninstallobverser.UninstallObverserService;
import com.pf.babytingrapidly.utils.ClickCtlUtil;
import com.pf.babytingrapidly.utils.CustomCountDownController;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.NetworkTimeUtil;
import com.pf.babytingrapidly.utils.ScreenUtil;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.ToastUtil;
import com.pf.babytingrapidly.webapp.PluginManager;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页
 */
public class BabyTingActivity extends KPAbstractActivity implements
        View.OnClickListener, BtConnectController.Callback,
        MessageProvider.MessageObserver {
    /**
     * Plain index with a getter and setter; nothing else in this class reads or writes it.
     */
    private int indext = 0;
    public int getIndext() {
        return indext;
    }

    public void setIndext(int indext) {
        this.indext = indext;
    }

    /**
     * Assigned in doOnCreate. setClipboard checks it for null, but addClipboardListener does not,
     * so that method must run after doOnCreate.
     */
    private ClipboardManager mClipboardManager;
    /**
     * Intent extra key. handleIntentData reads it as a serializable JumpAction or string, and
     * doOnCreate reads the same literal as a plain string into xgUrl.
     */
    public final static String JUMP_ACTION = "JUP_TAG";

    /**
     * Set at the start of doOnCreate and cleared in onDestroy. The help-code dialogs in
     * setClipboard use it as their context, so they need a live activity.
     */
    public static BabyTingActivity instance = null;
    private static final int num = 123;
    private Intent mIntent;

    /**
     * True between onResume and onPause. The clipboard listener uses it to decide whether to
     * handle a new clip now or defer it until the next resume.
     */
    public static boolean isResume = false;

    /**
     * Requests portrait only when the activity is not already portrait, so no redundant
     * orientation request is made.
     */
    private void setVerticalScreen(Activity activity) {
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Created in registerBoradcastReceiver and unregistered in onDestroy; it receives the
     * broadcast fired by the alarm from startAlarmReceiver.
     */
    private AlarmReceiver alarmReceiver;

    /**
     * Builds and shows the first-launch privacy notice on whatever activity is on top. Only the OK
     * button stores the "isChecked" flag; the other button just closes the dialog.
     */
    @SuppressLint("InflateParams")
    private void showFirstInitDialog() {
        // The dialog is attached to ActivityUtils.getTopActivity() rather than this activity, so
        // it appears over whichever screen is currently in front.
        final Dialog mDialog = new Dialog(ActivityUtils.getTopActivity(), R.style.dialog);
        mDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        // Touching outside does not close the dialog, so only the two buttons can dismiss it.
        mDialog.setCanceledOnTouchOutside(false);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialog_zoom_in_zoom_out);// 窗口动画
        }
        mDialog.setContentView(R.layout.dialog_first_init);
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // 设置宽度
            int width = ActivityUtils.getTopActivity().getResources().getDimensionPixelSize(R.dimen.dialog_width);
            // Caps the width at the screen width minus 60 px. Example: a 1000 px dimension on a
            // 720 px screen becomes 660 px, while on a 1080 px screen it stays 1000 px.
            int maxWidth = ScreenUtil.getWidthPixels() - 60;
            if (width > maxWidth) {
                width = maxWidth;
            }
            lp.width = width;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);// 设置属性
        }
        TextView tvInfo = mDialog.findViewById(R.id.info);
        // Dismisses without writing the "isChecked" preference, so the stored value stays
        // unchanged.
        TextView btn_n_only = mDialog.findViewById(R.id.btn_n_only);
        btn_n_only.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // The spans below use fixed character offsets into this exact text, including the leading
        // space, so any change to the wording must also move the ranges 126–134 and 135–143.
        SpannableString spannableString = new SpannableString(" " +
                "欢迎来到宝贝听听\n" +
                "1：为了更好的为您提供浏览、购买专辑和会员、用户登录注册等相关服务，我们会根据您使用某项服务的具体功能需要，收集必要的用户信息，在未经您授权时，我们不会与第三方共享或对外提供您的隐私信息；\n" +
                "2：在您使用宝贝听听前，请您认真阅读并了解《用户服务协议》和《用户隐私协议》，点击同意即表示您和您的监护人已经阅读并且已经同意全部条款。");
        // Colours the first link range blue and pairs it with a ClickableSpan over the same range
        // that opens WebviewActivity with "title" and "url" extras.
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), 126, 134, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(BabyTingActivity.this, WebviewActivity.class);
                intent.putExtra("title", "用户服务协议");
                intent.putExtra("url", "https://terms.example/web/news/clauseinfo.html");
                startActivity(intent);
            }

            // Paints the clickable text in the paint's link colour and removes the default
            // underline.
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }

        }, 126, 134, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second range gets the same blue-colour-plus-clickable treatment, opening the second
        // agreement page in WebviewActivity.
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), 135, 143, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(BabyTingActivity.this, WebviewActivity.class);
                intent.putExtra("url", "http://pages.example/BabytingWeb/news/privacy_babyting.html");
                intent.putExtra("title", "用户隐私协议");
                startActivity(intent);

            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }

        }, 135, 143, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the TextView deliver taps to the ClickableSpans. Without it the
        // spans would be drawn but would not respond.
        tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
        tvInfo.setText(spannableString);

        TextView btnOk = mDialog.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the only place in this class that sets "isChecked" to true.
                SharedPreferencesUtil.putBoolean("isChecked", true);
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    @Override
    public void doOnCreate(Bundle savedInstanceState) {
        // Published first, so later steps and callbacks that use the static instance already see
        // this activity.
        instance = this;
        setVerticalScreen(this);
        mIntent = getIntent();
        // Holds a string passed under "JUP_TAG". The one-argument changeTab consumes it once, then
        // clears it.
        xgUrl = mIntent.getStringExtra("JUP_TAG");

        // Both report databases are initialized before any reporting in this activity, including
        // the WSDReport.reportAll call in exit().
        WSDReportDB.init();
        WSDBabyShowDB.init();

        //获取安装参数
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().setFlags(1073741824, 1073741824);
        }

        // The returned future is kept so onDestroy can hand it back to
        // StoryPlayController.liveController.
        mStoryFuture = StoryPlayController.getInstance().useController(this);
        RadioController.getInstance().init(this);

        CheckAppSignMD5Controller.getInstance().initWithActivity(this);

        AppSilenceDownloadManager.getInstance().start();
        UpgradeManager.getInstance().initWithContext(this);

        //添加友盟统计
        UmengTimeReport.onAPPUseBegin();

        //申请client
        mBindFuture = AudioService.requestClientWraper(this,
                new AudioServiceListener() {
                    @Override
                    public void onClientDisconnect() {
                        mWrapper = null;
                    }

                    @Override
                    public void onClientConnect(AudioService.ClientWraper service) {
                        mWrapper = service;
                    }
                });

        //广播
        IntentFilter iJSSDKFilter = new IntentFilter();
        iJSSDKFilter.addAction(BabytingJSSDKReceiver.BANNER_SKIP_ACTION);
        iJSSDKFilter.addAction(BabytingJSSDKReceiver.CARGO_SKIP_ACTION);
        // Registered with a permission string, so only senders holding that permission can deliver
        // BANNER_SKIP or CARGO_SKIP broadcasts here; onDestroy unregisters it.
        registerReceiver(mBannerReceiver, iJSSDKFilter, "com.pf.babytingrapidly.permission.BANNER_SKIP", null);
        BtConnectController.getInstance().addCallback(this);

        //监听应用卸载状态
        Intent intent2 = new Intent(this, UninstallObverserService.class);
        // Any exception from startService is swallowed so that creation continues without the
        // uninstall watcher.
        try {
            startService(intent2);
        } catch (Exception ignored) {
        }

        //注册消息中心
        MessageProvider.registerMessageObserver(this);

        //清除stroyDir
        if (!SharedPreferencesUtil.getBoolean("key_clean", false)) {
            SharedPreferencesUtil.putBoolean("key_clean", true);
            if (AppSetting.getAppVersionCode() >= 103) {
                cleandrop();
            }
        }

        //置为false
        SharedPreferencesUtil.putBoolean(BabyTingApplication.HIDDEN_LOGIN_GIFT, false);

        if (AppSetting.isChannelHuaWei()) {
            HuaweiPayHandle.getInstance().connect(this);
            HuaweiPayHandle.getInstance().checkUpdate(this);
        }
        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The receiver is registered before the alarm starts, so the first alarm broadcast, which
        // fires immediately, has a listener.
        registerBoradcastReceiver();
        startAlarmReceiver();
        // From here on, onNewIntentImpl, the banner broadcast branch and onKeyDown act on input;
        // before this they ignore or consume it.
        isInitFinish = true;
        // mWrapper is non-null here only if the audio service connected during creation; otherwise
        // this restore step is skipped.
        AudioService.ClientWraper iWraper = getAudioWrapper();
        if (iWraper != null) {
            AudioClient iClient = iWraper.getFocusClient();
            // When the current item is a Story, the web plugin is told it is not playing and the
            // smart bar is restored.
            if (iClient.getCurItem() != null && iClient.getCurItem() instanceof Story) {
                Story iStory = (Story) iClient.getCurItem();
                if (iStory != null) {
                    PluginManager.get().changePlayState(false, iStory);
                    SmartBarController.getInstance().resumeSmartBar();
                }
            }
        }
    }

    public void killSplash() {
        finishSplash();
    }

    @Override
    protected boolean onSetWebAppViewContent(View webAppView) {
        boolean ret = super.onSetWebAppViewContent(webAppView);
        mContentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (mContentView.findViewById(R.id.midBTN) != null) {
                    SmartBarController.getInstance().initWithActivity(BabyTingActivity.this);
                    mContentView.getViewTreeObserver().removeOnPreDrawListener(this);

                    // Restoring playback happens after SmartBarController.initWithActivity, so the
                    // smart bar exists when it is resumed.
                    StoryPlayHelper.restoreLastAudioPlay();
                    SmartBarController.getInstance().resumeSmartBar();
                }
                return true;
            }
        });
        return ret;
    }

    /**
     * Instance accessor that returns the static field, which may be null after onDestroy.
     */
    public BabyTingActivity getInstance() {
        return instance;
    }

    public void setInstance(BabyTingActivity instance) {
        BabyTingActivity.instance = instance;
    }

    /**
     * 每隔10分钟上传一次时长
     */
    private void startAlarmReceiver() {
        Intent intent = new Intent("intent_alarm_upload");
        PendingIntent pi = PendingIntent.getBroadcast(this, 0,
                intent, 0);
        AlarmManager am = (AlarmManager) this.getSystemService(ALARM_SERVICE);
        long intervalMillis = 600000; // 10 分钟
        am.setRepeating(AlarmManager.RTC,
                System.currentTimeMillis(),
                intervalMillis, pi);
    }

    /**
     * Creates a new AlarmReceiver on each call and overwrites the field. Only the latest one is
     * unregistered in onDestroy; doOnCreate calls it once.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("intent_alarm_upload");
        alarmReceiver = new AlarmReceiver();
        //注册广播
        this.registerReceiver(alarmReceiver, myIntentFilter);
    }

    /**
     * Set by the clipboard listener when a clip changes while the activity is not resumed.
     * onResume then processes the clip and clears the flag.
     */
    private boolean isHaveClipboard = false;

    @SuppressLint("NewApi")
    public void setClipboard() {
        if (mClipboardManager != null && mClipboardManager.hasPrimaryClip()) {
            try {
                String clipperText = mClipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
                KPLog.i("BabytingActivity", "clipperText=" + clipperText);
                if (clipperText.startsWith("babytingrapidly://presentcode/")) {
                    String presentCode = clipperText.substring("babytingrapidly://presentcode/".length());
                    // If a GetGiftDialog is already showing, it receives the new code instead of a
                    // second dialog being opened.
                    if (DialogController.getCurrentDialog() != null && DialogController.getCurrentDialog() instanceof GetGiftDialog) {
                        ((GetGiftDialog) DialogController.getCurrentDialog()).setPresentCode(presentCode);
                    } else {
                        DialogController.showDialog(new GetGiftDialog(this, presentCode));
                    }
                    mClipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
                } else if (clipperText.startsWith("babytingrapidly://helpcode/")) {
                    String helpCode = clipperText.substring("babytingrapidly://helpcode/".length());
                    // The "key_help_code" preference holds either a raw help code or five fields
                    // joined by '|': code, album picture, resource id, album name and days, as
                    // written by onResponse below.
                    String sharedHelpCode = SharedPreferencesUtil.getString("key_help_code", "");
                    KPLog.i("sharedHelpCode=" +
                            sharedHelpCode);
                    // The pipe is escaped because split takes a regular expression; an unescaped
                    // "|" would split between every character.
                    String[] strs = sharedHelpCode.split("\\|");
                    // Example: a stored "H7|pic|42|Name|7" with clipboard code "H7" splits into 5
                    // parts with a matching first field. The response is rebuilt locally and shown
                    // with no request, and the return skips the clipboard reset below.
                    if (strs.length == 5 && strs[0].equals(helpCode)) {
                        SUseHelpCodeRsp rsp = new SUseHelpCodeRsp();
                        rsp.sAlbumPic = strs[1];
                        SCouponRange range = new SCouponRange();
                        // A non-numeric field makes parseLong throw, which the outer catch
                        // handles, so no dialog is shown.
                        range.uResId = Long.parseLong(strs[2]);
                        rsp.sCoupRange = range;
                        rsp.sAlbumName = strs[3];
                        SCouponBase base = new SCouponBase();
                        base.uDays = Long.parseLong(strs[4]);
                        rsp.sBase = base;
                        ActivHelpSuccessDialog dialog = new ActivHelpSuccessDialog(instance, rsp);
                        dialog.show();
                        return;
                    }
                    // Stores the raw code before the request. A raw code has no '|', so it splits
                    // into one part and never matches the cached-result check above.
                    SharedPreferencesUtil.putString("key_help_code", helpCode);
                    // Without a network connection, a toast is shown and the method returns,
                    // leaving the clipboard as it is.
                    if (!NetUtils.isNetConnected()) {
                        ToastUtil.showToast(R.string.no_network_other);
                        return;
                    }
                    RequestUseHelpCode requestUseHelpCode = new RequestUseHelpCode(helpCode);
                    requestUseHelpCode.setOnResponseListener(new ResponseHandler() {
                        @SuppressWarnings("unused")
                        public void onResponse(Object... response) {
                            // On success, marks one new coupon, refreshes the tab point and shows
                            // the result. A logged-in user's cache entry is removed; otherwise the
                            // five-field string is stored so the same code can show the result
                            // again without a request.
                            if (response != null) {
                                NewPointController.MY_COUPONS.setNewCount(1);
                                refreshMyTabPoint();
                                SUseHelpCodeRsp rsp = (SUseHelpCodeRsp) response[0];
                                ActivHelpSuccessDialog dialog = new ActivHelpSuccessDialog(instance, rsp);
                                dialog.show();
                                if (BabyTingLoginManager.getInstance().isLogin()) {
                                    SharedPreferencesUtil.remove("key_help_code");
                                } else {
                                    SharedPreferencesUtil.putString("key_help_code",
                                            helpCode + "|" + rsp.sAlbumPic + "|" + rsp.sCoupRange.uResId + "|" + rsp.sAlbumName + "|" + rsp.sBase.uDays);
                                }
                            }
                        }

                        @SuppressWarnings("unused")
                        public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                            // Error codes 1 to 34 clear the cached code, and four of them show a
                            // specific toast. Codes outside that range leave the cache in place
                            // and show nothing.
                            if (errorCode > 0 && errorCode <= 34) {
                                //出错清除sp
                                SharedPreferencesUtil.remove("key_help_code");
                                if (errorCode == 30) {
                                    ToastUtil.showToast("只有新的用户设备才可领取奖励");
                                } else if (errorCode == 33) {
                                    ToastUtil.showToast("每个用户设备只能领取一次奖励");
                                } else if (errorCode == 34) {
                                    ToastUtil.showToast("活动已结束");
                                } else if (errorCode == 17) {
                                    ToastUtil.showToast("无法通过邀请自己获取红包奖励");
                                }
                            }
                        }
                    });
                    // The request runs asynchronously, and the clipboard is cleared right after
                    // dispatch, not when the response arrives.
                    requestUseHelpCode.excuteAsync();
                    mClipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void addClipboardListener() {
        mClipboardManager.addPrimaryClipChangedListener(mClipChangedListener);
    }

    //清理cache caches/downloasddir
    public void cleandrop() {
        // Looks up a stored resource by a fixed id and clears its source directory; it does
        // nothing when the lookup returns null.
        SResource iSResource = SResourceSql.getInstance().findByID(155);
        if (iSResource != null) {
            iSResource.clearSrcDirectory();
        }
    }

    /**
     * Handles wake-up data from OpenInstall. It parses the data as JSON and passes a non-empty
     * "jump" field to BannerSkipController. Empty data or an empty jump value is only logged or
     * ignored. onDestroy sets this field to null.
     */
    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            String bindData = appData.getData();
            Log.d("OpenInstall", "getWakeUp : wakeupData = " + appData.toString());
            if (!TextUtils.isEmpty(bindData)) {
                Log.e(">>>", "getInstall : installData = " + appData.data);
                JSONParser parser = new JSONParser();
                JSONObject json = parser.createJOSNObject(bindData);
                String jump = parser.getStringFromJSON(json, "jump", "");
                if (TextUtils.isEmpty(jump)) return;
                BannerSkipController.babytingAction(new BannerSkipController.JumpAction(jump, ""),
                        BabyTingActivity.this,
                        "浏览器跳转");
            } else {
                Log.e(">>>", "getInstall : installData  null");

            }
        }
    };

    @Override
    public void onNewIntentImpl(Intent aNewIntent) {
        super.onNewIntentImpl(aNewIntent);
        Log.e(">>>", "onNewIntent");
        setIntent(aNewIntent);
        OpenInstall.getWakeUp(aNewIntent, wakeUpAdapter);
        if (aNewIntent != null && isInitFinish)
            handleIntentData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The play indicator is hidden while this activity is visible and shown again from onStop.
        SmartBarController.getInstance().setPlayIndicator(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            List<Fragment> iActives = getFragments();
            if (iActives != null) {
                for (Fragment f : iActives) {
                    if (f != null) {
                        f.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SmartBarController.getInstance().setPlayIndicator(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        UpgradeManager.getInstance().onResume();
        // A check-in request is queued with PRIORITY_WAIT on every resume.
        new RequestCheckIn().execute(HttpTask.PRIORITY_WAIT);
        NetworkTimeUtil.reset();
        AudioService.ClientWraper mWrapper = getAudioWrapper();
        // Processes a clipboard change that happened while the activity was paused.
        if (isHaveClipboard) {
            KPLog.i("onResume", "isHaveClipboard");
            setClipboard();
            isHaveClipboard = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }

    private BabytingJSSDKReceiver mBannerReceiver = new BabytingJSSDKReceiver();
    /**
     * isInitFinish gates input handling; isIntentHandled makes the first changeTab call run
     * handleIntentData exactly once.
     */
    private boolean isInitFinish = false;
    private boolean isIntentHandled = false;

    /**
     * Handles broadcast jumps. BANNER_SKIP needs a non-empty "cmd_str" and a finished init.
     * CARGO_SKIP needs "cargo_cmd_str" equal to 1 and a "CargoID" above 0. The defaults of -1 and
     * 0 make missing extras do nothing.
     */
    public class BabytingJSSDKReceiver extends BroadcastReceiver {
        public static final String BANNER_SKIP_ACTION = "com.pf.babytingrapidly.bannerskip";
        public static final String CARGO_SKIP_ACTION = "com.pf.babytingrapidly.cargoskip";

        @Override
        public void onReceive(Context aContext, Intent aIntent) {
            try {
                String iAction = aIntent.getAction();
                if (iAction != null) {
                    if (BANNER_SKIP_ACTION.equals(iAction)) {
                        String cmd = aIntent.getStringExtra("cmd_str");
                        if (cmd != null && !"".equals(cmd) && isInitFinish) {
                            BannerSkipController.babytingAction(new BannerSkipController.JumpAction(cmd, ""), BabyTingActivity.this, "Banner跳转");
                        }
                    } else if (CARGO_SKIP_ACTION.equals(iAction)) {
                        int cmd = aIntent.getIntExtra("cargo_cmd_str", -1);
                        if (cmd == 1) {
                            long iCargoId = aIntent.getLongExtra("CargoID", 0);
                            if (iCargoId > 0) {
                                AlbumStoryManagerFragment iFragment = AlbumStoryManagerFragment
                                        .newInstanceFromBoutique(iCargoId, "跳转");
                                // Calls the outer activity's superclass startFragment, since the
                                // receiver is an inner class.
                                BabyTingActivity.super.startFragment(iFragment);
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Chooses one jump source by priority: a JumpAction extra, then the intent's data string, then
     * any other value under JUMP_ACTION, then the push custom content, then the intent action. On
     * Xiaomi ROMs it also scans the extras for a MiPushMessage afterwards. Any exception stops
     * processing and is printed.
     */
    private void handleIntentData() {
        try {
            XGPushClickedResult msg;
            // The push SDK is queried first so its click result is available for the fallback
            // branch below.
            msg = XGPushManager.onActivityStarted(this);
            Intent intent = getIntent();
            if (intent != null) {
                Object action = intent.getSerializableExtra(JUMP_ACTION);
                if (action != null && action instanceof BannerSkipController.JumpAction) {
                    if (((BannerSkipController.JumpAction) action).isValidate()) {
                        BannerSkipController.babytingAction((BannerSkipController.JumpAction) action, this, "Banner点击");
                        // The extra is removed only after a valid action is dispatched, so a later
                        // call on the same intent does not open it again.
                        intent.removeExtra(BabyTingActivity.JUMP_ACTION);
                    }
                } else if (intent.getDataString() != null && !intent.getDataString().equals("")) {
                    String data = intent.getDataString();
                    if (data.contains("uri=")) {
                        String decode = URLDecoder.decode(data.split("uri=")[1], "UTF-8");
                        BannerSkipController.babytingAction(new BannerSkipController.JumpAction(decode, ""), this, "浏览器跳转");
                    } else {
                        BannerSkipController.babytingAction(new BannerSkipController.JumpAction(data, ""), this, "浏览器跳转");
                    }
                } else if (action != null) {
                    // This branch is reached when the extra exists but is not a JumpAction. It is
                    // cast to String, and any other type throws a ClassCastException that the
                    // outer catch handles.
                    BannerSkipController.babytingAction(new BannerSkipController.JumpAction((String) intent.getSerializableExtra(BabyTingActivity.JUMP_ACTION), ""), this, "信鸽推送");
                } else if (msg != null) {
                    String iCustomContent = msg.getCustomContent();
                    Log.e(">>>", iCustomContent);
                    if (iCustomContent != null && iCustomContent.length() > 0) {
                        // JSONObject.getString throws when "cmd" is missing, which ends processing
                        // through the catch. A successful dispatch returns early, which skips the
                        // Xiaomi scan.
                        JSONObject iJson = new JSONObject(iCustomContent);
                        String cmd = iJson.getString("cmd");
                        if (cmd != null && cmd.length() > 0) {
                            BannerSkipController.babytingAction(new BannerSkipController.JumpAction(cmd, ""), this, "信鸽推送");
                            KPOperationStatReport.setPlayModule(1000007);
                            return;
                        }
                    }
                } else if (intent.getAction() != null) {
                    String cmd = intent.getAction();
                    BannerSkipController.babytingAction(new BannerSkipController.JumpAction(cmd, ""), this, "信鸽推送");
                }
                // 小米推送的消息藏在 extras 中
                if (RomUtils.isXiaomi()) {
                    if (intent.getExtras() != null) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> miPushMap = ReflectUtils.reflect(intent.getExtras())
                                .field("mMap")
                                .get();
                        for (Object value : miPushMap.values()) {
                            if (value instanceof MiPushMessage) {
                                MiPushMessage message = (MiPushMessage) value;
                                Map<String, String> map = message.getExtra();
                                String cmd = map.get("cmd");
                                BannerSkipController.babytingAction(new BannerSkipController.JumpAction(cmd, ""), this, "信鸽推送");
                                KPLog.e(">>>", "" + message.toString());
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP makes an existing instance on the stack receive
     * onNewIntent instead of a new activity being created. The action travels as a serializable
     * extra under JUMP_ACTION.
     */
    public static void startWithJumpAction(BannerSkipController.JumpAction iAction, Context context) {

        Intent intent = new Intent(context, BabyTingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(BabyTingActivity.JUMP_ACTION, iAction);
        context.startActivity(intent);
    }

    public enum BottomBarState {
        NONE, TAB_BAR, PLAY_BAR
    }

    /**
     * Declaration order matters: changeTab compares ordinals to choose the slide direction.
     */
    public enum Tab {
        TAB_HOME, TAB_CATEGORY, TAB_MIAOMIAO, TAB_MYSTORY
    }

    /**
     * Null until the first changeTab call, which therefore uses the fade animation.
     */
    private Tab mCurrentTab = null;

    public Tab getmCurrentTab() {
        return mCurrentTab;
    }

    private String xgUrl;

    /**
     * Delegates to the two-argument form, then dispatches the pending xgUrl. The field is cleared
     * so the jump happens only once.
     */
    public void changeTab(Tab targetTab) {
        changeTab(targetTab, null);
        Log.e(">>>", "changeTab");
        if (xgUrl != null) {
            Log.e(">>>url:", xgUrl);
            BannerSkipController.babytingAction(new BannerSkipController.JumpAction(xgUrl, ""), this, "信鸽推送");
            xgUrl = null;
        }
    }

    /**
     * Clears the back stack, then replaces the visible tab fragment. The TAB_CATEGORY fragment is
     * hidden and kept for reuse, while every other tab fragment is removed and created again. A
     * String param becomes the home fragment's "tag" argument, and an Integer param is passed to
     * MyStoryFragmentNew.
     */
    public void changeTab(Tab targetTab, Object param) {
        hideSoftInputWindow();
        ADManager.instance().showPopupADOnlyOnce();
        // 清除本次back栈
        try {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. Exceptions are
                // ignored so the tab switch still goes ahead.
                getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } catch (Exception ignored) {
        }
        // The copy keeps the previous tab for the animation choice, even though mCurrentTab is
        // only reassigned at the end.
        Tab mCurrentTabCopy = mCurrentTab;
        if (mCurrentTabCopy != targetTab) {
            setTabUnSelected(mCurrentTab);
            setTabSelected(targetTab);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // The home page is notified before the transaction is built, whichever tab is the
            // target.
            if (HomepageFragment.instance != null) {
                HomepageFragment.instance.onMainTabChange();
            }
            KPAbstractFragment targetTabFragment = null;
            if (targetTab == Tab.TAB_HOME) {
                UmengReport.onEvent("home_btn");
                targetTabFragment = new HomepageFragment();
                if (param != null && param instanceof String) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", String.valueOf(param));
                    targetTabFragment.setArguments(bundle);
                }
            } else if (targetTab == Tab.TAB_CATEGORY) {
                UmengReport.onEvent("babyshow_btn");
                targetTabFragment = new BabyVoiceFragment();
            } else if (targetTab == Tab.TAB_MYSTORY) {
                UmengReport.onEvent("me_btn");
                if (param != null && param instanceof Integer) {
                    targetTabFragment = new MyStoryFragmentNew((Integer) param);
                } else {
                    targetTabFragment = new MyStoryFragmentNew();
                }
            } else {
                UmengReport.onEvent("discovery_btn");
                targetTabFragment = new HomeFindFragment();
            }
            if (mCurrentTabCopy != null) {
                // Example: moving from TAB_MYSTORY (ordinal 3) to TAB_HOME (0) slides right, and
                // moving from TAB_HOME to TAB_CATEGORY (1) slides left.
                if (mCurrentTabCopy.ordinal() > targetTab.ordinal()) {
                    ft.setCustomAnimations(R.animator.slide_right_in, R.animator.slide_right_out);
                } else {
                    ft.setCustomAnimations(R.animator.slide_left_in, R.animator.slide_left_out);
                }
            } else {
                ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
            }
            List<Fragment> fragmentList = getFragments();
            Fragment babyShowFragment = null;
            // Fragments are told apart by the tag given at add time, which is the tab name. The
            // fragment tagged TAB_CATEGORY is hidden and remembered; all others are removed.
            for (Fragment fragment : fragmentList) {
                if (Tab.TAB_CATEGORY.name().equals(fragment.getTag())) {
                    ft.hide(fragment);
                    babyShowFragment = fragment;
                } else {
                    ft.remove(fragment);
                }
            }
            // The kept category fragment is shown again only when it exists and is the target. In
            // every other case the new fragment is added under the target tab's name.
            if (babyShowFragment != null && targetTab == Tab.TAB_CATEGORY) {
                ft.show(babyShowFragment);
                babyShowFragment.getView().invalidate();
            } else {
                ft.add(R.id.fragment_container, targetTabFragment, targetTab.name());
            }

            // commitAllowingStateLoss lets the switch run even after the activity state is saved,
            // at the price of the change not being restored with that state.
            ft.commitAllowingStateLoss();
            mCurrentTab = targetTab;
        }
        // The first call also sets isInitFinish and processes the launching intent; later calls
        // skip this block.
        if (!isIntentHandled) {
            isIntentHandled = true;
            isInitFinish = true;
            handleIntentData();
        }
    }

    private void setTabUnSelected(Tab tab) {
        if (tab == null) {
            return;
        }
    }

    private void setTabSelected(Tab tab) {
        if (tab == null) {
            return;
        }
    }

    public void refreshMyTabPoint() {

    }

    public void setButtomBarState(BottomBarState state) {
    }

    private NotificationClickReceiver receiver;
    /**
     * Handles a changed clip immediately while resumed; otherwise it sets isHaveClipboard so
     * onResume handles the clip later.
     */
    private ClipboardManager.OnPrimaryClipChangedListener mClipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            if (isResume) {
                setClipboard();
            } else {
                isHaveClipboard = true;
            }
        }
    };
    /**
     * mWrapper is filled and cleared by the audio listener. Both futures are handed back in
     * onDestroy to release what doOnCreate acquired.
     */
    private AudioService.ClientWraper mWrapper = null;
    private AudioService.ConnectionFuture mStoryFuture = null;
    private AudioService.ConnectionFuture mBindFuture = null;

    public AudioService.ClientWraper getAudioWrapper() {
        return mWrapper;
    }

    /**
     * Built on the first exit() call and reused afterwards.
     */
    private BTAlertDialog mExitDialog;

    @SuppressLint("InflateParams")
    public void exit() {
        WSDReport.reportAll();
        if (mExitDialog == null) {
            mExitDialog = new BTAlertDialog(this);
            mExitDialog.setTitle("您确认要退出宝贝听听吗？");
            mExitDialog.setNegativeButton("取消", null);
            mExitDialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message is sent only while the application reports a connected bound
                    // service; a RemoteException is printed and exiting continues.
                    if (BabyTingApplication.isConn && BabyTingApplication.mService != null) {
                        Message toKBSMessage = Message.obtain(null, 272);
                        try {
                            BabyTingApplication.mService.send(toKBSMessage);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    // Play history is saved inside a database transaction before the activity
                    // finishes.
                    EntityManager.getInstance().getWriter().beginTransaction();
                    StoryPlayHelper.saveAudioHistory();
                    EntityManager.getInstance().getWriter().setTransactionSuccessful();
                    EntityManager.getInstance().getWriter().endTransaction();
                    finish();
                }
            });
            mExitDialog.setNeutralButton("最小化", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "Minimize" moves the task to the background without finishing, so playback
                    // and state remain.
                    moveTaskToBack(true);
                }
            });
        }
        mExitDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Clicks closer than 500 ms apart are dropped.
        if (!ClickCtlUtil.getInstance().canClick(500)) {
            return;
        }

    }

    @Override
    public void onBackPressed() {
        // A full-screen player window consumes the back press first.
        if (KPMediaPlayManager.instance().backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key event resets the logining flag. Until init finishes, keys are consumed by
        // returning true, so the superclass never receives them.
        BabyTingLoginManager.getInstance().setLogining(false);
        if (isInitFinish) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        // The developer menu replaces the normal one while develop mode is open.
        if (DevelopModeManager.isDevelopModeOpen()) {
            inflater.inflate(R.menu.home_dev, menu);
        } else {
            inflater.inflate(R.menu.home, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        int id = item.getItemId();
        switch (id) {
            case R.id.sleep_mode:
                PlayTimerController.getInstance().showTimerDialog(this);
                break;
            case R.id.exit:
                exit();
                break;
            case R.id.develop:
                DevelopModeManager.startDevelopModeActivity(this);
                break;
            case R.id.feeback:
                // Feedback opens the message center with MESSAGE_TYPE 0.
                Intent intent = new Intent(this, MessageCenterActivity.class);
                intent.putExtra("MESSAGE_TYPE", 0);
                startActivity(intent);
                break;
            case R.id.setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.share:
                ShareController.shareBabyTing(this);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(alarmReceiver);
        wakeUpAdapter = null;
        instance = null;
        Log.e(">>>>", "babyting onDestroy");
        if (CustomCountDownController.getInstance().getCustomCountDownTime() > 0) {
            try {
                SharedPreferencesUtil.putLong("key_upload_play_time", CustomCountDownController.getInstance().getCustomCountDownTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // isFinishing() is false when the system destroys the activity without finish(), for
        // example on a configuration change.
        if (!isFinishing()) {
            boolean isPlaying = false;
            if (mWrapper != null) {
                AudioClient client = mWrapper.getFocusClient();
                if (client != null) {
                    isPlaying = client.isPlaying();
                }
            }
            UmengReport.onEvent("00012", Boolean.toString(isPlaying));
        } else {
            AudioClient client;
            client = mWrapper != null ? mWrapper.getFocusClient() : null;
            if (client != null) {
                if (client.isPlaying())
                {
                    PlayItem mPlayItem = client.getCurItem();
                    if (mPlayItem instanceof Story) {
                        Story iStory = (Story) mPlayItem;
                        StoryPlayController.getInstance().upDatePlayMaxTime(iStory);
                    }
                }
            }
        }
        //保存听过记录
        StoryPlayHelper.saveAudioHistory();

        MessageProvider.unregisterMessageObserver(this);
        BtConnectController.getInstance().removeCallback(this);
        unregisterReceiver(mBannerReceiver);
        RadioController.getInstance().release(this);
        AppSilenceDownloadManager.getInstance().stop();
        HardwareManager.onDestory();
        // Hands back the future obtained from useController in doOnCreate.
        if (mStoryFuture != null) {
            StoryPlayController.getInstance().liveController(this, mStoryFuture);
        }
        // The audio service is released only when a client connection arrived; otherwise
        // mBindFuture is not passed back.
        if (mWrapper != null) {
            AudioService.liveService(this, mBindFuture);
        }
        UpgradeManager.getInstance().onDestory();
        super.onDestroy();
        getApplication().onTerminate();
    }

    @SuppressLint("ResourceType")
    @Override
    public void onConnectSuccess() {
    }

    @Override
    public void onConnectStart() {
    }

    @Override
    public void onConnectProgress(int time) {
    }

    @Override
    public void onConnectFailed(BluetoothState state) {
    }

    @Override
    public void onConnectCancle() {
    }

    @Override
    public void onReceiveMessage() {
    }
}
