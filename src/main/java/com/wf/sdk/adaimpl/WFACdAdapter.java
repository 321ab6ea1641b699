/*
 * Base IACd adapter whose load and show methods do nothing and whose isReady always answers true.
 * Subclasses report ad events through the protected onAcd* helpers, which forward them to the
 * WFACdSDKListener with the adType saved by loadAd. It also runs a runtime-permission gate:
 * checkAndRequestPermission narrows aList to missing permissions and either calls loadAcdDirectly
 * or registers callback with WFSDK and requests them. The callback then loads, or shows a tips
 * dialog that offers a retry or the app settings page. initPermissionInfo, called from the
 * constructor and empty here, runs before any subclass field initializers.
 */
package com.wf.sdk.adaimpl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.IACd;
import com.wf.sdk.itfaces.WFACdSDKListener;
import com.wf.sdk.itfaces.WFIActivityCallback;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.view.PermissionTipsDialog;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi") public class WFACdAdapter implements IACd {

	private final static String TAG = WFACdAdapter.class.getSimpleName();
	/**
	 * Set only by checkAndRequestPermission; it stays null until then, and the permission callback
	 * relies on it.
	 */
	Activity mContext;

	/**
	 * 广告类型
	 */
	private int adType;

	private WFACdSDKListener acdListener;

	@Override
	public void loadAdBanner(ViewGroup bannerLayout) {
		
	}


	@Override
	public void loadAcdDirectly() {

	}
	

	public WFACdAdapter() {
		WFLogUtil.iT(TAG, "Adapter 构造方法初始化");
		initPermissionInfo();
	}
	/**
	 * Only the ad type is recorded here; isRequestCode and videoCode are not used in the base
	 * class.
	 */
	@Override public void loadAd(int adType,int isRequestCode,String videoCode) {
		this.adType = adType;
	}


	@Override
	public void showVideo(String codeId) {

	}

	/**
	 * Returns true whatever codeId is given.
	 */
	public boolean isReady(String codeId) {
		return true;
	}

	public WFACdSDKListener getAcdListener() {
		return acdListener;
	}

	public void setAcdListener(WFACdSDKListener acdListener) {
		this.acdListener = acdListener;
	}

	/**
	 * 视频加载成功
	 */
	protected void onAcdLoadSuccess(String codeId) {
		// With no listener set, this and the other lifecycle events are dropped without notice.
		if(acdListener!=null){
			acdListener.onLoadSuccess(adType,codeId);
		}
	}

	/**
	 * 视频加载失败
	 */
	protected void onAcdLoadFail(String codeId,String errMeg) {
		if(acdListener!=null){
			acdListener.onLoadFail(adType,codeId,errMeg);
		}
	}


	/**
	 * 视频开始播放
	 */
	protected void onAcdStartPlay(String codeId) {
		if(acdListener!=null){
			acdListener.onShowAd(adType, codeId);
		}

	}

	/**
	 * 视频关闭
	 */
	protected void onAcdClose(String codeId) {
		if(acdListener!=null){
			acdListener.onCloseAd(adType, codeId);
		}
	}

	/**
	 * 视频播放完成
	 */
	protected void onAcdComplete(String codeId) {
		if(acdListener!=null){
			acdListener.onCompleteAd(adType, codeId);
		}
	}

	/**
	 * 广告跳过
	 */
	protected void onAcdSkippedVideo(String codeId) {
		if (acdListener != null) {
			acdListener.onSkippedVideo(adType, codeId);
		}
	}



	/**
	 * Results for other request codes are ignored; on a denial the dialog uses mContext, aList and
	 * tip as left by the last checkAndRequestPermission.
	 */
	protected WFIActivityCallback callback = new WFActivityCallbackAdapter() {

		@Override
		public void onRequestPermissionsResult(
				int requestCode, String[] permissions, int[] grantResults) {
			WFLogUtil.iT(TAG, "广告权限回调");
			if (requestCode == acdRequestCode) {
				if (hasAllPermissionsGranted(grantResults)) {
					loadAcdDirectly();
				} else {
					showPermissionDes(mContext, aList, tip);
				}
			}
		}

	};

	private PermissionTipsDialog tipsDialog;

	/**
	 * The same field is passed to requestPermissions and compared in the callback, so changing it
	 * keeps both in step.
	 */
	protected int acdRequestCode = 2014;
	protected List<String> aList = new ArrayList<String>();
	protected String tip = "必须同意允许获取手机识别码，否则无法进去游戏";

	protected void initPermissionInfo() {}

	@SuppressLint("NewApi") protected void checkAndRequestPermission(Activity context){
		mContext = context;
		// Runtime permissions apply only when both the device API level and the app's targetSdk
		// are at least 23 (M); otherwise the ad loads at once.
		int targetSdkVersion = mContext.getApplicationInfo().targetSdkVersion;//大于等于23才需要申请权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && targetSdkVersion >= Build.VERSION_CODES.M) {
			List<String> lackedPermission = new ArrayList<String>();
			for (String permission : aList) {
				if (mContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
					lackedPermission.add(permission);
				}
			}
			// aList is replaced by the missing subset, so retries and the dialog check only those;
			// when all are granted it becomes empty.
			aList = lackedPermission;
			WFLogUtil.iT(TAG, "lackedPermission.size=" + lackedPermission.size());
			if (lackedPermission.size() == 0) {
				loadAcdDirectly();
			} else {
				//有权限没有通过，需要申请
				WFSDK.getInstance().setActivityCallback(callback);
				String[] requestPermissions = new String[lackedPermission.size()];
				lackedPermission.toArray(requestPermissions);
				mContext.requestPermissions(requestPermissions, acdRequestCode);
			}
		} else {
			//系统或app targetsdk 小于23，直接加载广告
			loadAcdDirectly();
		}
	}

	private boolean hasAllPermissionsGranted(int[] grantResults) {
		// An empty grantResults array, which Android gives when a request is cancelled, counts as
		// not granted.
		if (grantResults.length == 0) {
			return false;
		}
		// A single PERMISSION_DENIED among the results fails the whole check.
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	/***
	 * 展示权限说明弹框
	 * @param context
	 * @param listPermission
	 * @param tipText
	 */
	private void showPermissionDes(final Activity context, final List<String> listPermission, final String tipText) {
		// The dialog and toast are views, so the work is posted through WFSDK's main-thread
		// runner.
		WFSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				WFLogUtil.iT(TAG, "弹出权限说明框");
				// Each denial builds a new dialog and overwrites tipsDialog.
				tipsDialog = new PermissionTipsDialog(context);
				tipsDialog.show();
				tipsDialog.setPermissionDes(tipText);
				tipsDialog.setDialogListener(new PermissionTipsDialog.IDialogListener() {
					@Override
					public void rightClick(View v) {
						WFLogUtil.iT(TAG, "继续游戏");
						// Permissions are re-checked here because they may have been granted in
						// settings meanwhile; if any is still denied the toast shows and the
						// dialog stays open.
						List<Integer> permissionStates = new ArrayList<>();
						for (String permission : listPermission) {
							permissionStates.add(context.checkSelfPermission(permission));

						}
						if (permissionStates.contains(PackageManager.PERMISSION_DENIED)) {
							Toast.makeText(context, tipText, Toast.LENGTH_LONG).show();
						} else {
							tipsDialog.cancel();
							loadAcdDirectly();
						}
					}
					@SuppressLint("NewApi")
					@Override
					public void leftClick(View v) {
						// A true rationale flag means the system will still show its prompt, so
						// the request is repeated; when every flag is false, as after the user
						// chose not to be asked again, only the app's settings page is opened and
						// the dialog stays.
						List<Boolean> showRationale = new ArrayList<Boolean>();
						for (String permission : listPermission) {
							showRationale.add(context.shouldShowRequestPermissionRationale(permission));
						}
						WFLogUtil.iT(TAG, "进入权限设置页 list =" + showRationale.toString());
						if (showRationale.contains(true)) {
							tipsDialog.cancel();
							// This re-filters aList and repeats the whole request-and-callback
							// cycle.
							checkAndRequestPermission(context);
						} else {
							WFDeviceUtil.getAppDetailSettingIntent(context);
						}

					}
				});
			}
		});
	}

}
