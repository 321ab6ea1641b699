/*
 * Holds the JNI entry points through which SDK results reach native game code. Each method is
 * declared native, so its body must come from a native library loaded and registered before any
 * call; otherwise the JVM throws UnsatisfiedLinkError. A lazily created shared instance is the
 * receiver for these calls.
 */
package com.privolin.game.utils.sdk;

public class QSDKObserver {

    /**
     * Public, so it can be read or replaced directly as well as through the accessor.
     */
    public static QSDKObserver sharedQSDKObserver;

    public static QSDKObserver sharedQSDKObserver() {
        if (sharedQSDKObserver == null) {
            sharedQSDKObserver = new QSDKObserver();
        }

        return sharedQSDKObserver;
    }

    public native void onBindUserNotify(final int result);

    public native void onLoginBackNotify();

    public native void onExitGame(final int result);

    public native void onInitNotify(final int result);

    public native void onLoginNotify(final int result, final String sMessage);

    public native void onLogoutNotify(final int result);

    public native void onPayNotify(final int result, final String order_id);

    public native void returnProductPrice(final int result, final String productids, final String prices, final String currencys);

    public native void onAcdNotify(final int result ,final int unitid, final String anchor, final String msg);

    public native void onGoogleNotify(final int result ,final String json, final String signature);

    public native void onRealNameBackNotify(final String result);
}
