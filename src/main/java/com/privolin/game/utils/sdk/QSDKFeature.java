/*
 * Integer codes naming optional SDK features, from logout (1) to real-name verification (6).
 */
package com.privolin.game.utils.sdk;

public class QSDKFeature {

    public static final int SDK_FEATURE_LOGOUT = 1;
    public static final int SDK_FEATURE_USER_CENTER = 2;
    public static final int SDK_FEATURE_SHARED = 3;
    public static final int SDK_FEATURE_AD = 4;
    public static final int SDK_FEATURE_JOIN_QGROUP = 5;
    public static final int SDK_FEATURE_REAL_NAME = 6;
}
