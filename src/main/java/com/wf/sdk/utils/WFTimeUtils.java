/*
 * Gives today's local midnight in epoch milliseconds and formats timestamps as date-time or date
 * strings in the device time zone.
 */
package com.wf.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具（本地时区）。
 */
public class WFTimeUtils {

    /** 今天0点的毫秒时间 */
    public static long getZeroTime() {
        // Calendar.getInstance uses the default time zone, so the result moves if the device zone
        // changes.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** yyyy-MM-dd HH:mm:ss (never holds "--", which WFCrash uses as a separator) */
    public static String getMMCPSTime(long time) {
        // A new SimpleDateFormat per call, since one shared instance is not thread-safe; Locale.US
        // keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    public static String getNowDate() {
        return getMMCPSTime(System.currentTimeMillis());
    }

    /** yyyy-MM-dd */
    public static String getNowDateShort() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
