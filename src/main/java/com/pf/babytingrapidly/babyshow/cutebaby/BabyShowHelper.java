/*
 * Formats a play count through FormatUtil into the app's play_count string, using the application
 * context from Utils.
 */
package com.pf.babytingrapidly.babyshow.cutebaby;

import com.blankj.utilcode.util.Utils;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.utils.FormatUtil;

public class BabyShowHelper {
    /**
     * 将播放次数格式化为显示文案
     */
    public static String formatPlayNumStr(long playCount) {
        return Utils.getApp().getResources().getString(R.string.play_count, FormatUtil.formatNum(playCount));
    }
}
