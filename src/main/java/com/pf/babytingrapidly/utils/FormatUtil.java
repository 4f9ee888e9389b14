package com.pf.babytingrapidly.utils;

import java.util.Locale;

/**
 * 计数的显示格式
 */
public class FormatUtil {

    /** 计数文字：0及以下为空串，一万以下原样，一万及以上为"x.x万"（去掉末尾的".0"） */
    public static String formatNum(long aNum) {
        if (aNum <= 0) {
            return "";
        }
        if (aNum < 10000) {
            return String.valueOf(aNum);
        }
        // Locale.US keeps the decimal point a dot. Examples: 12345 gives "1.2万", and 20000 gives
        // "2.0", trimmed to "2万". 99999 rounds to "10.0" and shows as "10万".
        return trimZero(String.format(Locale.US, "%.1f", aNum / 10000.0)) + "万";
    }

    /** 计数文字：一万以下原样，一亿以下为"x.x万"，更大为"x.x亿" */
    public static String formatNumChinese(long aNum) {
        if (aNum < 10000) {
            // Negative counts show as "0" here, not as an empty string as in formatNum.
            return String.valueOf(Math.max(0, aNum));
        }
        if (aNum < 100000000L) {
            return trimZero(String.format(Locale.US, "%.1f", aNum / 10000.0)) + "万";
        }
        return trimZero(String.format(Locale.US, "%.1f", aNum / 100000000.0)) + "亿";
    }

    /** 角标计数：0及以下为空串，超过999为"999+" */
    public static String formatNumLimit(long aNum) {
        if (aNum <= 0) {
            return "";
        }
        if (aNum > 999) {
            return "999+";
        }
        return String.valueOf(aNum);
    }

    /**
     * Only an exact trailing ".0" is removed, so "10.0" becomes "10".
     */
    private static String trimZero(String s) {
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }
}
