/* Stand-in for the ad SDK's log (the ad SDK is an ad service, not rebuilt here): Android's log under the tag "sigmob". */
package com.sigmob.sdk.base.common.logging;

import android.util.Log;

public class SigmobLog {

    private static final String TAG = "sigmob";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
