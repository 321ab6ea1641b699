/*
 * Wraps a JSON request in a Runnable that, when run, starts an UpdateAppHttpAsyncTask on the SDK
 * context with that request.
 */
package com.wf.sdk.utils;

import com.wf.sdk.WFSDK;
import com.wf.sdk.utils.netutil.UpdateAppHttpAsyncTask;

import org.json.JSONObject;

class UpdateAppRequestRunnable implements Runnable{

	private final JSONObject request;

	UpdateAppRequestRunnable(JSONObject request){
		this.request = request;
	}


	@Override
	public void run() {
		new UpdateAppHttpAsyncTask<>(WFSDK.getInstance().getContext()).execute(request);
	}
}
