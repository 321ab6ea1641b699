/*
 * Sends one anti-addiction playtime report per run and schedules the next one from the reply.
 * submitGameData builds the request from SDK, device, account and role values, posts it on a
 * background task, and then reads resultCode and data in onPostExecute. Success codes repost this
 * runnable on the shared Handler after data seconds. Code 12 opens real-name verification, codes
 * 21 to 23 show a tip that logs out, and a missing reply is retried. resendTime counts consecutive
 * failures and is reset by contiPost.
 */
package com.wf.sdk.utils.antiaddicti;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.BindIdCardDialogCloseListener;
import com.wf.sdk.itfaces.WFIDialogListener;
import com.wf.sdk.obj.WFRoleDataRequestBean;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFChildThreadAsyncTask;
import com.wf.sdk.utils.netutil.WFHttpPostUtil;

import java.util.UUID;

import org.json.JSONObject;

public class WFAntiaddiUploadRunable implements Runnable{
	protected static final String TAG = WFAntiaddiUploadRunable.class.getSimpleName();
	/**
	 * Created once per class load and sent as a9 with every report, so all reports in one process
	 * share it; it is a 32-character hex string.
	 */
	public static String sessionId = UUID.randomUUID().toString().replace("-", "");
	private int resendTime = 0;
	Handler handler = null;
	WFChildThreadAsyncTask<Void, Void, JSONObject> childThreadAsyncTask;
	Context mContext = null;
	
	public WFAntiaddiUploadRunable(Handler handler,Context context){
		this.handler = handler;
		this.mContext = context;
	}

	/**
	 * 数据上传代码块
	 */
	@Override
	public void run() {
		 submitGameData();
	}

	//数据请求前参数配置
	public void submitGameData(){
	 final String url = WFSDK.getInstance().getOLHost() + "/z/11a";

	       final WFRoleDataRequestBean roleDataRequestBean = new WFRoleDataRequestBean();
	       roleDataRequestBean.setUrl(url);
	       roleDataRequestBean.addParam("a1",WFSDK.getInstance().getSefSDKAppID());
	       roleDataRequestBean.addParam("a2",WFSDK.getInstance().getSubSDKAppId());
	       roleDataRequestBean.addParam("a3",WFSDK.getInstance().getCurrChannel());
	       roleDataRequestBean.addParam("a4",WFSDK.getInstance().getSubChannelID());
	     	String imei=WFDeviceUtil.getIMEI(WFSDK.getInstance().getContext());
	     	roleDataRequestBean.addParam("a5", imei);
	     	String userId=WFSPUtil.getString(WFSDK.getInstance().getContext(),"USER_ID_TO_ACCOUNT", "unknow");
	     	roleDataRequestBean.addParam("a7",userId);
	     	if(WFUser.getInstance().getExtraData()!=null){
		     	roleDataRequestBean.addParam("a8",WFUser.getInstance().getExtraData().getRoleID());
		     	roleDataRequestBean.addParam("a6",WFUser.getInstance().getExtraData().getServerID());
	     	}
	     	roleDataRequestBean.addParam("a9",sessionId);
	     	roleDataRequestBean.addParam("a10",WFSPUtil.getString(WFSDK.getInstance().getContext(),WFAntiAddictionUtil.user_auth_status, "0"));
	     	// a11 is the build time and a12 the milliseconds since WFUser.startTime; both are read
	     	// when the request is built, and each retry rebuilds them.
	     	roleDataRequestBean.addParam("a11",System.currentTimeMillis());
	     	roleDataRequestBean.addParam("a12",System.currentTimeMillis()-WFUser.startTime);

        childThreadAsyncTask = new WFChildThreadAsyncTask<Void, Void, JSONObject >(WFSDK.getInstance().getContext()){
             @Override
             protected JSONObject doInBackground(Void... params){

                 return WFHttpPostUtil.doHttpPostReturnJsonObject(mContext,roleDataRequestBean);
             }

             @Override
             protected void onPostExecute(final JSONObject result){

                 // A null reply, or one without resultCode (read as -1), counts as a failure and
                 // goes to the retry branch.
                 if( result != null && result.optInt("resultCode", -1) != -1){
                     String exitRoleTip = null;
                     int resultCode=result.optInt("resultCode", -1);
                     // data is the delay in seconds until the next report; a missing value gives
                     // 0, which makes contiPost stop the task.
                     final int time = result.optInt("data", 0);
                     // A code that no branch matches, such as 5, shows nothing and schedules no
                     // further report.
                     if((resultCode==1)||(resultCode==2)||(resultCode==3)||(resultCode==10)||(resultCode==11)||(resultCode==20)||resultCode==24){
                    	 WFLogUtil.iT(TAG, "防沉迷数提交成功+"+result.toString());
                    	 contiPost(time);
                     }else if(resultCode==12){
                         String tipContent = mContext.getString(WFUniR.getStringId(mContext, "string_anti_addiction_login_time_60"));
                         // mContext is cast to Activity here, so this path needs the runnable to
                         // have been built with an Activity context.
                         WFUser.getInstance().realNameAuthWithoutTipDialog((Activity)mContext,0,tipContent, new BindIdCardDialogCloseListener(){
                             @Override
                             public void onFinish() {
                                 //实名成功后
                                 contiPost(time);
                             }

                             @Override
                             public void onCancel() {
                            	 WFSPUtil.setBoolean(context, WFASPUtil.WFAccount_IS_SWITCH, true);
                                 WFSDK.getInstance().onLogout();
                             }
                         });
                     }else if(resultCode==21){
                    	 exitRoleTip=mContext.getString(WFUniR.getStringId(mContext, "string_anti_addiction_login_time_22_8"));
                     }else if(resultCode==22){
                    	 exitRoleTip=mContext.getString(WFUniR.getStringId(mContext, "string_anti_addiction_login_time_90_8"));
                     }else if(resultCode==23){
                    	 exitRoleTip=mContext.getString(WFUniR.getStringId(mContext, "string_anti_addiction_login_time_180_8"));
                     }
                     // Either dialog button logs out, and the loop is not rescheduled for these
                     // codes.
                     if(exitRoleTip!=null){
                    	 WFCommonUtil.showTip(mContext, exitRoleTip,new WFIDialogListener() {
     						@Override
     						public void clickConfirm() {
     							WFSDK.getInstance().onLogout();
     						}
     						@Override
     						public void clickCancel() {
     							WFSDK.getInstance().onLogout();
     						}
     					});
                     }
                 }else{
                 	WFLogUtil.iT(TAG, "防沉迷数提交失败 resendTime="+resendTime);
                  	resendTime++;
                  	// Trace: the first two failures resubmit at once (resendTime 1 and 2), and the
                  	// third sets it to 3 and waits 60000 ms. Only a success resets the count, so
                  	// every later failure also waits a minute.
                  	if(resendTime<=2){
                	     submitGameData();
                  	}else{
                  		handler.postDelayed(WFAntiaddiUploadRunable.this, 60000);
                  	}
     			 }
             }
        };
        childThreadAsyncTask.execute();
	    }
	
	public void cancelTask(){
	    if(childThreadAsyncTask!=null){
	    	// Cancels only the latest request, because the field is replaced on each
	    	// submitGameData call.
	    	childThreadAsyncTask.cancel(true);
	    }
	}
	
	private void contiPost(int time) {
		// Reset here so that a success starts a fresh count of immediate retries.
		resendTime = 0;
		// Example: data 300 reposts this runnable after 300000 ms; data 0 or a negative value
		// stops the task and releases the Handler and runnable held by WFAntiAddictionUtil.
		if(time>0&&handler!=null){
			handler.postDelayed(WFAntiaddiUploadRunable.this, time*1000);
		}else{
			WFAntiAddictionUtil.getInstance().stopTask();
		}
	}
}
