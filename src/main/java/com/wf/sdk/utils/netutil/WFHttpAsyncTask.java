/*
 * Runs a WFRequestBean POST off the main thread through WFHttpPostUtil and passes the JSONObject
 * result, or null, to the base task's onPostExecute. Only params[0] is used.
 */
package com.wf.sdk.utils.netutil;

import android.content.Context;

import com.wf.sdk.obj.WFRequestBean;

import org.json.JSONObject;

public class WFHttpAsyncTask<Result> extends WFBaseAsyncTask<WFRequestBean, Void, Result> {

	public WFHttpAsyncTask(Context context) {
		super(context);
	}
	
	public WFHttpAsyncTask(Context context, boolean showDialog, boolean isCancelable) {
		super(context, showDialog, isCancelable);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

	}

	@Override
	protected Result doInBackground(WFRequestBean... params) {
		super.doInBackground(params);
		WFRequestBean wfRequest = params[0];
		JSONObject result = WFHttpPostUtil.doHttpPostReturnJsonObject(mContext, wfRequest);
		// A cancelled task returns null even if a response arrived, so callers cannot tell
		// cancellation from failure.
		if(result==null || isCancelled()){
			result = null;
		}
		return (Result)result;
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
	}
}
