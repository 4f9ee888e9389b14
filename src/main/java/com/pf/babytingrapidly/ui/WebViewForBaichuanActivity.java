/*
 * Hosts a single web page whose url, title and optional share text and icon come from the
 * launching Intent. onCreate configures the WebView (JavaScript and DOM storage on, no cache, file
 * access off, app tag appended to the user agent) and then loads the url. Results from the camera
 * or a file chooser are turned into a local file Uri and handed to the page through the pending
 * upload callback; that callback is always cleared afterwards, with null when no file was found.
 * The back key first closes fullscreen video, then walks web history, before leaving the screen;
 * onDestroy tears the WebView down.
 */
package com.pf.babytingrapidly.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.auth.third.ui.context.CallbackContext;
import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.controller.BabytingJSSDK;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.InfoDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the click listener of the navigation bar's right button, which only does
 * anything when sharing is enabled.
 */
public class WebViewForBaichuanActivity extends KPAbstractCompatActivity implements View.OnClickListener {
    public static final int MSG_PROGRESS = 0x1;
    public static final int MSG_PROGRESS_GONE = 0x2;
    private static final int JSOPERATE_TIMEOUT = 15000;
	private static final String UrlReplacer = "%E6%84%A6%E7%81%AD;amp;";
    protected String PAGE_NAME = "网页";
    // 最高进度，默认为100
    protected int TARGET_PROCESS = 100;
    // 是否已经加载过，控制进入页面时，是否显示加载动画
    private boolean hasBeenLoad = false;
	private WebChromeClient mChromeClient;
    // 控制是否能够返回网页
    protected boolean BackHistorySwitch = true;
    private RelativeLayout mBaseLayout = null;
    /**
     * Set to null in onDestroy, so any later access has to check for null first, as onKeyDown
     * does.
     */
    public WebView 			webview     = null;
    public ProgressBar		progressBar = null;
    private View navRightBtn = null;
    private BabytingJSSDK mJSSDK = null;
    // Intent传递过来的默认的Title
    private String mDefaultTitle = null;

    private InfoDialog mAlertDialog = null;

    // 支持上传图片/文件
    private ValueCallback<Uri> mUploadMessage = null;
    /**
     * These three request codes are how onActivityResult tells a camera result from a chooser
     * result.
     */
    private final int CAMERA_REQUEST_CODE = 1;
    private final int IMG_CHOOSER_REQUEST_CODE = 2;
    private final int FILE_CHOOSER_REQUEST_CODE = 3;
    /**
     * A camera result is read from this file, not from the returned Intent, so it has to exist on
     * disk when RESULT_OK arrives, or an alert is shown instead.
     */
    private File mPictureFile = null;

    /**
     * Also used as the link target when the page is shared.
     */
    private String mUrl = null;
    //是否分享
    private boolean mIsShare = false;
    private String mShareMsg = null;
    private String mShareIconUrl = null;

    private boolean isVideoPlaying = false;

    private Map<String, String> exParams = new HashMap<String, String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview_baichuan);
		mBaseLayout = (RelativeLayout) findViewById(R.id.c_BaseLayout);
        mAlertDialog = new InfoDialog(this);
        //如果intent提供了title传递过来, 则显示
        mDefaultTitle = getStringExtra("title", "");
        // The share message and icon are read only when the share flag is set; otherwise they stay
        // null and onClick never uses them.
        mIsShare = getBooleanExtra("share", false);
        if(mIsShare) {
            mShareMsg = getStringExtra("sharemsg", null);
            mShareIconUrl = getStringExtra("shareicon", null);
        }
        // The title replaces PAGE_NAME only when it is non-empty; otherwise PAGE_NAME keeps its
        // default.
        if(null != mDefaultTitle && !mDefaultTitle.equals("")){
            setTitle(mDefaultTitle);
            PAGE_NAME = mDefaultTitle;
        }
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        navRightBtn = findViewById(R.id.navigation_btn_right);
        // Must run after mIsShare is read above, because that flag decides whether the button is
        // visible.
        initNavRightBtn((TextView)navRightBtn);
        webview = (WebView) findViewById(R.id.webview);

        webview.requestFocusFromTouch();

        // 去除系统隐藏接口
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
		settings.setJavaScriptEnabled(true); // 支持javascript
		settings.setSupportZoom(false); // 不支持缩放
		settings.setBuiltInZoomControls(false); // 不显示缩放控件
		// With LOAD_NO_CACHE every load goes to the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
		settings.setUseWideViewPort(true);
        settings.setDatabaseEnabled(true);
        // Database and geolocation data share one private app directory.
        String databaseDirPath = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(databaseDirPath);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(databaseDirPath);
        String userAgent = settings.getUserAgentString();
        // The space and prefix are appended to the stock user agent, so pages can detect the app
        // by this suffix.
        String incrementUa=" BabyTing_Android_"+AppSetting.getAppVersion();
        settings.setUserAgentString(userAgent+incrementUa);
        // The setters that block file-URL cross access exist only from API 16. Plain file access
        // is turned off on every version.
        if(Build.VERSION.SDK_INT>=16){
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        settings.setAllowFileAccess(false);
		// Returning true consumes the long press, so the WebView's default long-press handling
		// does not run.
		webview.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

        // The url is passed to loadUrl unchecked.
        mUrl = getIntent().getStringExtra("url");
        initParams();
        loadUrl(mUrl);
	}

    private void initParams() {
        exParams.put("alibaba", "企鹅童话");
    }

    // 重写导航条右边按钮页面
    protected void initNavRightBtn(TextView rightBtn) {
        if(mIsShare) {
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setOnClickListener(this);
            rightBtn.setText("分享");
        } else {
            rightBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 支持上传图片/文件
     * */
    @Override
    public void onActivityResult(int requestCode, int resultcode, Intent intent) {
        // CallbackContext sees every result first, whatever its request code or result code.
        CallbackContext.onActivityResult(requestCode, resultcode, intent);
        if (resultcode == RESULT_OK) {
            // The do-while(false) lets each branch break straight to the shared cleanup below the
            // loop.
            do {
                if (requestCode == CAMERA_REQUEST_CODE) {
                    if (this.mPictureFile == null || !this.mPictureFile.exists()) {
                        this.showAlertDialog("拍照文件不存在，请重试");
                        break;
                    }
                    if (null != mUploadMessage) {
                        mUploadMessage.onReceiveValue(Uri.fromFile(this.mPictureFile));
                        mUploadMessage = null;
                    }
                    break;
                } else if (requestCode == FILE_CHOOSER_REQUEST_CODE || requestCode == IMG_CHOOSER_REQUEST_CODE) {
                    // The chosen item arrives as the Intent's data Uri; a null Intent counts as no
                    // result.
                    Uri result = (intent == null) ? null : intent.getData();

                    if (result != null && mUploadMessage != null) {
                        List<String> paths = result.getPathSegments();
                        if (paths == null || paths.size() <= 0) {
                            break;
                        }
                        String type = paths.get(0);
                        if ((type.equals("document") || type.equals("tree"))) {
                            String last = paths.get(paths.size() - 1);
                            // With the example "image:42", extType becomes "image" and id becomes
                            // "42", so the Images table is queried for _id=42. A segment with no
                            // colon leaves extType empty, and the general files table is used.
                            String[] ids = last.split(":");
                            String extType = "";
                            String id = "";
                            if (ids.length > 1) {
                                extType = ids[0];
                                id = ids[1];
                            } else {
                                id = ids[0];
                            }
                             Uri _uri ;
                            if (extType.equals("image")) {
                                _uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            } else if (extType.equals("audio")) {
                                _uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            } else if (extType.equals("video")) {
                                _uri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            } else {
                                _uri = Uri.parse("content://media/external/file");
                            }

                            Cursor cursor = null;
                            try {
                                String[] proj = {MediaStore.Images.Media.DATA};
                                // The "_data" column of the matched row holds the file's absolute
                                // path.
                                cursor = this.getContentResolver().query(_uri, proj, "_id=?", new String[]{id}, null);
                                 if (cursor != null && cursor.moveToFirst()) {
                                    int column_index = cursor.getColumnIndexOrThrow("_data");
                                    String path = cursor.getString(column_index);
                                    File file = new File(path);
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
                                 // The cursor is closed on every path, including after an
                                 // exception.
                                 if (cursor != null) {
                                     cursor.close();
                                 }
                             }
                        } else if (type.equals("external")) {
                             Cursor cursor = null;
                             try {
                                 String[] proj2 = {MediaStore.MediaColumns.DATA};
                                 // Here the Uri itself names a MediaStore row, so it is queried
                                 // directly with no selection.
                                 cursor = this.getContentResolver().query(result, proj2, null, null, null);
                                 if (cursor != null && cursor.moveToFirst()) {
                                     int column_index = cursor.getColumnIndexOrThrow("_data");
                                     String path = cursor.getString(column_index);
                                     File file = new File(path);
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
                        } else if (type.equals("storage")) {
                            // The absolute path is rebuilt by joining the segments with "/":
                            // ["storage", "emulated", "0", "a.jpg"] becomes
                            // "/storage/emulated/0/a.jpg".
                            String path = "";
                            for (String s : paths) {
                                path = path + "/" + s;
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
                        // Other first segments fall through with no alert, and the cleanup below
                        // resolves the callback.
                        break;

                    }
                }
            } while (false);

            // A branch that found no file leaves the callback set. It is answered with null here
            // so the page is not left waiting and the field is clear for the next upload.
            if (null != mUploadMessage) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }

        } else {
            // A cancelled or failed result also answers any pending callback with null before the
            // superclass handles the result.
            if (null != mUploadMessage) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            super.onActivityResult(requestCode, resultcode, intent);
        }
    }

	/**
     * 页面加载
     */
    public void loadUrl(String aUrl) {
        webview.loadUrl(aUrl);
    }

	/**
	 * Hook for page-load start; the base version does nothing and returns false.
	 */
	protected boolean onLoadBegin(String aUrl){ 
		return false;
	}

	/**
	 * Hook for a load error; empty here.
	 */
	protected void onLoadError(String aUrl){
	}

	/**
	 * Hook for reaching the target progress; empty here.
	 */
	protected void onLoadRearchTarget(){
	}

    @Override
    public void onResume() {
        // The loading dialog is shown on resume only once hasBeenLoad is true; the field starts as
        // false.
        if (hasBeenLoad) {
            showLoadingDialog();
        }
        super.onResume();
    }
    
    @Override
    public void onPause() {
        // The loading dialog is dismissed on pause so it is not left over another screen.
        dismissLoadingDialog();
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        if(null != webview){
            // Loading is stopped, then the WebView is detached from its parent layout before
            // destroy() is called. Setting it to null afterwards makes the null checks in this
            // class skip it.
            webview.stopLoading();
            webview.clearCache(false);
            webview.freeMemory();
            mBaseLayout.removeView(webview);
            webview.removeAllViews();
            webview.destroy();
            webview = null;
        }

        // The JS SDK is released only if one was created.
        if(null != mJSSDK){
            mJSSDK.release();
        }

        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first closes a fullscreen custom view while video is playing. Next it goes
        // back in web history if BackHistorySwitch allows it. Only then does the default handling
        // run.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if (mChromeClient != null && isVideoPlaying) {
                mChromeClient.onHideCustomView();
                return true;
            }
            if (BackHistorySwitch && null != webview && webview.canGoBack()) {
                webview.goBack(); // goBack()表示返回webView的上一页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Shares the intent title, message, icon url and page url, and only when the share flag
        // was set at launch.
        if(view.getId() == R.id.navigation_btn_right) {
            if(mIsShare) {
                ShareController.shareWebpage(mDefaultTitle, mShareMsg, mShareIconUrl, mUrl, this);
            }
        }
    }

    /**
     * Each call builds a new dialog; the OK button is given no listener.
     */
    private void showAlertDialog(String msg){
        BTAlertDialog dialog=new BTAlertDialog(this);
        dialog.setTitle(msg);
        dialog.setPositiveButton("确定", null);
        dialog.show();
    }
}
