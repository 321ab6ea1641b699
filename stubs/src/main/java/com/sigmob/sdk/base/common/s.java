/* Stand-in for the ad SDK's ad unit listener (the ad SDK is an ad service, not rebuilt here). */
package com.sigmob.sdk.base.common;

import com.sigmob.sdk.base.models.BaseAdUnit;

public interface s {

    /** The material load starts. */
    void a(BaseAdUnit adUnit);

    /** The material load failed. */
    void a(BaseAdUnit adUnit, String message);

    /** The material is loaded. */
    void b(BaseAdUnit adUnit);

    /** The ad page is shown. */
    void c(BaseAdUnit adUnit);

    /** The ad page is clicked. */
    void d(BaseAdUnit adUnit);

    /** The ad page is closed. */
    void e(BaseAdUnit adUnit);
}
