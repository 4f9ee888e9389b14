package com.pf.babytingrapidly.utils;

import java.nio.charset.Charset;

/**
 * Base64编解码，标志位与android.util.Base64相同：DEFAULT每76字符换行并以换行结尾，
 * NO_PADDING不补"="，NO_WRAP不换行，URL_SAFE使用"-"和"_"。
 */
public class Base64 {

    public static final int DEFAULT = 0;
    public static final int NO_PADDING = 1;
    public static final int NO_WRAP = 2;
    public static final int CRLF = 4;
    public static final int URL_SAFE = 8;

    private static final int LINE_LENGTH = 76;
    private static final Charset US_ASCII = Charset.forName("US-ASCII");

    public static byte[] encode(byte[] input, int flags) {
        return encodeToString(input, flags).getBytes(US_ASCII);
    }

    public static String encodeToString(byte[] input, int flags) {
        java.util.Base64.Encoder encoder = (flags & URL_SAFE) != 0
                ? java.util.Base64.getUrlEncoder() : java.util.Base64.getEncoder();
        if ((flags & NO_PADDING) != 0) {
            encoder = encoder.withoutPadding();
        }
        String text = encoder.encodeToString(input);
        if ((flags & NO_WRAP) != 0 || text.length() == 0) {
            return text;
        }
        String newline = (flags & CRLF) != 0 ? "\r\n" : "\n";
        StringBuilder sb = new StringBuilder(text.length() + text.length() / LINE_LENGTH * 2 + 2);
        for (int i = 0; i < text.length(); i += LINE_LENGTH) {
            sb.append(text, i, Math.min(text.length(), i + LINE_LENGTH)).append(newline);
        }
        return sb.toString();
    }

    /** 解码，忽略空白字符；输入无效时抛出IllegalArgumentException */
    public static byte[] decode(byte[] input, int flags) {
        return decode(new String(input, US_ASCII), flags);
    }

    public static byte[] decode(String str, int flags) {
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (!Character.isWhitespace(c)) {
                sb.append(c);
            }
        }
        String clean = sb.toString();
        if (clean.indexOf('-') >= 0 || clean.indexOf('_') >= 0 || (flags & URL_SAFE) != 0) {
            return java.util.Base64.getUrlDecoder().decode(clean);
        }
        return java.util.Base64.getDecoder().decode(clean);
    }
}
