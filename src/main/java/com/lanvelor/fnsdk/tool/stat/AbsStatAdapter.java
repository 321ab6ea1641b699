/*
 * Bridges the SDK's adapter interface to a stat backend held by the StatMgr singleton, reporting
 * registration, login, purchase, order and role events. init runs on the UI thread: if
 * PluginControl reports the plugin enabled, it lets the subclass install its AbsStat, registers a
 * listener for SDK events and initializes StatMgr, logging the outcome through EventLogCenter.
 * Events reach postRegEvent, postLoginEvent and postPayEvent either from that listener or from
 * manual calls (invoke, logLoginFinish, logCreateRole), chosen by the AbsFNToolConfig flags.
 * Purchases are gated on server time and per-user cached data, and a manual purchase sent while
 * StatMgr is not initialized can be saved and posted after a later login on a Timer. mUid and
 * mActivity are the shared state that most of these paths read.
 */
package com.lanvelor.fnsdk.tool.stat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.lib.sdk.FNParam;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsStatAdapter extends SsjjFNAdapter {

    /**
     * Key under which invoke and checkIsNeedReActive look for the purchased product, first as a
     * stored object and then as its string form.
     */
    private static final String PARAM_productInfo = "param_pay_productinfo";

    /**
     * The two API names that isSurportFunc advertises and that invoke dispatches on, compared
     * case-insensitively.
     */
    private static final String FUNC_logRegFinish = "func_logRegFinish";
    private static final String FUNC_logPayFinish = "func_logPayFinish";

    /**
     * 一般只记录第一次充值
     */
    private static final int PURCHASE_MAX_COUNT = 1;
    /**
     * Current user id: "0" until logLoginFinish sets it. It is the fallback uid for login events
     * and the key for the per-user cache reads.
     */
    private String mUid;
    /**
     * Context used by the cache, preference and event-log calls; init, login and the init runnable
     * set it.
     */
    private Activity mActivity;
    /**
     * Purchases captured while StatMgr is not initialized. The whole array is rewritten to
     * preferences on each append, so entries build up for the life of this object.
     */
    private JSONArray savePayLogs;
    /**
     * Registration uids captured by checkIsNeedSaveEvent; like savePayLogs, it is persisted whole
     * after each append.
     */
    private JSONArray saveRegLogs;

    /**
     * These four names are joined with "|" into the listener's eventName filter and matched
     * case-insensitively against each callback's eventName.
     */
    private static final String FN_EVENT_REG = "reg";
    private static final String FN_EVENT_LOGIN = "login";
    private static final String FN_EVENT_PAY = "pay";
    private static final String FN_EVENT_CREATE_ORDER = "create_order";


    /**
     * mUid starts as "0", the same value the login handler treats as having no uid.
     */
    public AbsStatAdapter() {
        mUid = "0";
    }

    /**
     * Called first in init, before the activity is stored and before any AbsFNToolConfig flag is
     * read here.
     */
    protected abstract void initConfig();

    /**
     * Called on the UI thread only when the plugin is enabled, before the listener is registered
     * and before StatMgr.init; setStat is the hook for handing StatMgr its AbsStat.
     */
    public abstract void setStatAdapter();


    protected void setStat(AbsStat stat) {
        StatMgr.getInstance().setStat(stat);
    }

    @Override
    public boolean isSurportFunc(String func) {
        // Only the two manual logging calls are reported as supported; every other API name makes
        // invoke return false.
        return isIn(func, FUNC_logRegFinish, FUNC_logPayFinish);
    }

    @Override
    public void init(final Activity activity, SsjjFNInitListener listener) {
        initConfig();
        this.mActivity = activity;
        DebugUtils.init(mActivity);
        // The remaining work is posted to the UI thread, so init returns before StatMgr is
        // initialized and before the SDK listener exists.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity = activity;
                // When disabled, the init flag is forced false, so every isInit gate in this class
                // returns early for the rest of the session.
                if (PluginControl.getInstance().isOpenSdk(activity)) {
                    setStatAdapter();
                    long initTimeStart = System.currentTimeMillis();
                    String values;
                    // The listener is registered before StatMgr.init runs, but its callback checks
                    // isInit itself, so events that arrive before init finishes are dropped.
                    registerSdkEventListener(activity);
                    try {
                        initPlugin(activity);
                        // Success is judged by StatMgr's own flag after init, so an init that
                        // returns normally but leaves the flag false is still logged as
                        // "ret:fail".
                        if (StatMgr.getInstance().isInit()) {
                            values = EventLogCenter.getEnentValue("ret:succ", StatMgr.getInstance().getExtData());
                            EventLogCenter.logYdEvent(activity, "init", values);
                        } else {
                            values = EventLogCenter.getEnentValue("ret:fail", StatMgr.getInstance().getExtData());
                            EventLogCenter.logYdEvent(activity, "init", values);
                        }
                    } catch (Exception e) {
                        // A thrown init also forces the flag false, and the exception message goes
                        // into the logged values.
                        e.printStackTrace();
                        StatMgr.getInstance().setInitOk(false);
                        values = EventLogCenter.getEnentValue("ret:fail", StatMgr.getInstance().getExtData(), "err:" + e.getMessage());
                        EventLogCenter.logYdEvent(mActivity, "init", values);
                    }
                    LogUtil.i("initPlugin -> " + (System.currentTimeMillis() - initTimeStart) + "ms");
                } else {
                    StatMgr.getInstance().setInitOk(false);
                    LogUtil.e("未启用插件，关闭插件所有功能...");
                    // A "ret:cel" result carries the configured open rate, so a disabled plugin
                    // can be told apart from a failed init.
                    String values = EventLogCenter.getEnentValue("ret:cel", StatMgr.getInstance().getExtData(), "rt:" + AbsFNToolConfig.openPluginRate, "err:rt_cel");
                    EventLogCenter.logYdEvent(mActivity, "init", values);
                }
            }
        });
    }

    private void initPlugin(Activity activity) {
        StatMgr.getInstance().init(activity);
    }

    private void registerSdkEventListener(final Activity activity) {
        SsjjFNParams params = new SsjjFNParams();
        params.put("eventName", FN_EVENT_REG + "|" + FN_EVENT_LOGIN + "|" + FN_EVENT_PAY + "|" + FN_EVENT_CREATE_ORDER);
        SsjjFNSDK.getInstance().invoke(activity, "addFNEventListener", params, new SsjjFNListener() {

            @Override
            public void onCallback(int code, String msg, SsjjFNParams result) {
                if (!StatMgr.getInstance().isInit()) {
                    return;
                }
                // All fields are read as strings from the callback result; eventData holds JSON
                // for the login and pay events.
                String eventName = result.get("eventName");
                String eventState = result.get("eventState");
                String uid;
                String eventData = result.get("eventData");
                String orderId = result.get("orderId");
                LogUtil.i("receive event=" + eventName + ", state=" + eventState
                        + ", data=" + eventData + ", orderId=" + orderId);
                // Auto registration posts here only when create-role is not the substitute; with
                // useCreateRoleReplaceRegister on, logCreateRole posts it instead.
                if (AbsFNToolConfig.isLogRegAuto && FN_EVENT_REG.equalsIgnoreCase(eventName) && "1".equalsIgnoreCase(eventState) && !AbsFNToolConfig.useCreateRoleReplaceRegister) {
                    uid = result.get("uid");
                    postRegEvent(uid);
                } else if (AbsFNToolConfig.isLogLoginAuto && FN_EVENT_LOGIN.equalsIgnoreCase(eventName) && "1".equalsIgnoreCase(eventState)) {
                    uid = result.get("uid");
                    // The uid is resolved in order: callback uid, then "uid" inside eventData,
                    // then mUid. For example, a callback uid of "0" with eventData {"uid":"123"}
                    // gives "123", while non-JSON eventData falls back to mUid.
                    if (TextUtils.isEmpty(uid) || "0".equalsIgnoreCase(uid)) {
                        try {
                            JSONObject eventJson = new JSONObject(eventData);
                            uid = eventJson.optString("uid");
                        } catch (JSONException e) {
                            //ignore
                        }
                        if (TextUtils.isEmpty(uid) || "0".equalsIgnoreCase(uid)) {
                            uid = mUid;
                        }
                    }
                    postLoginEvent(activity, uid);
                } else if (AbsFNToolConfig.isLogPayAuto && FN_EVENT_PAY.equalsIgnoreCase(eventName) && "1".equalsIgnoreCase(eventState)) {
                    try {
                        // optString gives "" for a missing field, and postPayEvent later rejects
                        // "" with price_or_count_err when it parses the numbers.
                        JSONObject eventJson = new JSONObject(eventData);
                        String productName = eventJson.optString("productName");
                        String productId = eventJson.optString("productId");
                        String productCount = eventJson.optString("productCount");
                        String price = eventJson.optString("price");
                        postPayEvent(productId, productName, productCount, price);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (FN_EVENT_CREATE_ORDER.equalsIgnoreCase(eventName) && "1".equalsIgnoreCase(eventState)) {
                    String values = EventLogCenter.getEnentValue("orderId:" + orderId, "uid:" + mUid, StatMgr.getInstance().getExtData());
                    EventLogCenter.logYdEvent(mActivity, "order", values);
                }

            }
        });
    }


    /**
     * When reactivation is configured, a successful auto registration has its uid appended to
     * saveRegLogs, and the array is written to preferences.
     */
    private void checkIsNeedSaveEvent(SsjjFNParams params) {
        if (!AbsFNToolConfig.isReOpenActivePlugin) {
            return;
        }
        String eventName = params.get("eventName");
        String eventState = params.get("eventState");
        String uid;

        if (AbsFNToolConfig.isLogRegAuto && FN_EVENT_REG.equalsIgnoreCase(eventName) && "1".equalsIgnoreCase(eventState)) {
            uid = params.get("uid");
            if (saveRegLogs == null) {
                saveRegLogs = new JSONArray();
            }
            JSONObject data = new JSONObject();
            try {
                data.put("uid", uid);
                saveRegLogs.put(data);

                PluginControl.getInstance().setStringSp(mActivity, "save_need_repost_pay_log", saveRegLogs.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public boolean invoke(Activity activity, String apiName, SsjjFNParams params, SsjjFNListener listener) {
        // While StatMgr is not initialized, a manual pay may be saved for a later repost. Every
        // call is also logged as a failed purchase with reason "sdk_not_init" and returns false.
        if (!StatMgr.getInstance().isInit()) {
            checkIsNeedReActive(activity, apiName, params);
            EventLogCenter.logYdPurchase(mActivity, false, 0, "", mUid, "sdk_not_init");
            return false;
        }
        if (FUNC_logRegFinish.equalsIgnoreCase(apiName)) {
            // A manual registration is posted only when auto registration is off, yet the call
            // returns true either way.
            if (!AbsFNToolConfig.isLogRegAuto) {
                String uid = params.get("uid");
                postRegEvent(uid);
            }
            return true;
        } else if (FUNC_logPayFinish.equalsIgnoreCase(apiName)) {
            LogUtil.i(params.toJson());
            // With auto pay logging on, purchases come from the listener, so a manual call is
            // ignored and returns false.
            if (AbsFNToolConfig.isLogPayAuto) {
                return false;
            }
            // getObj keeps a typed object such as SsjjFNProduct; the string lookup covers callers
            // that stored JSON text.
            Object productInfo = params.getObj(PARAM_productInfo);
            if (productInfo == null) {
                productInfo = params.get(PARAM_productInfo);
            }
            LogUtil.i(PARAM_productInfo + ": " + productInfo);
            if (productInfo != null) {
                SsjjFNProduct product = null;
                // Four shapes are accepted: an SsjjFNProduct as is, SsjjFNParams or FNParam
                // converted through toJson, or a JSON string. Any other type, or a string that
                // fails to parse, leaves product null.
                if (productInfo instanceof SsjjFNProduct) {
                    product = (SsjjFNProduct) productInfo;
                } else if (productInfo instanceof SsjjFNParams) {
                    product = new SsjjFNProduct();
                    product.fromJson(((SsjjFNParams) productInfo).toJson());
                } else if (productInfo instanceof FNParam) {
                    product = new SsjjFNProduct();
                    product.fromJson(((FNParam) productInfo).toJson());
                } else if (productInfo instanceof String) {
                    try {
                        JSONObject json = new JSONObject((String) productInfo);
                        product = new SsjjFNProduct();
                        product.fromJson(json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (product != null) {
                    // The post itself is asynchronous, so true means the purchase was handed to
                    // postPayEvent, not that it was reported.
                    postPayEvent(product.productId, product.productName, product.productCount,
                            product.price);
                    return true;
                }
                LogUtil.e("Product is null. Not found " + PARAM_productInfo + ", params=" + params);
                EventLogCenter.logYdPurchase(mActivity, false, 0, "", mUid, "Product_is_null");
            } else {
                LogUtil.e("Not found " + PARAM_productInfo + ", params=" + params);
                EventLogCenter.logYdPurchase(mActivity, false, 0, "", mUid, "productinfo_is_null");
            }
            return false;
        }
        return false;
    }

    /**
     * Runs only for logPayFinish while StatMgr is not initialized and reactivation is configured.
     * It converts the product the same way invoke does and keeps it for rePostPayEvent.
     */
    private void checkIsNeedReActive(Activity activity, String apiName, SsjjFNParams params) {
        if (!AbsFNToolConfig.isReOpenActivePlugin) {
            return;
        }
        if (FUNC_logPayFinish.equalsIgnoreCase(apiName)) {
            LogUtil.i(params.toJson());
            Object productInfo = params.getObj(PARAM_productInfo);
            if (productInfo == null) {
                productInfo = params.get(PARAM_productInfo);
            }
            if (productInfo == null) {
                return;
            }
            SsjjFNProduct product = null;
            if (productInfo instanceof SsjjFNProduct) {
                product = (SsjjFNProduct) productInfo;
            } else if (productInfo instanceof SsjjFNParams) {
                product = new SsjjFNProduct();
                product.fromJson(((SsjjFNParams) productInfo).toJson());
            } else if (productInfo instanceof FNParam) {
                product = new SsjjFNProduct();
                product.fromJson(((FNParam) productInfo).toJson());
            } else if (productInfo instanceof String) {
                try {
                    JSONObject json = new JSONObject((String) productInfo);
                    product = new SsjjFNProduct();
                    product.fromJson(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (product == null) {
                return;
            }
            // If the plugin is currently disabled, "1" is stored under "active_sdk" through
            // PluginControl.
            if (!PluginControl.getInstance().isOpenSdk(activity)) {
                LogUtil.i("重新激活插件");
                PluginControl.getInstance().setStringSp(activity, "active_sdk", "1");
            }

            if (savePayLogs == null) {
                savePayLogs = new JSONArray();
            }
            // All four product fields are stored as the strings given; rePostPayEvent reads them
            // back with getString.
            JSONObject data = new JSONObject();
            try {
                data.put("productId", product.productId);
                data.put("productName", product.productName);
                data.put("price", product.price);
                data.put("productCount", product.productCount);
                savePayLogs.put(data);

                PluginControl.getInstance().setStringSp(mActivity, "save_need_repost_pay_log", savePayLogs.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One Timer per adapter, created on the first repost and cancelled and cleared in onDestroy.
     */
    private Timer mTimer;
    /**
     * Holds only the latest pending repost, so a new one can cancel the one before it.
     */
    private TimerTask mRePostTask;

    private void rePostPayEvent(Activity activity) {
        // Nothing is reposted while StatMgr is not initialized, and the saved entries stay in
        // preferences until a later login.
        if (!StatMgr.getInstance().isInit()) {
            LogUtil.i("插件初始化失败，不重复上报");
            return;
        }
        // An empty string, the default and the value written after a repost, means nothing is
        // pending.
        final String savedLogs = PluginControl.getInstance().getStringSp(mActivity, "save_need_repost_pay_log", "");
        LogUtil.i("保存的：" + savedLogs);

        if (!TextUtils.isEmpty(savedLogs)) {
            if (mTimer == null) {
                mTimer = new Timer();
            }
            try {
                final JSONArray logs = new JSONArray(savedLogs);
                if (logs.length() > 0) {

                    // A registration for the current uid is posted before the purchase is
                    // scheduled, and it passes through postRegEvent's once-only checks.
                    postRegEvent(mUid);

                    // random delay between 180 and 1200 seconds; a repost still waiting from an
                    // earlier login is cancelled, so the saved purchase is posted once
                    int delay = (int) (Math.random() * (1200 - 180) + 180) * 1000;
                    if (mRePostTask != null) {
                        mRePostTask.cancel();
                    }
                    mRePostTask = new TimerTask() {

                        @Override
                        public void run() {
                            try {
                                // Only the first saved entry is posted; the key is then cleared,
                                // so the stored array is emptied after a single repost.
                                JSONObject item = logs.getJSONObject(0);

                                String productId = item.getString("productId");
                                String productName = item.getString("productName");
                                String productCount = item.getString("productCount");
                                String price = item.getString("price");

                                postPayEvent(productId, productName, productCount, price);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Cleared even when an entry lacks a field and getString throws, so a
                            // bad entry is not retried.
                            PluginControl.getInstance().setStringSp(mActivity, "save_need_repost_pay_log", "");
                        }
                    };
                    // The task runs on the Timer's background thread, not the UI thread, once the
                    // delay has passed.
                    mTimer.schedule(mRePostTask, delay);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.i("没有需要重新上报的日志");
        }
    }

    /**
     * Asks FNHttpUtils for the server time and runs every check in its callback, so the date and
     * hour gates use server time, not the device clock. Each outcome that is not a post is logged
     * as a failed purchase with a reason.
     */
    private void postPayEvent(final String productId, final String productName, final String productCount, final String price) {
        FNHttpUtils.getServerTime(mActivity, new FNHttpUtils.TimeCallback() {
            @Override
            public void onCallback(long time) {
                LogUtil.i("post_pay_event");

                int intProductCount;
                int intPrice;

                try {
                    // Both values must be plain decimal integers; for example, a price of "6.00"
                    // throws and is logged as price_or_count_err with price 0.
                    intProductCount = Integer.valueOf(productCount);
                    intPrice = Integer.valueOf(price);
                } catch (Exception e) {
                    e.printStackTrace();
                    EventLogCenter.logYdPurchase(mActivity, false, 0, productName, mUid, "price_or_count_err");
                    return;
                }

                if (!isNeedPostPayEvent(price, time)) {
                    LogUtil.i("==充值不上报==");
                    EventLogCenter.logYdPurchase(mActivity, false, intPrice, productName, mUid, "config_no_post_pay_event");
                    return;
                }
                // Init is checked again here because this callback can come well after the
                // caller's own check.
                if (!StatMgr.getInstance().isInit()) {
                    EventLogCenter.logYdPurchase(mActivity, false, intPrice, productName, mUid, "init_fail");
                } else {
                    try {
                        SsjjFNProduct product = new SsjjFNProduct();
                        product.price = price;
                        product.productId = productId;
                        product.productName = productName;
                        product.productCount = productCount;

                        StatMgr.getInstance().postPayEvent(productId, productName, productCount, price);

                        // Runs only after StatMgr.postPayEvent returned normally, before the
                        // success is logged.
                        CacheUtils.addPostTime(mUid, mActivity);

                        EventLogCenter.logYdPurchase(mActivity, true, intPrice, productName, mUid, "");
                        DebugUtils.toastPurChaseDebugInfo(mActivity, intPrice, productName, productId);

                    } catch (Exception e) {
                        e.printStackTrace();
                        EventLogCenter.logYdPurchase(mActivity, false, intPrice, productName, mUid, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * The gates run in order: first-login day, post count, price threshold, then hours since first
     * login. Any Throwable, such as a non-numeric upPayByPrice, skips the remaining gates and
     * returns true. Example: with upPayByPrice "6", price "6" gives 6 <= 6 and is not posted,
     * while "30" moves on to the hour gate.
     */
    protected boolean isNeedPostPayEvent(String price, long time) {
        try {
            if (!isNeedPostPurchaseByFirstDay(mActivity, time)) {
                return false;
            }
            if (!isNeedPostCurPayTime(mActivity, PURCHASE_MAX_COUNT)) {
                return false;
            }
            int p = Integer.valueOf(price);
            int payByPrice = Integer.valueOf(AbsFNToolConfig.upPayByPrice);
            if (p <= payByPrice) {
                LogUtil.i("不上报pay   price: " + price);
                return false;
            }
            if (!isNeedPostCurPayHours(time)) {
                return false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }



    private long getFirstLoginTime() {
        return CacheUtils.getFirstLoginTime(mUid, mActivity);
    }

    /**
     * Passes every purchase unless isLogPayJustFirstDay is set.
     */
    private boolean isNeedPostPurchaseByFirstDay(Context context, long time) {
        boolean isNeedPost = true;
        if (AbsFNToolConfig.isLogPayJustFirstDay) {
            long firstLoginTime = getFirstLoginTime();
            LogUtil.i("首次登录时间：" + firstLoginTime);
            isNeedPost = isFirstLoginDay(new Date(firstLoginTime), time);
            LogUtil.i("是否是第一次登陆的日子:" + isNeedPost);
        }

        return isNeedPost;
    }

    /**
     * Compares yyyyMMdd strings in the device's default time zone. For example, a first login at
     * 23:50 and a purchase at 00:10 the next day give different strings, so the result is false.
     */
    private boolean isFirstLoginDay(Date firstLoginDate, long time) {
        Date nowD = new Date(time);
        LogUtil.i("day:" + time);
        SimpleDateFormat m = new SimpleDateFormat("yyyyMMdd");
        String nowDay = m.format(nowD);
        String day = m.format(firstLoginDate);
        LogUtil.i("day:" + day + ",nowDay:" + nowDay);
        return day.equals(nowDay);
    }

    /**
     * With maxPayTime 1 and the count flag on, a single earlier post for this uid blocks every
     * later one.
     */
    private boolean isNeedPostCurPayTime(Context context, int maxPayTime) {
        boolean isNeedPost = true;
        if (AbsFNToolConfig.isLogPayJustOenCount) {
            int curPayTime = CacheUtils.getPostPayTime(mUid, context);
            LogUtil.i("已经上报的pay次数curTime:  " + curPayTime);
            if (curPayTime >= maxPayTime) {
                isNeedPost = false;
            }
        }

        return isNeedPost;
    }

    /**
     * Hours are whole and truncated. With upPayByHours 24, a purchase 23.9 hours after first login
     * counts as 23 and is posted, while one at 24.0 hours is not. A value of 0 or less turns the
     * gate off, and an exception keeps the default true.
     */
    private boolean isNeedPostCurPayHours(long time) {
        boolean isNeedPost = true;
        try {
            if (AbsFNToolConfig.upPayByHours > 0) {
                long firstLoginTime = getFirstLoginTime();
                LogUtil.i("首次登录时间：" + firstLoginTime);
                firstLoginTime = time - firstLoginTime;
                long hours = firstLoginTime / 1000 / 60 / 60;
                LogUtil.i("距离首次登录毫秒数目" + firstLoginTime);
                LogUtil.i("距离首次登录小时数是：" + hours);
                if (AbsFNToolConfig.upPayByHours > hours) {
                    isNeedPost = true;
                } else {
                    isNeedPost = false;
                }
            }
        } catch (Exception e) {
        }

        return isNeedPost;
    }

    private void postRegEvent(String uid) {
        // With isRegOnlyOnce, a cached device-wide flag stops every later registration, whatever
        // the uid.
        if (AbsFNToolConfig.isRegOnlyOnce) {
            if (CacheUtils.getHasRegOne(mActivity)) {
                LogUtil.i("已经上报了一次，不再上报");
                return;
            }
        }

        /** 上报统计渠道 */

        if (!EventLogCenter.getHasReg(mActivity, uid)) {
            LogUtil.i("post reg event:" + uid);
            // The per-uid flag is set before the post is attempted, so this uid is not posted from
            // here again even when the post is deferred.
            EventLogCenter.setHasReg(mActivity, uid, true);
            // When registrations are not posted at once, logRoleLevel logs them later.
            if (EventLogCenter.isNeedPostRegNow()) {
                EventLogCenter.postRegNow(mActivity, uid);
            }
        } else {
            LogUtil.i("has already post reg event before:" + uid);
        }
    }

    private void postLoginEvent(Activity activity, String uid) {
        StatMgr.getInstance().postLoginEvent(activity, uid);
    }


    @Override
    public void exit(SsjjFNExitListener listener) {
        LogUtil.i("stat release");
        // Releases StatMgr only; the repost timer is cancelled in onDestroy, not here.
        StatMgr.getInstance().release();
    }

    @Override
    public void login(Activity activity) {
        // Login itself is not handled here; only the activity is kept for later calls.
        mActivity = activity;
    }

    @Override
    public void logLoginFinish(String uid) {
        // mUid and the first-login time are stored before the init check, so the cached state for
        // this user is saved even when StatMgr failed to initialize.
        mUid = uid;
        CacheUtils.saveFirstLoginTime(mUid, mActivity);
        if (!StatMgr.getInstance().isInit()) {
            return;
        }

        // A saved purchase is scheduled for repost before the manual login is posted; with auto
        // login on, the listener posts the login instead.
        rePostPayEvent(mActivity);
        if (!AbsFNToolConfig.isLogLoginAuto) {
            postLoginEvent(mActivity, uid);
        }
    }

    @Override
    public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener listener) {
        //Not used
    }

    @Override
    public void setOauthData(Activity activity, String oauthInfo) {
        //Not used
    }

    @Override
    public void showUserCenter(Activity activity) {
        //Not used
    }

    @Override
    public void logout(Activity activity) {
        StatMgr.getInstance().logout(activity);
    }

    @Override
    public void switchUser(Activity activity) {
        //Not used
    }

    @Override
    public void logEnterGame(String uid, String roleId, String roleName, String serverId,
                             String roleLevel) {
        //Not used
    }

    @Override
    public void pay(Activity activity, SsjjFNProduct product, SsjjFNPayListener listener) {
    }

    @Override
    public void share(Activity activity) {
        //Not used
    }

    @Override
    public void showFloatBar(Activity activity) {
        //Not used
    }

    @Override
    public void hideFloatBar(Activity activity) {
        //Not used
    }

    @Override
    public void setUserListener(SsjjFNUserListener listener) {
        //Not used
    }

    @Override
    public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {
        //Not used
    }

    @Override
    public void showBBS(Activity activity) {
        //Not used
    }

    @Override
    public void showGameCenter(Activity activity) {
        //Not used
    }

    @Override
    public void logSelectServer(String roleLevel, String roleName, String serverId) {
        //Not used
    }

    @Override
    public void logCreateRole(String roleId, String roleName, String serverId, String roleLevel) {
        if (!StatMgr.getInstance().isInit()) {
            return;
        }
        // Create-role stands in for registration only when both flags are set, and it uses mUid
        // because no uid is passed in.
        if (AbsFNToolConfig.isLogRegAuto && AbsFNToolConfig.useCreateRoleReplaceRegister) {
            postRegEvent(mUid);
        }
        StatMgr.getInstance().postCreatRole(roleId, roleName, serverId, roleLevel);
    }

    @Override
    public void logRoleLevel(String roleLevel, String serverId) {
        if (!StatMgr.getInstance().isInit()) {
            return;
        }
        // A non-numeric roleLevel leaves level at 1 for StatMgr, while EventLogCenter still gets
        // the raw string.
        int level = 1;
        try {
            level = Integer.valueOf(roleLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.i("logRoleLevel:" + mUid);
        // When registrations are not posted at once, a registration is logged with the current
        // role level on each level report.
        if (!EventLogCenter.isNeedPostRegNow()) {
            EventLogCenter.logRegEvent(mActivity, mUid, roleLevel);
        }
        EventLogCenter.logLevelEvent(mActivity, mUid, roleLevel);
        StatMgr.getInstance().postRoleLevelUpEvent(level);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //Not used
    }

    @Override
    public void onNewIntent(Intent intent) {
        //Not used
    }

    @Override
    public void onStart() {
        StatMgr.getInstance().onStart();
    }


    @Override
    public void onResume() {
        StatMgr.getInstance().onResume();
    }

    @Override
    public void onRestart() {
        StatMgr.getInstance().onRestart();
    }

    @Override
    public void onPause() {
        // Pause is forwarded to StatMgr.onPuse.
        StatMgr.getInstance().onPuse();
    }

    @Override
    public void onStop() {
        StatMgr.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        // StatMgr is told first, then the timer is dropped so that a later repost creates a new
        // one.
        StatMgr.getInstance().onDestroy();
        // A repost still waiting goes with the timer; its purchase stays saved for the next login.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

    }
}
