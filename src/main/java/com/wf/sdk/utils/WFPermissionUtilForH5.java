/*
 * Gets READ_PHONE_STATE at startup where it is needed, then reads the device OAID and starts the
 * update check. initPersion registers activityCallbackAdapter, then picks a path from the Android
 * version, the current grant, a stored first-request flag and
 * shouldShowRequestPermissionRationale. requestReadPhoneState asks the system, and the answer
 * comes back through the adapter. If the permission stays denied and the SDK parameter
 * ForceOpenPersion is 1, showPermissionDes opens an explanation dialog; otherwise the flow goes on
 * to getOaid. The static tipsDialog and checkPermissionFromDialog are shared between the dialog
 * and the callback.
 */
package com.wf.sdk.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.a.MiitHelper;
import com.wf.sdk.WFSDK;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.utils.fileutil.WFCacheUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.view.PermissionTipsDialog;


/**
 * 动态申请机型权限
 *
 */
@SuppressLint("NewApi")
public class WFPermissionUtilForH5 {
	// 获取当前类名
	final static String TAG = WFPermissionUtilForH5.class.getSimpleName();



	/**
	 * Registered by initPersion. Only request code readPhoneState, the code requestReadPhoneState
	 * uses, is handled; results for other codes are just logged.
	 */
	static WFActivityCallbackAdapter activityCallbackAdapter = new WFActivityCallbackAdapter(){
		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);

			WFLogUtil.iT(TAG, "requestCode:" + requestCode);
			for (int i = 0; i < grantResults.length; i++) {
				WFLogUtil.iT(TAG, "permissions:" + i + "==" + permissions[i] + "grantResult" + i +  "==" +  grantResults[i]);
			}

			switch (requestCode){
				case WFPermissionUtil.readPhoneState:
					WFLogUtil.iT(TAG, "PermissionUtil.readPhoneState \uff1b grantResults.length="+ grantResults.length );
					// Android passes empty arrays when a request is interrupted, and that case
					// falls through, so neither getOaid nor the dialog runs.
					if(grantResults.length >0){
						if (grantResults[0]== PackageManager.PERMISSION_GRANTED){
							WFLogUtil.iT(TAG, "设备信息 已经获取对应权限");
							cancelDialog();
							getOaid(WFSDK.getInstance().getContext());
						}else{
							WFLogUtil.iT(TAG, "设备信息 未获取到授权，弹出权限说明框");
							// When the denial came from a request started by the dialog's left
							// button, the dialog already open is left as it is instead of opening
							// another one.
							if (!checkPermissionFromDialog) {
								// ForceOpenPersion equal to 1 makes the permission mandatory; any
								// other value carries on to getOaid without it.
								if(WFSDK.getInstance().getSDKParams().getInt("ForceOpenPersion") == 1){
									showPermissionDes(WFSDK.getInstance().getContext());
								}else{
									getOaid(WFSDK.getInstance().getContext());
								}
							}
						}
					}
					break;
			}
		}
	};
	
	/**
	 * 初始化权限
	 * @param context
	 */
	@SuppressLint("NewApi")
	public static void initPersion(Activity context){
		//注册回调
		WFSDK.getInstance().setActivityCallback(activityCallbackAdapter);

		//判断系统版本，如果是6.0以下系统，直接获取设备信息，如果是6.0以上系统，先判断是否有执行危险权限的授权
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			// Below Android 6.0 dangerous permissions are granted at install time, so there is no
			// runtime check.
			getOaid(context);
		}else{
			//检查READ_PHONE_STATE的授权状态
			int permission_READ_PHONE_STATE = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
			WFLogUtil.iT(TAG, "permission_READ_PHONE_STATE=" + permission_READ_PHONE_STATE);
			//如果未同意
			if(permission_READ_PHONE_STATE == PackageManager.PERMISSION_DENIED){
				WFLogUtil.iT(TAG, "READ_PHONE_STATE 未同意");
				//判断是否第一次申请READ_PHONE_STATE
				boolean isFirstRequestRead = WFSPUtil.getBoolean(context, WFPermissionUtil.FirstRequestReadPhoneStateKey, true);
				if(isFirstRequestRead){
					WFLogUtil.iT(TAG, "第一次，直接申请READ_PHONE_STATE");
					//就去申请权限
					requestReadPhoneState(context);
				}else{
					//不是第一次申请权限，还要看看是点击了拒绝并且选上"不再提示"栏
					boolean shouldShowRequestPermissionRationale = context.shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE);
					
					// After an earlier request, false here means the user chose not to be asked
					// again, so a new system prompt would not appear.
					if(shouldShowRequestPermissionRationale){
						WFLogUtil.iT(TAG, "被拒绝，而且没有点击不再提示的");
						requestReadPhoneState(context);
					}else{
						//被拒绝，不能再弹出申请框
						WFLogUtil.iT(TAG, "被拒绝，且点击不再提示的");
						if(WFSDK.getInstance().getSDKParams().getInt("ForceOpenPersion") == 1){
							showPermissionDes(context);
						}else{
							getOaid(context);
						}
					}
				}
			}else{
				WFLogUtil.iT(TAG, "READ_PHONE_STATE 已同意");
				getOaid(context);
			}
		}
	}
	
	/**
	 * 申请权限
	 */
	static void requestReadPhoneState(final Activity context){
		// Stored before asking, so later launches go to the rationale branch instead of treating
		// the request as the first.
		WFSPUtil.setBoolean(context, WFPermissionUtil.FirstRequestReadPhoneStateKey, false);
		// The request code must match the case in activityCallbackAdapter, or the result will be
		// ignored.
		context.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, WFPermissionUtil.readPhoneState);
	}

	static PermissionTipsDialog tipsDialog;
	/**
	 * Cancels only the dialog tipsDialog currently refers to, posted to the main thread because
	 * dialogs are UI objects; a null or hidden dialog is left alone.
	 */
	private static void cancelDialog(){
		if(tipsDialog != null && tipsDialog.isShowing()){
			WFSDK.getInstance().runOnMainThread(new Runnable() {
				public void run() {
					tipsDialog.cancel();
				}
			});
		}
	}

	static boolean checkPermissionFromDialog = false;
	private static void showPermissionDes(final Activity activity) {
		WFSDK.getInstance().runOnMainThread(new Runnable() {
			public void run() {
				WFLogUtil.iT(TAG, "弹出权限说明框");
				// Each call creates a new dialog and overwrites tipsDialog, so only the most
				// recent dialog can be cancelled by cancelDialog.
				tipsDialog = new PermissionTipsDialog(activity);
				tipsDialog.show();
				tipsDialog.setDialogListener(new PermissionTipsDialog.IDialogListener() {
					@Override
					public void rightClick(View view) {
						WFLogUtil.iT(TAG, "继续游戏");
						// Rechecks the grant because the user may have enabled the permission on
						// the settings page since the dialog opened.
						int permission_READ_PHONE_STATE = activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
						if(permission_READ_PHONE_STATE == PackageManager.PERMISSION_GRANTED){
							tipsDialog.cancel();
							getOaid(WFSDK.getInstance().getContext());
						}else{
							// While still denied, the dialog stays open and a toast with the
							// ck_permission_des string is shown.
							Toast.makeText(activity,activity.getString(WFUniR.getStringId(activity,"ck_permission_des")), Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void leftClick(View view) {
						WFLogUtil.iT(TAG, "进入权限设置页");
						//仍可弹出系统申请框时重新申请，否则跳转到应用设置页
						boolean shouldShowRequestPermissionRationale = activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE);
						if(shouldShowRequestPermissionRationale){
							// Set before requesting so that a denial reaching
							// activityCallbackAdapter does not open a second dialog over this one.
							checkPermissionFromDialog = true;
							requestReadPhoneState(activity);
						}else{
							WFDeviceUtil.getAppDetailSettingIntent(activity);
						}
					}
				});
			}
		});
	}
	
	/**
	 * If WFCacheUtil.oaidInit returns true, no lookup is made and WFUpdateAppUtil.checkUpdate runs
	 * at once on the caller's thread. Otherwise the miitmdid lookup runs on a new thread, and
	 * checkUpdate runs from its success or failure callback or after a caught exception.
	 */
	static void getOaid(final Context context){
		WFLogUtil.iT(TAG, "onInitRequestPermissonResult");
		if (!WFCacheUtil.oaidInit(context)) {
			new Thread(new Runnable() {
				public void run() {
					WFLogUtil.iT(TAG,"oaid InitEntry");
					try {
						JLibrary.InitEntry(WFSDK.getInstance().getApplication());
						MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
							public void OnIdsAvalid(String ids) {
								WFLogUtil.iT(TAG,"oaid= "+ids);
								WFCacheUtil.setOAID(ids,context);
								WFUpdateAppUtil.checkUpdate();
							}

							public void OnIdsFail() {
								WFLogUtil.iT(TAG,"OnIdsFail");
								// On failure the cached value is set to the "unknow" marker, so
								// the update check still runs.
								WFCacheUtil.setOAID(WFCacheUtil.unkonwOAID,context);
								WFUpdateAppUtil.checkUpdate();
							}
						});
						miitHelper.getDeviceIds(context);
					} catch (Exception e) {
						e.printStackTrace();
						WFUpdateAppUtil.checkUpdate();
					}

				}
			}).start();
		}else{
			WFUpdateAppUtil.checkUpdate();
		}
	}
}
