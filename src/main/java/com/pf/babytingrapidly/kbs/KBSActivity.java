/*
 * Full-screen Cocos2d-x activity that shows a picture book and exposes static playback, volume and
 * book-info methods to the script bridge. onCreate reads the book extras, registers itself with
 * JSBCall and in the static instance field, binds MediaPlayerService and lays a loading overlay
 * over the engine view. The service connection later fills mMediaPlayerService, and most static
 * media methods forward to it. The overlay stays until its progress bar reaches 20 and the public
 * isKBSInit flag is true. A later book request arrives in onNewIntent, which replaces the stored
 * extras and evaluates getBookInfo() in the script runtime; openBook returns those extras as JSON.
 */
package com.pf.babytingrapidly.kbs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.fragment.BookDetailFragment;
import com.pf.babytingrapidly.utils.KPLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.cocos2dx.libkbs.Cocos2dxActivity;
import org.cocos2dx.libkbs.Cocos2dxGLSurfaceView;
import org.cocos2dx.libkbs.Cocos2dxJavascriptJavaBridge;

public class KBSActivity extends Cocos2dxActivity implements MediaPlayerListener {
    /**
     * Set in onCreate; the static methods and removeLoadingView reach the activity through it.
     */
    public static KBSActivity instance = null;
    /**
     * Filled when the bind completes and cleared on disconnect. Among the forwarding methods, only
     * pause and isPlaying check it for null.
     */
    public static MediaPlayerService mMediaPlayerService = null;
    /**
     * Paused flag shared with AudioFocusHelper, which also writes it when focus changes pause or
     * restart playback.
     */
    public static boolean isPause = true;
    /**
     * The loading runnable checks this flag before it removes the overlay, and removeLoadingView
     * sets it.
     */
    public static boolean isKBSInit = false;
    public static boolean isBackground = false;
    private static View mLoadView;

    private static boolean mIsKBSLoading = false;
    private static String mBookPath = "";
    private static String mBookId = "";
    /**
     * quitKBSActivity finishes the activity once mOpenBookNum, which onNewIntent raises by one,
     * reaches this limit.
     */
    private static final int MAX_OPEN_BOOK_NUM = 8;
    private static int mOpenBookNum = 0;

    public static KBSActivity getInstance() {
        return instance;
    }
    private ServiceConnection serviceConnection = new MediaPlayerServiceConnection();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 无边框全屏
        KPLog.i("KBSActivity", "onCreate()");
        // requestWindowFeature has to run before any content is set, so it comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // finish() only schedules the teardown, so the setup below still runs in this call.
        if ("close".equals(getIntent().getStringExtra("close"))) {
            finish();
        }
        // 是否是更新资源的
        mIsKBSLoading = getIntent().getBooleanExtra("isKBSLoading", false);
        mBookPath = getIntent().getStringExtra("path");
        mBookId = getIntent().getStringExtra("bookid");
        // Both references are set before super.onCreate, so they are already in place while the
        // Cocos2d-x base class initialises.
        JSBCall.setActivity(this);
        instance = this;
        super.onCreate(savedInstanceState);
        // The overlay is added last, after the base class has set up its content, so it sits above
        // the engine view.
        bindService(getContext());// 绑定播放器
        KPLog.i("KBSActivity", System.currentTimeMillis() + "");
        addLoadingView();
        KPLog.i("KBSActivity", System.currentTimeMillis() + "");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KPLog.i("KBSActivity", "onNewIntent()");
        if("close".equals(intent.getStringExtra("close"))){
            finish();
        }
        // 是否是更新资源的
        mIsKBSLoading = intent.getBooleanExtra("isKBSLoading", false);
        mBookPath = intent.getStringExtra("path");
        mBookId = intent.getStringExtra("bookid");
        // 调用JS方法
        Cocos2dxJavascriptJavaBridge.evalString("getBookInfo()");

        // Each new book request counts toward MAX_OPEN_BOOK_NUM. The counter is static and is
        // never reset here.
        mOpenBookNum ++;
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        glSurfaceView.setEGLConfigChooser(5,6,5,0,16,8);
        return super.onCreateView();
    }

    @Override
    public void onResume() {
        //不要翻转180度
        if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    @Override
    public void init() {
        super.init();
    }

    /**
     * 将MediaPlayer和Cocos2d-x中的JavaCore进行Binding
     * @param context 当前的上下文
     */
    private void bindService(Context context) {
        Intent mediaPlayerServiceIntent = new Intent(context, MediaPlayerService.class);
        // Any started instance is stopped first. The service is then bound through the application
        // context with BIND_AUTO_CREATE, and the binder arrives later in onServiceConnected, so
        // mMediaPlayerService stays null until then.
        stopService(mediaPlayerServiceIntent);
        //当binding行为执行后，同时执行mediaPlayerServiceConnection中的onServiceConnected方法
        boolean isSuccess = context.getApplicationContext().bindService(
                mediaPlayerServiceIntent,
                serviceConnection,
                Context.BIND_AUTO_CREATE);
        if(!isSuccess) {
            Log.e("AppActivity", "bind service error");
            return;
        }
    }

    @Override
    public void onDestroy(){
        try {
            // Exceptions from unbinding are swallowed so that the rest of the teardown still runs.
            unbindService(serviceConnection);
        } catch (Exception e){}
        super.onDestroy();
        // After normal teardown the whole process is killed, which discards every static field in
        // this class along with it.
        android.os.Process.killProcess(android.os.Process.myPid());    //结束当前进程
    }

    // 监听是否按返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and still passes the key on to the superclass.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onNotifyMessage(int what, int arg1, int arg2, String obj) {
        // Messages from MediaPlayerService are not acted on; every call returns false.
        return false;
    }


    /**
     * 添加Loadding画面
     */
    private Handler mDelayedHandler;
    /**
     * Runnable that drives the loading progress bar; removeLoadingView cancels it through
     * mDelayedHandler.
     */
    private Runnable mDelayedPay;
    private void addLoadingView(){
        mLoadView = getLayoutInflater().inflate(R.layout.activity_kbs_loading, null);
        addContentView(mLoadView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView imageBg = (ImageView) mLoadView.findViewById(R.id.image_bg);
        try {
            // If the asset cannot be opened, the error is printed and the image keeps its layout
            // default.
            InputStream inputStream = getAssets().open("res/publish/reader/img_bg.jpg");
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            imageBg.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ImageView imageAni = (ImageView) mLoadView.findViewById(R.id.image_ani);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageAni.getDrawable();
        animationDrawable.start();

        final ProgressBar progressbar = (ProgressBar) mLoadView.findViewById(R.id.progressbar);
        progressbar.setProgress(0);
        mDelayedPay = new Runnable() {
            // First runs after 100 ms, then every 50 ms, adding 1 to the bar until it reaches 20
            // (about 100 + 20×50 = 1100 ms). At 20 it removes the overlay only if isKBSInit is
            // true; otherwise it stops rescheduling and the overlay stays.
            public void run() {
                if (null == mLoadView) {
                    return;
                }
                int progress = progressbar.getProgress();
                if (progress >= 20) {
                    // 进度条完成并且KBS初始化完毕后才删除
                    if (isKBSInit) {
                        removeLoadingView();
                    }
                } else {
                    progressbar.setProgress(progress + 1);
                    mDelayedHandler.postDelayed(this, 50);
                }
            }
        };
        mDelayedHandler = new Handler();
        mDelayedHandler.postDelayed(mDelayedPay, 100);
    }

    /**
     * 删除Loadding画面
     */
    private static void removeLoadingView() {
        // On the UI thread the overlay is detached only when the bar is at 20 or more. The
        // runnable is then cancelled and mLoadView set to null, so any later run returns at once.
        isKBSInit = true;
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mLoadView) {
                    ProgressBar progressbar = (ProgressBar) mLoadView.findViewById(R.id.progressbar);
                    if (progressbar.getProgress() >= 20) {
                        instance.mDelayedHandler.removeCallbacks(instance.mDelayedPay);
                        ((ViewGroup) mLoadView.getParent()).removeView(mLoadView);
                        mLoadView = null;
                    }
                }
            }
        });
    }


    /**
     * Marks the book closed and brings BabyTingActivity back to the front with isBookOpen false.
     * This activity is finished only once 8 or more new-intent openings have been counted;
     * otherwise it stays alive behind the main screen.
     */
    public static void quitKBSActivity() {
        // 回到主界面
        BookDetailFragment.setIsBookOpen(false);// 绘本已关闭
        Intent intent = new Intent(instance, BabyTingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("isBookOpen", false);
        instance.startActivity(intent);
        if (mOpenBookNum >= MAX_OPEN_BOOK_NUM) {
            instance.finish();
        }
    }

    /**
     * cocos2d-x Animate音频
     */
    //重新创建Media
    public static void restartMediaPlayer() {
        mMediaPlayerService.restartMediaPlayer();
    }
    //通知Server创建并开始播放
    public static int createMediaPlayer(String tag, String filePath, String name, String icon) {
        Log.e("createMediaPlayer","error");
        // isPause is cleared and the played list emptied before the service creates and starts the
        // new player. Any exception is logged and reported as 0.
        try {
            isPause = false;
            MediaPlayerService.playedList.clear();
            return mMediaPlayerService.createMediaPlayer(tag, filePath, name, icon);
        } catch(Exception e) {
            Log.e("createMediaPlayer","error",e);
            return 0;
        }
    }
    //将书本信息以JSON形式传给KBS
    public static String openBook() {
        JSONObject object = new JSONObject();
        object.put("isKBSLoading", mIsKBSLoading);
        object.put("path",mBookPath);
        object.put("bookid",mBookId);
        return object.toString();
    }
    public static void log(String tag) {
        KPLog.i("KBSActivity", tag);
    }

    /**
     * 开始
     * @return
     */
    public static int start() {
        isPause = false;
        return mMediaPlayerService.start();
    }

    public static String getPlayed() {
        // A null list gives ""; otherwise Arrays.toString gives a bracketed list such as [a, b].
        if(MediaPlayerService.playedList == null) {
            return "";
        }
        return Arrays.toString(MediaPlayerService.playedList.toArray());
    }

    public static void setMusicPlayType(int type) {
        MediaPlayerService.playType = type;
    }

    public static int getVolume() {
        return mMediaPlayerService.getVolume();
    }

    public static int getMaxVolume() {
        // Any exception, including one from a service that is not yet bound, falls back to 10.
        try {
            return mMediaPlayerService.getMaxVolume();
        } catch(Exception e) {
            return 10;
        }
    }

    public static int setVolume(int value) {
        return mMediaPlayerService.setVolume(value);
    }

    /**
     * 得到当前的播放位置
     * @return
     */
    public static int getCurrentPosition() {
        return mMediaPlayerService.getCurrentPosition();
    }



    /**
     * 获取播放总时间
     * @return
     */
    public static int getDuration(){
        return mMediaPlayerService.getDuration();
    }

    public static int getBuffer(){
        return mMediaPlayerService.bufferPercent;
    }



    /**
     * 暂停
     */
    public static int pause(){
        // When the service is not bound, this returns 0 and leaves isPause unchanged.
        if(mMediaPlayerService == null){
            return 0;
        }
        isPause = true;
        return mMediaPlayerService.pause();
    }

    /**
     * 播放指定位置
     */
    public static int seekTo(int offset){
        return mMediaPlayerService.seekTo(offset);
    }

    /**
     * 正在播放
     */
    public static int isPlaying(){
        if(mMediaPlayerService == null){
            return 0;
        }
        return mMediaPlayerService.isPlaying();
    }

    public static int reset() {
        return mMediaPlayerService.reset();
    }

    /**
     * 停止播放
     */
    public static int stop(){
        mMediaPlayerService.resetFlag();
        return mMediaPlayerService.stop();
    }

    public static String getPropertiesPath() {
        return "";
    }

    public static void installApk(String path) {
        // Hands the parsed path to an activity that handles the package-archive MIME type, started
        // from the stored instance.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse(path), "application/vnd.android.package-archive");
        instance.startActivity(i);
    }
    /**
     * 服务连接类
     */
    class MediaPlayerServiceConnection implements ServiceConnection {
        /**
         * The binder is cast to MediaPlayerService.ServiceBind to reach the service object. The
         * activity then registers itself as the service's listener.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //得到MediaPlayerService中的binder
            mMediaPlayerService = ((MediaPlayerService.ServiceBind) service).getService();
            mMediaPlayerService.setMediaPlayerListener(instance);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mMediaPlayerService = null;
        }
    }
}
