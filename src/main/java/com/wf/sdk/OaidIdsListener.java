package com.wf.sdk;

import com.bun.miitmdid.core.a.MiitHelper;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFCacheUtil;

/**
 * Both outcomes cache a value and enter the game. On failure the unkonwOAID marker is stored, so
 * the cache check in onInitRequestPermissonResult can pass on a later start.
 */
class OaidIdsListener implements MiitHelper.AppIdsUpdater {
    final WFSDK sdk;
    private final WFInitResult result;
    OaidIdsListener(WFSDK sdk, WFInitResult result) {
        this.sdk = sdk;
        this.result = result;
    }
    @Override
    public void OnIdsAvalid(String oaid) {
        WFLogUtil.iT(WFSDK.TAG, "oaid= " + oaid);
        WFCacheUtil.setOAID(oaid, WFSDK.context);
        sdk.inGames(result);
    }
    @Override
    public void OnIdsFail() {
        WFLogUtil.iT(WFSDK.TAG, "OnIdsFail");
        WFCacheUtil.setOAID(WFCacheUtil.unkonwOAID, WFSDK.context);
        sdk.inGames(result);
    }
}
