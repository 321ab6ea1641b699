/*
 * Runs the anti-addiction playtime upload loop through one shared instance. init stores the
 * context, registers an activity callback with the SDK and starts the task. The task starts only
 * when user_auth_status, read with default "1", is not "1"; it then posts a
 * WFAntiaddiUploadRunable on a main-looper Handler, and the runnable reschedules itself. onStop
 * pauses the task when the app leaves the foreground, and onStart resumes it once role data
 * exists. init must run before the callbacks fire, because context starts out null.
 */
package com.wf.sdk.utils.antiaddicti;

import android.content.Context;
import android.os.Handler;

import com.wf.sdk.WFSDK;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;

/**
 * 防沉迷时长上报的公共接口
 */

public class WFAntiAddictionUtil {
	protected static final String TAG = WFAntiAddictionUtil.class.getSimpleName();
	private static WFAntiAddictionUtil instance;
    public static final String user_auth_status="user_auth_status";
    //应用处于前台-true
    //应用处于后台-false
    public static boolean isActive = false;
    private Context context;
    private Handler handler;
    private WFAntiaddiUploadRunable uploadRunable;

    WFActivityCallbackAdapter activityCallbackAdapter=new WFActivityCallbackAdapter() {
    	@Override
    	public void onStop() {
    		/**
    		 * 当手机外出，让应用退到后台的时候，执行这里
    		 * **/
    		if(!WFCommonUtil.isAppOnForeground(context)){
    			isActive = false;
    			stopHandler();
    		}else{
    			WFLogUtil.iT(TAG, "应用还在前台");
    		}
    	}
    	
    	@Override
    	public void onStart() {
    		/**
    		 * 当手机进入SDK，让应用退到前台的时候，执行这里
    		 * **/
    		if(!isActive){
    			isActive = true;
    			if(WFUser.getInstance().getExtraData()!=null){
    			    // Reuses a pair left in place by stopHandler; after stopTask both are null, so
    			    // initTask rebuilds them and checks the auth status again.
    			    if(handler!=null&&uploadRunable!=null){
    			    	handler.postDelayed(uploadRunable, 0);
    			    }else{
    			    	initTask();
    			    }
    			}
    		}
    	}
    };

    public static WFAntiAddictionUtil getInstance() {
    	if (instance == null) {
            instance = new WFAntiAddictionUtil();
        }
        return instance;
    }
    
    /**
     * 开启定时任务发送游戏数据
     * **/
    public void init(Context context){
    	this.context = context;
    	WFSDK.getInstance().setActivityCallback(activityCallbackAdapter);
    	
    	initTask();
    }

	private void initTask() {
		WFLogUtil.iT(TAG, "user_auth_status = " + WFSPUtil.getString(context, user_auth_status, "1"));
		
		//未认证情况下
		if((context!=null)&&(!"1".equals(WFSPUtil.getString(context, user_auth_status, "1")))){
			WFLogUtil.iT(TAG, "begin upload time task");
		    // An existing pair is stopped first so the same runnable is not queued twice.
		    if(handler!=null&&uploadRunable!=null){
		    	WFLogUtil.iT(TAG, "handler 正在运行，先停止再启动任务");
		    	stopHandler();
		    }else{
		    	handler = new Handler(context.getMainLooper());
		    	uploadRunable = new WFAntiaddiUploadRunable(handler, context);
		    }
		    handler.post(uploadRunable);
	     }
	}
    
    /**
     * 停止并释放上报任务
     * **/
    public void stopTask(){
    	// Also drops the references so the next initTask builds a fresh pair; the runnable calls
    	// this when the reply gives no positive delay.
    	stopHandler();
    	handler = null;
    	uploadRunable = null;
    }

	private void stopHandler() {
		WFLogUtil.iT(TAG, "stopHandler");
		
		if(handler!=null&&uploadRunable!=null){
			uploadRunable.cancelTask();
			handler.removeCallbacks(uploadRunable);
		}
	}
}
