// Stand-in for AndroidUtilCode's TimeUtils: now, formatted.
package com.blankj.utilcode.util;

import java.text.DateFormat;
import java.util.Date;

public final class TimeUtils {

    private TimeUtils() {
    }

    public static String getNowString(DateFormat format) {
        return format.format(new Date());
    }
}
