/*
 * Stand-in for the ad SDK's settings (the ad SDK is an ad service, not rebuilt here): the ad
 * request goes to the ad server's name (which the host setting localserver.hosts sends to the
 * local server), or to the URL the system property sigmob.ads_url names.
 */
package com.sigmob.sdk.base.common;

public class SDKConfig {

    private static final SDKConfig INSTANCE = new SDKConfig();

    public static SDKConfig sharedInstance() {
        return INSTANCE;
    }

    public String getAdsUrl() {
        return System.getProperty("sigmob.ads_url", "https://ads.sigmob.example/sigmob/ads");
    }
}
