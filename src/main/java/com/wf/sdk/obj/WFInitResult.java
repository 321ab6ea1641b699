/*
 * Init result type with no fields, used as the parameter of WFISDKListener.onInitResult.
 */
package com.wf.sdk.obj;

public class WFInitResult {

}
