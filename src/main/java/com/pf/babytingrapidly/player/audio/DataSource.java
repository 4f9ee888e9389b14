/*
 * Contract for the audio data a player reads: validity, file descriptor, loading, buffered versus
 * total length and time, and error code.
 */
package com.pf.babytingrapidly.player.audio;

import com.pf.babytingrapidly.player.PlayItem;

import java.io.FileDescriptor;

public interface DataSource
{
    /**
     * Reads use a 4096-byte base length; MINI_BUFFER_SIZE is 10240 bytes.
     */
    public static final int READ_BASE_SIZE = 4 * 1024 ;// 每次读数据的基本长度
    public static final int MINI_BUFFER_SIZE = 10 * 1024 ;// 最小缓冲长度(数据播放检测时参考)

    public boolean valid() ;// 判断数据源是否可用
    public FileDescriptor getFD(boolean alwaysGetNext) ;
    public void destory() ;

    public int getMinDataLength() ;
    public long getBufferLength() ;

    public void loadData() ;
    public int getTotalTime() ;
    public int getBufferTime() ;

    public int getErrorCode() ;
    public long getTotalLength() ;

    public PlayItem getPlayItem() ;
    public boolean isGetFullData() ;
}
