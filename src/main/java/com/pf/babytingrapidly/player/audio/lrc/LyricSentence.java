/*
 * Holds one timed lyric line: its start in ms, its text, its pixel width measured once with the
 * given paint, and an info flag for title lines.
 */
package com.pf.babytingrapidly.player.audio.lrc;

import android.text.TextPaint;

/**
 * 歌词的每句实体定义对象
 */
public class LyricSentence {

    public long TimeLine = -1L; // 当前句歌词的起始时间， 毫秒为单位
    public String Lyric = null; // 歌词内容
    public int LineWidth = 0;
    private boolean isInfo = false;


    /**
     * 实体构造体
     *
     * @param aTimeLine 该句歌词显示的时间点
     * @param aLyric    该句歌词内容
     */
    public LyricSentence(TextPaint aMeasurePaint, long aTimeLine, String aLyric) {
        TimeLine = aTimeLine;
        Lyric = aLyric;
        // Rounds the measured width, e.g. 120.6 px gives 121.
        LineWidth = (int) (aMeasurePaint.measureText(Lyric) + 0.5f);
    }

    public LyricSentence setToInfoSentence() {
        isInfo = true;
        return this;
    }

    public boolean isInfoSentence() {
        return isInfo;
    }
}
