/*
 * Runs the device-id lookup: when run, it hands MiitHelper an OaidIdsListener, which caches an
 * OAID or a marker and then calls inGames on the SDK.
 */
package com.wf.sdk;

import com.bun.miitmdid.core.a.MiitHelper;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.utils.WFLogUtil;

class OaidInitRunnable implements Runnable {
    final WFSDK sdk;
    private final WFInitResult result;
    OaidInitRunnable(WFSDK sdk, WFInitResult result) {
        this.sdk = sdk;
        this.result = result;
    }
    @Override
    public void run() {
        WFLogUtil.iT(WFSDK.TAG, "oaid InitEntry");
        new MiitHelper(new OaidIdsListener(sdk, result)).getDeviceIds(WFSDK.context);
    }
}
