/*
 * Stand-in for the Bugly crash report SDK. The served AAR runs here, but at start it reaches
 * Tencent's servers, which this machine must not contact: this one keeps the settings and logs.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static class UserStrategy {

        private String appChannel;

        public UserStrategy(Context context) {
        }

        public UserStrategy setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.i("CrashReport", "initCrashReport " + appId + " debug=" + debug);
    }
}
