/*
 * Runs a two-step account recovery that starts during SDK init. An update check is posted on a
 * worker thread; when the reply has switch 1 and a stored uid_token exists, the inner
 * GetAccountsHttpAsyncTask fetches the accounts. Those accounts are merged into the WFASPUtil
 * store and the WFAccountSaveUtils store, and shown in a non-cancelable dialog whose button
 * downloads url. On M+ devices write-storage permission is requested first, and a granted result
 * also snapshots the dialog into DCIM and the media store. The two tasks share doc, url,
 * accountArray, sdMap, spMap and dialog, so resolveData only works after both replies have set
 * them; every fallback path calls initResult.
 */
package com.wf.sdk.utils.netutil;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.wf.sdk.WFSDK;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.itfaces.WFISDKListener;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.utils.DownLoadManager;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.fileutil.WFAccountSaveUtils;
import com.wf.sdk.utils.fileutil.WFSPUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result is only ever a JSONObject: doInBackground casts the parsed reply to Result and
 * onPostExecute casts it back.
 */
public class WFCheckUpdateHttpAsyncTask<Result> extends
		WFBaseAsyncTask<JSONObject, Void, Result> {

	private String TAG = WFCheckUpdateHttpAsyncTask.class.getSimpleName();
	/**
	 * Only the three-argument constructor sets this, so tasks built with the other constructors
	 * pass null to initRequestPermisson.
	 */
	private WFInitResult mResult;
	private List<WFISDKListener> mListeners;
	/**
	 * Request code for the storage permission, matched again in the callback installed by
	 * setActivityCallBack.
	 */
	private final static int WRITE = 2;
	/**
	 * Set by the inner task from the "accounts" reply and read by resolveData, possibly later from
	 * a permission callback.
	 */
	private JSONArray accountArray;
	/**
	 * Created in showBindAccount and read again by saveCurrentImage to capture its window.
	 */
	AlertDialog dialog;
	Button btInstall;
	String url;
	ScrollView scrollView;
	TextView tvShowContent;
	String doc;

	public WFCheckUpdateHttpAsyncTask(Activity context, WFInitResult result,
			List<WFISDKListener> listeners) {
		// Passes the flags the third constructor names showDialog and isCanCancel as false and
		// true; the inner account task uses true and true.
		super(context, false, true);
		mResult = result;
		mListeners = listeners;
	}

	public WFCheckUpdateHttpAsyncTask(Context context) {
		super(context);
	}

	public WFCheckUpdateHttpAsyncTask(Context context, boolean showDialog,
			boolean isCanCancel) {
		super(context, showDialog, isCanCancel);
	}

	@Override
	protected Result doInBackground(JSONObject... params) {
		// Expects exactly one request object; calling execute with no argument throws
		// ArrayIndexOutOfBoundsException here.
		JSONObject request = params[0];
		String url = WFSDK.getInstance().getOLHost() + "/z/1a/1";
		WFLogUtil.iT(TAG, "url:" + url);
		JSONObject resultObj = WFHttpPostUtil
				.doHttpPostReturnJsonObjects(mContext, url, request.toString(),3000);
		WFLogUtil.iT(TAG, "resultObj:" + resultObj);
		// A reply that arrives after cancellation is dropped, so onPostExecute treats it the same
		// as a failed request.
		if (resultObj == null || isCancelled()) {
			resultObj = null;
		}
		return (Result) resultObj;
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		// Cancellation, a missing reply and switch not equal to 1 all fall back to initResult, so
		// SDK init continues without the account dialog.
		if (isCancelled()) {
			initResult();
		} else {
			if (result == null) {
				initResult();
			} else {
				JSONObject jsonObject = (JSONObject) result;
				WFLogUtil.iT(TAG, "result:" + jsonObject.toString());
				// optInt yields 0 when "switch" is missing or not numeric, so only an explicit 1
				// enters the account flow.
				int isUpdate = jsonObject.optInt("switch");
				if (isUpdate == 1) {
					doc = jsonObject.optString("doc");
					url = jsonObject.optString("url");
					// uid_token must hold JSON array text, which is sent as "t"; an empty value
					// skips the account request entirely.
					String uid_token = WFASPUtil.getString(mContext,
							"uid_token", "");
					WFLogUtil.iT(TAG, "uid_token length:" + uid_token.length());
					if (!TextUtils.isEmpty(uid_token)) {
						JSONObject request = new JSONObject();
						try {
							JSONArray jsonArray = new JSONArray(uid_token);
							request.put("a", WFSDK.getInstance().getSefSDKAppID());
							request.put("b", WFSDK.getInstance().getSubSDKAppId());
							request.put("c", WFSDK.getInstance()
									.getCurrChannel());
							request.put("t", jsonArray);
						} catch (JSONException e) {
							initResult();
							e.printStackTrace();
						}
						// The inner class is non-static, so its callbacks read and write this
						// task's doc, url, maps and accountArray.
						new GetAccountsHttpAsyncTask<Result>(mContext)
								.execute(request);

					} else {
						initResult();
					}
				} else {
					initResult();
				}
			}
		}
	}

	/**
	 * Ends every branch of the flow by handing mResult, which may be null, to the SDK's
	 * init-permission step.
	 */
	private void initResult() {
		WFLogUtil.i(TAG, "initResult listener");
		WFSDK.getInstance().initRequestPermisson(mResult);

	}

	/**
	 * Order matters: showBindAccount creates dialog and writes the last array entry's credentials
	 * to both stores. saveAccountToSD then overwrites the WFAccountSaveUtils username and password
	 * with the first entry of sdMap.
	 */
	public void resolveData() throws JSONException {
		showBindAccount(accountArray);
		saveAccountToSD(accountArray);

	}

	/**
	 * Insertion-ordered and keyed by name: a repeated name replaces its password but keeps its
	 * first position. The first entry decides which credentials are written as the current
	 * username and password.
	 */
	LinkedHashMap<String, String> sdMap = new LinkedHashMap<>();
	LinkedHashMap<String, String> spMap = new LinkedHashMap<>();

	/**
	 * Parses "name:pass;name:pass;" from WFAccountSaveUtils, splitting each entry at its first ':'
	 * and skipping entries with no ':' or an empty password.
	 */
	private void getSdData() {
		String sdDatas = WFAccountSaveUtils.getString(mContext,
				"account_user_list", "");
		WFLogUtil.iT(TAG, "sdDatas length：" + sdDatas.length());
		String[] sdArray = sdDatas.split(";");
		for (int i = 0; i < sdArray.length; i++) {
			if (sdArray[i].contains(":")) {
				String uname = sdArray[i].substring(0, sdArray[i].indexOf(":"));
				String upass = sdArray[i].substring(
						sdArray[i].indexOf(":") + 1, sdArray[i].length());
				if (!TextUtils.isEmpty(upass))
					sdMap.put(uname, upass);
			}
		}
	}

	/**
	 * Runs on the inner task's worker thread before the network call, so spMap already holds the
	 * stored entries when saveAccountToSP adds the fetched ones. An empty stored string splits to
	 * one empty element with no ':' and adds nothing.
	 */
	public void getSpData() {
		String spData = WFASPUtil.getString(mContext,
				"account_user_list", "");
		WFLogUtil.iT(TAG, "spData length：" + spData.length());
		String[] spArray = spData.split(";");
		for (int i = 0; i < spArray.length; i++) {
			if (spArray[i].contains(":")) {
				String uname = spArray[i].substring(0, spArray[i].indexOf(":"));
				String upass = spArray[i].substring(
						spArray[i].indexOf(":") + 1, spArray[i].length());
				if (!TextUtils.isEmpty(upass))
					spMap.put(uname, upass);
			}
		}
	}

	/**
	 * Merges fetched accounts ("a" as the name, "p" as the password, skipping empty "p") into both
	 * maps. Only spMap is then saved.
	 */
	private synchronized void saveAccountToSP(JSONArray array)
			throws JSONException {
		// Walks the array from last to first. For [{a:u1},{a:u2}] with a stored "old" entry, spMap
		// becomes old, u2, u1, so "old" is written as the current username.
		for (int i = array.length() - 1; i >= 0; i--) {
			JSONObject jsonObject = array.getJSONObject(i);
			if (!TextUtils.isEmpty(jsonObject.optString("p"))) {
				sdMap.put(jsonObject.optString("a"), jsonObject.optString("p"));
				spMap.put(jsonObject.optString("a"), jsonObject.optString("p"));
			}
		}
		String sp = getData(spMap);
		WFLogUtil.iT(TAG, "SaveAccountToSP:" + spMap.size());
		// This split happens at the last ':', while the readers split at the first, so the format
		// only holds when neither names nor passwords contain ':' or ';'.
		String[] temp = sp.split(";");
		if (temp.length > 0 && temp[0].contains(":")) {
			WFLogUtil.iT("usernameAndPasswords", temp[0].substring(0, temp[0].lastIndexOf(":")));
			int lastIndex = temp[0].lastIndexOf(":");
			String username = temp[0].substring(0, lastIndex);
			String password = temp[0].substring(lastIndex + 1, temp[0].length());
			WFASPUtil.setUsername(mContext, username);
			WFASPUtil.setPassword(mContext, password);
		}
		// An empty map serializes to "", which overwrites the stored list and leaves the username
		// and password unchanged.
		WFASPUtil.setString(mContext, "account_user_list", sp);
	}

	/**
	 * Loads stored entries only now, after saveAccountToSP has already put the fetched accounts
	 * into sdMap. Fetched names therefore lead the order: with u1 and u2 fetched and "old" stored,
	 * sdMap is u2, u1, old, and u2 becomes the current username.
	 */
	private synchronized void saveAccountToSD(JSONArray array)
			throws JSONException {
		String sdDatas = WFAccountSaveUtils.getString(mContext,
				"account_user_list", "");
		WFLogUtil.iT(TAG, "sdDatas length：" + sdDatas.length());
		String[] sdArray = sdDatas.split(";");
		for (int i = 0; i < sdArray.length; i++) {
			if (sdArray[i].contains(":")) {
				String uname = sdArray[i].substring(0, sdArray[i].indexOf(":"));
				String upass = sdArray[i].substring(
						sdArray[i].indexOf(":") + 1, sdArray[i].length());
				if (!TextUtils.isEmpty(upass))
					sdMap.put(uname, upass);
			}
		}

		// Repeats the fetched put so that fetched passwords win over stored ones for names present
		// in both.
		for (int i = array.length() - 1; i >= 0; i--) {
			JSONObject jsonObject = array.getJSONObject(i);
			if (!TextUtils.isEmpty(jsonObject.optString("p"))) {
				sdMap.put(jsonObject.optString("a"), jsonObject.optString("p"));
			}
		}
		String sd = getData(sdMap);
		WFLogUtil.iT(TAG, "SaveAccountToSD:" + sdMap.size());
		String[] temp = sd.split(";");
		if (temp.length > 0 && temp[0].contains(":")) {
			WFLogUtil.iT("usernameAndPasswords", temp[0].substring(0, temp[0].lastIndexOf(":")));
			int lastIndex = temp[0].lastIndexOf(":");
			String username = temp[0].substring(0, lastIndex);
			String password = temp[0].substring(lastIndex + 1, temp[0].length());
			WFAccountSaveUtils.setUsername(mContext, username);
			WFAccountSaveUtils.setPassword(mContext, password);
		}
		WFAccountSaveUtils.setString(mContext, "account_user_list", sd);
	}

	// Serializes the map as "name:pass;name:pass;..."
	private String getData(Map<String, String> map) {
		// Each entry is followed by ';', so a non-empty result ends with ';' and split drops the
		// trailing empty element.
		StringBuilder sb = new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> next = iterator.next();
			String key = next.getKey();
			String value = next.getValue();
			sb.append(key).append(":").append(value).append(";");
		}
		return sb.toString();
	}

	class GetAccountsHttpAsyncTask<Results> extends
			WFBaseAsyncTask<JSONObject, Void, Results> {

		public GetAccountsHttpAsyncTask(Context context) {
			// Unlike the update check, this task is built with both flags true.
			super(context, true, true);
		}

		@Override
		protected Results doInBackground(JSONObject... params) {
			JSONObject request = params[0];

			getSpData();
			String url = WFSDK.getInstance().getOLHost() + "/z/1a/2";
			WFLogUtil.iT(TAG, "url:" + url);
			// Unlike the update-check call, no timeout argument is passed here.
			JSONObject resultObj = WFHttpPostUtil
					.doHttpPostReturnJsonObjects(mContext, url,
							request.toString());
			if (resultObj == null || isCancelled()) {
				resultObj = null;
			}
			return (Results) resultObj;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Results result) {
			super.onPostExecute(result);
			if (isCancelled()) {
				initResult();
			} else {
				if (result == null) {
					initResult();
				} else {
					JSONObject jsonObject = (JSONObject) result;
					WFLogUtil.iT(TAG, "GetAccountsHttpAsyncTask code:"
							+ jsonObject.optInt("code"));
					// Only code 0 proceeds; a missing or non-numeric code reads as 0 through
					// optInt.
					int code = jsonObject.optInt("code");
					if (code == 0) {
						accountArray = jsonObject.optJSONArray("accounts");
						try {
							saveAccountToSP(accountArray);
							int showSDKLogin = WFSDK.getInstance()
									.getSDKParams().getInt("showSelfLogin");
							// With showSelfLogin set to 1 the accounts are stored only in the
							// WFASPUtil store and change_ck_account is set to 1. Init then
							// continues with no dialog, no SD save and no screenshot.
							if (showSDKLogin == 1) {
								WFSPUtil.setInt(mContext,
										"change_ck_account", 1);
								initResult();
							} else {
								// A runtime request is needed only when both the device and the
								// app's target SDK are M or later; otherwise resolveData runs at
								// once and no screenshot is taken.
								int sdkVersion = mContext.getApplicationInfo().targetSdkVersion;
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
										&& sdkVersion >= Build.VERSION_CODES.M) {
									// The callback is registered before the request so that the
									// permission result is routed back to this task.
									setActivityCallBack();
									ActivityCompat
											.requestPermissions(
													WFSDK.getInstance()
															.getContext(),
													new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
													WRITE);
								} else {
									resolveData();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							initResult();
						}
					} else {
						initResult();
					}
				}
			}
		}
	}

	/**
	 * Each ';'-separated part of doc becomes a tab-indented line, and the result is used as a
	 * format string with the account and password. For example, doc "Account %s;Password %s"
	 * becomes "\tAccount u2\n\tPassword y\n".
	 */
	private void showBindAccount(JSONArray array) throws JSONException {
		StringBuilder sb = new StringBuilder();

		String[] lines = doc.split(";");
		for (int i = 0; i < lines.length; i++) {
			sb.append("\t").append(lines[i]).append("\n");
		}
		String content = sb.toString();

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		dialog = builder.create();
		View view = View.inflate(mContext,
				WFUniR.getLayoutId("wf_dialog_yx_update"), null);
		scrollView = (ScrollView) view.findViewById(WFUniR
				.getViewID("slShowBindAccount"));
		tvShowContent = (TextView) view.findViewById(WFUniR
				.getViewID("tvShowBindAccount"));
		btInstall = (Button) view.findViewById(WFUniR.getViewID("bt_install"));

		// Uses the last array element; an empty array clamps to index 0 and getJSONObject throws
		// JSONException, which the callers catch.
		JSONObject jsonObject = array
				.getJSONObject((array.length() - 1 < 0 ? 0 : (array.length() - 1)));
		String account = jsonObject.optString("a");
		String pass = jsonObject.optString("p");
		WFASPUtil.setUsername(mContext,account);
		WFASPUtil.setPassword(mContext,pass);
		WFAccountSaveUtils.setUsername(mContext,account);
		WFAccountSaveUtils.setPassword(mContext,pass);
		String des = String.format(content, account, pass);
		tvShowContent.setText(des);
		// The click handler casts mContext to Activity, so this task must have been built with an
		// Activity context.
		btInstall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WFLogUtil.iT(TAG, "下载：" + url);
				DownLoadManager.getInstance().startDownLoad(
						(Activity) mContext, url);
			}
		});
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// The custom view is applied after show, once the dialog's window exists.
		dialog.setContentView(view);
	}

	/**
	 * Replaces the SDK-wide activity callback. A WRITE result with the first permission granted
	 * runs resolveData and then the screenshot; a denial goes to checkPermission, and an empty
	 * grantResults array does nothing.
	 */
	private void setActivityCallBack() {
		WFSDK.getInstance().setActivityCallback(
				new WFActivityCallbackAdapter() {

					@Override
					public void onRequestPermissionsResult(int requestCode,
							String[] permissions, int[] grantResults) {
						super.onRequestPermissionsResult(requestCode,
								permissions, grantResults);
						WFLogUtil.iT(TAG, "requestCode:" + requestCode);
						for (int i = 0; i < grantResults.length; i++) {
							WFLogUtil.iT(TAG, "permissions:" + i + "=="
									+ permissions[i] + "grantResult" + i + "=="
									+ grantResults[i]);
						}
						switch (requestCode) {
						case WRITE:
							if (grantResults.length > 0) {
								if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
									WFLogUtil
											.iT(TAG, "设备信息 已经获取对应权限");
									try {
										resolveData();
										// Only this granted-callback path captures the dialog; the
										// other resolveData calls show it without saving an image.
										prtscreen();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else {
									WFLogUtil.iT(TAG,
											"设备信息 未获取到授权，弹出权限说明框");
									checkPermission();
								}
							}
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * Re-reads the permission state. If it is granted, resolveData runs; if it is denied, the
	 * explanation dialog is shown with the wording chosen by shouldShowRequestPermissionRationale.
	 */
	private void checkPermission() {
		int writeStoragePermission = ContextCompat.checkSelfPermission(
				mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		WFLogUtil.iT(TAG, "permission_READ_PHONE_STATE="
				+ writeStoragePermission);
		if (writeStoragePermission == PackageManager.PERMISSION_DENIED) {
			WFLogUtil.iT(TAG, "READ_PHONE_STATE 未同意");
			boolean shouldShowRequestPermissionRationale = ActivityCompat
					.shouldShowRequestPermissionRationale(
							(Activity) mContext,
							Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (shouldShowRequestPermissionRationale) {
				WFLogUtil.iT(TAG, "被拒绝，而且没有点击不再提示的");

			} else {
				WFLogUtil.iT(TAG, "被拒绝，且点击不再提示的");
			}
			showWritePermission(mContext, shouldShowRequestPermissionRationale);
		} else {
			WFLogUtil.iT(TAG, "READ_PHONE_STATE 已同意");
			try {
				resolveData();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts the dialog to the main thread. When canRequestAgain is true the button re-requests the
	 * permission and dismisses the dialog, with the second button hidden. When it is false the
	 * button opens the app settings screen and the dialog stays open.
	 */
	private void showWritePermission(final Context context,
			final boolean canRequestAgain) {
		WFSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				WFLogUtil.iT(TAG, "弹出权限说明框");
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				final AlertDialog permissionDialog = builder.create();
				permissionDialog.setCancelable(false);
				permissionDialog.setCanceledOnTouchOutside(false);
				View view = View.inflate(context,
						WFUniR.getLayoutId(context, "wf_dialog_permission_des"),
						null);
				Button toSetting = (Button) view.findViewById(WFUniR.getViewID(
						mContext, "toSetting"));
				TextView des = (TextView) view.findViewById(WFUniR.getViewID(
						mContext, "bt_permission_des"));
				Button exitGame = (Button) view.findViewById(WFUniR.getViewID(
						mContext, "exitGame"));
				if (canRequestAgain) {
					des.setText(context.getString(WFUniR.getStringId("sdk_writepermissiondes_2")));
					toSetting.setText(context.getString(WFUniR.getStringId("sdk_confirm_click")));
					exitGame.setVisibility(View.GONE);
				} else {
					des.setText(context.getString(WFUniR.getStringId("sdk_writepermissiondes_1")));
					toSetting.setText(context.getString(WFUniR.getStringId("sdk_to_setting")));
					exitGame.setVisibility(View.VISIBLE);
				}
				permissionDialog.show();
				permissionDialog.setContentView(view);
				toSetting.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WFLogUtil.iT(TAG, "进入权限设置页");
						if (canRequestAgain) {
							// The new result comes back through the callback from
							// setActivityCallBack, so repeated denials loop back into this dialog.
							ActivityCompat
									.requestPermissions(
											WFSDK.getInstance().getContext(),
											new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
											WRITE);
							permissionDialog.dismiss();
						} else {
							// 进入设置页
							WFDeviceUtil
									.getAppDetailSettingIntent(context);
						}

					}
				});
				// Rechecks the permission on tap, so returning from settings with access granted
				// lets this button close the dialog and run resolveData; otherwise it only shows a
				// toast.
				exitGame.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WFLogUtil.iT(TAG, "继续游戏");
						int writeStoragePermission = ContextCompat
								.checkSelfPermission(
										mContext,
										Manifest.permission.WRITE_EXTERNAL_STORAGE);
						if (writeStoragePermission == PackageManager.PERMISSION_GRANTED) {
							permissionDialog.cancel();
							try {
								resolveData();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(
									context,
									context.getString(WFUniR
											.getStringId("sdk_writepermissiondes_1")),
									Toast.LENGTH_LONG).show();
						}

					}
				});
			}
		});
	}

	/**
	 * Defers the capture by 100 ms on the main looper so that the dialog just shown by resolveData
	 * has been laid out. A root view with width or height 0 would make Bitmap.createBitmap throw.
	 */
	public void prtscreen() {

			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

				@Override
				public void run() {
					saveCurrentImage();
				}
			}, 100);

		}

		@SuppressWarnings("deprecation")
		public void saveCurrentImage() {

			int width = dialog.getWindow().getDecorView().getRootView().getWidth();
			int height = dialog.getWindow().getDecorView().getRootView().getHeight();

			Bitmap temBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);

			dialog.getWindow().getDecorView().getRootView().setDrawingCacheEnabled(true);// 获得view显示层
			dialog.getWindow().getDecorView().getRootView().buildDrawingCache();
			// The bitmap created above is replaced by the view's drawing cache, which is what gets
			// compressed.
			temBitmap = dialog.getWindow().getDecorView().getRootView().getDrawingCache();// 获得view的缓存图片

			boolean sdCardExist = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
			// Nothing is written unless external storage reports MEDIA_MOUNTED; the millisecond
			// timestamp keeps file names distinct between runs.
			if (sdCardExist) {
				// 生成截屏文件
				File dcimDir = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

				if (dcimDir != null) {
					File file = new File(dcimDir,
							"wf_login_" + System.currentTimeMillis() + ".png");
					try {
						if (!file.exists()) {
							file.createNewFile();
						}

						// try-with-resources closes the stream before the file's size is read for
						// the media entry.
						try (FileOutputStream out = new FileOutputStream(file)) {
							temBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
							out.flush();
						}
						if (file.exists()) {
							saveImageToPhoto(mContext, file);
						}

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}

		/**
		 * Returns the screen size in pixels as {width, height}, taken from the application
		 * context's resources.
		 */
		public static final Integer[] getDisplayMetrics(Context context) {

			DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;

			return new Integer[] { screenWidth, screenHeight };

		}

		/**
		 * Inserts a MediaStore image row that points at the file's path, then broadcasts a
		 * media-scan intent for the same file URI.
		 */
		private void saveImageToPhoto(Context context,
				File file) {
			ContentResolver contentResolver = context
					.getContentResolver();
			ContentValues contentValues = getImageContentValues(context,
					file, System.currentTimeMillis());
			contentResolver.insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					contentValues);
			Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
			Uri uri = Uri.fromFile(file);
			intent.setData(uri);
			context.sendBroadcast(intent);
		}

		/**
		 * Columns are given by their raw names. The same millisecond time fills the taken,
		 * modified and added dates, and _size is read from the file after it has been written.
		 */
		private ContentValues getImageContentValues(Context context,
				File file, long time) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("title", file.getName());
			contentValues.put("_display_name", file.getName());
			contentValues.put("mime_type", "image/png");
			contentValues.put("datetaken", time);
			contentValues.put("date_modified", time);
			contentValues.put("date_added", time);
			contentValues.put("orientation", 0);
			contentValues.put("_data", file.getAbsolutePath());
			contentValues.put("_size", file.length());
			return contentValues;
		}
}
