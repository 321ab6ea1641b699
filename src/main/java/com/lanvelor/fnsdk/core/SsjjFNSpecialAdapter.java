package com.lanvelor.fnsdk.core;

import android.app.Activity;

/** A platform's special API (platform.FNSpecialAdapter&lt;tag&gt;), reached through SsjjFNSpecial. */
public abstract class SsjjFNSpecialAdapter {
    protected Activity mActivity;
    protected SsjjFNAdapter mFNAdapter;

    public void init(Activity activity, SsjjFNAdapter fnAdapter) {
        mActivity = activity;
        mFNAdapter = fnAdapter;
    }

    public boolean isSurportApi(String api) {
        return false;
    }

    public abstract void invoke(Activity activity, String api, SsjjFNParams params, SsjjFNListener listener);

    /** True when api is one of apis, ignoring case. */
    protected boolean isIn(String api, String... apis) {
        for (String a : apis) {
            if (a.equalsIgnoreCase(api)) {
                return true;
            }
        }
        return false;
    }
}
