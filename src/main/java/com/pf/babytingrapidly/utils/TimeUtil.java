package com.pf.babytingrapidly.utils;

import com.pf.babytingrapidly.database.entity.Album;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具。方法名中的 Sec 表示参数单位为秒，Msec 表示毫秒。
 */
public class TimeUtil {

    private static final long MINUTE = 60;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * A new SimpleDateFormat per call, because the class isn't thread-safe. Uses the device's
     * default time zone.
     */
    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    // ---------- 播放时长 ----------

    /** 毫秒时长转为 "mm:ss"，一小时及以上为 "h:mm:ss" */
    public static String getPlaytimeWithMsec(long aMsec) {
        // The millisecond remainder is dropped: 59999 ms shows as 00:59.
        return getPlaytimeWithSec(aMsec / 1000);
    }

    /** 秒时长转为 "mm:ss"，一小时及以上为 "h:mm:ss"；负数按0 */
    public static String getPlaytimeWithSec(long aSec) {
        if (aSec < 0) {
            aSec = 0;
        }
        // Examples: 3725 s gives 1:02:05, and 125 s gives 02:05.
        long h = aSec / HOUR;
        long m = (aSec % HOUR) / MINUTE;
        long s = aSec % MINUTE;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** 故事时长（秒）转为 "mm:ss" */
    public static String PlayTime(long aSec) {
        return getPlaytimeWithSec(aSec);
    }

    /** 毫秒时长转为文字，如 "1小时5分钟"、"12分钟"、"30秒" */
    public static String getTimeIntervalString(long aMsec) {
        // Smaller units are dropped. Examples: 3661000 ms gives "1小时1分钟", and 90000 ms gives
        // "1分钟". Seconds show only under a minute.
        long sec = aMsec / 1000;
        long h = sec / HOUR;
        long m = (sec % HOUR) / MINUTE;
        if (h > 0) {
            return m > 0 ? h + "小时" + m + "分钟" : h + "小时";
        }
        if (m > 0) {
            return m + "分钟";
        }
        return sec + "秒";
    }

    // ---------- 倒计时（秒） ----------

    /** 秒数中的整天数 */
    public static long getDay(long aSec) {
        // A negative (already expired) value gives 0 here, as in the three helpers below.
        return aSec < 0 ? 0 : aSec / DAY;
    }

    /** 秒数去掉整天后的小时，两位 */
    public static String getHour(long aSec) {
        return String.format(Locale.US, "%02d", aSec < 0 ? 0 : (aSec % DAY) / HOUR);
    }

    /** 秒数去掉整小时后的分钟，两位 */
    public static String getMinute(long aSec) {
        return String.format(Locale.US, "%02d", aSec < 0 ? 0 : (aSec % HOUR) / MINUTE);
    }

    /** 秒数去掉整分钟后的秒，两位 */
    public static String getSecond(long aSec) {
        return String.format(Locale.US, "%02d", aSec < 0 ? 0 : aSec % MINUTE);
    }

    /** 距离截止时间（秒）还剩的整天数，已过期时为负数 */
    public static int getCountdown(long aEndSec) {
        long now = System.currentTimeMillis() / 1000;
        // floorDiv rounds toward minus infinity, so 1 second past the end gives -1 rather than 0,
        // and 1.5 days left gives 1.
        return (int) Math.floorDiv(aEndSec - now, DAY);
    }

    // ---------- 日期 ----------

    /** 今天，格式 "yyyy_MM_dd" */
    public static String getSystemDay() {
        return format("yyyy_MM_dd", System.currentTimeMillis());
    }

    /** 秒时间戳转为 "yyyy-MM-dd" */
    public static String getYearMonthDay(long aSec) {
        return format("yyyy-MM-dd", aSec * 1000);
    }

    /** 秒时间戳转为 "yyyy-MM-dd" */
    public static String getYearMonthDayWithSec(long aSec) {
        return format("yyyy-MM-dd", aSec * 1000);
    }

    /** 秒时间戳转为 "yyyy_MM_dd" */
    public static String getYearMonthDayWithSecSplitBy_(long aSec) {
        return format("yyyy_MM_dd", aSec * 1000);
    }

    /** 毫秒时间戳转为 "yyyy_MM_dd" */
    public static String getYearMonthDayWithMsecSplitBy_(long aMsec) {
        return format("yyyy_MM_dd", aMsec);
    }

    /** 秒时间戳转为 "MM.dd" */
    public static String getMonthDayWithSec(long aSec) {
        return format("MM.dd", aSec * 1000);
    }

    /** 秒时间戳转为 "HH:mm" */
    public static String getHourMinuteWithSec(long aSec) {
        return format("HH:mm", aSec * 1000);
    }

    /** 截止日期（秒）转为 "yyyy-MM-dd" */
    public static String getDeadLine(long aSec) {
        return format("yyyy-MM-dd", aSec * 1000);
    }

    /** 发布时间（毫秒）转为 "yyyy-MM-dd" */
    public static String getPublishTimeString(long aMsec) {
        return format("yyyy-MM-dd", aMsec);
    }

    /** 毫秒时间戳转为 "yyyy-MM-dd HH:mm:ss" */
    public static String getTimeStringWithMsec(long aMsec) {
        return format("yyyy-MM-dd HH:mm:ss", aMsec);
    }

    /** 毫秒时间戳转为 "yyyy-MM-dd HH:mm" */
    public static String getTimeStringWithMmin(long aMsec) {
        return format("yyyy-MM-dd HH:mm", aMsec);
    }

    /** 秒时间戳转为 {"MM月dd日", "周X"} */
    public static String[] getMonthDayAndWeekDayBySec(long aSec) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(aSec * 1000);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the -1 to index WEEK_DAYS,
        // which starts at 周日.
        return new String[]{format("MM月dd日", aSec * 1000), WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1]};
    }

    /** 年、月（1-12）、日当天0点的毫秒时间戳 */
    public static long getMilSecWithYearMonthDay(int aYear, int aMonth, int aDay) {
        Calendar c = Calendar.getInstance();
        // clear() also zeroes the milliseconds, which set(...) would otherwise keep from the
        // current time.
        c.clear();
        // Calendar months are 0-based, so aMonth is shifted down by one.
        c.set(aYear, aMonth - 1, aDay, 0, 0, 0);
        return c.getTimeInMillis();
    }

    /** 是否同一天 */
    public static boolean isSameDate(Date d1, Date d2) {
        if (d1 == null || d2 == null) {
            return false;
        }
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(d2);
        // Year plus day of year identify the calendar day in the default time zone.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /** d1到d2相隔的天数（按日历日计） */
    public static int daysBetween(Date d1, Date d2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(d2);
        long start = getMilSecWithYearMonthDay(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH) + 1, c1.get(Calendar.DAY_OF_MONTH));
        long end = getMilSecWithYearMonthDay(c2.get(Calendar.YEAR), c2.get(Calendar.MONTH) + 1, c2.get(Calendar.DAY_OF_MONTH));
        // Rounded because a day with a daylight-saving change is 23 or 25 hours long. The result
        // is negative when d2 is before d1.
        return (int) Math.round((end - start) / (DAY * 1000.0));
    }

    // ---------- 相对时间 ----------

    /**
     * 评论时间（秒）相对当前时间（秒）的文字：1分钟内"刚刚"，1小时内"N分钟前"，24小时内"N小时前"，
     * 同一年内"MM-dd"，更早"yyyy-MM-dd"
     */
    public static String getCommentTimeString(long aSec, long aNowSec) {
        long diff = aNowSec - aSec;
        // A future time, giving a negative diff, also shows as "刚刚".
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(aSec * 1000);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(aNowSec * 1000);
        // Only diffs of a day or more reach here. The same year shows the date without the year.
        if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return format("MM-dd", aSec * 1000);
        }
        return format("yyyy-MM-dd", aSec * 1000);
    }

    /** 更新时间（秒）距今的文字："今天更新"、"N天前更新" */
    public static String getSinceTimeString(long aSec) {
        long now = System.currentTimeMillis() / 1000;
        // Integer division: anything under 24 hours ago, or a future time, counts as today.
        long days = (now - aSec) / DAY;
        if (days <= 0) {
            return "今天更新";
        }
        return days + "天前更新";
    }

    // ---------- 年龄 ----------

    /** 由生日（毫秒）计算的周岁 */
    public static int getAge(long aBirthMsec) {
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(aBirthMsec);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Age drops by one until this year's birthday has come, comparing month first, then day.
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /** 由生日（毫秒）得到年龄文字：满一岁为"N岁"，不满一岁为"N个月"，未设置生日为空串 */
    public static String getAgeString(long aBirthMsec) {
        if (aBirthMsec <= 0) {
            return "";
        }
        int age = getAge(aBirthMsec);
        if (age >= 1) {
            return age + "岁";
        }
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(aBirthMsec);
        Calendar now = Calendar.getInstance();
        // Example: born on the 20th three months ago and today is the 10th, so 3 - 1 = 2 months.
        int months = (now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12
                + now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        if (now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        // Clamped so that a birthday in the future shows 0 months.
        return Math.max(0, months) + "个月";
    }

    /** 专辑适合的年龄段，如 "3-6岁" */
    public static String getAgeString(Album aAlbum) {
        if (aAlbum == null) {
            return "";
        }
        return aAlbum.ageBegin + "-" + aAlbum.ageEnd + "岁";
    }
}
