// Stand-in for the native radio player libraries (libffmpeg, libbabytingplayer) behind BabytingPlayer, which can't
// run here: a Robolectric shadow (registered in src/test/resources/robolectric.properties) that loads no library and
// hands the natives on to Android's android.media.MediaPlayer, calling back as the native player does.
package com.pf.babytingrapidly.ffmpegplayer;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Method;

@Implements(BabytingPlayer.class)
public class ShadowBabytingPlayer {

    @RealObject
    private BabytingPlayer mReal;

    private MediaPlayer mPlayer;

    /**
     * 不加载so文件
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /**
     * jni 播放器初始化：数据源无法打开时返回0
     */
    @Implementation
    protected long nativetInit(String aPath) {
        final MediaPlayer tPlayer = new MediaPlayer();
        try {
            tPlayer.setDataSource(aPath);
        } catch (Exception e) {
            tPlayer.release();
            return 0;
        }
        tPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                callback("onStartForNative");
            }
        });
        tPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                callback("onStopForNative", what == 0 ? -1 : what);
                return true;
            }
        });
        tPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                callback("onStopForNative", 0);
            }
        });
        mPlayer = tPlayer;
        callback("onInitedForNative");
        return System.identityHashCode(tPlayer) | 1L;
    }

    /**
     * jni 开始解析
     */
    @Implementation
    protected void play(long aBabytingCtx) {
        if (mPlayer == null) {
            return;
        }
        callback("onLoadingForNative");
        mPlayer.prepareAsync();
    }

    /**
     * jni 停止解析
     */
    @Implementation
    protected void stop(long aBabytingCtx) {
        if (mPlayer == null) {
            return;
        }
        MediaPlayer tPlayer = mPlayer;
        mPlayer = null;
        if (tPlayer.isPlaying()) {
            tPlayer.stop();
        }
        tPlayer.release();
        callback("onStopForNative", 0);
    }

    /**
     * The player's own state, for a test to read.
     */
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    /**
     * 回调BabytingPlayer中供native调用的方法
     */
    private void callback(String aName, int... aRet) {
        try {
            if (aRet.length == 0) {
                Method tMethod = BabytingPlayer.class.getDeclaredMethod(aName);
                tMethod.setAccessible(true);
                tMethod.invoke(mReal);
            } else {
                Method tMethod = BabytingPlayer.class.getDeclaredMethod(aName, int.class);
                tMethod.setAccessible(true);
                tMethod.invoke(mReal, aRet[0]);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
