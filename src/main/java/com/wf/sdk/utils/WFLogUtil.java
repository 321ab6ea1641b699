/*
 * Both methods log at info level under the given tag, printing "null" for a null message.
 */
package com.wf.sdk.utils;

import android.util.Log;

/**
 * SDK日志。
 */
public class WFLogUtil {

    public static void iT(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
