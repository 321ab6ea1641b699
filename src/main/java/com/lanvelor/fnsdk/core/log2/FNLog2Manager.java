package com.lanvelor.fnsdk.core.log2;

import android.content.Context;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNParams;

/**
 * The second FN event log: on once an application has started it (initStart). The FN log
 * service is not named in this build, so its events are written to the log.
 */
public class FNLog2Manager {
    private static FNLog2Manager instance;
    private Context mContext;

    public static synchronized FNLog2Manager getInstance() {
        if (instance == null) {
            instance = new FNLog2Manager();
        }
        return instance;
    }

    public void initStart(Context context) {
        mContext = context.getApplicationContext();
        LogUtil.i("log2 start");
    }

    public boolean isEnableLog2() {
        return mContext != null;
    }

    public void logRegister(String uid, String username) {
        SsjjFNParams params = new SsjjFNParams();
        params.put("uid", uid);
        params.put("username", username);
        logCustomEvent("reg", params);
    }

    public void logCustomEvent(String eventName, SsjjFNParams params) {
        if (isEnableLog2()) {
            LogUtil.i("log2 " + eventName + " " + params.toJson());
        }
    }
}
