/*
 * Hosts a web page in an embedded WebView and bridges it to native app features. The launching
 * Intent supplies the url, title and share options; onCreate configures the view with JavaScript
 * on and file access off, installs a WebViewClient and a WebChromeClient, then loads the url. The
 * WebViewClient sends custom-scheme links to external apps and calls the overridable
 * onLoadBegin/onLoadError/onLoadRearchTarget hooks. The chrome client posts progress to
 * MessageHandler, shows JS alerts natively, turns JS prompts into native commands or BabytingJSSDK
 * calls, runs the upload picker and handles full-screen video. Upload state (mUploadMessage,
 * mPictureFile) is set by the picker dialog and consumed in onActivityResult, and the back key
 * first leaves video, then walks page history.
 */
package com.pf.babytingrapidly.ui;

import KP.SGetShareCodeRsp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.net.http.base.util.JSONParser;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetShareCode;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.controller.BabytingJSSDK;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.InfoDialog;
import com.pf.babytingrapidly.ui.view.KPWebView;
import com.pf.babytingrapidly.ui.view.frame.KPWebViewFrame;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ToastUtil;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 网页窗口, 该窗口提供网页加载的功能
 */
public class WebviewActivity extends KPAbstractCompatActivity implements View.OnClickListener, UmengReport.UmengPage {
	
	private static final int JSOPERATE_TIMEOUT = 15 * 1000;
	/**
	 * Message codes handled by MessageHandler: MSG_PROGRESS carries the percentage in arg1, and
	 * MSG_PROGRESS_GONE hides the bar.
	 */
	public static final int MSG_PROGRESS = 0x000001;
	public static final int MSG_PROGRESS_GONE = 0x000002;
	/**
	 * onPageStarted skips both the onLoadBegin hook and the super call for any url that contains
	 * this marker.
	 */
	private static final String UrlReplacer = "%E6%84%A6%E7%81%AD;amp;";
	
	/**
	 * Returned by getPageName; onCreate replaces it with the title extra when that extra is
	 * non-empty.
	 */
	protected String PAGE_NAME = "网页";
	/**
	 * Progress threshold from 0 to 100. Every progress update at or above it calls
	 * onLoadRearchTarget, so the hook can fire more than once per load; a subclass can lower it to
	 * react before the page has fully loaded.
	 */
	protected int TARGET_PROCESS = 100;
	// 页面是否已经被加载过进程
	private boolean hasBeenLoad = false;
	/**
	 * When false, the back key ignores WebView history and falls through to the default handling.
	 */
	protected boolean BackHistorySwitch = true; 	// 是否支持标准后退操作
	/**
	 * Created in onCreate, so it is bound to that thread's looper, and progress updates from the
	 * chrome client are applied there.
	 */
	private MessageHandler mMessageHandler;
	
	private RelativeLayout mBaseLayout = null;
	public KPWebView webview = null;
	public ProgressBar progressBar = null;
	/**
	 * Share button in the navigation bar; initNavRightBtn shows it only when the share extra is
	 * true.
	 */
	private View navRightBtn = null;
	// JSSDK插件
	private BabytingJSSDK mJSSDK = null;
	/**
	 * Title from the Intent. When it is empty, the first non-empty page title fills it, and later
	 * page titles no longer change it.
	 */
	private String mDefaultTitle = null;
	// alert对话框
	private InfoDialog mAlertDialog = null;
	// 图片或者文件上传
	private ValueCallback<Uri> mUploadMessage = null;
	/**
	 * Request codes for the three upload sources. onActivityResult uses them to tell a camera
	 * result from a picker result.
	 */
	private final int CAMERA_REQUEST_CODE = 1;
	private final int IMG_CHOOSER_REQUEST_CODE = 2;
	private final int FILE_CHOOSER_REQUEST_CODE = 3;
	/**
	 * Output file handed to the camera app. When the camera returns, its existence is the sign
	 * that a photo was written.
	 */
	private File mPictureFile = null;
	/**
	 * Initial url from the Intent; the navigation share button also shares it as the page link.
	 */
	private String mUrl = null;
	//是否分享
	private boolean mIsShare = false;
	/**
	 * Like mIsShare, this loads the share extras, but it does not show the navigation button; that
	 * share is started by the openShareWindow prompt command.
	 */
	private boolean mIsActivityShare = false;
	private String mShareMsg = null;
	private String mShareIconUrl = null;
	
	/**
	 * Share description passed to ShareController in shareActivity.
	 */
	private String shareInfo;
	
	/**
	 * Passed unchanged to every BabytingJSSDK.invokeMethod call.
	 */
	private String visitPath;
	//是否正在播放视频
	private boolean isVideoPlaying = false;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        mBaseLayout = (RelativeLayout) findViewById(R.id.c_BaseLayout);
        // The alert dialog is built once and reused for every JS alert.
        mAlertDialog = new InfoDialog(ActivityUtils.getTopActivity());
        
        mDefaultTitle = getStringExtra("title", "");
        visitPath = getStringExtra("visitPath", "");
        mIsShare = getBooleanExtra("share", false);
        mIsActivityShare = getBooleanExtra("mIsActivityShare", false);
        // The share extras are read only when one of the share flags is set; otherwise they stay
        // null.
        if(mIsShare || mIsActivityShare){
        	mShareMsg = getStringExtra("sharemsg", null);
        	mShareIconUrl = getStringExtra("shareicon", null);
        	shareInfo = getStringExtra("shareInfo", null);
        }
        if(mDefaultTitle != null && !mDefaultTitle.equals("")){
        	setTitle(mDefaultTitle);
        	PAGE_NAME = mDefaultTitle;
        }
        mMessageHandler = new MessageHandler();
        progressBar = (ProgressBar)findViewById(R.id.progressbar);
        navRightBtn = findViewById(R.id.navigation_btn_right);
        // Must run after mIsShare is read above, because initNavRightBtn decides visibility from
        // it.
        initNavRightBtn((TextView)navRightBtn);
        
        webview = (KPWebView) findViewById(R.id.webview);
        // The JS bridge needs the WebView instance, so it is created right after the view lookup.
        mJSSDK = new BabytingJSSDK(this, webview);
        
        // Any download the page starts is handed to downloadAPK, and the activity then finishes
        // whether or not an app was found.
        webview.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				//若现在曝光的页面是妈妈圈 积分统计,统计安装APK的人数
				if (mJSSDK.isCurPageMamaQuan()) {
					UmengReport.onEvent("44026");
					UmengReport.onEvent("44025", "download");
				}
				downloadAPK(url);
				finish();
			}
        });
        //触摸屏幕获得焦点
        webview.requestFocusFromTouch();
        WebSettings setting = webview.getSettings();
        // JavaScript must be on for the prompt bridge and for the enableSdk call made after each
        // page finishes.
        setting.setJavaScriptEnabled(true);
        setting.setSupportZoom(false);
        setting.setBuiltInZoomControls(false);
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        setting.setUseWideViewPort(true);//设定支持viewport
        setting.setDatabaseEnabled(true);
        // One app-private directory serves as both the web database path and the geolocation
        // database path.
        String dbPath = ActivityUtils.getTopActivity().getApplicationContext().getDir("database", 0).getPath();
        setting.setDatabasePath(dbPath);
        setting.setDomStorageEnabled(true);
        //地理定位
        setting.setGeolocationEnabled(true);
        setting.setGeolocationDatabasePath(dbPath);
        // Appends an app marker and the app version to the default user agent, so pages can detect
        // that they run inside this app.
        String userAgent = setting.getUserAgentString() + " BabyTing_Android_" + AppSetting.getAppVersion();
        setting.setUserAgentString(userAgent);
        //禁用file
        setting.setAllowFileAccessFromFileURLs(false);
        setting.setAllowUniversalAccessFromFileURLs(false);
        setting.setAllowFileAccess(false);
        // Fixes page text zoom at 100 percent.
        setting.setTextZoom(100);
        webview.setWebViewClient(new WebViewClient(){
        	@Override
            public void doUpdateVisitedHistory(WebView view, String url,
					boolean isReload) {
        		super.doUpdateVisitedHistory(view, url, isReload);
			}

        	@Override
        	public void onPageFinished(WebView view, String url) {
        		super.onPageFinished(view, url);
        		if (webview != null) {
        			// Every finished page gets a call to its enableSdk function, whether or not
        			// the page defines one. The null check covers callbacks that arrive after
        			// onDestroy has cleared webview.
        			webview.loadUrl("javascript:enableSdk()");
        		}
        	}
        	
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Being offline only shows a toast; navigation still continues.
				if (!NetUtils.isNetConnected()) {
	            	showToast(R.string.no_network);
	            }
				
				//处理淘宝
				if (!TextUtils.isEmpty(url) && url.startsWith("taobao://")) {
					//打开淘宝协议
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(intent);
						return true;
					} catch (Exception e) {
						
					}
				}

				// A true result from the subclass hook keeps the url out of this WebView.
				if(onLoadBegin(url)) return true;
				return super.shouldOverrideUrlLoading(view, url);
			}
			
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            	if (!NetUtils.isNetConnected()) {
	            	showToast(R.string.no_network);
	            }
            	// For other urls, onLoadBegin runs here as well, so a subclass may see one url
            	// twice: once in shouldOverrideUrlLoading and once on start. Returning here only
            	// skips super; it does not cancel the load.
            	if (!url.contains(UrlReplacer)) {
            		if(onLoadBegin(url)) return;
            		super.onPageStarted(view, url, favicon);
				}
            }
            
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            	// The subclass error hook runs before the default handling.
            	onLoadError(failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);

            }
        });
        mChromeClient = new WebChromeClient(){

        	@Override
        	public void onGeolocationPermissionsShowPrompt(String origin,
        			GeolocationPermissionsCallback callback) {
        		// Geolocation requests are shown through the frame's prompt, with the origin put
        		// into the message text.
        		KPWebViewFrame.showGeolocationPrompt(WebviewActivity.this, origin + " 请求获取您的位置信息", origin, callback);
        	}
        	
        	// Full-screen video state: the black overlay on the decor view, the orientation and
        	// fullscreen bit to restore, and the page's view and callback.
        	protected FrameLayout customContainer;
		    private int mOriginOrientation;
		    private int mOriginFullscreenFlag;
		    private IX5WebChromeClient.CustomViewCallback customViewCallback;
		    private View customView;
		    private View videoProgressView;
			
        	@Override
        	public void onReceivedTitle(WebView view, String title) {
        		// A page title is used only while mDefaultTitle is empty, and it then fills
        		// mDefaultTitle. Example: with no title extra, the first page's title sticks, and
        		// later pages keep it.
        		if(TextUtils.isEmpty(mDefaultTitle) && title != null && !"".equals(title)){
        			mDefaultTitle = title;
        			setTitle(title);
        		}else {
        			super.onReceivedTitle(view, title);
        		}
        	}
        	
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            	// The percentage travels in arg1 to MessageHandler, which updates the bar and
            	// makes it visible.
            	mMessageHandler.obtainMessage(MSG_PROGRESS, newProgress, 0).sendToTarget();
            	if(newProgress >= TARGET_PROCESS){
            		
            		onLoadRearchTarget();
            		
            	}
            	// Example: updates 30, 70 and 100 show the bar and advance it; 800 ms after 100,
            	// MSG_PROGRESS_GONE hides it. A new load's MSG_PROGRESS shows it again.
            	if(newProgress == 100) {// load success, delay hide progress.
            		mMessageHandler.sendEmptyMessageDelayed(MSG_PROGRESS_GONE, 800);
            	}
                super.onProgressChanged(view, newProgress);
            }
            
            @Override
            public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
            	// Returning true means the page's alert() waits until the JsResult is confirmed.
            	// Both OK and cancel confirm it, so the page never stays blocked.
            	mAlertDialog.setInfo(message).show();
            	mAlertDialog.setOKListener(new InfoDialog.InfoDialogListener() {
					
					@Override
					public void onOkClick(Object obj) {
						// 必须
						result.confirm();
					}
				});
            	mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            		
            		@Override
            		public void onCancel(DialogInterface dialog) {
            			result.confirm();
            		}
            		
            	});

                return true;
            };
            
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }
            
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
            	// The prompt works as a native bridge: message holds a numeric method id and
            	// defaultValue holds JSON, or one fixed helper string. A null defaultValue gets
            	// the default prompt handling.
            	if(defaultValue != null){
            		// For the helper string, that same string is copied to the clipboard. The
            		// result is confirmed in finally, even when the clipboard access throws.
            		if("tingtinghelper".equals(defaultValue.trim())){
            			try{
	            			ClipboardManager iManager = (android.text.ClipboardManager)  getSystemService(Context.CLIPBOARD_SERVICE);
	            			iManager.setText(defaultValue);
	            			showToast("已经复制到剪切板中~");
	            		}catch (Exception e){
	    	            	KPLog.w(e);
	    	            }
	            		catch (Error e){
	    	            	KPLog.w(e);
	    	            }
	            		finally{
	            			result.confirm();
		            	}
            			return true;
            		}
            		try{
	            		// Input that is not JSON throws here. The catch logs it, and the method
	            		// returns false, so the default prompt handling runs.
	            		JSONObject iJsonParam = new JSONObject(defaultValue);
	            		
	            		JSONParser mParser = new JSONParser();
	            		String uri = mParser.getStringFromJSON(iJsonParam, "uri", "");
	            		if(Integer.parseInt(message) == 26 && !TextUtils.isEmpty(uri)){
	            			String r = uri.replace("//", "/");
	            			String[] s = r.split("/");
	            			if(s[1].equalsIgnoreCase("back")){
	    	                	finish();
	    	                }else if (s[1].equalsIgnoreCase("pausePlayer")) {
	    	                	AudioClient iClient =  StoryPlayController.getInstance().getClient();
	    	                	if (iClient != null && iClient.isPlaying()){
	    	                		iClient.pause();
	    	                	}
	    					} else if(s[1].equalsIgnoreCase("receiveGift")) {
	    						if(s.length > 2 && s[2] != null) {
	    							BabyTingLoginManager.getInstance().getWelFareFloatWin(Integer.valueOf(s[2]));
	    						} else {
	    							mJSSDK.invokeMethod(Integer.parseInt(message), iJsonParam, result, mMessageHandler, visitPath);
	    						}
	    	                	
	    	                } else if (s[1].equalsIgnoreCase("openShareWindow") ) {
	    	                	// The share runs only after the login check passes.
	    	                	BabyTingLoginManager.getInstance().checkLoginStateExcuteRunnable(ActivityUtils.getTopActivity(), new Runnable() {
								
								@Override
								public void run() {
									shareActivity();
								}
							});
	    	                } else {
	    	                	mJSSDK.invokeMethod(Integer.parseInt(message), iJsonParam, result, mMessageHandler, visitPath);
	    	                }
	            		}else{
	            			mJSSDK.invokeMethod(Integer.parseInt(message), iJsonParam, result, mMessageHandler, visitPath);
	            		}
	        			// Each command that gets here is confirmed, and true suppresses the native
	        			// prompt UI.
	        			result.confirm();
	        			return true;
            		}catch (Exception e){
    	            	KPLog.w(e);
    	            }
            		catch (Error e){
    	            	KPLog.w(e);
    	            }
            	}
                return false;
            }
            
            // The shorter overloads fill the missing arguments with null and funnel into the
            // three-argument version.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, null);
            }
            
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            	openFileChooser(uploadMsg, acceptType, null);
            }

            @Override
            @SuppressWarnings("deprecation")
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            	// The page's callback is kept until it gets an answer. That comes from
            	// onActivityResult, or from a null answer when the dialog is cancelled.
            	mUploadMessage = uploadMsg;
            	final BTAlertDialog dialog = new BTAlertDialog(ActivityUtils.getTopActivity());
            	dialog.setTitle("请选择上传方式");
            	LinearLayout container = new LinearLayout(ActivityUtils.getTopActivity());
            	container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            	container.setOrientation(LinearLayout.VERTICAL);
            	LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
            			LinearLayout.LayoutParams.MATCH_PARENT, 
            			(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics()));
            	// These margins are raw pixels, unlike the 45 dp item height.
            	itemParams.setMargins(50, 0, 50, 0);
            	////////////////////////////////////////////////////////////////
            	Button itemLocal = new Button(ActivityUtils.getTopActivity());
            	itemLocal.setText("手机相册");
            	itemLocal.setBackgroundResource(R.drawable.listitem_mystory_item_bg);
            	itemLocal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            	itemLocal.setTextColor(Color.BLACK);
            	itemLocal.setGravity(Gravity.CENTER);
            	itemLocal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_PICK);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						startActivityForResult(Intent.createChooser(intent, "选择图片"), IMG_CHOOSER_REQUEST_CODE);
					}
				});
            	container.addView(itemLocal, itemParams);
            	////////////////////////////////////////////////////////////////
            	itemParams = new LinearLayout.LayoutParams(
            			LinearLayout.LayoutParams.MATCH_PARENT, 
            			(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics()));
            	itemParams.setMargins(50, 40, 50, 0);
            	Button itemCamera = new Button(ActivityUtils.getTopActivity());
            	itemCamera.setText("相机拍照");
            	itemCamera.setBackgroundResource(R.drawable.listitem_mystory_item_bg);
            	itemCamera.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            	itemCamera.setTextColor(Color.BLACK);
            	itemCamera.setGravity(Gravity.CENTER);
            	itemCamera.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// The name carries a timestamp, and any existing file is deleted, so
						// finding the file later means the camera wrote it.
						mPictureFile = new File(FileUtils.getDeviceStorage().getExternanCacheImageDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
						if (mPictureFile.exists()) {
							mPictureFile.delete();
						}
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPictureFile));
						startActivityForResult(intent,CAMERA_REQUEST_CODE);
					}
				});
            	container.addView(itemCamera, itemParams);
            	////////////////////////////////////////////////////////////////
            	Button itemExplorer = new Button(ActivityUtils.getTopActivity());
            	itemExplorer.setText("文件管理器");
            	itemExplorer.setBackgroundResource(R.drawable.listitem_mystory_item_bg);
            	itemExplorer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            	itemExplorer.setTextColor(Color.BLACK);
            	itemExplorer.setGravity(Gravity.CENTER);
            	itemExplorer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						intent.setType("*/*");
						startActivityForResult(Intent.createChooser(intent, "选择文件"), FILE_CHOOSER_REQUEST_CODE);
					}
				});
            	container.addView(itemExplorer, itemParams);
            	///////////////////////////////////////////////////////////////////
            	dialog.setView(container);
            	// Both the cancel button and a dismissed dialog answer null and clear the field,
            	// so the page's pending request always receives a reply.
            	dialog.setPositiveButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mUploadMessage != null) {
	            			mUploadMessage.onReceiveValue(null);
	            			mUploadMessage = null;
	            		}
					}
				});
            	dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialogInterface) {
						if (mUploadMessage != null) {
	            			mUploadMessage.onReceiveValue(null);
	            			mUploadMessage = null;
	            		}
					}
				});
            	dialog.show();
            }
            
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            	// The single-argument form defaults video to landscape.
            	showCustomView(view, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, callback);
            }

            @Override
            @Deprecated
            public void onShowCustomView(View view, int requestedOrientation, IX5WebChromeClient.CustomViewCallback callback) {
            	showCustomView(view, requestedOrientation, callback);
            }
            
            private void showCustomView(View view, int orientation, IX5WebChromeClient.CustomViewCallback callback) {
				// When a custom view is already active, the incoming callback is told
				// onCustomViewHidden before the rest runs.
				if (customViewCallback != null) {
					callback.onCustomViewHidden();
				}

				// The current orientation and fullscreen bit are saved before they change, for
				// onHideCustomView to restore.
				mOriginOrientation = getRequestedOrientation();
				// The mask keeps only the fullscreen bit, so the saved value is either
				// FLAG_FULLSCREEN or 0.
				mOriginFullscreenFlag = getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN;

				// The overlay is added to the decor view once and reused for later videos.
				if (customContainer == null) {
					customContainer = new FrameLayout(ActivityUtils.getTopActivity());
					customContainer.setBackgroundColor(Color.BLACK);

					((ViewGroup) getWindow().getDecorView()).addView(
						customContainer,
						new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
				}
				webview.setVisibility(View.GONE);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				setRequestedOrientation(orientation);
				// This flag lets onKeyDown route the back key to onHideCustomView while video is
				// shown.
				isVideoPlaying = true;
				customContainer.addView(view);
				customView = view;
				customViewCallback = callback;
				customContainer.setVisibility(View.VISIBLE);
			}
            
            @Override
			public void onHideCustomView() {
				// Returns at once when no custom view is active, so repeated hide calls do
				// nothing.
				if (customViewCallback == null) {
					return;
				}
				
				customView.setKeepScreenOn(false);
				customContainer.setVisibility(View.GONE);
				customViewCallback.onCustomViewHidden();

				try {
					customContainer.removeAllViews();
				} catch (Exception e) {
					// Ignore
				}
				
				// Show the content view.
				getWindow().setFlags(mOriginFullscreenFlag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				setRequestedOrientation(mOriginOrientation);

				customView = null;
				customViewCallback = null;
				webview.setVisibility(View.VISIBLE);
				videoProgressView = null;
				isVideoPlaying = false;
			}

			@Override
			public View getVideoLoadingProgressView() {
				// The loading view is inflated lazily and dropped on hide, so each video session
				// gets a fresh one.
				if (videoProgressView == null) {
					LayoutInflater inflater = LayoutInflater.from(ActivityUtils.getTopActivity());
					videoProgressView = inflater.inflate(R.layout.video_loading_progress, null);
				}
				return videoProgressView;
			}	
        };
        webview.setWebChromeClient(mChromeClient);
        
        webview.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes long presses, so the WebView's own long-press handling
				// does not run.
				return true;
			}
        });
        
        // Reads the raw Intent extra; a null or empty url leaves the WebView blank.
        mUrl = getIntent().getStringExtra("url");
        if(mUrl != null && !mUrl.equals("")){
        	loadUrl(mUrl);
        }
	}
	
	
	/**
	 * 分享活动，嵌套在webview中的   以webview方式展现的   分享
	 */
	private void shareActivity(){
		
		// The loading dialog is dismissed in both response branches.
		showLoadingDialog();
		
		RequestGetShareCode aGetAlbumReq = new RequestGetShareCode(2, 1L);
		aGetAlbumReq.setOnResponseListener(new ResponseHandler() {

			@Override
			public void onResponse(Object... response) {
				dismissLoadingDialog();
				if(response != null){
					// Takes the first response object as the share-code reply, then appends its id
					// and code to mShareMsg. Example: "?a=1" with id 7 and code "k" gives
					// "?a=1&shareid=7&sharecode=k".
					SGetShareCodeRsp aRsp = (SGetShareCodeRsp)response[0];
					String sharekey = aRsp.getShareCode();
					int shareID = aRsp.getShareID();
					ShareController.shareActivity(mDefaultTitle, shareInfo, mShareIconUrl,  mShareMsg +"&shareid="+shareID +"&sharecode="+sharekey, ActivityUtils.getTopActivity(), null);	
				}else {
					KPLog.e("获取分享地址错误");
				}
			}

			@Override
			public void onResponseError(int aErrCode, String aErrDesc,
					Object aRespnoseData) {
				dismissLoadingDialog();
				// The toast shows the error code directly followed by its description.
				ToastUtil.showToast("获取分享码失败：" + aErrCode + aErrDesc);
			}
		});
		aGetAlbumReq.excuteAsync();
		
	}
	
	/**
	 * Subclasses may override this to configure the button another way.
	 */
	protected void initNavRightBtn(TextView rightBtn){
		if(mIsShare){
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setOnClickListener(this);
			rightBtn.setText("分享");
		}else {
			rightBtn.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultcode, Intent intent) {
		// Any result other than RESULT_OK only answers the pending upload with null.
		if (resultcode == Activity.RESULT_OK) {
			if (requestCode == CAMERA_REQUEST_CODE) {
				// A camera result is delivered only if the output file now exists.
				if (mPictureFile != null && mPictureFile.exists()) {
					if (mUploadMessage != null) {
	        			mUploadMessage.onReceiveValue(Uri.fromFile(mPictureFile));
	        			mUploadMessage = null;
	        		}
				} else {
					showAlertDialog("拍照文件不存在，请重试");
				}
			} else if (requestCode == FILE_CHOOSER_REQUEST_CODE || requestCode == IMG_CHOOSER_REQUEST_CODE) {
				// The picker uri is resolved to a local file path by its first path segment:
				// "document"/"tree", "external" or "storage".
				Uri uri = intent == null ? null : intent.getData();
				if (uri != null && mUploadMessage != null) {
					List<String> items = uri.getPathSegments();

					if (items != null && items.size() > 0) {
						String prefix = items.get(0);
						// The last segment is read as "type:id". Example: "image:42" queries the
						// images table for _id 42. A segment with no colon leaves the type empty
						// and searches the generic external files table.
						if (prefix.equals("document") || prefix.equals("tree")) {
							String lastItem = items.get(items.size() - 1);
							String type = "";
							String id = "";
							String[] itemParams = lastItem.split(":");
							if (itemParams.length > 1) {
								type = itemParams[0];
								id = itemParams[1];
							} else {
								id = itemParams[0];
							}
							Uri contentUri = null;
							if (type.equals("image")) {
								contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
							} else if (type.equals("audio")) {
								contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
							} else if (type.equals("video")) {
								contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
							} else {
								contentUri = Uri.parse("content://media/external/file");
							}
							
							// The DATA column holds the file's path; a missing column makes
							// getColumnIndexOrThrow throw, and that ends in the failure alert.
							String[] path = new String[]{MediaStore.MediaColumns.DATA};
							
							Cursor cursor = null;
							try {
								cursor = getContentResolver().query(contentUri, path, "_id=?", new String[]{id}, null);
								if (cursor != null && cursor.moveToFirst()) {
									int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
									String resultPath = cursor.getString(pathIndex);
									File file = new File(resultPath);	
									if (file.exists() && mUploadMessage != null) {
										mUploadMessage.onReceiveValue(Uri.fromFile(file));
										mUploadMessage = null;
									} else {
										showAlertDialog("文件不存在");
									}
								} else {
									showAlertDialog("文件不存在");
								}
							} catch (Exception e) {
								showAlertDialog("选择文件失败，请重试");
							} finally {
								if (cursor != null) {
									cursor.close();
								}
							}
						} else if (prefix.equals("external")) {
							String[] path = new String[]{MediaStore.MediaColumns.DATA};
							Cursor cursor = null;
							try {
								cursor = getContentResolver().query(uri, path, null, null, null);
								if (cursor != null && cursor.moveToFirst()) {
									int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
									String resultPath = cursor.getString(pathIndex);
									File file = new File(resultPath);	
									if (file.exists() && mUploadMessage != null) {
										mUploadMessage.onReceiveValue(Uri.fromFile(file));
										mUploadMessage = null;
									} else {
										showAlertDialog("文件不存在");
									}
								} else {
									showAlertDialog("文件不存在");
								}
							} catch (Exception e) {
								showAlertDialog("选择文件失败，请重试");
							} finally {
								if (cursor != null) {
									cursor.close();
								}
							}
						} else if (prefix.equals("storage")) {
							String path = "";
							for (String item : items) {
								path += "/" + item;
							}
							File file = new File(path);
							if (file.exists()) {
								if (mUploadMessage != null) {
		                			mUploadMessage.onReceiveValue(Uri.fromFile(file));
		                			mUploadMessage = null;
		                		} else {
								    showAlertDialog("文件不存在");
		                		}
							} else {
								showAlertDialog("文件不存在");
							}
						}
					}
				}
			} 
			
			// A successful delivery has already cleared the field, so this answers null only when
			// nothing was delivered, such as an unknown prefix or a missing file.
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			}
		} else {
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			}
		}
		super.onActivityResult(requestCode, resultcode, intent);
	}
	
    public void loadUrl(String aUrl){
    	webview.loadUrl(aUrl);
    }
    
    /**
     * First tries any app that can view the url. If none is found, it targets the stock browser
     * activity by class name, and if that fails too, it shows a toast.
     */
    private void downloadAPK(String url) {
    	Intent exeIntent = new Intent();
    	try {
    		exeIntent.setAction(Intent.ACTION_VIEW);
    		Uri content_url = Uri.parse(url);
    		exeIntent.setData(content_url);
    		startActivity(exeIntent);
    	} catch (Exception e) {
    		try {
    			exeIntent = new Intent();
        		exeIntent.setAction(Intent.ACTION_VIEW);
        		Uri content_url = Uri.parse(url);
        		exeIntent.setData(content_url);
        		exeIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
        		startActivity(exeIntent);
			} catch (Exception e2) {
				showToast("请安装浏览器后再操作!");
			}
    		
		}
    }
    
    /**
     * 可以由子类重写前置处理部分逻辑
     * @return 如果return true 则url将不在当前webview加载
     */
    protected boolean onLoadBegin(String aUrl){
    	
    	// Called from both shouldOverrideUrlLoading and onPageStarted; the default lets every url
    	// load.
    	return false;
    }
    
    /**
     * Empty hook, called before the default error handling for the failing url.
     */
    protected void onLoadError(String aUrl){
    	
    }
    
    /**
     * Empty hook, called from onProgressChanged once progress reaches TARGET_PROCESS.
     */
    protected void onLoadRearchTarget(){
    	
    }
    
    public void setTitleText(String string){
    	setTitle(string);
    }
    
    @Override
	public void onResume() {
		// WebView platform notifications are enabled while the activity is in the foreground and
		// disabled again in onPause.
		WebView.enablePlatformNotifications();
    	if(hasBeenLoad)showLoadingDialog();
    	super.onResume();
	}

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
	public void onPause() {
    	WebView.disablePlatformNotifications();
		// The loading dialog is dismissed whenever the activity leaves the foreground.
		dismissLoadingDialog();
		super.onPause();
	}
    
    
	@Override
	public void onDestroy() {
		if (webview != null) {
			// Teardown stops loading, detaches the view from the layout and destroys it. Setting
			// the field to null makes the later null checks in onPageFinished and onKeyDown skip
			// it.
			webview.stopLoading();
			webview.clearCache(false);
			webview.freeMemory();
			mBaseLayout.removeView(webview);
			webview.removeAllViews();
			webview.destroy();
			webview = null;
		}
		if (mJSSDK != null) {
			// The JS bridge is released after the WebView it wraps has been destroyed.
			mJSSDK.release();
		}

		dismissLoadingDialog();
		super.onDestroy();
	}
	
	/**
	 * Kept as a field so onKeyDown can call onHideCustomView on it.
	 */
	private WebChromeClient mChromeClient = null;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){

			// Back key order: first leave full-screen video, then step back in page history, and
			// only then use the default, which closes the activity.
			if (mChromeClient != null && isVideoPlaying){
				mChromeClient.onHideCustomView();
				return true;
			}

			if(BackHistorySwitch && webview != null && webview.canGoBack()){
				webview.goBack();
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}
	
	
    /**
     * Runs on the looper of the thread that created it in onCreate, so view updates posted from
     * WebView callbacks are made there.
     */
    private class MessageHandler extends Handler{
    	
        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
			case MSG_PROGRESS:
				int newProgress = msg.arg1;
				progressBar.setProgress(newProgress);
				if(progressBar.getVisibility() != View.VISIBLE){
	        		progressBar.setVisibility(View.VISIBLE);
	        	}
				break;

			case MSG_PROGRESS_GONE:
				progressBar.setVisibility(View.GONE);
				break;
				
			// Messages with what 3 cancel the JsPromptResult carried in obj, and always dismiss
			// the loading dialog.
			case 3:
				// JS操作超时
				if (msg.obj != null && msg.obj instanceof JsPromptResult) {
					JsPromptResult iResult = (JsPromptResult)msg.obj;
					iResult.cancel();
				}
				dismissLoadingDialog();
				break;

			default:
				break;
			}
        }
    }
    
	/*
	 * 点击事件
	 * @param v 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_btn_right:
			// Shares the initial mUrl, not the page currently shown, using the title and share
			// extras.
			if(mIsShare){
	        	ShareController.shareWebpage(mDefaultTitle, mShareMsg, mShareIconUrl, mUrl, ActivityUtils.getTopActivity());
	        }
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * The message is shown as the dialog title, with a single OK button that has no listener.
	 */
	private void showAlertDialog(String msg) {
		BTAlertDialog dialog = new BTAlertDialog(ActivityUtils.getTopActivity());
		dialog.setTitle(msg);
		dialog.setPositiveButton("确定", null);
		dialog.show();
	}
}
