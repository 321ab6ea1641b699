package com.lanvelor.fnsdk.core;

import android.util.Log;

/** The FN SDK's log, tag "fnsdk". */
public class LogUtil {
    private static final String TAG = "fnsdk";

    public static void i(String msg) {
        Log.i(TAG, "" + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, "" + msg);
    }
}
