package com.pf.babytingrapidly.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** 时间与大小、计数的显示格式 */
public class FormatTest {

    @Test
    public void playTimes() {
        assertEquals("00:00", TimeUtil.getPlaytimeWithSec(-5));
        assertEquals("01:05", TimeUtil.getPlaytimeWithMsec(65999));
        assertEquals("1:02:05", TimeUtil.getPlaytimeWithSec(3725));
    }

    @Test
    public void countdownParts() {
        long sec = 2 * 86400 + 3 * 3600 + 4 * 60 + 5;
        assertEquals(2, TimeUtil.getDay(sec));
        assertEquals("03", TimeUtil.getHour(sec));
        assertEquals("04", TimeUtil.getMinute(sec));
        assertEquals("05", TimeUtil.getSecond(sec));
        long now = System.currentTimeMillis() / 1000;
        assertEquals(-1, TimeUtil.getCountdown(now - 10));
        assertEquals(2, TimeUtil.getCountdown(now + 2 * 86400 + 100));
    }

    @Test
    public void commentTimes() {
        long now = 1700000000L;
        assertEquals("刚刚", TimeUtil.getCommentTimeString(now - 59, now));
        assertEquals("5分钟前", TimeUtil.getCommentTimeString(now - 300, now));
        assertEquals("2小时前", TimeUtil.getCommentTimeString(now - 7200, now));
        assertEquals(TimeUtil.getYearMonthDay(now - 400L * 86400), TimeUtil.getCommentTimeString(now - 400L * 86400, now));
    }

    @Test
    public void sizesAndCounts() {
        assertEquals("512B", FileUtils.fileSize2String(512));
        assertEquals("1.50KB", FileUtils.fileSize2String(1536));
        assertEquals("2.00MB", FileUtils.fileSize2String(2L * 1024 * 1024));
        assertEquals("3.5M", FileUtils.fileSize2StringM(3670016));
        assertEquals("20KB", FileUtils.getPrintSize(20 * 1024 + 100));
        assertEquals("", FormatUtil.formatNum(0));
        assertEquals("9999", FormatUtil.formatNum(9999));
        assertEquals("1.2万", FormatUtil.formatNum(12345));
        assertEquals("999+", FormatUtil.formatNumLimit(1000));
    }
}
