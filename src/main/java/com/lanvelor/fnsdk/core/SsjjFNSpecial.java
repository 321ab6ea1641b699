package com.lanvelor.fnsdk.core;

import android.app.Activity;

import com.lanvelor.fnsdk.platform.FNConfig;

/**
 * The platform's special API. SsjjFNSDK.init loads its adapter, platform.FNSpecialAdapter&lt;tag&gt;,
 * once the platform adapter is ready; without one no API is supported.
 */
public class SsjjFNSpecial {
    private static SsjjFNSpecial instance;
    private SsjjFNSpecialAdapter mAdapter;

    public static synchronized SsjjFNSpecial getInstance() {
        if (instance == null) {
            instance = new SsjjFNSpecial();
        }
        return instance;
    }

    void init(Activity activity, SsjjFNAdapter platformAdapter) {
        mAdapter = null;
        try {
            SsjjFNSpecialAdapter adapter = (SsjjFNSpecialAdapter) Class.forName(
                    "com.lanvelor.fnsdk.platform.FNSpecialAdapter" + FNConfig.fn_platformTag).newInstance();
            adapter.init(activity, platformAdapter);
            mAdapter = adapter;
        } catch (Exception e) {
            LogUtil.i("no special api: " + e);
        }
    }

    public boolean isSurportApi(String api) {
        return mAdapter != null && mAdapter.isSurportApi(api);
    }

    /** Runs the API on the UI thread; without an adapter the listener gets code 0. */
    public void invoke(final Activity activity, final String api, final SsjjFNParams params, final SsjjFNListener listener) {
        final SsjjFNSpecialAdapter adapter = mAdapter;
        if (adapter == null) {
            if (listener != null) {
                listener.onCallback(0, "不支持该接口: " + api, null);
            }
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                adapter.invoke(activity, api, params, listener);
            }
        });
    }
}
