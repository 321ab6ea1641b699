/*
 * Adapts the Ssjjsy platform library to the SsjjFNAdapter contract. init configures the library,
 * login and switchUser turn its account bundles into SsjjFNUser objects for the registered user
 * listener, and pay fetches an order id before starting a platform payment. Most calls move onto
 * the UI thread of the given Activity and store it in mActivity. Later methods such as exit,
 * showPlatformExitDialog and the log calls reuse that Activity. The uid from login and the last
 * server id are kept, so the role and server log methods can report them without the caller
 * sending them again.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNConfig;
import com.lanvelor.fnsdk.core.SsjjFNException;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNSplashManager;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;
import com.ssjjsy.net.DialogError;
import com.ssjjsy.net.OnSsjjsyExitDialogManagerListener;
import com.ssjjsy.net.Ssjjsy;
import com.ssjjsy.net.SsjjsyDialogListener;
import com.ssjjsy.net.SsjjsyException;
import com.ssjjsy.net.SsjjsyPluginListener;

import org.json.JSONObject;

public class FNAdapter4399 extends SsjjFNAdapter {
    private static final boolean isTest = false;
    /**
     * Static, so the list fetched by startGetSupportList is shared by every instance. It stays
     * null until the plugin callback delivers a SparseArray.
     */
    private static SparseArray<View.OnClickListener> mAssiFuncList;
    private Activity mActivity;
    /**
     * Holds the order id plus "_" and the product uid. The order callback in pay writes it, and
     * the same pay call reads it into payInfo.
     */
    private String mFNSDKOrderId;
    FNTestDialog4399 mTestDialog;
    /**
     * Set by login, switch user and logLoginFinish, and passed as the uid to the select-server,
     * create-role and role-level logs.
     */
    private String mUid;
    private SsjjFNUserListener mUserListener;
    /**
     * Last server id pushed to the library. It starts empty, so the first non-empty id is always
     * sent.
     */
    private String mServerId = "";

    /**
     * Copies the platform ids into FNConfig's static fields. The login and switch-user handlers
     * later write these into the user ext JSON as fnpid and fngid.
     */
    FNAdapter4399() {
        FNConfig.fn_gameId = FNConfig4399.fn_gameId;
        FNConfig.fn_platformId = FNConfig4399.fn_platformId;
        FNConfig.fn_platformTag = FNConfig4399.fn_platformTag;
    }

    public boolean isSurportFunc(String tag) {
        String showPlatformExitDialog = SsjjFNTag.FUNC_showPlatformExitDialog;
        // When the config reports flag 3 disabled, the exit-dialog name is replaced by a different
        // string. That takes it out of the set given to isIn, leaving logout and switchUser.
        if (SsjjFNConfig.getInstance().isDisabled(3)) {
            showPlatformExitDialog = "no_exitDlg";
        }
        return isIn(tag, SsjjFNTag.FUNC_logout, showPlatformExitDialog, SsjjFNTag.FUNC_switchUser);
    }

    public void init(final Activity activity, SsjjFNInitListener initListener) {
        // Set here as well as inside the runnable, so methods called before the posted code runs
        // already find an Activity.
        mActivity = activity;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                FNAdapter4399.this.mActivity = activity;
                SsjjFNLogManager.getInstance().logAppOpen(activity);
                SsjjFNSplashManager.showSplash(activity);
                // Init comes first, because every later step in this runnable goes through
                // Ssjjsy.getInstance().
                Ssjjsy.init(activity, FNConfig4399.CLIENT_ID, FNConfig4399.CLIENT_KEY, SsjjFNLogManager.getInstance().getSyChannel());
                FNAdapter4399.this.setServerLogOpen();
                // An empty value or the literal text "null" falls back to position "2".
                if (TextUtils.isEmpty(FNConfig4399.SWITCH_BTN_POSTION) || "null".equals(FNConfig4399.SWITCH_BTN_POSTION)) {
                    Ssjjsy.getInstance().setConfig("switch_user_position", "2");
                } else {
                    Ssjjsy.getInstance().setConfig("switch_user_position", FNConfig4399.SWITCH_BTN_POSTION);
                }
                Ssjjsy.getInstance().logOpenApp(activity);
                Ssjjsy.getInstance().setUseUpdate(true);
                Ssjjsy.getInstance().setSdkServer(false);
                // An empty or "null" value leaves the logo shown, "all" hides it for every
                // channel, and anything else is read as a channel list.
                if (!(TextUtils.isEmpty(FNConfig4399.HIDE_LOGO_CHANNELS) || "null".equalsIgnoreCase(FNConfig4399.HIDE_LOGO_CHANNELS))) {
                    if ("all".equalsIgnoreCase(FNConfig4399.HIDE_LOGO_CHANNELS)) {
                        Ssjjsy.getInstance().hideLogo(true);
                    } else {
                        // The regex splits on both the ASCII and the full-width semicolon, so
                        // "a;b；c" gives a, b and c. Empty pieces, such as the middle of "a;;b",
                        // are skipped. The first match against either the library channel or the
                        // log channel hides the logo and ends the loop.
                        for (String channel : FNConfig4399.HIDE_LOGO_CHANNELS.split("[\\;\\；]")) {
                            if (!TextUtils.isEmpty(channel)) {
                                if (channel.equalsIgnoreCase(SsjjFNLogManager.getInstance().getSyChannel()) || channel.equalsIgnoreCase(SsjjFNLogManager.getInstance().getChannel())) {
                                    Ssjjsy.getInstance().hideLogo(true);
                                    break;
                                }
                            }
                        }
                    }
                }
                // SHOW_LOGIN_TOAST is inverted into the library's hide flag, so true sends
                // "false".
                if (FNConfig4399.SHOW_LOGIN_TOAST) {
                    Ssjjsy.getInstance().setConfig("hide_login_toast", "false");
                } else {
                    Ssjjsy.getInstance().setConfig("hide_login_toast", "true");
                }
                // Registered after the library is configured. initListener.onSucceed is reached
                // whenever the steps above return without throwing.
                FNAdapter4399.this.setLoadAssiListener();
                if (initListener != null) {
                    initListener.onSucceed();
                }
            }
        });
    }

    private void setServerLogOpen() {
        try {
            // Sends "0" when log2 is enabled and "1" otherwise. Any Throwable from the reflective
            // invoke is swallowed, so init carries on.
            boolean enableLog2 = FNLog2Manager.getInstance().isEnableLog2();
            Ssjjsy.getInstance().invokeMethod(this.mActivity, "setServerLogOpen", null, enableLog2 ? "0" : "1");
        } catch (Throwable th) {
        }
    }

    public void login(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                FNAdapter4399.this.mActivity = activity;
                SsjjFNLogManager.getInstance().logBeforeLogin();
                // Flag 4 and its message are passed straight into setDisableReg; this log line
                // only records them.
                LogUtil.i(SsjjFNConfig.getInstance().isDisabled(4) + "============================================" + SsjjFNConfig.getInstance().getDisableMsg(4));
                Ssjjsy.getInstance().setDisableReg(SsjjFNConfig.getInstance().isDisabled(4), SsjjFNConfig.getInstance().getDisableMsg(4));
                Ssjjsy.getInstance().logBeforeLogin(activity);
                // The shared switch listener is registered here too, so account switches started
                // from the library's own UI also reach onSwitchUser.
                Ssjjsy.getInstance().setOnSwitchUserListener(FNAdapter4399.this.mSwitchUserListener);
                // Without the support-library permission method, the login dialog is never opened
                // and the listener gets a failure instead.
                if (FNAdapter4399.checkRequestPermissionMethod()) {
                    Ssjjsy.getInstance().authorize(activity, new SsjjsyDialogListener() {
                        public void onComplete(Bundle bundle) {
                            String username = bundle.getString("username");
                            String timestamp = bundle.getString("timestamp");
                            String signStr = bundle.getString("signStr");
                            String suid = bundle.getString("suid");
                            String targetServerId = bundle.getString("targetServerId");
                            String verifyToken = bundle.getString("verifyToken");
                            String access_token = bundle.getString("access_token");
                            // The ext JSON carries the library's login fields plus fnpid and
                            // fngid. A put failure is printed, and the object is used with
                            // whatever it holds at that point.
                            JSONObject sdkInfo = new JSONObject();
                            try {
                                sdkInfo.put("suid", suid);
                                sdkInfo.put("username", username);
                                sdkInfo.put("timestamp", timestamp);
                                sdkInfo.put("signStr", signStr);
                                sdkInfo.put("targetServerId", targetServerId);
                                sdkInfo.put("verifyToken", verifyToken);
                                sdkInfo.put("access_token", access_token);
                                sdkInfo.put("fnpid", FNConfig.fn_platformId);
                                sdkInfo.put("fngid", FNConfig.fn_gameId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            SsjjFNUser userInfo = new SsjjFNUser();
                            userInfo.uid = suid;
                            userInfo.name = username;
                            userInfo.ext = sdkInfo.toString();
                            // Stored for the later log calls, which pass mUid as the uid.
                            FNAdapter4399.this.mUid = userInfo.uid;
                            if (FNAdapter4399.this.mUserListener != null) {
                                FNAdapter4399.this.mUserListener.onLoginSucceed(userInfo);
                            }
                        }

                        // Errors and exceptions both map to onLoginFailed with a prefixed message.
                        // Each callback does nothing when no user listener is set.
                        public void onError(DialogError error) {
                            if (FNAdapter4399.this.mUserListener != null) {
                                FNAdapter4399.this.mUserListener.onLoginFailed("登录错误： " + error.getMessage());
                            }
                        }

                        public void onCancel() {
                            if (FNAdapter4399.this.mUserListener != null) {
                                FNAdapter4399.this.mUserListener.onLoginCancel();
                            }
                        }

                        public void onSsjjsyException(SsjjsyException e) {
                            if (FNAdapter4399.this.mUserListener != null) {
                                FNAdapter4399.this.mUserListener.onLoginFailed("登录异常： " + e.getMessage());
                            }
                        }
                    });
                } else if (FNAdapter4399.this.mUserListener != null) {
                    FNAdapter4399.this.mUserListener.onLoginFailed("游戏包异常，缺少权限方法。");
                }
            }
        });
    }

    public void logout(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // The listener's onLogout fires right after the library logout call, without
                // waiting for any result.
                Ssjjsy.getInstance().logout(activity);
                if (FNAdapter4399.this.mUserListener != null) {
                    FNAdapter4399.this.mUserListener.onLogout();
                }
            }
        });
    }

    private void showTestDialog(Activity activity) {
        // Creates the dialog lazily and reuses it, showing it only if it is not already on screen.
        if (this.mTestDialog == null) {
            this.mTestDialog = new FNTestDialog4399(activity);
        }
        if (!this.mTestDialog.isShowing()) {
            this.mTestDialog.show();
        }
    }

    public void setUserListener(SsjjFNUserListener listener) {
        this.mUserListener = listener;
    }

    public void pay(final Activity activity, final SsjjFNProduct productInfo, final SsjjFNPayListener listener) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                FNAdapter4399.this.mActivity = activity;
                // The order id arrives through a callback, which getOrderId answers before it
                // returns, so payInfo below reads this pay call's id.
                SsjjFNLogManager.getInstance().getOrderId(productInfo.uid, productInfo.serverId, productInfo.price, productInfo.callbackInfo, new SsjjFNOrderListener() {
                    public void onException(SsjjFNException e) {
                        Log.d("mFNSDKOrderId", e.getMessage());
                    }

                    public void onCompleted(Bundle bundle) {
                        FNAdapter4399.this.mFNSDKOrderId = bundle.getString("orderId") + "_" + productInfo.uid;
                    }
                });
                int priceInt = 0;
                try {
                    // The price string is parsed as a float and truncated, so "6.99" pays 6 and
                    // "12" pays 12. A non-numeric price leaves priceInt at 0.
                    priceInt = (int) Float.valueOf(productInfo.price).floatValue();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Example: order id "1001", uid "u7" and callbackInfo "cb" give "1001_u7SSJJcb".
                String payInfo = FNAdapter4399.this.mFNSDKOrderId + "SSJJ" + productInfo.callbackInfo;
                // Payment starts only for a logged-in library session; otherwise the listener gets
                // a "not logged in" failure.
                if (Ssjjsy.getInstance().isLogin()) {
                    // The server id is set directly here rather than through setServerId, so
                    // mServerId is left unchanged.
                    Ssjjsy.getInstance().setServerId(productInfo.serverId);
                    Ssjjsy.getInstance().pay(activity, priceInt, productInfo.productName, payInfo, new SsjjsyDialogListener() {
                        public void onComplete(Bundle bundle) {
                            int code = bundle.getInt("code");
                            // Code 1 is a success. Any other code, an error, an exception or a
                            // cancel reaches the listener as a failure.
                            if (code == 1) {
                                LogUtil.i("==充值成功==");
                                listener.onSucceed();
                                return;
                            }
                            LogUtil.i("==充值失败或者取消==" + code);
                            listener.onFailed("充值失败或者取消： " + code);
                        }

                        public void onSsjjsyException(SsjjsyException e) {
                            LogUtil.i("==充值失败或者取消SsjjsyException==");
                            listener.onFailed("充值异常： " + e.getMessage());
                        }

                        public void onError(DialogError error) {
                            LogUtil.i("==充值失败或者取消onError==");
                            listener.onFailed("充值错误： " + error.getMessage());
                        }

                        public void onCancel() {
                            LogUtil.i("==充值失败或者取消onCancel==");
                            listener.onFailed("充值取消");
                        }
                    });
                    return;
                }
                listener.onFailed("用户未登录");
            }
        });
    }

    public void showFloatBar(Activity activity) {
    }

    public void switchUser(final Activity activity) {
        // The base class runs first, then the library switch is posted with the same listener that
        // login registered.
        super.switchUser(activity);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Ssjjsy.getInstance().switchUser(activity, FNAdapter4399.this.mSwitchUserListener);
            }
        });
    }

    /**
     * Shared by login's setOnSwitchUserListener and by switchUser. It builds the same user and ext
     * JSON as login but reports through onSwitchUser, while errors and cancels reuse the login
     * failure and cancel callbacks.
     */
    SsjjsyDialogListener mSwitchUserListener = new SsjjsyDialogListener() {
        public void onComplete(Bundle bundle) {
            String username = bundle.getString("username");
            String timestamp = bundle.getString("timestamp");
            String signStr = bundle.getString("signStr");
            String suid = bundle.getString("suid");
            String targetServerId = bundle.getString("targetServerId");
            String verifyToken = bundle.getString("verifyToken");
            String access_token = bundle.getString("access_token");
            JSONObject sdkInfo = new JSONObject();
            try {
                sdkInfo.put("suid", suid);
                sdkInfo.put("username", username);
                sdkInfo.put("timestamp", timestamp);
                sdkInfo.put("signStr", signStr);
                sdkInfo.put("targetServerId", targetServerId);
                sdkInfo.put("verifyToken", verifyToken);
                sdkInfo.put("access_token", access_token);
                sdkInfo.put("fnpid", FNConfig.fn_platformId);
                sdkInfo.put("fngid", FNConfig.fn_gameId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SsjjFNUser userInfo = new SsjjFNUser();
            userInfo.uid = suid;
            userInfo.name = username;
            userInfo.ext = sdkInfo.toString();
            // Moves mUid to the new account, so later role logs use it.
            FNAdapter4399.this.mUid = userInfo.uid;
            if (FNAdapter4399.this.mUserListener != null) {
                FNAdapter4399.this.mUserListener.onSwitchUser(userInfo);
            }
        }

        public void onSsjjsyException(SsjjsyException e) {
            if (FNAdapter4399.this.mUserListener != null) {
                FNAdapter4399.this.mUserListener.onLoginFailed("切换账号异常： " + e.getMessage());
            }
        }

        public void onError(DialogError e) {
            if (FNAdapter4399.this.mUserListener != null) {
                FNAdapter4399.this.mUserListener.onLoginFailed("切换账号错误： " + e.getMessage());
            }
        }

        public void onCancel() {
            if (FNAdapter4399.this.mUserListener != null) {
                FNAdapter4399.this.mUserListener.onLoginCancel();
            }
        }
    };

    public void showPlatformExitDialog(final SsjjFNExitDialogListener listener) {
        // Reads mActivity, so an earlier call such as init or login must have set it.
        final Activity activity = this.mActivity;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Ssjjsy.getInstance().showExitDialog(FNAdapter4399.this.mActivity, new OnSsjjsyExitDialogManagerListener() {
                    // Opening the web page from the exit dialog counts as a cancel for the caller.
                    public void onShowWeb() {
                        listener.onCancel();
                    }

                    public void onExit() {
                        // The library exit runs before the caller's onExit.
                        Ssjjsy.getInstance().exitApp(FNAdapter4399.this.mActivity);
                        listener.onExit();
                    }

                    public void onCancel() {
                        listener.onCancel();
                    }
                });
            }
        });
    }

    public void logLoginFinish(String uid) {
        // Replaces the uid from login with the one the game reports.
        this.mUid = uid;
        SsjjFNLogManager.getInstance().logLoginFinish(uid);
    }

    public void logEnterGame(String uid, String roleId, String roleName, String serverId, String roleLevel) {
        // Base logging runs first, then the server id is cached and forwarded only if it changed.
        super.logEnterGame(uid, roleId, roleName, serverId, roleLevel);
        setServerId(serverId);
    }

    private void setLoadAssiListener() {
        // The plugin callback fires later, on success. Only then is the assistant shown and its
        // function list requested.
        this.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Ssjjsy.getInstance().setPluginListener(new SsjjsyPluginListener() {
                    public void onSuccess() {
                        // A BAN_SHOW_ASSI of "1", in any case, turns off showing; showAssistant is
                        // still called afterwards.
                        if ("1".equalsIgnoreCase(FNConfig4399.BAN_SHOW_ASSI)) {
                            Ssjjsy.getInstance().invokePlugin(FNAdapter4399.this.mActivity, 1, "setAllowShow", false);
                            LogUtil.i("do not allow assi show");
                        }
                        LogUtil.i("call showAssi()");
                        Ssjjsy.getInstance().showAssistant(FNAdapter4399.this.mActivity);
                        FNAdapter4399.this.startGetSupportList(FNAdapter4399.this.mActivity);
                    }
                });
            }
        });
    }

    private void startGetSupportList(final Activity activity) {
        // The result arrives as a Message, and only a SparseArray in obj replaces the static list.
        // A null or other payload keeps the previous list. Returning false marks the message as
        // not consumed.
        Ssjjsy.getInstance().invokePlugin(activity, 1, "getSupportFuncList", new Handler.Callback() {
            public boolean handleMessage(Message message) {
                if (!(message == null || message.obj == null || !(message.obj instanceof SparseArray))) {
                    FNAdapter4399.mAssiFuncList = (SparseArray) message.obj;
                }
                return false;
            }
        });
    }

    public static SparseArray<View.OnClickListener> getAssiFuncList() {
        // Returns the shared list as stored, which is null until the plugin answers.
        return mAssiFuncList;
    }

    public void logSelectServer(String roleLevel, String roleName, String serverId) {
        // Uses the uid kept from login or logLoginFinish, then updates the server id before
        // notifying the library.
        SsjjFNLogManager.getInstance().logSelectServer(roleLevel, this.mUid, roleName, serverId);
        setServerId(serverId);
        Ssjjsy.getInstance().logSelectServer(this.mActivity);
    }

    public void logCreateRole(String roleId, String roleName, String serverId, String roleLevel) {
        SsjjFNLogManager.getInstance().logCreateRole(roleName, this.mUid, serverId);
        setServerId(serverId);
        Ssjjsy.getInstance().logCreateRole(this.mActivity, roleId, roleName);
    }

    public void logRoleLevel(String roleLevel, String serverId) {
        SsjjFNLogManager.getInstance().logRoleLevel(roleLevel, this.mUid, serverId);
        setServerId(serverId);
        Ssjjsy.getInstance().logRoleLevel(this.mActivity, roleLevel);
    }

    public void exit(final SsjjFNExitListener listener) {
        // Runs on mActivity's UI thread, so init or another call must have set it. The listener
        // completes right after exitApp returns.
        this.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Ssjjsy.getInstance().exitApp(FNAdapter4399.this.mActivity);
                if (listener != null) {
                    listener.onCompleted();
                }
            }
        });
    }

    private void setServerId(String serverId) {
        // Skips empty ids and repeats. Starting from "", "s1" is sent, a second "s1" is ignored,
        // "" is ignored, and "s2" is sent.
        if (!TextUtils.isEmpty(serverId) && !TextUtils.equals(serverId, this.mServerId)) {
            LogUtil.i("set sdk serverId: " + serverId);
            this.mServerId = serverId;
            Ssjjsy.getInstance().setServerId(this.mServerId);
        }
    }

    public void onStart() {
        // Each lifecycle hook from here on forwards straight to the library instance.
        Ssjjsy.getInstance().onStart();
    }

    public void onRestart() {
        Ssjjsy.getInstance().onRestart();
    }

    public void onResume() {
        Ssjjsy.getInstance().onResume();
    }

    public void onPause() {
        Ssjjsy.getInstance().onPause();
    }

    public void onDestroy() {
        Ssjjsy.getInstance().onDestroy();
    }

    public void onStop() {
        Ssjjsy.getInstance().onStop();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first, then it is forwarded to the library.
        super.onActivityResult(requestCode, resultCode, data);
        Ssjjsy.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void checkAndUpdateVersion(final Activity activity, SsjjFNUpdateListener updateListener) {
        Log.i("fnsdk", "fnsdk: check update");
        // With no listener there is nothing to report to, so neither update check starts.
        if (updateListener == null) {
            Log.i("fnsdk", "fnsdk: ### updateListener is null!");
            return;
        }
        // Two wrappers around the same listener are linked to each other. One goes to the base
        // update check and the other to the library's, with logging enabled only on the library
        // side.
        final UpdateListenerWrapper fnWrapper = new UpdateListenerWrapper(updateListener);
        final UpdateListenerWrapper syWrapper = new UpdateListenerWrapper(updateListener);
        fnWrapper.setOtherListener(syWrapper);
        syWrapper.setOtherListener(fnWrapper);
        fnWrapper.enableLog(false, "fn");
        syWrapper.enableLog(true, "sy");
        super.checkAndUpdateVersion(activity, fnWrapper);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Ssjjsy.getInstance().versionUpdate(activity, syWrapper);
            }
        });
    }

    private static boolean checkRequestPermissionMethod() {
        boolean hasMethod = false;
        try {
            // Looks up the support-library ActivityCompat.requestPermissions(Activity, String[],
            // int) by reflection. A missing class or method throws, which is caught and leaves the
            // result false.
            Class<?> compatClass = Class.forName("android.support.v4.app.ActivityCompat");
            if (compatClass != null && compatClass.getDeclaredMethod("requestPermissions", new Class[]{Activity.class, String[].class, Integer.TYPE}) != null) {
                hasMethod = true;
            }
        } catch (Exception e) {
        }
        return hasMethod;
    }
}
