/*
 * Hosts a platform WebView and a progress bar in a scroll frame and loads one URL into it when
 * created. onCreate inflates the layout, configures the web settings and blocks long presses, then
 * starts the load. Without a network connection an alert is shown instead, and tapping it tries
 * again.
 */
package com.pf.babytingrapidly.ui.view.frame;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

public class KPWebViewForBaichuanFrame extends KPScrollFrame {
    public final static int MSG_PROGRESS = 1;
    public final static int MSG_PROGRESS_GONE = 2;
    public WebView webview = null;
    public ProgressBar progressBar = null;
    private MessageHandler mMessageHandler;
    private WebChromeClient mChromeClient;
    /**
     * URL loaded by loadUrl; null or empty means nothing is loaded.
     */
    private String mUrl;

    private boolean isSupportOverride = false;

    private final static String UrlReplacer = "%E6%84%A6%E7%81%AD;amp;";

    private Map<String, String> exParams = new HashMap<String, String>();

    public KPWebViewForBaichuanFrame(Context context, String url, boolean isSupportOverride) {
        super(context);
        mUrl = url;
        this.isSupportOverride = isSupportOverride;
    }

    public KPWebViewForBaichuanFrame(Context context, String url) {
        this(context, url, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate() {
        // The layout must be inflated first, since the views below are looked up in it.
        setContentView(R.layout.frame_webview_baichuan);

        mMessageHandler = new MessageHandler();

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressBar.setVisibility(View.GONE);
        webview = (WebView) findViewById(R.id.webview);
        webview.requestFocusFromTouch();
        // The named JavaScript interfaces are removed on API 11 to 16 only. Any error is printed
        // and setup goes on.
        if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 17) {
            try {
                webview.removeJavascriptInterface("searchBoxJavaBridge_");
                webview.removeJavascriptInterface("accessibility");
                webview.removeJavascriptInterface("accessibilityTraversal");
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);// 可用JS

        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        // Pages are fetched from the network rather than the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);

        settings.setDatabaseEnabled(true);
        // One private directory of the application serves as both the web database path and the
        // geolocation database path.
        String dir = getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(dir);
        settings.setDomStorageEnabled(true);

        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(dir);
        // The app version is appended to the default user agent after a space.
        settings.setUserAgentString(settings.getUserAgentString() + " " + "BabyTing_Android_" + AppSetting.getAppVersion());

        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes long presses, so the web view's own long-press handling
                // doesn't run.
                return true;
            }
        });

        initParams();
        loadUrl();
    }

    private void initParams() {
        exParams.put("alibaba", "企鹅童话");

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
                // The alert is hidden only once a load has been started.
                hideAlertView();
            }
        }
    }

    private boolean isSupportViewport() {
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

}
