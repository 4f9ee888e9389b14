package com.pf.babytingrapidly.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DisplayUtils {

    /** dp转为像素，四舍五入 */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** 像素转为dp，四舍五入 */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
