package com.pf.babytingrapidly.kbs;

/**
 * 存储卡类别，作 {@link SDCardInfoMap} 的键
 */
public class SDCardUtil {
    /**
     * These strings are the map keys, so changing one breaks lookups of entries stored under the
     * old value.
     */
    public static final String SDCARD_INTERNAL = "internal";
    public static final String SDCARD_EXTERNAL = "external";
}
