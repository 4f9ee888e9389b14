/*
 * Wraps a native ffmpeg-based player for one path. The constructor checks the path and binds an
 * event handler to the caller's Looper, or to the main Looper if that thread has none. init
 * creates the native context, and start and stop pass that context to native code. Native code
 * reports progress through the private on...ForNative methods. These post messages, so
 * StateListener methods run on the handler's thread, not on the thread native code calls from.
 */
package com.pf.babytingrapidly.ffmpegplayer;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pf.babytingrapidly.ffmpegplayer.PlayerException.ErrorPathException;
import com.pf.babytingrapidly.ffmpegplayer.PlayerException.PlayerContextException;
import com.pf.babytingrapidly.utils.KPLog;

public class BabytingPlayer {
    /**
     * 播放状态 init over
     */
    private final static int InitedForNative   = 3421;
    /**
     * 播放状态, loading
     */
    private final static int LoadingForNative  = 3422;
    /**
     * 播放状态，start
     */
    private final static int StartForNative    = 3423;
    /**
     * 播放状态，stop over
     */
    private final static int StopForNative     = 3424;

    /**
     * jni native 上下文指针，在jni内部使用
     */
    private long pBabytingCtx = -1;
    /**
     * 状态回调
     */
    public StateListener mListener;
    /**
     * 播放路径
     */
    private String mPath;
    /**
     * 执行回调
     */
    public  EventHandler mHandler;

    /**
     * 加载so文件
     */
    static {
        // On older versions no library is loaded, so any native method call throws
        // UnsatisfiedLinkError.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            System.loadLibrary("ffmpeg");
            System.loadLibrary("babytingplayer");
        }
    }

    /**
     *
     * @param aPath 播放路径：http:...|file:...
     * @throws ErrorPathException Path为NULL或空
     */
    public BabytingPlayer(String aPath) throws ErrorPathException {
        mPath = aPath;
        if (aPath == null || "".equals(mPath)) {
            throw new ErrorPathException();
        }
        KPLog.i("BabytingPlayer create");
        Looper tLooper = null;
        // Callbacks go to the constructing thread's Looper when it has one, otherwise to the main
        // thread.
        if ((tLooper = Looper.myLooper()) != null) {
            mHandler = new EventHandler(tLooper);
        } else if ((tLooper = Looper.getMainLooper()) != null) {// 获取主线程Looper
            mHandler = new EventHandler(tLooper);
        } else {// 创建looper失败，抛出异常
            throw new RuntimeException("无法创建Looper,播放器初始化失败！");
        }
    }

    /**
     * native层初始化
     *
     * @throws com.pf.babytingrapidly.ffmpegplayer.PlayerException.PlayerContextException
     */
    public void init() throws PlayerContextException {
        KPLog.i("BabytingPlayer call init");
        // The native handle replaces the initial -1; a 0 means native allocation failed and is
        // raised as PlayerContextException.
        pBabytingCtx = nativetInit(mPath);
        if (pBabytingCtx == 0) {
            throw new PlayerContextException();
        }
    }

    /**
     * 开启解析过程
     *
     * @throws com.pf.babytingrapidly.ffmpegplayer.PlayerException.PlayerContextException
     */
    public void start() throws PlayerContextException {
        KPLog.i("BabytingPlayer call start");
        if (pBabytingCtx == 0) {
            throw new PlayerContextException();
        }
        play(pBabytingCtx);
    }

    /**
     * 停止解析过程
     *
     * @throws com.pf.babytingrapidly.ffmpegplayer.PlayerException.PlayerContextException
     */
    public void stop() throws PlayerContextException {
        KPLog.i("BabytingPlayer call stop");
        if (pBabytingCtx == 0) {
            throw new PlayerContextException();
        }
        stop(pBabytingCtx);
        // The listener is cleared right after the native stop, so a state message handled after
        // this reaches no listener.
        setStateListener(null);

    }

    /**
     * 设置播放状态监听器
     *
     * @param aListener
     */
    public void setStateListener(StateListener aListener) {
        mListener = aListener;
    }


    // ---------------------------------------------------- jni native上下文中，主动回调的方法



    /**
     * 状态：初始化
     */
    private void onInitedForNative() {
        // Called from native code; posting keeps listener calls on the handler's thread.
        Message tMsg = mHandler.obtainMessage(InitedForNative);
        tMsg.sendToTarget();
    }

    /**
     * 状态：loading中
     */
    private void onLoadingForNative() {
        Message tMsg = mHandler.obtainMessage(LoadingForNative);
        tMsg.sendToTarget();
    }

    /**
     * 状态：开始播放
     */
    private void onStartForNative() {
        Message tMsg = mHandler.obtainMessage(StartForNative);
        tMsg.sendToTarget();
    }

    /**
     * 状态：停止播放
     */
    private void onStopForNative(int aRet) {
        // The native return code goes in arg1 and, boxed, in obj; handleMessage passes arg1 to
        // onStop.
        Message tMsg = mHandler.obtainMessage(StopForNative, aRet, 0, aRet);
        tMsg.sendToTarget();
    }

    /**
     * jni 播放器初始化
     *
     * @param aPath 播放路径
     * @return native指针
     */
    private native long nativetInit(String aPath);

    /**
     * jni 开始解析
     *
     * @param aBabytingCtx native指针
     */
    private native void play(long aBabytingCtx);

    /**
     * jni 停止解析
     *
     * @param aBabytingCtx native指针
     */
    private native void stop(long aBabytingCtx);

    /**
     * 播放器状态 事件处理
     */
    private class EventHandler extends Handler {

        /**
         * Constructor
         *
         * @param looper
         */
        private EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each state code maps to one listener method; a null listener skips delivery and
            // other codes are ignored.
            switch (msg.what) {

                case InitedForNative:
                    KPLog.i("BabytingPlayer on msg InitedForNative");
                    if (mListener != null) mListener.onInited();
                    break;
                case LoadingForNative:
                    KPLog.i("BabytingPlayer on msg LoadingForNative");
                    if (mListener != null) mListener.onLoading();
                    break;
                case StartForNative:
                    KPLog.i("BabytingPlayer on msg StartForNative");
                    if (mListener != null) mListener.onStart();
                    break;
                case StopForNative:
                    KPLog.i("BabytingPlayer on msg StopForNative");
                    if (mListener != null) mListener.onStop(msg.arg1);
                    break;
            }
        }
    }
}
