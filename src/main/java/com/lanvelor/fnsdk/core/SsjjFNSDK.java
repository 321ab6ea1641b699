/*
 * Singleton facade that fans each game call out to a reflectively loaded platform adapter and a
 * list of tool adapters. Every call except init reads mPlatform, so init must first have found the
 * platform class. On platform success, init wires the special API and loads tools. Calls then take
 * one of two routes: login, the log calls and the lifecycle callbacks go through all(), platform
 * first and then tools; UI entries such as the float bar and user center reach the platform alone.
 * Sign-ins and paid orders pass through wrapper listeners that answer the game and then post an
 * FNEventManager event.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.FNEventManager;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.platform.FNConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * The FN SDK a game calls. init loads the platform adapter (platform.FNAdapter&lt;tag&gt;, tag
 * FNConfig.fn_platformTag), then its special API and the tool plug-ins of FNConfig.fn_toolTags, and
 * the game's calls are handed on to them. The plug-ins hear the "login" and "pay" events from here
 * ("create_order" comes from SsjjFNLogManager, "reg" from the platform).
 */
public class SsjjFNSDK extends SsjjFNAdapter {
    /**
     * Created lazily by getInstance and never replaced.
     */
    private static SsjjFNSDK instance;
    /**
     * Stays null until init instantiates the platform class; a later init that fails to load keeps
     * the previous value.
     */
    private SsjjFNAdapter mPlatform;
    /**
     * Cleared at every init and refilled only after the platform reports success, so the game
     * never receives a stale tool list.
     */
    private final List<SsjjFNAdapter> mTools = new ArrayList<SsjjFNAdapter>();

    /**
     * Synchronized so two threads calling at once cannot build two instances.
     */
    public static synchronized SsjjFNSDK getInstance() {
        if (instance == null) {
            instance = new SsjjFNSDK();
        }
        return instance;
    }

    /** What the platform tells the game's user listener, with the "login" event on a sign-in. */
    private final SsjjFNUserListener mPlatformUserListener = new SsjjFNUserListener() {
        // The game is told first, then plug-ins get the "login" event; the event is posted even
        // when the game set no listener.
        public void onLoginSucceed(SsjjFNUser user) {
            if (mUserListener != null) {
                mUserListener.onLoginSucceed(user);
            }
            postLoginEvent(user);
        }

        // A switch of account is posted to plug-ins as a "login" event too, with the new user's
        // uid and name.
        public void onSwitchUser(SsjjFNUser user) {
            if (mUserListener != null) {
                mUserListener.onSwitchUser(user);
            }
            postLoginEvent(user);
        }

        // Failure, cancel and logout are only forwarded; no plug-in event is posted for them.
        public void onLoginFailed(String msg) {
            if (mUserListener != null) {
                mUserListener.onLoginFailed(msg);
            }
        }

        public void onLoginCancel() {
            if (mUserListener != null) {
                mUserListener.onLoginCancel();
            }
        }

        public void onLogout() {
            if (mUserListener != null) {
                mUserListener.onLogout();
            }
        }
    };

    @Override
    public void init(final Activity activity, final SsjjFNInitListener listener) {
        // Held in a final local so the anonymous init listener below refers to this exact adapter
        // even if a later init replaces mPlatform.
        final SsjjFNAdapter platform;
        try {
            // The platform adapter's constructor is package-private.
            Constructor<?> constructor = Class.forName("com.lanvelor.fnsdk.platform.FNAdapter" + FNConfig.fn_platformTag).getDeclaredConstructor();
            // Without this, newInstance from this package would throw IllegalAccessException on
            // the non-public constructor.
            constructor.setAccessible(true);
            platform = (SsjjFNAdapter) constructor.newInstance();
        } catch (Exception e) {
            LogUtil.e("platform adapter: " + e);
            if (listener != null) {
                listener.onFailed("找不到平台: " + FNConfig.fn_platformTag);
            }
            return;
        }
        // Assigned before platform.init so calls the game makes while the platform initialises
        // already reach it.
        mPlatform = platform;
        mTools.clear();
        // Set before init so a sign-in the platform reports during its own init still passes
        // through the wrapper.
        platform.setUserListener(mPlatformUserListener);
        platform.init(activity, new SsjjFNInitListener() {
            public void onSucceed() {
                // The special API is set up only after platform success and receives the platform
                // adapter.
                SsjjFNSpecial.getInstance().init(activity, platform);
                // Tags are split on "|": "a||b" yields "a", "" and "b", and the empty one is
                // skipped; an empty fn_toolTags yields one empty tag, so no tool loads.
                for (String tag : FNConfig.fn_toolTags.split("\\|")) {
                    if (TextUtils.isEmpty(tag)) {
                        continue;
                    }
                    try {
                        SsjjFNAdapter tool = (SsjjFNAdapter) Class.forName("com.lanvelor.fnsdk.tool." + tag + ".FNToolAdapter").newInstance();
                        // The tool joins the list before its init, so a tool whose init throws
                        // stays in mTools and still receives later calls; init gets a null
                        // listener, so its outcome is not awaited.
                        mTools.add(tool);
                        tool.init(activity, null);
                    } catch (Exception e) {
                        LogUtil.e("tool " + tag + ": " + e);
                    }
                }
                if (listener != null) {
                    listener.onSucceed();
                }
            }

            // On platform failure neither the special API nor any tool is loaded, while mPlatform
            // keeps the new adapter.
            public void onFailed(String msg) {
                if (listener != null) {
                    listener.onFailed(msg);
                }
            }
        });
    }

    /**
     * Builds a new list on each call, platform first and tools in load order, so every fan-out
     * below keeps that order.
     */
    private List<SsjjFNAdapter> all() {
        List<SsjjFNAdapter> all = new ArrayList<SsjjFNAdapter>();
        all.add(mPlatform);
        all.addAll(mTools);
        return all;
    }

    /**
     * The event carries eventName "login", eventState "1", the uid, and eventData as a JSON text
     * holding the uid and the name.
     */
    private void postLoginEvent(SsjjFNUser user) {
        JSONObject eventData = new JSONObject();
        try {
            eventData.put("uid", user.uid);
            eventData.put("name", user.name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SsjjFNParams data = new SsjjFNParams();
        data.put("eventName", "login");
        data.put("eventState", "1");
        data.put("uid", user.uid);
        data.put("eventData", eventData.toString());
        FNEventManager.getInstance().notifyAll("login", data);
    }

    @Override
    public boolean isSurportFunc(String func) {
        for (SsjjFNAdapter adapter : all()) {
            if (adapter.isSurportFunc(func)) {
                return true;
            }
        }
        return false;
    }

    /**
     * "addFNEventListener" adds the listener to the events of params "eventName" (names separated
     * by "|"); any other API goes to the platform and to the tools that support it.
     */
    @Override
    public boolean invoke(Activity activity, String apiName, SsjjFNParams params, SsjjFNListener listener) {
        // The API name is matched ignoring case; an eventName of "login|pay" registers the one
        // listener under both events, and no adapter sees the call.
        if ("addFNEventListener".equalsIgnoreCase(apiName)) {
            for (String eventName : params.get("eventName").split("\\|")) {
                FNEventManager.getInstance().addListener(eventName, listener);
            }
            return true;
        }
        // The platform always gets the call; tools get it only when they support the name.
        boolean done = mPlatform.invoke(activity, apiName, params, listener);
        for (SsjjFNAdapter tool : mTools) {
            if (tool.isSurportFunc(apiName)) {
                // invoke is written before "|| done" so every supporting tool still runs once done
                // is already true; the result is true if any adapter handled the call.
                done = tool.invoke(activity, apiName, params, listener) || done;
            }
        }
        return done;
    }

    @Override
    public void login(Activity activity) {
        // Login goes to every adapter, platform first, and not only to the platform.
        for (SsjjFNAdapter adapter : all()) {
            adapter.login(activity);
        }
    }

    @Override
    public void logout(Activity activity) {
        for (SsjjFNAdapter adapter : all()) {
            adapter.logout(activity);
        }
    }

    @Override
    public void switchUser(Activity activity) {
        // Account switching is for the platform alone; its result returns through
        // mPlatformUserListener.
        mPlatform.switchUser(activity);
    }

    /** A paid order is told to the game, then to the "pay" listeners. */
    @Override
    public void pay(Activity activity, final SsjjFNProduct product, final SsjjFNPayListener listener) {
        // The game's listener is called with no null check, so it must not be null; the game hears
        // of success before plug-ins get the "pay" event.
        mPlatform.pay(activity, product, new SsjjFNPayListener() {
            public void onSucceed() {
                listener.onSucceed();
                SsjjFNParams data = new SsjjFNParams();
                data.put("eventName", "pay");
                data.put("eventState", "1");
                data.put("uid", product.uid);
                // eventData is the whole product as JSON, with uid taken from the product.
                data.put("eventData", product.toJson());
                FNEventManager.getInstance().notifyAll("pay", data);
            }

            // A failed payment is only forwarded; no event is posted.
            public void onFailed(String msg) {
                listener.onFailed(msg);
            }
        });
    }

    @Override
    public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {
        // The exit dialog belongs to the platform alone; tools are not told.
        mPlatform.showPlatformExitDialog(listener);
    }

    /** The tools let go first; the platform tells the game. */
    @Override
    public void exit(SsjjFNExitListener listener) {
        // Each tool exits with a null listener so only the platform answers the game, and it is
        // told last.
        for (SsjjFNAdapter tool : mTools) {
            tool.exit(null);
        }
        mPlatform.exit(listener);
    }

    @Override
    public void logLoginFinish(String uid) {
        // Each log call is forwarded to the platform and then to every tool with the same
        // arguments.
        for (SsjjFNAdapter adapter : all()) {
            adapter.logLoginFinish(uid);
        }
    }

    @Override
    public void logEnterGame(String uid, String roleId, String roleName, String serverId, String roleLevel) {
        for (SsjjFNAdapter adapter : all()) {
            adapter.logEnterGame(uid, roleId, roleName, serverId, roleLevel);
        }
    }

    @Override
    public void logSelectServer(String roleLevel, String roleName, String serverId) {
        for (SsjjFNAdapter adapter : all()) {
            adapter.logSelectServer(roleLevel, roleName, serverId);
        }
    }

    @Override
    public void logCreateRole(String roleId, String roleName, String serverId, String roleLevel) {
        for (SsjjFNAdapter adapter : all()) {
            adapter.logCreateRole(roleId, roleName, serverId, roleLevel);
        }
    }

    @Override
    public void logRoleLevel(String roleLevel, String serverId) {
        for (SsjjFNAdapter adapter : all()) {
            adapter.logRoleLevel(roleLevel, serverId);
        }
    }

    @Override
    public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener listener) {
        // This and the entries below it, up to the game center, go to the platform only; tools
        // never see them.
        mPlatform.checkAndUpdateVersion(activity, listener);
    }

    @Override
    public void showFloatBar(Activity activity) {
        mPlatform.showFloatBar(activity);
    }

    @Override
    public void hideFloatBar(Activity activity) {
        mPlatform.hideFloatBar(activity);
    }

    @Override
    public void setOauthData(Activity activity, String oauthInfo) {
        mPlatform.setOauthData(activity, oauthInfo);
    }

    @Override
    public void showUserCenter(Activity activity) {
        mPlatform.showUserCenter(activity);
    }

    @Override
    public void share(Activity activity) {
        mPlatform.share(activity);
    }

    @Override
    public void showBBS(Activity activity) {
        mPlatform.showBBS(activity);
    }

    @Override
    public void showGameCenter(Activity activity) {
        mPlatform.showGameCenter(activity);
    }

    @Override
    public void onStart() {
        // Lifecycle callbacks reach every adapter in all() order, platform first.
        for (SsjjFNAdapter adapter : all()) {
            adapter.onStart();
        }
    }

    @Override
    public void onRestart() {
        for (SsjjFNAdapter adapter : all()) {
            adapter.onRestart();
        }
    }

    @Override
    public void onResume() {
        for (SsjjFNAdapter adapter : all()) {
            adapter.onResume();
        }
    }

    @Override
    public void onPause() {
        for (SsjjFNAdapter adapter : all()) {
            adapter.onPause();
        }
    }

    @Override
    public void onStop() {
        for (SsjjFNAdapter adapter : all()) {
            adapter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        for (SsjjFNAdapter adapter : all()) {
            adapter.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every adapter gets every result and must pick out its own by requestCode.
        for (SsjjFNAdapter adapter : all()) {
            adapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (SsjjFNAdapter adapter : all()) {
            adapter.onNewIntent(intent);
        }
    }
}
