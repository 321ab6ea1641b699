/* Stand-in for the China Telecom account SDK's log (not in the repo): to logcat. */
package cn.com.chinatelecom.account.api;

import android.util.Log;

public class AppLog {
    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
