package com.lanvelor.fnsdk.core;

/**
 * The functions the FN server turns off (3 the platform exit dialog, 4 registration, with a
 * message). No FN server gives such a list to this build, so none is off.
 */
public class SsjjFNConfig {
    private static SsjjFNConfig instance;

    public static synchronized SsjjFNConfig getInstance() {
        if (instance == null) {
            instance = new SsjjFNConfig();
        }
        return instance;
    }

    public boolean isDisabled(int funcId) {
        return false;
    }

    public String getDisableMsg(int funcId) {
        return "";
    }
}
