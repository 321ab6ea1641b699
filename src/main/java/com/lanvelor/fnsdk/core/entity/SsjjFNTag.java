/*
 * Holds three fixed text keys, one per optional function, that a caller passes in to ask about
 * that function.
 */
package com.lanvelor.fnsdk.core.entity;

/** The function names asked with SsjjFNSDK.isSurportFunc. */
public class SsjjFNTag {
    public static final String FUNC_logout = "func_logout";
    public static final String FUNC_switchUser = "func_switchUser";
    public static final String FUNC_showPlatformExitDialog = "func_showPlatformExitDialog";
}
