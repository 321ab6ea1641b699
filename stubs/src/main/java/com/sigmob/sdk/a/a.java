/* Stand-in for the ad SDK's drift-ad listener (the ad SDK is an ad service, not rebuilt here). */
package com.sigmob.sdk.a;

import com.sigmob.sdk.base.models.SigmobError;

public interface a {

    void onDriftAdLoad(String placementId);

    void onDriftAdShow(String placementId);

    void onDriftAdClick(String placementId);

    void onDriftAdClose(String placementId);

    void onDriftAdError(SigmobError error, String placementId);
}
