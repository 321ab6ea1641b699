/*
 * Singleton that drives an Android game SDK from Application start to the game's init callback,
 * then relays login, pay, logout and Activity lifecycle events to registered listeners and
 * callbacks. onAppAttachBaseContext loads params and meta-data and builds the Application
 * listeners. initSDK stores the Activity and sets up plugins. onInitResult starts a chain: user
 * agreement check, then update check or permission request, then OAID fetch, then inGames, which
 * starts event upload and calls initCallToCp. The static context set by initSDK or h5InitSDK is
 * shared by most steps and by the OAID helper classes.
 */
package com.wf.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.wf.sdk.dbevent.WFEventTool.EventType;
import com.wf.sdk.dbevent.WFUploadEventRunable;
import com.wf.sdk.itfaces.WFExitIAPListener;
import com.wf.sdk.itfaces.WFIActivityCallback;
import com.wf.sdk.itfaces.WFIApplicationListener;
import com.wf.sdk.itfaces.WFISDKListener;
import com.wf.sdk.itfaces.WFIUser;
import com.wf.sdk.itfaces.WFIVioce;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.obj.WFPayResult;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.plug.WFAppEvents;
import com.wf.sdk.plug.WFCrash;
import com.wf.sdk.plug.WFPay;
import com.wf.sdk.plug.WFShare;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.plug.WFVoice;
import com.wf.sdk.utils.UserAgreementUtil;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFGameState;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFPermissionUtil;
import com.wf.sdk.utils.WFPermissionUtilForH5;
import com.wf.sdk.utils.WFPluginFactory;
import com.wf.sdk.utils.WFSDKTools;
import com.wf.sdk.utils.WFUpdateAppUtil;
import com.wf.sdk.utils.antiaddicti.WFAntiAddictionUtil;
import com.wf.sdk.utils.fileutil.WFCacheUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFCheckUpdateHttpAsyncTask;
import com.wf.sdk.utils.netutil.WFGetActivitiesHttpAsyncTask;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import android.util.Log;

public class WFSDK {
    static String TAG = WFSDK.class.getSimpleName();
    private static WFSDK instance;
    public boolean haveExit = false;
    WFUploadEventRunable uploadEventRunable;
    /**
     * Static and shared with OaidInitRunnable and OaidIdsListener; it is null until initSDK or
     * h5InitSDK runs, and initRequestPermisson checks for that case.
     */
    static Activity context;
    private List<WFISDKListener> listeners;
    private List<WFIActivityCallback> activityCallbacks;
    private List<WFIActivityCallback> payListActivityCallbacks;
    private List<WFIApplicationListener> applicationListeners;
    private String channelNo;
    /**
     * Lets onInitResult start the init chain only once; release sets it back to false so the chain
     * can run again.
     */
    boolean isInit = false;
    private Application application;
    private WFSDKParams developInfo;
    /**
     * Bound to the main looper when the singleton is built, so runOnMainThread queues runnables
     * even when it is called on the main thread.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private Bundle metaData;
    /*初始化回调信息*/
    private WFInitResult initResult;
    private Handler handler;

    /**
     * payListActivityCallbacks is not created here; it stays null until
     * setPayListActivityCallbacks first runs, which is why the payList methods check for null.
     */
    private WFSDK() {
        listeners = new ArrayList<>();
        activityCallbacks = new ArrayList<>(1);
        applicationListeners = new ArrayList<>(2);
    }

    public static WFSDK getInstance() {
        if (instance == null) {
            instance = new WFSDK();
        }
        return instance;
    }

    /**
     * Loads params on first use and falls back to an empty WFSDKParams, so this method never
     * returns null, unlike the getters below that read developInfo directly.
     */
    public WFSDKParams getSDKParams() {
        if (developInfo == null) {
            developInfo = WFPluginFactory.getInstance().getSDKParams(context);
            if (developInfo == null) {
                developInfo = new WFSDKParams();
            }
        }
        return developInfo;
    }

    /**
     * Reads developInfo without loading it, so it returns the default 0 until
     * onAppAttachBaseContext or getSDKParams has filled it.
     */
    public int getCurrChannel() {
        if (developInfo != null && developInfo.contains("SDK_CHANNELID")) {
            return developInfo.getInt("SDK_CHANNELID");
        } else {
            return 0;

        }
    }

    /**
     * Defaults to 1 when developInfo is unset or lacks the key.
     */
    public int getSubChannelID() {
        if (developInfo != null && developInfo.contains("SDK_SUB_CHANNELID")) {
            return developInfo.getInt("SDK_SUB_CHANNELID");
        } else {
            return 1;
        }
    }

    /**
     * Prefers SDK_APPID_To_CP: with SDK_APPID=100 and SDK_APPID_To_CP=200 it returns 200, with
     * only SDK_APPID it returns 100, and with neither it returns 0.
     */
    public int getSDKAppID() {
        if (developInfo != null && developInfo.contains("SDK_APPID_To_CP")) {
            return developInfo.getInt("SDK_APPID_To_CP");
        } else if (developInfo != null && developInfo.contains("SDK_APPID")) {
            return developInfo.getInt("SDK_APPID");
        }

        return 0;
    }

    /**
     * 主appId（SDK_APPID）
     */
    public int getSefSDKAppID() {
        // Unlike getSDKAppID, this ignores SDK_APPID_To_CP; checkUpdate and the activity requests
        // send this value.
        if (developInfo != null && developInfo.contains("SDK_APPID")) {
            return developInfo.getInt("SDK_APPID");
        }

        return 0;
    }

    public int getSubSDKAppId() {
        if (developInfo != null && developInfo.contains("SDK_SUB_APPID")) {
            return developInfo.getInt("SDK_SUB_APPID");
        }
        return 1;
    }


    /**
     * Defaults to 3 when EVENT_INTERVAL is not configured.
     */
    public int getEventUploadInterval() {
        if (developInfo != null && developInfo.contains("EVENT_INTERVAL")) {
            return developInfo.getInt("EVENT_INTERVAL");
        }
        return 3;
    }

    /**
     * Null and duplicate listeners are ignored; callbacks reach the listeners in the order they
     * were added.
     */
    public void setSDKListener(WFISDKListener listener) {
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }
    }

    public void setActivityCallback(WFIActivityCallback acb) {
        if (!activityCallbacks.contains(acb) && acb != null) {
            activityCallbacks.add(acb);
        }
    }

    public Application getApplication() {
        return application;
    }

    public String getSdkSwichUrl() {
        return getOLHost();
    }


    /**
     * Lookup order is the META-INF config, then the OL_HOST param, then the empty string, so the
     * result is never null.
     */
    public String getOLHost() {
        String oHost = WFSDKTools.get_META_INF_Configs(context, "OL_HOST");
        if (oHost == null) {
            if (developInfo != null && developInfo.contains("OL_HOST")
                    && developInfo.getString("OL_HOST") != null) {
                oHost = developInfo.getString("OL_HOST");
            } else {
                oHost = "";
            }
        }
        return oHost;
    }


    public String getUserCenterUrl() {
        String userCenterUrl = WFSDKTools.get_META_INF_Configs(context, "UserCenterUrl");
        if (userCenterUrl == null) {
            if (developInfo != null && developInfo.contains("UserCenterUrl")
                    && developInfo.getString("UserCenterUrl") != null) {
                userCenterUrl = developInfo.getString("UserCenterUrl");
            } else {
                userCenterUrl = "";
            }
        }
        return userCenterUrl;
    }

    public boolean isCPDebug() {
        return WFSDKParams.isCPDebug() == 1;
    }

    /**
     * Application onCreate 生命周期
     */
    public void onAppCreate(Application application) {
        // onAppAttachBaseContext also sets this field, so whichever of the two runs first provides
        // the Application.
        this.application = application;
        WFLogUtil.iT(TAG, "onAppCreate applicationListeners.size=" + applicationListeners.size());
        WFCrash.getInstance().init();
        // The listener list is built in onAppAttachBaseContext; if that has not run, no listener
        // gets onProxyCreate.
        for (WFIApplicationListener lis : applicationListeners) {
            lis.onProxyCreate();
        }
    }

    public void onAppAttachBaseContext(final Application application, Context context) {
        long startTime = System.currentTimeMillis();

        WFLogUtil.iT(TAG, TAG + ".onAppAttachBaseContext()");

        this.application = application;
        // The first-start time is written only when the stored value is missing (read as -1), so
        // it keeps the first launch time across launches.
        long firstStartTime = WFSPUtil.getLong(application, "userFirstStartTime", -1);
        if (firstStartTime < 0) {
            WFSPUtil.setLong(application, "userFirstStartTime", System.currentTimeMillis());
        }

        /*标记当前APP启动时间*/
        WFLogUtil.iT(TAG, "当前启动时间：" + startTime);
        // Unlike the first-start time, this value is overwritten on every attach.
        WFSPUtil.setLong(context, "currentStartTime", startTime);

        /*
         * 加载meta-data中以_WFApplication标识的类名，作为Application监听
         */
        applicationListeners.clear();
        WFPluginFactory.getInstance().loadPluginInfo(context);

        developInfo = WFPluginFactory.getInstance().getSDKParams(context);
        WFLogUtil.iT(TAG, "developInfo==" + developInfo.toString());
        metaData = WFPluginFactory.getInstance().getMetaData(context);
        // The pre-init event is submitted only from the main process, so other processes of the
        // app do not send it.
        if (WFDeviceUtil.isMainProcess(application)) {
            WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_BEFOE_INIT);
        }

        if (metaData != null) {
            if (metaData.size() > 0) {
                Set<String> keySet = metaData.keySet();
                for (String key : keySet) {
                    WFLogUtil.iT(TAG, "Application key:" + key);
                    // Any meta-data key that contains _WFApplication counts; its value is cast to
                    // String and used as the class name of a listener.
                    if (!key.contains("_WFApplication")) {
                        continue;
                    }

                    String value = (String) metaData.get(key);
                    WFIApplicationListener applicationListener = WFSDKTools.newApplicationInstance(value);
                    // A class name that newApplicationInstance cannot turn into a listener yields
                    // null and is skipped.
                    if (applicationListener != null) {
                        applicationListeners.add(applicationListener);
                    }
                }
            }
        }

        // The listeners are notified only after all of them are collected, in the order the
        // meta-data keys were iterated.
        for (WFIApplicationListener lis : applicationListeners) {
            lis.onProxyAttachBaseContext(context);
        }
    }


    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        for (WFIApplicationListener lis : applicationListeners) {
            lis.onProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * Must run before the init chain, since later steps read the static context it sets; inGames
     * repeats the voice plugin init when that plugin is supported.
     */
    public void initSDK(Activity context) {

        WFSDK.context = context;

        WFUser.getInstance().init();
        WFLogUtil.iT(TAG, "init end");

        WFPay.getInstance().init();
        WFShare.getInstance().init();

        // 语音插件
        if (WFPluginFactory.getInstance().isSupportPlugin(WFIVioce.PLUGIN_TYPE)) {
            Log.e(TAG, " PLUGIN_TYPE_VOICE init");
            WFVoice.getInstance().init();

        }

        WFGameState.gameLastAction = 1;
    }

    /**
     * Sends app id, sub app id, channel, version code and IMEI as keys a to e; if a put throws, it
     * is only printed and the request is sent with the keys added so far.
     */
    private void checkUpdate(WFInitResult initResult, List<WFISDKListener> listeners) {
        Activity context = getInstance().getContext();
        JSONObject params = new JSONObject();
        try {

            params.put("a", getInstance().getSefSDKAppID());
            params.put("b", getInstance().getSubSDKAppId());
            params.put("c", getInstance().getCurrChannel());
            params.put("d", WFDeviceUtil.getVersionCode(context));
            params.put("e", WFDeviceUtil.getIMEI(context));

            WFLogUtil.iT(TAG, "request:" + params.toString());
            WFLogUtil.iT(TAG, "VersionName:" + WFDeviceUtil.getVersionName(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The task gets initResult and the live listener list.
        WFCheckUpdateHttpAsyncTask<JSONObject> asyncTask = new WFCheckUpdateHttpAsyncTask<>(context, initResult, listeners);
        asyncTask.execute(params);
    }

    /**
     * Each call makes a new Handler on the Activity's main looper and posts a new upload runnable,
     * so every inGames run starts another upload loop.
     */
    private void initTask() {
        /* 开始timer,用于上传事件*/
        handler = new Handler(context.getMainLooper());
        uploadEventRunable = new WFUploadEventRunable(handler, context);
        handler.post(uploadEventRunable);
    }

    public void exitGame(WFExitIAPListener exitIAPListener) {
        WFUser.getInstance().exit(exitIAPListener);
    }

    /**
     * Uses the main-looper handler when it is set, otherwise the Activity's runOnUiThread; with
     * neither, the runnable is dropped.
     */
    public void runOnMainThread(Runnable r) {
        if (WFSDK.getInstance().mainThreadHandler != null) {
            WFSDK.getInstance().mainThreadHandler.post(r);
        } else if (WFSDK.getInstance().getContext() != null) {
            WFSDK.getInstance().getContext().runOnUiThread(r);
        }

    }

    public Activity getContext() {
        return context;
    }


    /*---------------  回调外界渠道SDK------------------*/
    public void onResult(int code, String msg) {
        // Code 11 clears the stored pay params and code 5 records a channel-login-cancel event
        // with msg, before every listener receives the code.
        if (code == 11) {
            WFPay.getInstance().setPayParams(null);
        }

        if (code == 5) {
            WFSubmitExtraDataUtil.submitOrSaveData(null, EventType.TYPE_CHANNEL_LOGIN_CANCEL, null, null, msg, null);
        }

        for (WFISDKListener l : listeners) {
            l.onResult(code, msg);
        }

    }

    /**
     * The result is saved even when init has already run, so later steps use the newest one, but
     * only the first run after construction or release starts the chain.
     */
    public void onInitResult(final WFInitResult result) {
        initResult = result;
        WFLogUtil.iT(TAG, "listeners.size()=" + listeners.size());

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isInit) {
                    isInit = true;
                    // 用户插件
                    if (WFPluginFactory.getInstance().isSupportPlugin(WFIUser.PLUGIN_TYPE)) {
                        // With a user plugin, init goes on through the agreement check; without
                        // one, inGames is called directly.
                        UserAgreementUtil.checkUserAgreement(context);
                    } else {
                        //直接回调初始化
                        WFLogUtil.i(TAG, "这是白包,直接回调初始化成功");
                        inGames(result);
                    }
                }
            }
        });

    }

    /**
     * If change_ck_account is 1, the update check is skipped. Otherwise a checkUpdate param other
     * than Integer.MIN_VALUE and 0 also skips it: for example checkUpdate=1 goes straight to
     * permissions, while checkUpdate=0 runs checkUpdate.
     */
    public void checkUserAgreementResult() {
        if (WFSPUtil.getInt(WFSDK.getInstance().getApplication(), "change_ck_account", 0) == 1) {
            initRequestPermisson(initResult);
        } else {
            if (Integer.MIN_VALUE != WFSDK.getInstance().getSDKParams().getInt("checkUpdate") && WFSDK.getInstance().getSDKParams().getInt("checkUpdate") != 0) {
                //配置了checkUpdate且不为0时不检测版本
                initRequestPermisson(initResult);
            } else {
                checkUpdate(initResult, listeners);
            }
        }

    }

    /**
     * 初始化调用，是否请求权限
     * 此时需判断是否SDK内需要请求权限 或者 是否CP配置了 SDK需要请求权限
     */
    public void initRequestPermisson(final WFInitResult initResult) {
        // Without an Activity, no permission can be requested, so the flow continues at once.
        if (context == null) {
            onInitRequestPermissonResult(initResult);
        } else {
            int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
            WFLogUtil.iT(TAG, "WFUser.getInstance().needRequestPermission()：" + WFUser.getInstance().needRequestPermission());
            // && binds tighter than ||, so the request is skipped when the plugin needs none and
            // ForceOpenPersion is not 1, or when the device or the target SDK is below Android M.
            // Example: device API 30, target 30, needRequestPermission false, ForceOpenPersion 1
            // gives a permission request.
            if (!WFUser.getInstance().needRequestPermission() && WFSDK.getInstance().getSDKParams().getInt("ForceOpenPersion") != 1 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || targetSdkVersion < Build.VERSION_CODES.M) {
                onInitRequestPermissonResult(initResult);
            } else {
                WFPermissionUtil.initPersion(context);
            }
        }
    }

    /**
     * Both branches end in inGames: directly when an OAID is already cached, or through
     * OaidIdsListener after the lookup on a new thread.
     */
    public void onInitRequestPermissonResult(final WFInitResult result) {
        WFLogUtil.iT(TAG, "onInitRequestPermissonResult");
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (WFCacheUtil.oaidInit(context)) {
                    inGames(result);
                    return;
                }
                // 未取得oaid时，先在子线程获取再进入游戏
                new Thread(new OaidInitRunnable(WFSDK.this, result)).start();
            }
        });

    }

    /**
     * 进入游戏流程
     */

    final void inGames(final WFInitResult result) {
        // Runs on the main thread. It sends the init events, starts event upload, and then either
        // runs the app update check or calls initCallToCp.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WFAppEvents.getInstance().init();
                WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_INIT);

                WFSubmitExtraDataUtil.submitExtraData(null, 0);
                initTask();
                // When neetUpdateApp is 1, listeners are not called back from here; initCallToCp
                // runs only in the other branch.
                if (WFSDK.getInstance().getSDKParams().getInt("neetUpdateApp") == 1) {//需要游戏更新
                    WFUpdateAppUtil.checkUpdate();
                } else {
                    WFSDK.getInstance().initCallToCp();
                }

                if (WFPluginFactory.getInstance().isSupportPlugin(WFIVioce.PLUGIN_TYPE)) {
                    Log.e(TAG, " PLUGIN_TYPE_VOICE init");
                    WFVoice.getInstance().init();

                }
                // When isActivities is 1, the activity list is fetched without a dialog and with
                // an empty login result.
                if (WFSDK.getInstance().getSDKParams().getInt("isActivities") == 1) {//需要拉取活动
                    initActivitiesList(false, "");
                }

            }
        });

    }

    /**
     * 拉取活动列表
     */
    public void initActivitiesList(boolean isDialog, String loginResult) {
        // Unlike checkUpdate, the ids are sent as strings, for example app id 100 becomes "100",
        // and there is no key c; key d holds the channel.
        JSONObject postData = new JSONObject();
        try {
            postData.put("a", "" + getSefSDKAppID());
            postData.put("b", "" + getSubSDKAppId());
            postData.put("d", "" + getCurrChannel());
            postData.put("e", loginResult);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        WFLogUtil.iT(TAG, "params:" + postData);
        WFGetActivitiesHttpAsyncTask<String> asyncTask = new WFGetActivitiesHttpAsyncTask<>(context, isDialog);
        asyncTask.execute(postData);
    }

    /**
     * 拉取活动列表（带角色信息）
     */
    public void initActivitiesList(boolean isDialog, String loginResult, String roleId, String serverId, String fromArea) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("a", "" + getSefSDKAppID());
            postData.put("b", "" + getSubSDKAppId());
            postData.put("d", "" + getCurrChannel());
            postData.put("e", loginResult);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        WFLogUtil.iT(TAG, "params:" + postData);
        WFGetActivitiesHttpAsyncTask<String> asyncTask = new WFGetActivitiesHttpAsyncTask<>(context, isDialog, roleId, serverId, fromArea);
        asyncTask.execute(postData);
    }

    /**
     * 登录结果回调
     */
    public void onLoginResult(WFLoginResult result) {
        //登录事件埋点
        WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_SDK_LOGIN_SUC);//数据统计

        // The login event is submitted before any listener is told.
        for (WFISDKListener l : listeners) {
            l.onLoginResult(result);
        }
    }

    /**
     * Listeners are told first; after that the anti-addiction task stops and the user's extra data
     * is cleared.
     */
    public void onLogout() {
        for (WFISDKListener l : listeners) {
            WFLogUtil.iT(TAG, "onLogout");
            l.onLogout();
        }
        WFAntiAddictionUtil.getInstance().stopTask();
        WFUser.getInstance().setExtraData(null);
    }

    /**
     * Pay params are cleared before listeners run, so a listener cannot read them any more.
     */
    public void onPayResult(WFPayResult result) {
        //游戏支付后清空数据
        WFPay.getInstance().setPayParams(null);
        WFLogUtil.iT(TAG + " onPayResult listeners'size == ", listeners.size());
        for (WFISDKListener l : listeners) {
            l.onPayResult(result);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        WFLogUtil.iT(TAG + " onActivityResult == ", requestCode + "  " + resultCode + "  " + data);
        if (activityCallbacks == null) {
            return;
        }

        // Each lifecycle method below passes the call to every registered Activity callback, in
        // the order they were registered.
        for (WFIActivityCallback acb : activityCallbacks) {
            WFLogUtil.iT("callback onActivityResult == ", acb.getClass());
            WFLogUtil.iT("callback onActivityResult == ", requestCode + "  " + resultCode + "  " + data);
            acb.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        if (activityCallbacks == null) {
            return;
        }

        for (WFIActivityCallback acb : activityCallbacks) {
            WFLogUtil.iT("onBackPressed callback == ", acb);
            if (acb != null) {
                acb.onBackPressed();
            }

        }
    }

    public void onCreate() {
        if (activityCallbacks == null) {
            return;
        }

        for (WFIActivityCallback acb : activityCallbacks) {
            acb.onCreate();
        }
    }

    public void onStart() {
        if (activityCallbacks == null) {
            return;
        }

        for (WFIActivityCallback acb : activityCallbacks) {
            acb.onStart();
        }
    }

    public void onPause() {
        if (activityCallbacks == null) {
            return;
        }

        for (WFIActivityCallback acb : activityCallbacks) {
            acb.onPause();
        }
    }

    public void onResume() {
        WFLogUtil.iT("onResume activityCallbacks size == ", activityCallbacks.size());
        if (activityCallbacks == null) {
            return;
        }

        for (WFIActivityCallback acb : activityCallbacks) {
            acb.onResume();
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallbacks == null) {
            return;
        }

        for (WFIActivityCallback acb : activityCallbacks) {
            acb.onNewIntent(intent);
        }
    }

    public void onStop() {
        if (activityCallbacks == null) {
            return;
        }

        for (WFIActivityCallback acb : activityCallbacks) {
            acb.onStop();
        }
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if (activityCallbacks == null) {
            return;
        }

        for (WFIActivityCallback acb : activityCallbacks) {
            acb.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onDestroy() {
        if (activityCallbacks == null) {
            return;
        }

        for (WFIActivityCallback acb : activityCallbacks) {
            acb.onDestroy();
        }
    }

    /**
     * Calls onDestroy on the callbacks but keeps them registered, so a later onDestroy or release
     * reaches them again.
     */
    public void release() {
        WFLogUtil.iT(TAG, "release call");
        isInit =false;
        if (activityCallbacks == null) {
            return;
        }

        for (WFIActivityCallback acb : activityCallbacks) {
            acb.onDestroy();
        }
    }


    public void onRestart() {
        if (activityCallbacks == null) {
            return;
        }

        for (WFIActivityCallback acb : activityCallbacks) {
            acb.onRestart();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks == null) {
            return;
        }

        for (WFIActivityCallback acb : activityCallbacks) {
            acb.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Pay-list callbacks get only resume and stop, forwarded by this method and payListStop.
     */
    public void payListResume() {
        if (payListActivityCallbacks == null) {
            return;
        }
        for (WFIActivityCallback acb : payListActivityCallbacks) {
            acb.onResume();
        }
    }

    public void payListStop() {
        if (payListActivityCallbacks == null) {
            return;
        }

        for (WFIActivityCallback acb : payListActivityCallbacks) {
            acb.onStop();
        }
    }

    /**
     * Creates the list on first use; null and duplicate callbacks are ignored.
     */
    public void setPayListActivityCallbacks(WFIActivityCallback acb) {
        if (payListActivityCallbacks == null) {
            payListActivityCallbacks = new ArrayList<>(5);
        }
        if (!payListActivityCallbacks.contains(acb) && acb != null) {
            payListActivityCallbacks.add(acb);
        }
    }

    /**
     * Unlike initSDK, this sets up no user, pay or share plugin and goes straight to the H5
     * permission helper.
     */
    public void h5InitSDK(Activity context) {
        WFSDK.context = context;
        WFGameState.gameLastAction = 1;
        if (WFPluginFactory.getInstance().isSupportPlugin(WFIVioce.PLUGIN_TYPE)) {
            Log.e(TAG, " PLUGIN_TYPE_VOICE init");
            WFVoice.getInstance().init();

        }
        WFPermissionUtilForH5.initPersion(context);
    }

    /**
     * An empty result is created only if there is at least one listener and none was stored. Every
     * listener receives the same object.
     */
    public void initCallToCp() {
        //sdk初始化完成后，回调给cp
        WFLogUtil.iT(TAG, "SDK初始化完成,回调给cp： listeners.size()=" + listeners.size());
        for (WFISDKListener l : listeners) {
            WFLogUtil.iT(TAG, "listener=" + l);
            if (initResult == null) {
                initResult = new WFInitResult();
            }
            l.onInitResult(initResult);
        }
    }
}
