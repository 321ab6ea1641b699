package com.lanvelor.common.realname.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates in the device's time zone. formatDate and parseDate work in milliseconds, formatTime and
 * isValidTime in seconds.
 */
public class TimeUtil {

    /** "yyyy-MM-dd" */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    /** From "yyyy-MM-dd HH:mm". */
    public static Date parseDate(String text) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(text);
    }

    public static String formatTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(seconds * 1000L));
    }

    /** A time known to be set: after the start of the epoch. */
    public static boolean isValidTime(long seconds) {
        return seconds > 0L;
    }
}
