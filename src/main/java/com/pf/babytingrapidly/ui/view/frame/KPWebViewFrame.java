/*
 * Hosts a web view from the com.tencent.smtt SDK and a progress bar in a scroll frame, and loads
 * one URL when created. onCreate inflates the layout and sets the web settings. It installs a
 * client that decides where links open and rewrites a marker inside URLs. A chrome client feeds
 * page progress to a Handler, asks the user about location, and confirms script alerts and prompts
 * itself. Loading needs a network connection; without one a tap-to-retry alert is shown.
 */
package com.pf.babytingrapidly.ui.view.frame;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ui.WebviewActivity;
import com.pf.babytingrapidly.ui.view.KPWebView;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ToastUtil;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class KPWebViewFrame extends KPScrollFrame {
    public final static int MSG_PROGRESS = 1;
    public final static int MSG_PROGRESS_GONE = 2;
    protected int TARGET_PROCESS = 100;
    public KPWebView webview = null;
    public ProgressBar progressBar = null;
    private MessageHandler mMessageHandler;
    private WebChromeClient mChromeClient;
    private String mUrl;

    /**
     * When false, each link the page asks to follow opens in WebviewActivity and this frame keeps
     * its page. When true, links load here.
     */
    private boolean isSupportOverride = false;

    private boolean hasBeenLoad = false;

    /**
     * Each occurrence of this marker in a URL is replaced by "&" before the URL is loaded.
     */
    private final static String UrlReplacer = "%E6%84%A6%E7%81%AD;amp;";

    protected boolean BackHistorySwitch = true;


    public KPWebViewFrame(Context context, String url, boolean isSupportOverride) {
        super(context);
        mUrl = url;
        this.isSupportOverride = isSupportOverride;
    }

    public KPWebViewFrame(Context context, String url) {
        this(context, url, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate() {
        // The layout must be inflated first, since the views below are looked up in it.
        setContentView(R.layout.frame_webview);

        mMessageHandler = new MessageHandler();

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressBar.setVisibility(View.GONE);
        webview = (KPWebView) findViewById(R.id.webview);
        webview.requestFocusFromTouch();

        com.tencent.smtt.sdk.WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);// 可用JS

        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setCacheMode(com.tencent.smtt.sdk.WebSettings.LOAD_NO_CACHE);
        // Wide viewport is skipped for the one model isSupportViewport excludes; overview mode is
        // set either way.
        if (isSupportViewport()) {
            settings.setUseWideViewPort(true);
        }
        settings.setLoadWithOverviewMode(true);

        settings.setDatabaseEnabled(true);
        // The same private directory serves as both the web database path and the geolocation
        // database path.
        String dir = getContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(dir);
        settings.setDomStorageEnabled(true);

        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(dir);
        // The app version is appended to the default user agent after a space.
        settings.setUserAgentString(settings.getUserAgentString() + " " + "BabyTing_Android_" + AppSetting.getAppVersion());

        webview.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {

            @Override
            public void doUpdateVisitedHistory(com.tencent.smtt.sdk.WebView webview, String s, boolean flag) {
                super.doUpdateVisitedHistory(webview, s, flag);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!isSupportOverride) {
                    // The URL travels in the "url" extra. Returning true stops this web view from
                    // loading it too.
                    Intent intent = new Intent(KPWebViewFrame.this.getContext(), WebviewActivity.class);
                    intent.putExtra("url", url);
                    KPWebViewFrame.this.getContext().startActivity(intent);
                    return true;
                }
                // Being offline only shows a toast; the URL is still handled below.
                if (!NetUtils.isNetConnected()) {//网络未打开
                    ToastUtil.showToast(R.string.no_network);
                }
                if (url.contains(UrlReplacer)) {
                    // Given "p?a=1" + marker + "b=2", this loads "p?a=1&b=2". Returning true keeps
                    // the view from loading the original.
                    String url1 = url.replace(UrlReplacer, "&");
                    webview.loadUrl(url1);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }


            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
                super.onPageFinished(view, url);
                if (null != webview) {
                    // After each finished page, the page's enableSdk() function is called through
                    // a javascript: URL.
                    webview.loadUrl("javascript:enableSdk()");
                }
            }

            @Override
            public void onPageStarted(com.tencent.smtt.sdk.WebView view, String url, Bitmap favicon) {

                if (!NetUtils.isNetConnected()) {//网络未打开
                    ToastUtil.showToast(R.string.no_network);
                }
                // Same marker rewrite as in shouldOverrideUrlLoading. When it happens, super is
                // not called for the original URL.
                if (url.contains(UrlReplacer)) {
                    String url1 = url.replace(UrlReplacer, "&");
                    view.loadUrl(url1);
                } else {
                    super.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });
        mChromeClient = new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin,
                                                           final GeolocationPermissionsCallback callback) {
                showGeolocationPrompt(KPWebViewFrame.this.getContext(), origin + "\n请求获取您的位置信息", origin, callback);
            }


            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
                // Progress travels as arg1 to the Handler built on the thread that ran onCreate,
                // and that Handler applies it to the bar.
                mMessageHandler.obtainMessage(MSG_PROGRESS, newProgress, 0).sendToTarget();

                if (newProgress == 100) {
                    // At 100 the bar is hidden 800 ms later.
                    mMessageHandler.sendEmptyMessageDelayed(MSG_PROGRESS_GONE, 800);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, com.tencent.smtt.export.external.interfaces.JsResult result) {
                // Alerts and prompts are confirmed at once and true is returned, so no dialog
                // appears; confirms keep the default handling.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, com.tencent.smtt.export.external.interfaces.JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, com.tencent.smtt.export.external.interfaces.JsPromptResult result) {
                result.confirm();
                return true;
            }
        };
        webview.setWebChromeClient(mChromeClient);

        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes long presses, so the web view's own long-press handling
                // doesn't run.
                return true;
            }
        });
        loadUrl();
    }

    private void loadUrl() {
        // An empty URL does nothing. When offline, the alert's click handler calls this method
        // again, so each tap re-checks the connection.
        if (mUrl != null && !mUrl.equals("")) {
            if (!NetUtils.isNetConnected()) {//网络未打开
                showAlertView("网络信息读取失败\n" + "请点击屏幕重试",
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                loadUrl();
                            }
                        });
            } else {
                webview.loadUrl(mUrl);
                hideAlertView();
            }
        }
    }

    private boolean isSupportViewport() {
        // False only when the device model equals this exact string.
        if ("GT-I9100G".equals(Build.MODEL)) {
            return false;
        }

        return true;
    }

    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // MSG_PROGRESS sets the bar to arg1, MSG_PROGRESS_GONE hides it, and other codes are
            // ignored.
            switch (msg.what) {
                case MSG_PROGRESS:
                    int progress = msg.arg1;
                    progressBar.setProgress(progress);
                    break;
                case MSG_PROGRESS_GONE:
                    progressBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }


    protected void showLoading() {

        if (!hasBeenLoad) {
            hasBeenLoad = true;
        }

    }

    protected void cancelLoading() {

        if (hasBeenLoad) {
            hasBeenLoad = false;
        }

    }

    /**
     * Asks whether the page at origin may know the location, with message as the question; WebviewActivity asks
     * the same way.
     */
    public static void showGeolocationPrompt(Context context, String message, final String origin,
                                             final GeolocationPermissionsCallback callback) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // False as the third argument means the answer is not kept, so the page
                        // may ask again.
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Dismissing the dialog counts as refusing.
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }

}
