/*
 * Platform type codes: passing ePlatform_WF to QJavaSDK.init also posts the SDK's own init.
 */
package com.privolin.game.utils.sdk;

public class QSDKPlatform {

    public static final int ePlatform_WF = 1;
}
