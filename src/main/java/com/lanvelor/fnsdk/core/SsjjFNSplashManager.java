package com.lanvelor.fnsdk.core;

import android.app.Activity;

/** The FN splash comes with a package's splash assets; this build ships none, so none is shown. */
public class SsjjFNSplashManager {
    public static void showSplash(Activity activity) {
    }
}
