/*
 * Each WFISDKListener callback (init, login, logout, pay and generic results) has an empty body,
 * so a subclass can override only the results it needs and the rest are dropped.
 */
package com.wf.sdk.adaimpl;

import com.wf.sdk.itfaces.WFISDKListener;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.obj.WFPayResult;

public class WFDefaultSDKListenerAdapter implements WFISDKListener {

	@Override
	public void onResult(int requestCode, String msg) {
	}

	@Override
	public void onLoginResult(WFLoginResult loginResult) {
	}

	@Override
	public void onLogout() {
	}

	@Override
	public void onPayResult(WFPayResult payResult) {
	}

	@Override
	public void onInitResult(WFInitResult initResult) {
	}

}
