/*
 * Contract for a low-level player fed by a DataSource: set the source, then start, pause, seek,
 * stop and finally release it. State queries are answered directly, and events go to an
 * AudioPlayerListener.
 */
package com.pf.babytingrapidly.player.audio;

public interface AudioPlayer
{
    // =================================================================================
    // 自定义错误
    // =================================================================================
    public static final int ERROR_DEFAULT_VALUE = 0 ;
    // 数据源无效
    public static final int ERROR_NULL_DATASOURCE = 11 ;
    // PCM数据流 播放器未知错误
    public static final int ERROR_MEDIAPLAYER_ERROR = 12 ;

    // 文件未设置
    public static final int ERROR_MIX_FILENOSET = 13 ;

    // 文件IO异常
    public static final int ERROR_MIX_IO_EXCEPTION = 14 ;

    // 未添加拼接文件
    public static final int ERROR_MIX_NOADDFILE = 15 ;
    // 读取编码后文件时，prepend参考files为空
    public static final int ERROR_MIX_REF = 16 ;
    // 由于转换时，未添加任何实际数据，所以转出的文件不可用 或 转出无数据
    public static final int ERROR_MIX_NOOUTFILE = 17 ;

    public void setDataSource(DataSource aSource) ;
    public void start() ;
    public void pause() ;
    public void stop() ;
    public void seekTo(int aSecProgress) ;
    public void release() ;

    public DataSource getDataSource() ;
    public int getCurrentPosition() ;
    public int getDuration() ;

    public void setPlayerListener(AudioPlayerListener aListenter) ;

    public boolean isPauseing() ;
    public boolean isPlaying() ;
    public boolean isLoading() ;
}
