/* Stand-in for the operator login SDK's shell (not in the repo): its log, to logcat under "uniaccount", timed from the last reset. */
package com.unicom.xiaowo.account.shield;

import android.os.SystemClock;
import android.util.Log;

class SdkLogger {
    private static long start = SystemClock.elapsedRealtime();

    static void reset() {
        start = SystemClock.elapsedRealtime();
    }

    static void log(String message) {
        Log.i("uniaccount", message + " +" + (SystemClock.elapsedRealtime() - start) + "ms");
    }

    static void debug(String message) {
        Log.d("uniaccount", message);
    }
}
