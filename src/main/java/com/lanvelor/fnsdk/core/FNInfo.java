package com.lanvelor.fnsdk.core;

import com.lanvelor.fnsdk.platform.FNConfig;

/** The FN ids by the keys of the login data: "fngid" the game id, "fnpid" the platform id. */
public class FNInfo {
    public static String getValue(String key) {
        if ("fngid".equals(key)) {
            return FNConfig.fn_gameId;
        } else if ("fnpid".equals(key)) {
            return FNConfig.fn_platformId;
        }
        return null;
    }
}
