package com.lanvelor.common.realname.util;

import android.util.Log;

/**
 * The timers' log: debug lines go through Logger, info lines always.
 */
public class Log2 {

    public static void debug(String tag, String msg) {
        Logger.log(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
