/* Stand-in for the ad SDK's ad request callbacks (the ad SDK is an ad service, not rebuilt here). */
package com.sigmob.sdk.base.c;

import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.base.models.LoadAdRequest;
import com.sigmob.sdk.base.models.SigmobError;

public interface l {

    /** The ad server answered with an ad. */
    void a(BaseAdUnit adUnit, LoadAdRequest request);

    /** The request failed. */
    void a(SigmobError error, String message, String detail, LoadAdRequest request);
}
