/*
 * Results the SDK reports back to the app: init, login, logout, payment, and a generic code with a
 * message.
 */
package com.wf.sdk.itfaces;

import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.obj.WFPayResult;

public interface WFISDKListener {

    void onInitResult(WFInitResult initResult);

    void onLoginResult(WFLoginResult loginResult);

    void onLogout();

    void onPayResult(WFPayResult payResult);

    void onResult(int code, String message);
}
