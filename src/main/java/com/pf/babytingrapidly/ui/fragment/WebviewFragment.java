/*
 * Shows a web page whose URL, title and title colour come from fragment arguments, and wires it to
 * native features. init configures the web view and installs three sets of callbacks: a download
 * listener, a page client that rewrites or diverts some URLs, and a chrome client that reports
 * progress and turns JavaScript prompts into calls on BabytingJSSDK. Progress and SDK results
 * return through MessageHandler, which drives the progress bar and the loading dialog. Subclasses
 * can hook into loading through onLoadBegin, onLoadError and onLoadRearchTarget, and onDestroy
 * tears the web view down and releases the SDK.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.controller.BabytingJSSDK;
import com.pf.babytingrapidly.ui.view.KPWebView;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

/**
 * 功能: 通用webview 展示页面
 */
public class WebviewFragment extends KPAbstractFragment implements View.OnClickListener, UmengReport.UmengPage {

    /**
     * Argument keys written by newInstance and read back in init.
     */
    public static final String Url_Tag = "url";
    public static final String Title_Tag = "title";
    public static final String Title_Color = "title_color";
    /**
     * MSG_PROGRESS carries the percentage in arg1, and MSG_PROGRESS_GONE hides the bar.
     */
    public static final int MSG_PROGRESS = 1;
    public static final int MSG_PROGRESS_GONE = 2;
    /**
     * Replaced in init by the title argument and returned by getPageName for reporting.
     */
    protected String PAGE_NAME = "网页";

    /**
     * onLoadRearchTarget fires whenever progress is at or above this value, so a subclass can
     * lower it to react before the page completes.
     */
    protected int TARGET_PROCESS = 100;
	/**
	 * Marks that the loading dialog is up, so showLoading and cancelLoading each act only once per
	 * pair.
	 */
	private boolean hasBeenLoad = false;
    /**
     * When true, the back key walks the web view's history before leaving the fragment.
     */
    protected boolean BackHistorySwitch = true;

    // url 中出现此串时替换为 & 后重新加载
    private final static String UrlReplacer = "%E6%84%A6%E7%81%AD;amp;";

    private RelativeLayout mBaseLayout = null;
    public KPWebView webview = null;
    public ProgressBar progressBar = null;
    private MessageHandler mMessageHandler;

    // jssdk
    private BabytingJSSDK mJSSDK = null;
	private static final int JSOPERATE_TIMEOUT = 15 * 1000;

    /**
     * A colour of 0 or below keeps the layout's default title background, because init applies
     * only positive values.
     */
    public static synchronized WebviewFragment newInstance(String aTitle, String aUrl, int iColor) {
        WebviewFragment fragment = new WebviewFragment();
        final Bundle params = new Bundle();
        params.putString(Title_Tag, aTitle);
        params.putString(Url_Tag, aUrl);
        params.putInt(Title_Color, iColor);
        fragment.setArguments(params);
        return fragment;
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.fragment_webview);
		try {
			// Cookies are wiped on each creation, so every page starts without stored cookies.
			// Both Exception and Error are caught, so a failing web engine does not stop creation.
			CookieSyncManager.createInstance(getActivity().getApplicationContext());
			CookieManager.getInstance().removeAllCookie();
		} catch (Exception e) {
			KPLog.w(e);
		} catch (Error e) {
			KPLog.e(e);
		}
		// init runs after setContentView because it looks up views in that layout.
		init();
	}

	private void init(){
		mBottomBarState = BabyTingActivity.BottomBarState.NONE;
	
		// An empty default means no page is loaded at the end of init.
		String iUrl = getStringExtra(Url_Tag, "");
	    PAGE_NAME = getStringExtra(Title_Tag, "宝贝听听");
        int iColor = getIntExtra(Title_Color,0);
        if (iColor > 0){
            findViewById(R.id.navigation_title).setBackgroundColor(iColor);
        }

        // 右侧按钮: 登录校验后进入我的订单
        findViewById(R.id.navigation_btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login manager is handed the runnable that opens MyCargosFragment and decides
                // whether to run it.
                BabyTingLoginManager.getInstance().checkLoginPayTokenStateExcuteRunnable(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        startFragment(new MyCargosFragment());
                    }
                });
            }
        });

        setTitle(PAGE_NAME);

		mBaseLayout = (RelativeLayout) findViewById(R.id.c_BaseLayout);
		mMessageHandler = new MessageHandler();
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		webview = (KPWebView) findViewById(R.id.webview);
		
		// The SDK shares this web view. The prompt handler forwards calls to it, and onDestroy
		// releases it.
		mJSSDK = new BabytingJSSDK(getActivity(), webview);

		//自处理下载链接
		webview.setDownloadListener(new DownloadListener(){
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength){
                // The two events are reported only when the SDK says the current page is the kind
                // it checks for. Any download is then handed to downloadAPK and the fragment
                // closes.
                if(mJSSDK.isCurPageMamaQuan()) {
                    UmengReport.onEvent("44026");
                    UmengReport.onEvent("44025","download");
                }
                downloadAPK(url);
                finish();
            }
        });

		webview.requestFocusFromTouch();
		WebSettings setting = webview.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setSupportZoom(false);
		setting.setBuiltInZoomControls(false);
		//不使用缓存
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		setting.setUseWideViewPort(true);
		setting.setDatabaseEnabled(true);
		final String dir = getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		setting.setDatabasePath(dir);
		setting.setDomStorageEnabled(true);
        // A suffix with the app version is appended, so pages can detect that they run inside this
        // app.
        setting.setUserAgentString(setting.getUserAgentString() + " BabyTing_Android_" + AppSetting.getAppVersion());
		webview.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String aUrl) {
                if (!NetUtils.isNetConnected())
                {
                    showToast(R.string.no_network);
                }

                // taobao 链接交给外部应用打开
				if (!TextUtils.isEmpty(aUrl) && aUrl.startsWith("taobao://")){
					Uri uri = Uri.parse(aUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try{
					    startActivity(intent);
					    return true;
					}catch(Exception e){}
				}
		        // The marker is swapped for "&" and the rewritten URL is loaded in its place, so
		        // "a=1" + marker + "b=2" becomes "a=1&b=2".
		        if(aUrl.contains(UrlReplacer)) {
                    loadUrl(aUrl.replace(UrlReplacer,"&"));
                    return true;
                } else if (onLoadBegin(aUrl)) {
					return true;
				} else {
					return super.shouldOverrideUrlLoading(view, aUrl);
				}
			}

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The null check matters because onDestroy sets webview to null while callbacks
                // may still arrive.
                if (webview!= null)
                webview.loadUrl("javascript:enableSdk()");
            }

            @Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (!NetUtils.isNetConnected())
                {
                    showToast(R.string.no_network);
                }

                // The marker rewrite is repeated here for loads that do not pass through
                // shouldOverrideUrlLoading. If onLoadBegin claims the URL, super is skipped.
                if(url.contains(UrlReplacer)){
                    loadUrl(url.replace(UrlReplacer, "&"));
                } else if (onLoadBegin(url)) {
					return;
				} else {
					super.onPageStarted(view, url, favicon);
				}
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				onLoadError(failingUrl);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		webview.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress is posted to the handler, which updates the bar on the thread it was
				// created on.
				mMessageHandler.obtainMessage(MSG_PROGRESS,newProgress,0).sendToTarget();
				// With the default target of 100, the hook fires once loading completes. A lower
				// target can make it fire on several progress reports.
				if (newProgress >= TARGET_PROCESS) {
					onLoadRearchTarget();
				}
				if (newProgress == 100) {
					// The bar stays full for 800 ms before it is hidden.
					mMessageHandler.sendEmptyMessageDelayed(MSG_PROGRESS_GONE, 800);
				}
				super.onProgressChanged(view, newProgress);
			}
			
			/**
			 * 处理alert
			 */
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                KPLog.i(message);
				return super.onJsAlert(view, url, message, result);
			}
			
			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}
			
			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {
                // Prompts act as a bridge. The default value is either the clipboard marker or
                // JSON parameters, and the message is the SDK method id. For example, message "5"
                // with default value {"a":1} calls invokeMethod(5, {a:1}, …).
                if (defaultValue != null) {
                    if("tingtinghelper".equals(defaultValue.trim())){//复制到剪切板上
                        try {
                            ClipboardManager iManager = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            iManager.setText(defaultValue);
                            showToast("已经复制到剪切板中~");
                        } catch (Exception e) {
                            KPLog.w(e);
                        } catch (Error e) {
                            KPLog.w(e);
                        } finally {
                            // confirm runs in finally, so the page's prompt is answered even if
                            // the clipboard write fails.
                            result.confirm();
                        }
                        return true;
                    } else {
                        try {
                            JSONObject iJsonParam = new JSONObject(defaultValue);
                            showLoading();
                            mJSSDK.invokeMethod(Integer.parseInt(message), iJsonParam, result, mMessageHandler,"网页");
                            result.confirm();
                            return true;
                        } catch (Exception e) {
                            KPLog.w(e);
                            cancelLoading();
                        } catch (Error e) {
                            KPLog.w(e);
                            cancelLoading();
                        }

                        return false;
                    }
				}
	            return false;
			}
		}); 
		
		webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming long clicks suppresses the web view's default long-press behaviour.
                return true;
            }
        });
		
		if (iUrl != null && !"".equals(iUrl)) {
			loadUrl(iUrl);
		}
	}

    /**
     * Also used by the page client to load rewritten URLs.
     */
    public void loadUrl(String aUrl)
    {
        webview.loadUrl(aUrl);
    }

	/** 
	 * 用默认应用打开下载链接, 失败时改用系统浏览器
	 * @param url 
	 * url为下载apk对应的url 
	 */ 
	private void downloadAPK(String url) { 
	    // First tries whatever app handles a plain view intent. If that throws, it targets the
	    // stock browser activity explicitly, and a toast is shown only when both attempts fail.
	    Intent intent = new Intent(); 
	    try {  
		    intent.setAction(Intent.ACTION_VIEW); 
		    Uri content_url = Uri.parse(url); 
		    intent.setData(content_url); 
		    startActivity(intent); 
	    } catch (Exception e){  
		    try { 
			    intent = new Intent(); 
			    intent.setAction(Intent.ACTION_VIEW); 
			    Uri content_url = Uri.parse(url); 
			    intent.setData(content_url); 
			    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity"); 
			    startActivity(intent); 
		    } catch(Exception ex){ 
		    	showToast("请安装浏览器后再操作!");
		    } 
	    }
	}
	
	protected void showLoading(){
		if (!hasBeenLoad) {
			hasBeenLoad = true;
            showLoadingDialog();
		}
	}
	
	protected void cancelLoading(){
		if (hasBeenLoad) {
			hasBeenLoad = false;
            dismissLoadingDialog();
		}
	}
	
	/**
	 * Subclass hooks. Returning true from onLoadBegin claims the URL, and the default claims
	 * nothing.
	 */
	protected boolean onLoadBegin(String aUrl){
		return false;
	}
	
	protected void onLoadError(String aUrl){
		
	}
	
	protected void onLoadRearchTarget(){
		
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onResume() {
		WebView.enablePlatformNotifications();
	    // onPause clears the flag through cancelLoading, so after an ordinary pause the dialog is
	    // not shown again here.
	    if (hasBeenLoad) {
            showLoadingDialog();
		}
	    super.onResume();
	}
	
    @SuppressWarnings("deprecation")
	@Override
	public void onPause() {
		WebView.disablePlatformNotifications();
		cancelLoading();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// The view is stopped and detached from its parent before destroy, then set to null so
		// later callbacks skip it.
		if (webview != null){
			webview.stopLoading();
			webview.clearCache(false);
			webview.freeMemory();
			mBaseLayout.removeView(webview);
			webview.removeAllViews();
			webview.destroy();
			webview= null;
		}
        if(mJSSDK != null) {
            mJSSDK.release();
        }
		cancelLoading();
		super.onDestroy();
	}

	private class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Created in onCreate, so messages are handled on the thread that created the
			// fragment's view.
			switch (msg.what) {
			case MSG_PROGRESS:
				int value = msg.arg1;
				progressBar.setProgress(value);
				if (progressBar.getVisibility() != View.VISIBLE) {
					progressBar.setVisibility(View.VISIBLE);
				}
				break;
			case MSG_PROGRESS_GONE:
				progressBar.setVisibility(View.GONE);
				break;

			// Message code 3 may carry the JsPromptResult, which is cancelled before the loading
			// dialog is cleared.
			case 3:
	            if (msg.obj != null && msg.obj instanceof JsPromptResult) {
	                JsPromptResult iResult = (JsPromptResult)msg.obj;
	                iResult.cancel();
	            }
	            cancelLoading();
	            break;
			}
		}
	}
	
	@Override
	public void onClick(View view) {
	}

    @Override
    public boolean onBackPressed() {
        // 回退
        if (BackHistorySwitch && webview != null && webview.canGoBack()) {
            webview.goBack();
            return true;
        }

        return false;
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}
