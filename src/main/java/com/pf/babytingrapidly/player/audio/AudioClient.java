/*
 * Contract for one playback channel that AudioService keeps per channel type and switches between.
 * play hands it a PlayItem; start, pause, stop and seekTo drive it; listeners receive its
 * progress.
 */
package com.pf.babytingrapidly.player.audio;

import com.pf.babytingrapidly.player.PlayItem;

public interface AudioClient
{
    // =================================================================================
    // 播放项类型，播放项对应的ClientKey
    // =================================================================================
    public static final int CLIENT_KEY_EMPTY = 1 ;// 非音频资源
    public static final int CLIENT_KEY_STORY = 2 ;// 完整数据文件(故事，早教)
    public static final int CLIENT_KEY_MIXPCM = 3 ;// 完整数据文件组合成拉流数据
    public static final int CLIENT_KEY_TRYLISTEN = 4 ;// 拉流播放，带缓冲功能
    public static final int CLIENT_KEY_RADIO = 5 ;// 直播流播放
    public static final int CLIENT_KEY_BABYSHOW = 7 ;// babyshow播放
    public static final int CLIENT_KEY_COURSE = 8 ;     //课程

    public void play(PlayItem aPlayItem, boolean aWifiLock, boolean aNotify) ;
    public void start() ;
    public void pause() ;
    public void stop(boolean isUnused) ;
    public void reset() ;
    public void seekTo(int aSecProgress) ;

    public Object getTag() ;
    public void setTag(Object aObj) ;

    public int getBufferTime() ;
    public int getDuration() ;
    public PlayItem getCurItem() ;
    public int getCurrentPosition() ;

    public void setListener(AudioPlayerListener aListener) ;
    public void setSmartBarListener(AudioPlayerListener aListener) ;

    /**
     * AudioService sets the type once, to the key the client was created for, and compares it when
     * switching focus.
     */
    public int getType() ;
    public void setType(int aType) ;

    public boolean isPauseing() ;
    public boolean isPlaying() ;
    public boolean isLoading() ;
}
