/* Stand-in for the TopOn ad SDK's shown-ad info: the id of the ad network that served the ad. */
package com.anythink.core.api;

public class ATAdInfo {
    private final int networkFirmId;

    public ATAdInfo(int networkFirmId) {
        this.networkFirmId = networkFirmId;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }
}
