/*
 * Static entry points that forward each call unchanged to the shared LoginManager instance; this
 * class keeps no state of its own.
 */
package cn.m4399.login.union.api;

import android.app.Activity;

import cn.m4399.login.union.a.LoginManager;
import cn.m4399.login.union.b.Sdk.Options;

/**
 * SDK entry of Non-password login.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class LoginNonPassword {

    public static void canSupport(final OnResultListener listener) {
        LoginManager.getInstance().checkSupport(listener);
    }

    public static void init(Options options, Client client, OnResultListener listener) {
        LoginManager.getInstance().init(options, client, listener);
    }

    public static boolean isInited() {
        return LoginManager.getInstance().isInited();
    }

    public static void login(Activity context, OnLoginFinishedListener listener) {
        LoginManager.getInstance().login(context, listener);
    }

    // Same as the two-argument login, but also hands the given LoginUiModel to LoginManager.
    public static void login(Activity context,
                             OnLoginFinishedListener listener,
                             LoginUiModel model) {
        LoginManager.getInstance().login(context, listener, model);
    }

    // Uses LoginManager's static sdkVersion, so no instance is needed.
    public static String getVersion() {
        return LoginManager.sdkVersion();
    }
}
