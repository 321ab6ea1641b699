package com.wf.sdk.obj;

import com.wf.sdk.WFSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * developer_config.properties 中的参数。
 * getInt gives Integer.MIN_VALUE for a key that is absent or not a number.
 */
public class WFSDKParams {

    /** 1 = CP debug mode: the test account and pay dialogs (TeLoginDialog, TePayDialog). */
    public static final String KEY_CP_DEBUG = "isCPDebug";
    /** 1 = test mode: event logging, test orders, ad network debug logs. */
    public static final String KEY_TEST = "isTest";

    private Map<String, String> configs;

    public WFSDKParams() {
        this(null);
    }

    public WFSDKParams(Map<String, String> configs) {
        this.configs = configs == null ? new HashMap<String, String>() : configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public String getString(String key) {
        return configs.get(key);
    }

    public int getInt(String key) {
        try {
            return Integer.parseInt(configs.get(key));
        } catch (NumberFormatException e) {
            return Integer.MIN_VALUE;
        }
    }

    public static int isCPDebug() {
        return WFSDK.getInstance().getSDKParams().getInt(KEY_CP_DEBUG) == 1 ? 1 : 0;
    }

    public static int isTest() {
        return WFSDK.getInstance().getSDKParams().getInt(KEY_TEST) == 1 ? 1 : 0;
    }

    @Override
    public String toString() {
        return configs.toString();
    }
}
