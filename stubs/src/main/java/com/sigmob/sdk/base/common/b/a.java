/* Stand-in for the ad SDK's event reporter (an ad service, not rebuilt here): each record is logged, none is sent. */
package com.sigmob.sdk.base.common.b;

import com.sigmob.sdk.base.common.logging.SigmobLog;
import com.sigmob.sdk.base.models.BaseAdUnit;

import java.util.Map;

public class a {

    private static final a INSTANCE = new a();

    public static a a() {
        return INSTANCE;
    }

    public void a(BaseAdUnit adUnit, String logId, int adType, String placementId, String category, Map<String, String> attributes) {
        SigmobLog.d("report " + logId + " " + category + " ad_type " + adType + " placement " + placementId
                + (adUnit == null ? "" : " request " + adUnit.getRequest_id()) + " " + attributes);
    }
}
