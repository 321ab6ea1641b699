/*
 * Bridges the game's extension calls to the 4399 SDK (Ssjjsy) and turns the SDK's callbacks into
 * SsjjFNListener results. The host first calls init, which registers one SDK register listener for
 * the adapter's lifetime. After that it dispatches action names through invoke: share, picture
 * upload, QR-code login, real-name, gift code, menu lookup and register subscription. Register
 * completions fan out to the listeners collected in registerListeners, which setRegisterListener
 * appends to on the UI thread. The menu lookup polls FNAdapter4399.getAssiFuncList through the
 * static MyHandler, and only the most recently created handler ever reports.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter;
import com.lanvelor.fnsdk.core.listener.FNEventManager;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;
import com.ssjjsy.net.DialogError;
import com.ssjjsy.net.Ssjjsy;
import com.ssjjsy.net.SsjjsyDialogListener;
import com.ssjjsy.net.SsjjsyException;
import com.ssjjsy.net.SsjjsyRealNameLister;
import com.ssjjsy.net.SsjjsyUploadPictureListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 4399扩展接口
 */
public class FNSpecialAdapter4399 extends SsjjFNSpecialAdapter {
	
	private static final String TAG = "FNSpecialAdapter4399";
	/**
	 * Shared by every instance; checkAssiSupportFuncList replaces it on each call after cancelling
	 * the previous one.
	 */
	private static MyHandler myHandler;
	/**
	 * Overwritten by every invoke call, so it holds the listener of the latest action whatever
	 * that action was.
	 */
	public static SsjjFNListener fnListener;

	/**
	 * Listeners that receive each SDK register completion; entries are only ever appended, and
	 * null entries are skipped when notifying.
	 */
	private List<SsjjFNListener> registerListeners = new ArrayList<SsjjFNListener>();

	@Override
	public void init(Activity context, SsjjFNAdapter fnAdapter) {
		super.init(context, fnAdapter);
		// Runs after super.init so the SDK register hook is in place before any invoke call can
		// add listeners to registerListeners.
		initRegisterListener(context);
	}


	private void initRegisterListener(Activity activity){
		// On a completed registration, onComplete reads "suid" and "username" from the bundle. It
		// logs to the log2 system, posts a "reg" event, then gives every registered listener
		// CODE_SUCCEED with the uid and username. Exception, error and cancel report nothing.
		Ssjjsy.getInstance().invokeMethod(activity, "setRegisterListener", new SsjjsyDialogListener() {
			@Override
			public void onSsjjsyException(SsjjsyException e) {
			}
			@Override
			public void onError(DialogError e) {
			}
			@Override
			public void onComplete(Bundle values) {
				String uid = values.getString("suid");
				String username = values.getString("username");
				LogUtil.i("register onComplete: " + uid);
				//日志系统
				logForYD(uid, username);
				postFnRegEvent(uid, username);
				for (SsjjFNListener listener : registerListeners) {
					if (listener != null) {
						SsjjFNParams params = new SsjjFNParams();
						params.put("4399_param_register_uid", uid);
						params.put("4399_param_register_username", username);
						listener.onCallback(FNSpecialApi4399.CODE_SUCCEED, "", params);
					}
				}
			}

			@Override
			public void onCancel() {

			}
		});
	}

	/**
	 * 日志系统
	 * @param uid
	 * @param username
	 */
	private void logForYD(String uid, String username){
		// Any throwable is swallowed so a logging failure cannot stop the register event and
		// listener fan-out that follow it in onComplete.
		try{
			if(FNLog2Manager.getInstance().isEnableLog2()){
				FNLog2Manager.getInstance().logRegister(uid, username);
			}
		}
		catch(Throwable e){}
	}

	private void postFnRegEvent(String uid, String username){
		// Broadcasts to FNEventManager subscribers under "reg" with eventState "1". Failures are
		// printed rather than thrown, so the listener loop in onComplete still runs.
		try {
			SsjjFNParams data = new SsjjFNParams();
			data.put("eventName", "reg");
			data.put("eventState", "1");
			data.put("uid", uid);
			data.put("username", username);
			FNEventManager.getInstance().notifyAll("reg", data);
			LogUtil.i("postFnRegEvent: " + uid);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	/**
	 * action是否支持
	 */
	@Override
	public boolean isSurportApi(String api) {
		// Lists the ten action names that invoke dispatches.
		return isIn(api,
				"4399CheckAssiFupportFunc",
				"4399LoginByQRCodeFunc",
				"4399ConfirmQRCodeLoginFunc",
				"4399Share",
				"4399UploadPictureFunc",
				"4399AssiSupportFunc",
				"4399GiftcodeUpload",
				"4399SetRegisterListener",
				"4399SetRealNameListener",
				"getRealNameInfo"
				);
	}
	/**
	 * 执行4399扩展接口
	 */
	@Override
	public void invoke(Activity context, String action, SsjjFNParams params, SsjjFNListener listener) {
		// The first six names match ignoring case; the last four must match exactly.
		fnListener = listener;
		if ("4399CheckAssiFupportFunc".equalsIgnoreCase(action)) {
			checkAssiSupportFuncList(listener);
		} else if ("4399LoginByQRCodeFunc".equalsIgnoreCase(action)) {
			loginByQRCode(context, params, listener);
		} else if ("4399ConfirmQRCodeLoginFunc".equalsIgnoreCase(action)) {
			confirmQRCodeLogin(context, listener);
		} else if ("4399Share".equalsIgnoreCase(action)) {
			share(context, params, listener);
		} else if ("4399UploadPictureFunc".equalsIgnoreCase(action)) {
			uploadPicture(context, params, listener);
		} else if ("4399AssiSupportFunc".equalsIgnoreCase(action)) {
			showSupportFunc(context, params, listener);
		} else if ("4399GiftcodeUpload".equals(action)) {
			giftcodeUpload(context, params, listener);
		} else if ("4399SetRegisterListener".equals(action)) {
			setRegisterListener(context, params, listener);
		} else if (action.equals("4399SetRealNameListener")) {
			setRealNameListener(context, params, listener);
		} else if (action.equals("getRealNameInfo")){
			// Maps an SDK code of 1 to 0 and any other code to 1, each with an empty params
			// object.
			Ssjjsy.getInstance().setSsjjsyRealNameListener(new SsjjsyRealNameLister() {
				@Override
				public void onRealNameCallback(int code, String msg, Map map) {
					LogUtil.i("=实名制认证回调="+code);
					if (listener!=null){
						if (code==1){
							listener.onCallback(0,msg,new SsjjFNParams());
						}else {
							listener.onCallback(1,msg,new SsjjFNParams());
						}
					}
				}
			});
		}
	}

	private void setRealNameListener(final Activity context, final SsjjFNParams params,
									 final SsjjFNListener listener) {
		// Passes an SDK code of 1 through as 1 and forwards every other code unchanged, each with
		// an empty params object.
		Ssjjsy.getInstance().setSsjjsyRealNameListener(new SsjjsyRealNameLister() {
			@Override
			public void onRealNameCallback(int code, String msg, Map map) {
				LogUtil.i("=实名制认证回调="+code);
				if (listener!=null){
					if (code==1){
						listener.onCallback(1,msg,new SsjjFNParams());
					}else {
						listener.onCallback(code,msg,new SsjjFNParams());
					}
				}
			}
		});

	}

	private void uploadPicture(Activity context, final SsjjFNParams params,
							   final SsjjFNListener listener) {
		// A null params returns without calling the SDK or the listener.
		if (params == null) {
			Log.i("uploadPicture", "params is null");
			return;
		}
		SsjjsyUploadPictureListener uploadListener = new SsjjsyUploadPictureListener() {
			
			// Reused across progress callbacks: cleared and refilled on each onLoading rather than
			// allocated again.
			private SsjjFNParams mResult;
			
			@Override
			public void onSuccess(String url) {
				if (listener != null) {
					listener.onCallback(FNSpecialApi4399.CODE_SUCCEED, url, null);
				}
			}
			
			@Override
			public void onStart() {
				
			}

			@Override
			public void onLoading(long total, long done) {
				if (listener != null) {
					if (mResult == null) {
						mResult = new SsjjFNParams();
					}
					mResult.clear();
					// Numbers are sent as strings; onLoading(1000, 250) yields total "1000" and
					// current "250" with CODE_LOADING.
					mResult.add("4399_api_upload_loading_total_funcs", "" + total);
					mResult.add("4399_api_upload_loading_current_funcs", "" + done);
					listener.onCallback(FNSpecialApi4399.CODE_LOADING, "图片上传中", mResult);
				}
			}

			@Override
			public void onFailure(String msg) {
				if (listener != null) {
					listener.onCallback(FNSpecialApi4399.CODE_FAILED, "图片上传失败", null);
				}
				Log.e(TAG, msg+"");
			}

			@Override
			public void onCancelled() {
				if (listener != null) {
					listener.onCallback(FNSpecialApi4399.CODE_CANCLE, "上传图片取消", null);
				}
			}

		};
		Object imageObj = params.getObj("4399_param_upload_picture");
		// A missing flag gives null, which picks "1" below just as FALSE does; only an explicit
		// TRUE picks "2".
		Boolean bShrink = (Boolean) params.getObj("4399_param_upload_is_shrink");
		// 2: 压缩上传，1: 原图上传
		String shrinkType = Boolean.TRUE.equals(bShrink) ? "2" : "1";
		final Ssjjsy instance = Ssjjsy.getInstance();
		// The image is passed to the SDK overload matching its runtime type. Any other type,
		// including null, reports CODE_FAILED without calling the SDK.
		if (imageObj instanceof Uri) {
			instance.uploadPicture(context, (Uri) imageObj, shrinkType, uploadListener);
		} else if (imageObj instanceof String) {
			instance.uploadPicture(context, (String) imageObj, shrinkType, uploadListener);
		} else if (imageObj instanceof byte[]) {
			instance.uploadPicture(context, (byte[]) imageObj, shrinkType, uploadListener);
		} else {
			if (listener != null) {
				listener.onCallback(FNSpecialApi4399.CODE_FAILED, "请传入正确的图片参数", null);
			}
			Log.e("sdk", "图片参数只支持Uri、String、byte[]这三种");
		}
	}

	private void share(Activity context, final SsjjFNParams params, final SsjjFNListener listener) {
		if (params == null) {
			Log.i("share", "params is null");
			return;
		}
		// Copies the share fields from params into the bundle keys the SDK plugin reads; any
		// missing field is put as null.
		Bundle bundle = new Bundle();
		bundle.putString("title", params.get("4399_param_share_item_title"));
		bundle.putString("description", params.get("4399_param_share_item_desc"));
		bundle.putString("url", params.get("4399_param_share_item_link"));
		bundle.putString("imageurl", params.get("4399_param_share_item_image_path"));
		bundle.putString("type", params.get("4399_param_share_type"));
		String isAddParamsValue = params.get("4399_param_share_item_is_add_params");
		// Only the string "true", in any case, enables isAddParams; a missing or other value gives
		// false.
		boolean isAddParams = "true".equalsIgnoreCase(isAddParamsValue);
		bundle.putBoolean("isAddParams", isAddParams);
		Handler.Callback callback = new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				// The SDK reports through msg.what: 0 is failure, 1 is success, 2 is cancel. Any
				// other value is consumed without calling the listener.
				switch (msg.what) {
				case 0:
					if (listener != null) {
						listener.onCallback(FNSpecialApi4399.CODE_FAILED, "分享失败", null);
					}
					break;

				case 1:
					if (listener != null) {
						listener.onCallback(FNSpecialApi4399.CODE_SUCCEED, "分享成功", null);
					}
					break;
					
				case 2:
					if (listener != null) {
						listener.onCallback(FNSpecialApi4399.CODE_CANCLE, "分享取消", null);
					}
					break;
				}
				return true;
			}
		};
		// The plugin receives the bundle first and the callback second in this two-element list.
		ArrayList msgs = new ArrayList<Object>(2);
		msgs.add(bundle);
		msgs.add(callback);
		Ssjjsy.getInstance().invokePlugin(context, 1, "shareGame", msgs);
	}

	private void confirmQRCodeLogin(Activity context, final SsjjFNListener listener) {
		// Without a listener nothing is done, not even the SDK call.
		if (listener == null) {
			return;
		}
		SsjjsyDialogListener dialogListener = new SsjjsyDialogListener() {
			
			@Override
			public void onSsjjsyException(SsjjsyException e) {
				// Only exception and completion reach the listener; error and cancel end silently.
				String msg = e == null ? "" : e.getMessage();
				listener.onCallback(FNSpecialApi4399.CODE_FAILED, msg, null);
			}
			
			@Override
			public void onError(DialogError e) {
				
			}
			
			@Override
			public void onComplete(Bundle values) {
				listener.onCallback(FNSpecialApi4399.CODE_SUCCEED, "", null);
			}
			
			@Override
			public void onCancel() {

			}
		};
		Ssjjsy.getInstance().confirmQRCodeLogin(context, dialogListener);
	}

	private void loginByQRCode(Activity context, final SsjjFNParams params, final SsjjFNListener listener) {
		// Returns before reading params, so with no listener the SDK login is never started.
		if (listener == null) {
			return;
		}
		// Reads the QR-code URL; if the key is absent, null is passed to the SDK.
		String url = params.get("4399_param_qrc_url");
		SsjjsyDialogListener dialogListener = new SsjjsyDialogListener() {
			
			@Override
			public void onSsjjsyException(SsjjsyException e) {
				String msg = e == null ? "" : e.getMessage();
				listener.onCallback(FNSpecialApi4399.CODE_FAILED, msg, null);
			}
			
			@Override
			public void onError(DialogError e) {
				
			}
			
			@Override
			public void onComplete(Bundle values) {
				listener.onCallback(FNSpecialApi4399.CODE_SUCCEED, "", null);
			}

			@Override
			public void onCancel() {

			}
		};
		Ssjjsy.getInstance().loginByQRCode(context, url, dialogListener);
	}

	/**
	 * 获取支持的菜单
	 */
	private void checkAssiSupportFuncList(SsjjFNListener listener) {
		// Clears the old handler's queued polls and marks it cancelled, so only the newest
		// listener can get a result.
		if (myHandler != null) {
			myHandler.removeCallbacksAndMessages(null);
			myHandler.cancel(); //取消掉之前的，让他的lisntener不回调
		}
		myHandler = new MyHandler(listener);
		// MyHandler uses the default Handler constructor, so it posts to the looper of the thread
		// that called this method.
		myHandler.sendEmptyMessage(1);
	}

	/**
	 * 弹出菜单
	 */
	private void showSupportFunc(final Activity context, final SsjjFNParams params, final SsjjFNListener listener) {
		// The whole body, including the null-params check, runs on the UI thread.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (params == null) {
					if (listener != null) {
						LogUtil.e("checkSupportFunc, params is null");
						listener.onCallback(FNSpecialApi4399.CODE_FAILED, "params is null", null);
					}
				} else {
					int itemId = 0;
					// An object stored under the key must be an Integer for the cast. Otherwise
					// the string value is parsed, and a missing or unparsable value leaves itemId
					// at 0.
					Object itemIdObj = params.getObj("4399_api_assi_funcs");
					if (itemIdObj != null) {
						itemId = (Integer) itemIdObj;
					} else {
						String value = params.get("4399_api_assi_funcs");
						try {
							itemId = Integer.valueOf(value);
						} catch (Exception e) {
						}
					}
					LogUtil.i("调用4399特殊接口，itemId: " + itemId);
					Ssjjsy.getInstance().showSupportItem(context, itemId);
				}
			}
		});

	}

	/**
	 *	特殊cdk接口
	 */
	private void giftcodeUpload(final Activity context, final SsjjFNParams params, final SsjjFNListener listener){
		LogUtil.i("giftcodeUpload");
		// The params are read on the UI thread and handed to the SDK call with value, roleName and
		// serverId, in that order, as trailing arguments.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String value = params.get("4399_param_giftcode_value");
				String roleName = params.get("4399_param_giftcode_roleName");
				String serverId = params.get("4399_param_giftcode_serverId");
				Ssjjsy.getInstance().invokeMethod(context, "giftcodeUpload", new SsjjsyDialogListener() {
					@Override
					public void onSsjjsyException(SsjjsyException e) {
						// Only exception and completion reach the listener; error and cancel
						// report nothing.
						LogUtil.i("giftcodeUpload, 上传失败： " + e.getMessage());
						if(listener != null){
							listener.onCallback(FNSpecialApi4399.CODE_FAILED, "上传失败", null);
						}
					}

					@Override
					public void onError(DialogError e) {
					}

					@Override
					public void onComplete(Bundle values) {
						LogUtil.i("giftcodeUpload, 上传成功");
						if(listener != null){
							listener.onCallback(FNSpecialApi4399.CODE_SUCCEED, "上传成功", null);
						}
					}

					@Override
					public void onCancel() {
					}
				}, value, roleName, serverId);
			}
		});
	}

	private void setRegisterListener(final Activity context, final SsjjFNParams params, final SsjjFNListener listener){
		LogUtil.i("setRegisterListener");
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Appended on the UI thread; the same listener added twice is notified twice per
				// registration.
				registerListeners.add(listener);
			}
		});
	}

	/**
	 * Polls for the menu list and reports at most once per handler: success with the list, or
	 * failure once the retries run out.
	 */
	private static class MyHandler extends Handler {

		/**
		 * Held weakly, so if the listener is collected the handler stops without reporting.
		 */
		private final WeakReference<SsjjFNListener> mListener;
		/**
		 * Volatile because cancel may be called from a different thread than the one handling
		 * messages.
		 */
		private volatile boolean hasCancel;
		public MyHandler(SsjjFNListener listener) {
			mListener = new WeakReference<SsjjFNListener>(listener);
			hasCancel = false;
		}
		public void cancel() {
			hasCancel = true;
		}
		
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				removeMessages(1);
				// Each message uses one try. Starting from 60, tries 1 to 59 check the list every
				// 500 ms. If it stays empty, try 60 runs about 29.5 s after the first and reports
				// failure.
				retryTime--;
				int code = FNSpecialApi4399.CODE_4399_GET_ASSI_SUPPORT_LIST_SUCCEED;
				String message = "";
				SsjjFNParams result = null;
				if (retryTime > 0) { //还有重试次数
					SparseArray<View.OnClickListener> funcList = FNAdapter4399.getAssiFuncList();
					if (funcList == null || funcList.size() == 0) {
						//没有获取到菜单列表，等待
						sendEmptyMessageDelayed(1, 500);
						return;
					}
					removeMessages(1);

					// Checked before building the result so a collected listener ends polling
					// without any callback.
					if (mListener.get() == null) {
						return;
					}
					
					result = new SsjjFNParams();
					result.addObj("4399_api_assi_funcs", funcList);
					
					// Cancellation is checked last, after the list was found, so a replaced
					// handler drops its result instead of reporting.
					if (hasCancel) return;
					message = "获取支持菜单列表成功";
				} else {
					if (mListener.get() == null) {
						return;
					}
					
					if (hasCancel) return;
					code = FNSpecialApi4399.CODE_4399_GET_ASSI_SUPPORT_LIST_FAILED;
					message = "获取支持菜单列表失败";
				}
				mListener.get().onCallback(code, message, result);
			}
		}
		
		/**
		 * Counts down to zero across messages and is never reset; the handler is not reused after
		 * a lookup.
		 */
		private int retryTime = 60; //重试60次，防止一直循环
	
	}
}
