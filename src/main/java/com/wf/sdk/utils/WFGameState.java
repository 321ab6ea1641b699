/*
 * Holds process-wide game state and SDK version strings in mutable public static fields.
 * gameLastState starts at "loading", which has no constant of its own.
 */
package com.wf.sdk.utils;

import com.wf.sdk.WFVersion;

public class WFGameState {
	public static final String  statePlay="play";//loading,play,enroll,login,pay
	public static final String  stateEnroll="enroll";//loading,play,enroll,login,pay
	public static final String  stateLogin="login";//loading,play,enroll,login,pay
	public static final String  statePay="pay";//loading,play,enroll,login,pay
	public static String gameLastState="loading";//loading,play,enroll,login,pay
	public static int gameLastAction=0;
	/**
	 * Copied from WFVersion.SDK_VERSION when the class is initialized.
	 */
	public static String sdkVersionCk=WFVersion.SDK_VERSION;
	public static String sdkVersionAccount=null;//SDK框架version
	public static String sdkVersionPay=null;//SDK框架version
}
