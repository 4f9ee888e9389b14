// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which the registry doesn't serve: a small working
// replacement whose player hands on to Android's MediaPlayer (through the ijkplayer stand-in). The manager of the one media player: it prepares, plays and releases it and tells the current listener
// (the playing view) what happens, on the main thread.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public abstract class GSYVideoBaseManager implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnInfoListener, GSYVideoViewBridge {

    protected Context context;
    protected Handler mainThreadHandler;
    protected IMediaPlayer mediaPlayer;
    protected WeakReference<GSYMediaPlayerListener> listener;
    protected WeakReference<GSYMediaPlayerListener> lastListener;
    protected List<VideoOptionModel> optionModelList = new ArrayList<>();
    protected String playTag = "";
    protected int currentVideoWidth;
    protected int currentVideoHeight;
    protected int lastState;
    protected int playPosition = -22;
    protected int bufferPoint;
    protected int timeOut = 8 * 1000;
    protected boolean needMute;
    protected boolean needTimeOutOther;

    protected void init() {
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void initContext(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return listener == null ? null : listener.get();
    }

    @Override
    public GSYMediaPlayerListener lastListener() {
        return lastListener == null ? null : lastListener.get();
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener == null ? null : new WeakReference<>(listener);
    }

    @Override
    public void setLastListener(GSYMediaPlayerListener lastListener) {
        this.lastListener = lastListener == null ? null : new WeakReference<>(lastListener);
    }

    @Override
    public String getPlayTag() {
        return playTag;
    }

    @Override
    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    @Override
    public int getPlayPosition() {
        return playPosition;
    }

    @Override
    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    @Override
    public void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache,
                        File cachePath, String overrideExtension) {
        // This stub ignores speed, cache, cachePath, overrideExtension and optionModelList, unlike
        // GSYVideoPlayer, which applies the playback speed and can cache the stream.
        releaseMediaPlayer();
        currentVideoWidth = 0;
        currentVideoHeight = 0;
        bufferPoint = 0;
        IMediaPlayer player = new IjkMediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnErrorListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnInfoListener(this);
        try {
            player.setLooping(loop);
            if (needMute) {
                player.setVolume(0, 0);
            }
            if (url.startsWith("/")) {
                player.setDataSource(url);
            } else {
                player.setDataSource(context, Uri.parse(url), mapHeadData);
            }
            player.prepareAsync();
        } catch (Exception e) {
            onError(player, IMediaPlayer.MEDIA_ERROR_IO, 0);
        }
    }

    @Override
    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                // an already released player
            }
            mediaPlayer = null;
        }
        bufferPoint = 0;
    }

    @Override
    public void setDisplay(Surface surface) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setSurface(surface);
            } catch (Exception e) {
                // a player in a state that can't take a surface
            }
        }
    }

    @Override
    public void releaseSurface(Surface surface) {
        if (surface != null) {
            surface.release();
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void seekTo(long time) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(time);
        }
    }

    @Override
    public long getCurrentPosition() {
        try {
            return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        try {
            return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public boolean isPlaying() {
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int getCurrentVideoWidth() {
        return currentVideoWidth;
    }

    @Override
    public int getCurrentVideoHeight() {
        return currentVideoHeight;
    }

    @Override
    public int getBufferedPercentage() {
        return bufferPoint;
    }

    private void post(Runnable runnable) {
        if (mainThreadHandler == null) {
            mainThreadHandler = new Handler(Looper.getMainLooper());
        }
        mainThreadHandler.post(runnable);
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        post(new Runnable() {
            @Override
            public void run() {
                GSYMediaPlayerListener l = listener();
                if (l != null) {
                    l.onPrepared();
                }
            }
        });
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        post(new Runnable() {
            @Override
            public void run() {
                GSYMediaPlayerListener l = listener();
                if (l != null) {
                    l.onAutoCompletion();
                }
            }
        });
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, final int percent) {
        bufferPoint = percent;
        post(new Runnable() {
            @Override
            public void run() {
                GSYMediaPlayerListener l = listener();
                if (l != null) {
                    l.onBufferingUpdate(percent);
                }
            }
        });
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        post(new Runnable() {
            @Override
            public void run() {
                GSYMediaPlayerListener l = listener();
                if (l != null) {
                    l.onSeekComplete();
                }
            }
        });
    }

    @Override
    public boolean onError(IMediaPlayer mp, final int what, final int extra) {
        post(new Runnable() {
            @Override
            public void run() {
                GSYMediaPlayerListener l = listener();
                if (l != null) {
                    l.onError(what, extra);
                }
            }
        });
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, final int what, final int extra) {
        post(new Runnable() {
            @Override
            public void run() {
                GSYMediaPlayerListener l = listener();
                if (l != null) {
                    l.onInfo(what, extra);
                }
            }
        });
        return false;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        currentVideoWidth = width;
        currentVideoHeight = height;
        post(new Runnable() {
            @Override
            public void run() {
                GSYMediaPlayerListener l = listener();
                if (l != null) {
                    l.onVideoSizeChanged();
                }
            }
        });
    }
}
