/*
 * Base class whose methods do nothing or return false, so a subclass overrides only what its
 * platform supports. Two defaults do real work: logEnterGame forwards to the FN log manager, and
 * checkAndUpdateVersion starts the FN update check for the configured game id. setUserListener
 * stores the game's listener in a package-visible field for subclasses and same-package code.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Intent;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.platform.FNConfig;

/**
 * The FN SDK's API, which the platform adapter and the tool plug-ins implement and SsjjFNSDK hands
 * on. A call an adapter leaves alone does nothing, but for the FN enter-game log and the FN update
 * check.
 */
public abstract class SsjjFNAdapter {

    /** The game's user listener (the real-name library reaches it here to log the user out). */
    SsjjFNUserListener mUserListener;

    /**
     * False by default, meaning no feature is supported; a subclass answers true for the names it
     * handles.
     */
    public boolean isSurportFunc(String func) {
        return false;
    }

    /** True when tag is one of tags, ignoring case. */
    protected boolean isIn(String tag, String... tags) {
        // Null entries are skipped and a null tag matches nothing; isIn("PAY", "login", "pay") is
        // true.
        for (String t : tags) {
            if (t != null && t.equalsIgnoreCase(tag)) {
                return true;
            }
        }
        return false;
    }

    public void init(Activity activity, SsjjFNInitListener listener) {
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setUserListener(SsjjFNUserListener listener) {
        mUserListener = listener;
    }

    public void login(Activity activity) {
    }

    public void logout(Activity activity) {
    }

    public void switchUser(Activity activity) {
    }

    public void pay(Activity activity, SsjjFNProduct product, SsjjFNPayListener listener) {
    }

    public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {
    }

    public void exit(SsjjFNExitListener listener) {
    }

    public void logLoginFinish(String uid) {
    }

    /**
     * A subclass that overrides this keeps the FN log only if it calls super.
     */
    public void logEnterGame(String uid, String roleId, String roleName, String serverId, String roleLevel) {
        SsjjFNLogManager.getInstance().logEnterGame(uid, roleId, roleName, serverId, roleLevel);
    }

    public void logSelectServer(String roleLevel, String roleName, String serverId) {
    }

    public void logCreateRole(String roleId, String roleName, String serverId, String roleLevel) {
    }

    public void logRoleLevel(String roleLevel, String serverId) {
    }

    public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener listener) {
        // A new update manager is made for each call and checks against the configured FN game id.
        new SsjjFNUpdateManager().checkUpdateInfo(activity, FNConfig.fn_gameId, "", listener);
    }

    /**
     * Returning false tells the caller that the API name was not handled.
     */
    public boolean invoke(Activity activity, String apiName, SsjjFNParams params, SsjjFNListener listener) {
        return false;
    }

    public void showFloatBar(Activity activity) {
    }

    public void hideFloatBar(Activity activity) {
    }

    public void setOauthData(Activity activity, String oauthInfo) {
    }

    public void showUserCenter(Activity activity) {
    }

    public void share(Activity activity) {
    }

    public void showBBS(Activity activity) {
    }

    public void showGameCenter(Activity activity) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }
}
