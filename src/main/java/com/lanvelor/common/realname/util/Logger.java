/*
 * Holds one static debug flag, which init sets from the app's debuggable flag; log writes debug
 * lines only while the flag is set, and error always writes.
 */
package com.lanvelor.common.realname.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * The library's log: plain lines only in a debuggable app, errors always.
 */
public class Logger {

    private static final String TAG = "realname";
    /**
     * False until init runs, so debug lines are dropped if init is never called.
     */
    private static boolean debug = false;

    public static void init(Context context) {
        debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
