/* Stand-in for the ad SDK's ad controller (an ad service, not rebuilt here): it logs the show tracking it is asked for. */
package com.sigmob.sdk.a;

import android.content.Context;

import com.sigmob.sdk.base.common.logging.SigmobLog;
import com.sigmob.sdk.base.models.BaseAdUnit;

public class c {

    public static c c(BaseAdUnit adUnit) {
        return new c();
    }

    /** The ad page is shown. */
    public void a(Context context, int scene, BaseAdUnit adUnit) {
        SigmobLog.d("track show: " + adUnit.getRequest_id() + " scene " + scene);
    }

    /** The ad page is about to be shown. */
    public void b(Context context, int scene, BaseAdUnit adUnit) {
        SigmobLog.d("track start: " + adUnit.getRequest_id() + " scene " + scene);
    }
}
