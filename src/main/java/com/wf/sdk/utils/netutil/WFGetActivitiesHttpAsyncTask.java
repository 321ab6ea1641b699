package com.wf.sdk.utils.netutil;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.wf.sdk.WFSDK;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.view.WFOperatingDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取活动列表
 */
public class WFGetActivitiesHttpAsyncTask <Result> extends WFBaseAsyncTask<JSONObject, Void, Result> {

	private static final String TAG = WFGetActivitiesHttpAsyncTask.class.getSimpleName();

	private JSONObject request;//请求参数
	String roleId = "";
	String serverId = "";
	String fromArea = "";

	public WFGetActivitiesHttpAsyncTask(Activity context,
			boolean showDialog, String roleID, String serverID, String fromArea) {
		super(context,showDialog,true);
		this.roleId = roleID;
		this.serverId = serverID;
		this.fromArea = fromArea;
	}

	public WFGetActivitiesHttpAsyncTask(Context context, boolean showDialog) {
		super(context, showDialog, true);
	}

	@Override
	protected Result doInBackground( JSONObject... params) {
		// The "v" field is added to the caller's JSONObject itself, so the caller sees it after
		// execution. A JSONException here is ignored and the request goes out without it.
		request = params[0];
		String urlString = WFSDK.getInstance().getOLHost()+"/z/13";

		try {
			request.put("v", "1");
		} catch (JSONException e) {
		}
		String message = WFPostHttp.sendPost(urlString, request);
		// sendPost returns an empty string, not null, when the request fails. Only cancellation
		// turns the result into null here.
		if(message == null || isCancelled()){
			message = null;
		}
		return (Result)message;
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);

		WFLogUtil.iT(TAG,"result:"+result);

		//保存正常的活动名称 ，使用: 隔开
		StringBuffer sb=new StringBuffer();
		try {
			// The response must be a JSON array of objects. Each object is stored under its own
			// "activityId" key, and the ids are joined with ':' (for example "7:9:") so the next
			// run can remove them. The old ones are removed only once the response has parsed.
			JSONArray array=new JSONArray((String) result);
			//将之前保存的所有活动名称 从缓存中移除
			String aids=WFSPUtil.getString(mContext, "operational_activities", ""); 
			String[] actArr=aids.split(":");
			for (int i = 0; i < actArr.length; i++) {
				WFSPUtil.remove(mContext, actArr[i]);
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject activityJson=array.getJSONObject(i);
				String activityId = activityJson.optString("activityId");

				sb.append(activityId).append(":");
				//每一条活动单独保存信息	
				WFSPUtil.setString(mContext, activityId, activityJson.toString());
				WFLogUtil.iT("","activityId:"+activityId+","+WFSPUtil.getString(mContext, activityId, ""));
			}

			WFSPUtil.setString(mContext, "operational_activities", sb.toString());



			// A dialog opens only when the request named an activity id ("e") and the server
			// returned at least one activity. An empty array with an id shows the abnormal-event
			// toast instead.
			if(!TextUtils.isEmpty(request.optString("e"))&&array.length()>0){
				WFOperatingDialog operatingDialog=new WFOperatingDialog(WFSDK.getInstance().getContext(),request.optString("e"),roleId,serverId,fromArea);
				operatingDialog.show();
			}
			if(!TextUtils.isEmpty(request.optString("e"))&&array.length()==0){
				String abnormalEvent = mContext.getString(WFUniR.getStringId(mContext, "sdk_abnormal_event"));
				Toast.makeText(mContext, ""+abnormalEvent, Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
