/*
 * Sends tracking events through FNLog2Manager, each with event fixed to the configured name from
 * AbsFNToolConfig, an eventname such as reg, cz, level or open_rate, and an eventvalue built by
 * joining parts with |. parseConfig must run first: while its level rule is null, level uploads do
 * nothing, and while its registration rule is null, registration is sent at once by postRegNow.
 * Once-only uploads are guarded by boolean flags in the fn_yd_log preferences, keyed by event and
 * openId. With a registration rule, setHasReg marks a registration as pending and logRegEvent
 * sends it once the player's level meets the rule.
 */
package com.lanvelor.fnsdk.tool.stat;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;

/**
 * 日志回传管理类：目前包括优点回传
 *
 */
public class EventLogCenter {
    //回传参数常量：开始
    public static final String MSG_SEPARATOR = "|";
    /**
     * Result markers placed first in purchase and registration values.
     */
    public static final String MSG_RET_SUCC = "ret:succ";
    public static final String MSG_RET_FAIL = "ret:fail";
    public static final String MSG_RET_CEL = "ret:cel";
    private static final String YD_VALUE_REG_EVENT_NAME = "reg";
    private static final String YD_VALUE_PURCHASE_EVENT_NAME = "cz";
    private static final String YD_VALUE_LEVEL_EVENT_NAME = "level";
    public static final String YD_VALUE_INIT_NAME = "init";
    public static final String YD_VALUE_CREATE_ORDER = "order";
    public static final String YD_VALUE_ACTIVE_RATE_EVENT_NAME = "open_rate";
    private static final String YD_VALUE_EVENT_NAME = AbsFNToolConfig.YD_VALUE_EVENT_NAME;


    private static final String YD_PARAM_EVENT = "event";  //参数：event
    private static final String YD_PARAM_EVENT_NAME = "eventname";  //参数：eventname
    private static final String YD_PARAM_EVENT_VALUE = "eventvalue";  //参数：eventvalue

    private static final String SP_YD_LOG_FILE = "fn_yd_log";

    private static final String SP_YD_LOG_REG_KEY = "yd_hc_reg";
    private static final String SP_YD_LOG_LEVEL_PREFIX_KEY = "yd_hc_level";
    private static final String SP_YD_LOG_HAS_REG_KEY = "yd_has_reg";
    public static final String YD_VALUE_OPEN_EVENT = "open";


    /**
     * Both are set only by parseConfig.
     */
    private static LevelConfig mLevelConfigEntry;
    private static RegConfigEntry mRegConfigEntry;


    /**
     * 解析特殊回传配置
     */
    static void parseConfig(){
        // Each entry is null when its config string is empty or fails to parse, which callers read
        // as no rule.
        mLevelConfigEntry = new LevelConfig().parse(AbsFNToolConfig.upLevelChangeYD);
        mRegConfigEntry = new RegConfigEntry().parse(AbsFNToolConfig.upRegByLevel);
    }

    /**
     * True when there is no registration-by-level rule, the case in which postRegNow sends
     * immediately.
     */
    static boolean isNeedPostRegNow(){
        return mRegConfigEntry==null;
    }

    static boolean isNeedLogYdLevel(){
        return mLevelConfigEntry==null;
    }

    /**
     * 开始上报等级事件
     */
    static void logLevelEvent(final Context context, final String openId, String level) {
        try {
            if (mLevelConfigEntry == null || TextUtils.isEmpty(openId)) { //无等级回传配置
                LogUtil.e("没有配置上传源点等级日志1:" + level);
                return;
            }
            String startLevelStr = mLevelConfigEntry.isNeedLogLevel(level);
            if (!TextUtils.isEmpty(startLevelStr)) {
                // The flag key is per matched configured level, not per actual level: with levels
                // 10,20 and current levels 25 then 28, both map to 20, so only the first is sent.
                String spHasLogKey = SP_YD_LOG_LEVEL_PREFIX_KEY + startLevelStr + "_" + openId;
                //默认未上传回传
                boolean hasLog = getBooleanSp(context, spHasLogKey, false);
                if (hasLog) return; //已经上报此等级事件
                //回传效验
                setBooleanSp(context, spHasLogKey, true);
                // The value sent carries the actual level, not the matched configured one, e.g.
                // tag|25.
                logLevelEventEntry(context, level);
                LogUtil.i("回传源点等级事件，配置等级：" + startLevelStr + ",实时等级：" + level);
            }else{
                LogUtil.e("没有配置上传源点等级日志2,:"+level);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始回传注册事件
     */
    static void logRegEvent(final Activity activity, String openId, String level) {
        // Two flags per openId: yd_has_reg marks a registration awaiting upload, and yd_hc_reg
        // marks that it has been uploaded.
        final String spHasLogKey = SP_YD_LOG_HAS_REG_KEY + openId;
        final String spHasEventKey = SP_YD_LOG_REG_KEY + openId;
        //默认未上传回传
        boolean hasReg = getBooleanSp(activity, spHasLogKey, false);
        if (hasReg) { //已经调用过注册
            boolean hasLog = getBooleanSp(activity, spHasEventKey, false);
            if (hasLog) { //已经上传了注册
                return;
            }
            // Without a registration rule nothing is sent here; postRegNow covers that case.
            if (mRegConfigEntry != null) {
                String startLevelStr = mRegConfigEntry.isNeedLogReg(level);
                if (!TextUtils.isEmpty(startLevelStr)) {
                    //回传效验
                    logRegEventEntry(activity, openId, "succ_level_" + level);
                    // After sending, the sent flag is set and the pending flag cleared, so later
                    // calls stop at the first check.
                    setBooleanSp(activity, spHasEventKey, true);
                    setBooleanSp(activity, spHasLogKey, false);
                    LogUtil.i("回传注册事件：" + openId + ",level:" + level);
                }
            }
        } else {
            LogUtil.e("没有调用过注册");
        }
    }

    /**
     * 支付完成，进行源点数据回传
     */
    static void logYdPurchase(final Activity activity, final Boolean isSucc, final int price, final String productName, final String openId, final String msg) {
        // Purchases without a product name are dropped. A success value reads like
        // ret:succ|pr:6|pn:gem|uid:u1 followed by the extra data; a failure uses ret:fail and
        // appends msg.
        if (TextUtils.isEmpty(productName)) return;

        SsjjFNParams pm = new SsjjFNParams();
        pm.put(YD_PARAM_EVENT, YD_VALUE_EVENT_NAME);
        pm.put(YD_PARAM_EVENT_NAME, YD_VALUE_PURCHASE_EVENT_NAME);
        String eventValue;

        if (isSucc) {
            eventValue = getEnentValue(MSG_RET_SUCC, "pr:" + price, "pn:" + productName, "uid:" + openId, StatMgr.getInstance().getExtData());
        } else {
            eventValue = getEnentValue(MSG_RET_FAIL, "pr:" + price, "pn:" + productName, "uid:" + openId, StatMgr.getInstance().getExtData(), msg);
        }

        pm.put(YD_PARAM_EVENT_VALUE, eventValue);
        FNLog2Manager.getInstance().logCustomEvent(YD_VALUE_EVENT_NAME, pm);
        LogUtil.i("yd hui chuan: cz,eventValue:" + eventValue);
    }

    /**
     * 获取服务器时间后进行源点注册回传
     */
    static void logYdRegEvent(final Activity activity, final boolean isSucc, final String openId, final String msg) {

        // The event waits for the server time, which FNHttpUtils replaces with device time when
        // the response has none; openId is checked only inside the callback, after the request.
        FNHttpUtils.getServerTime(activity, new FNHttpUtils.TimeCallback() {
            @Override
            public void onCallback(long time) {
                if (TextUtils.isEmpty(openId)) return;
                SsjjFNParams pm = new SsjjFNParams();
                pm.put(YD_PARAM_EVENT, YD_VALUE_EVENT_NAME);
                pm.put(YD_PARAM_EVENT_NAME, YD_VALUE_REG_EVENT_NAME);
                String eventValue;
                if (isSucc) {
                    eventValue = getEnentValue(MSG_RET_SUCC, "uid:" + openId, "serTime:" + time, StatMgr.getInstance().getExtData());
                } else {
                    eventValue = getEnentValue(MSG_RET_FAIL, "uid:" + openId, "serTime:" + time, StatMgr.getInstance().getExtData(), msg);
                }
                pm.put(YD_PARAM_EVENT_VALUE, eventValue);
                FNLog2Manager.getInstance().logCustomEvent(YD_VALUE_EVENT_NAME, pm);
                LogUtil.i("yd  hui chuan: reg,eventValue:" + eventValue);
            }
        });

    }

    static void postRegNow(final Activity activity, final String openId){
        // Only when no level rule for registration exists; otherwise logRegEvent sends it once the
        // level is reached.
        if(mRegConfigEntry == null){
            logRegEventEntry(activity, openId, "succ");
            LogUtil.i("实时回传注册事件：" + openId);
        }
    }


    static void setHasReg(final Context context, String openId, boolean hasReg) {
        setBooleanSp(context, SP_YD_LOG_HAS_REG_KEY + openId, hasReg);
    }

    static boolean getHasReg(final Context context, String openId) {
        //默认未上传回传
        return getBooleanSp(context, SP_YD_LOG_HAS_REG_KEY + openId, false);
    }

    /**
     * 上报插件开关率回传
     */
    static void postYdActiveRate(Context context,String openId, String data) {
        // The value joins the configured open rate, openId and data with |.
        logYdEvent(context,EventLogCenter.YD_VALUE_ACTIVE_RATE_EVENT_NAME, AbsFNToolConfig.openPluginRate + "|" + openId + "|" + data);
    }
    /**
     * 开始源点等级回传
     */
    private static void logLevelEventEntry(Context context, String level) {
        // Uses the tag of the level rule; logLevelEvent calls this only after checking that
        // mLevelConfigEntry is non-null.
        logYdEvent(context,YD_VALUE_LEVEL_EVENT_NAME, mLevelConfigEntry.tag + "|" + level);
    }

    /**
     * 开始源点注册回传
     */
    private static void logRegEventEntry(Activity activity, String openId, String value) {
        // Besides the tracking event, this notifies StatMgr and sets the app-wide registration
        // flag in CacheUtils.
        logYdRegEvent(activity, true, openId, value);
        StatMgr.getInstance().postRegEvent(openId);
        //保存注册记录
        CacheUtils.saveHasRegOnce(activity, true);
    }

    /**
     * 开始上报源点事件
     */
    public static void logYdEvent(Context context,String eventName, String eventValue) {
        // Events without a name are dropped; a null or empty value is sent as an empty string.
        if(TextUtils.isEmpty(eventName)){
            return;
        }
        SsjjFNParams pm = new SsjjFNParams();
        pm.put(YD_PARAM_EVENT, EventLogCenter.YD_VALUE_EVENT_NAME);
        pm.put(YD_PARAM_EVENT_NAME, eventName);
        pm.put(YD_PARAM_EVENT_VALUE, checkStrIegal(eventValue));
        LogUtil.i("yd  hui chuan:" + eventName + ",eventValue:" + eventValue);
        FNLog2Manager.getInstance().logCustomEvent(EventLogCenter.YD_VALUE_EVENT_NAME, pm);
    }

    private static String checkStrIegal(String value) {
        if(TextUtils.isEmpty(value)){
            value = "";
        }
        return value;
    }

    /**
     * 共同拼接字符串
     *
     * @param values 拼接元素
     * @return 字符串拼接结果
     */
    public static String getEnentValue(String... values) {
        // Each value is followed by | and the final one is removed, e.g. a and b give a|b. No
        // values give an empty string, and a null element appears as null.
        String eventValue = "";
        if (values != null && values.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (String v : values) {
                sb.append(v);
                sb.append("|");
            }
            eventValue = sb.toString();
            if (eventValue.endsWith("|")) {
                eventValue = eventValue.substring(0, eventValue.length() - 1);
            }
        }
        return eventValue;
    }

    /**
     * 保存sp文件到本地
     */
    private static void setBooleanSp(Context context, String key, boolean value) {
        if (context != null && !TextUtils.isEmpty(key)) {
            SharedPreferences sp = context.getSharedPreferences(SP_YD_LOG_FILE, Context.MODE_PRIVATE);
            sp.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * 获取本地sp文件
     */
    private static boolean getBooleanSp(Context context, String key, boolean defaultValue) {
        // Returns false, not defaultValue, when context is null or key is empty.
        boolean result = false;
        if (context != null && !TextUtils.isEmpty(key)) {
            SharedPreferences sp = context.getSharedPreferences(SP_YD_LOG_FILE, Context.MODE_PRIVATE);
            result = sp.getBoolean(key, defaultValue);
        }
        return result;
    }

    /**
     * 长度检测
     */
    private static String checkValueLegal(String value) {
        // Values longer than 64 characters are cut to their first 63; empty or null becomes an
        // empty string.
        if (!TextUtils.isEmpty(value)) {
            if (value.length() > 64) {
                value = value.substring(0, 63);
            }
        } else {
            value = "";
        }
        return value;
    }

    /**
     * 等级回传配置实体类
     */
    static class LevelConfig {
        String tag = "";
        String[] levelList;
        int[] levelNumbers;

        /**
         * Expects tag-levels, e.g. t-10,20,30 gives tag t and levels 10, 20 and 30; only the first
         * two dash-separated parts are used. Returns null for an empty string, a missing part
         * after the dash, or a non-numeric level.
         */
        LevelConfig parse(String levelConfig) {
            if (TextUtils.isEmpty(levelConfig)) {
                return null;
            }
            try {
                String[] entryArray = levelConfig.split("-");
                if (entryArray.length > 0) {
                    this.tag = entryArray[0];
                    String levelStr = entryArray[1];
                    if (!TextUtils.isEmpty(levelStr)) {
                        levelList = levelStr.split(",");

                        if(levelList.length<=1){
                            // Full-width commas are tried only when the ASCII split gives no
                            // more than one entry.
                            levelList = levelStr.split("，");
                        }

                        if (levelList != null && levelList.length > 0) {
                            levelNumbers = new int[levelList.length];
                            int index = 0;
                            for (String v : levelList) {
                                if (!TextUtils.isEmpty(v)) {
                                    // Empty entries leave 0 at their position.
                                    levelNumbers[index] = Integer.valueOf(v);
                                }
                                index++;
                            }
                        }
                        return this;
                    }
                }
                return this;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Returns the matched configured level as text. It returns null when no rule exists, when
         * the level is empty or non-numeric, or when the level is below every configured level,
         * e.g. 5 with 10,20,30. The level is parsed before the exact-match check, so a non-numeric
         * level yields null even if listed.
         */
        String isNeedLogLevel(String level) {
            String result = null;
            try {
                if (levelList != null && levelList.length > 0) {
                    if (!TextUtils.isEmpty(level)) {
                        int levelInt = Integer.valueOf(level);
                        for (String l : levelList) {
                            if (level.equals(l)) {
                                result = l;
                                break;
                            }
                        }
                        if (result == null) {
                            if (levelInt > 0) {
                                // Otherwise the highest configured level below the current one is
                                // chosen. For example, with 10,20,30 and level 25, the result is
                                // "20", and with level 15 it is "10".
                                for (int i = levelNumbers.length - 1; i >= 0; i--) {
                                    // Scanning from the end returns the highest lower level only
                                    // when levelNumbers is in ascending order.
                                    int l = levelNumbers[i];
                                    if (levelInt > l) {
                                        result = String.valueOf(l);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    LogUtil.e("等级配置为空");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * 注册回传配置实体类
     */
    static class RegConfigEntry {
        private String tag = "";
        private String regLevel = "";
        private int regLevelInt = 0;

        /**
         * Expects tag-level, e.g. t-10; a non-numeric level yields null.
         */
        RegConfigEntry parse(String levelConfig) {
            if (TextUtils.isEmpty(levelConfig)) {
                return null;
            }
            String[] entryArray = levelConfig.split("-");
            if (entryArray.length > 0) {
                this.tag = entryArray[0];
                this.regLevel = entryArray[1];
                try {
                    this.regLevelInt = Integer.valueOf(this.regLevel);
                    return this;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Matches when the level equals the configured one or, for a positive configured level, is
         * numerically above it: with t-10, levels 10 and 12 give 10, and 8 gives null.
         */
        String isNeedLogReg(String level) {
            String result = null;
            if(!TextUtils.isEmpty(level)){

                if(level.equals(this.regLevel)){
                    result = this.regLevel;
                }else{
                    if(this.regLevelInt > 0){
                        if(Integer.valueOf(level) > this.regLevelInt){
                            result = this.regLevel;
                        }
                    }
                }
            }
            return result;
        }
    }
}
