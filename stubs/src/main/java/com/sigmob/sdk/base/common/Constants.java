/* Stand-in for the ad SDK's constants (the ad SDK is an ad service, not rebuilt here). */
package com.sigmob.sdk.base.common;

public class Constants {

    public static final String AD_TYPE = "ad_type";
}
