/*
 * Runs an in-app update flow for the host app's APK. The checkUpdateInfo methods read the
 * installed version and start a check, either through FNUpdateManager or through a worker thread
 * whose NetCheckCallback is given the local version; errors go to the handler or the listener. The
 * dialog methods build forced or optional prompts and progress dialogs from the context saved by
 * checkUpdateInfo, so one of those methods must run first. The static apkPath and tempApkPath are
 * shared by all instances: a file at apkPath turns the prompt into an install offer, and
 * installDownloadedApk moves the temp file there before installing.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.update.FNUpdateManager;
import com.lanvelor.fnsdk.lang.SsjjFNLang;

import java.io.File;
import java.lang.reflect.Constructor;

public class SsjjFNUpdateManager {

	/**
	 * Replaced on every startUpdateThread call; an earlier thread is neither joined nor stopped
	 * here.
	 */
	private Thread updateThread;
	private AlertDialog promptDialog;
	AlertDialog progressDialog;
	ProgressBar progressBar;
	// 下载更新地址
	String updateUrl = SsjjFNLang.URL_UPDATE;
	String downloadDirName = "download_for_update"; //下载目录
	String apkNameKey = "name_apk";
	String tempApkNameKey = "name_tempapk";
	/**
	 * Static, so these paths and the version name are seen by every instance, not just the one
	 * that set them.
	 */
	static String tempApkPath = "";        //临时文件
	static String apkPath = "";            //应用安装文件
	static String newVersionName = "";    //新版本号
	String newUpdateMessage = SsjjFNLang.MSG_NEW_UPDATE;  //发现更新描述
	String forceUpdateMessage = SsjjFNLang.MSG_FORCE_UPDATE; //强制更新描述
	String apkUrl = ""; //新版本安装包地址
	int progressValue;
	long downloadedSize;
	long totalSize;
	Context context;
	private String cancelLabel = ""+SsjjFNLang.MSG_CANCEL;  //取消更新
	private String sourceDir = "";
	boolean isCancelled = false;
	/**
	 * The handler and the runnable are both given this manager, so they share its fields with the
	 * dialog methods.
	 */
	Handler handler = new UpdateHandler(this);
	SsjjFNUpdateListener updateListener; //更新进度回调
	
	private Runnable updateRunnable = new UpdateRunnable(this);

	/**
	 * Whole kilobytes come from integer division, and megabytes are used only above 1024 KB:
	 * 3,145,728 bytes gives 3072 KB, so "3.00M"; 1,048,576 bytes gives exactly 1024 KB, so
	 * "1024k".
	 */
	private String formatSize(long value) {
		int kilobytes = (int)(value / 1024);
		String formatted = "";
		if (kilobytes > 1024) {
			float megabytes = kilobytes / 1024.0f;
			formatted = String.format("%.2fM", megabytes);
		} else {
			formatted = kilobytes + "k";
		}
		return formatted;
	}

	/**
	 * The prompt for a forced update: the only choices are update/install or exit, because
	 * back-press and outside-touch dismissal are turned off.
	 */
	final void showUpdateConfirmDialog(final SsjjFNUpdateListener listener) {
		boolean apkExists = new File(apkPath).exists();
		AlertDialog.Builder builder = getAlertDialogBuilder(context);
		if (!apkExists) {
			builder.setTitle(SsjjFNLang.MSG_FOUND_NEW_VERSION + ": " + newVersionName);
			builder.setMessage("" + forceUpdateMessage);
		} else {
			builder.setTitle("" + SsjjFNLang.MSG_DOWNLOAD_FINISH);
			builder.setMessage("" + SsjjFNLang.MSG_PLEASE_INSTALL);
		}

		// The listener gets apkExists, so the same button starts a download when no file is at
		// apkPath and installs the file when one is there.
		builder.setPositiveButton(((apkExists? SsjjFNLang.MSG_INSTALL: SsjjFNLang.MSG_UPDATE)) + "", new InstallClickListener(this,apkExists,listener));

		builder.setNegativeButton(SsjjFNLang.MSG_EXIT + "", new ExitClickListener(this,listener));
		builder.setCancelable(false);
		this.promptDialog = builder.create();
		this.promptDialog.show();
	}

	private void fetchUpdateInfo(String appId, String appKey, UpdateCallback callback) {
		new DownloadThread(this,appId, callback).start();
	}

	/**
	 * Compares dot-separated numeric versions part by part and returns true only when current is
	 * strictly older; equal versions give false. Integer.parseInt throws NumberFormatException on
	 * a non-numeric part such as "2b", and nothing here catches it.
	 */
	final boolean isOlderThan(String current, String target) {
		String[] currentParts = current.split("\\.");
		String[] targetParts = target.split("\\.");
		int currentCount = currentParts.length;
		int targetCount = targetParts.length;
		if (currentCount == targetCount) {
			for (int i = 0; i < currentCount; i++) {
				int currentPart = Integer.parseInt(currentParts[i]);
				int targetPart = Integer.parseInt(targetParts[i]);
				if (currentPart < targetPart) {
					return true;
				}
				// Equal lengths: the first larger current part, or reaching the last part with all
				// parts equal, ends the loop with false.
				if (currentPart > targetPart || i == currentCount - 1) break;
			}
		} else {
			int commonCount = currentCount > targetCount ? targetCount : currentCount;
			for (int i = 0; i < commonCount; i++) {
				int currentPart = Integer.parseInt(currentParts[i]);
				int targetPart = Integer.parseInt(targetParts[i]);
				if (currentPart < targetPart) {
					return true;
				}
				if (currentPart > targetPart) {
					break;
				}
				// The shared prefix matched, so the shorter string is the older one: "1.2" vs
				// "1.2.1" gives true, while "1.2.0" vs "1.2" gives false.
				if (i == commonCount - 1) {
					if (currentCount > targetCount) {
						break;
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same layout as the forced prompt, but it shows the optional message and offers "next time"
	 * instead of exit.
	 */
	final void showOptionalUpdateDialog(final SsjjFNUpdateListener listener) {
		boolean apkExists = new File(apkPath).exists();
		AlertDialog.Builder builder = getAlertDialogBuilder(context);
		if (!apkExists) {
			builder.setTitle(SsjjFNLang.MSG_FOUND_NEW_VERSION + ": " + newVersionName);
			builder.setMessage(newUpdateMessage);
		} else {
			builder.setTitle(""+SsjjFNLang.MSG_DOWNLOAD_FINISH);
			builder.setMessage( SsjjFNLang.MSG_PLEASE_INSTALL + "");
		}

		builder.setPositiveButton(((apkExists? SsjjFNLang.MSG_INSTALL : SsjjFNLang.MSG_UPDATE) + ""), new LaterInstallClickListener(this,apkExists,listener));
		builder.setNegativeButton(SsjjFNLang.MSG_NEXT_TIME + "", new NextTimeClickListener(this,listener));
		builder.setCancelable(false);
		this.promptDialog = builder.create();
		this.promptDialog.show();
	}

	/**
	 * Each call starts a new thread on the same updateRunnable instance.
	 */
	private void startUpdateThread() {
		this.updateThread = new Thread(this.updateRunnable);
		this.updateThread.start();
	}

	final void showNormalProgressDialog(final SsjjFNUpdateListener listener) {
		// Without mounted external storage, no dialog or thread is created; the user gets a toast
		// and the listener gets onNotSDCard.
		boolean sdCardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (!sdCardMounted) {
			Toast.makeText(context, SsjjFNLang.MSG_NOT_FOUND_SDCARD + "", Toast.LENGTH_SHORT).show();
			if (listener != null) {
				listener.onNotSDCard();
			}
		} else {
			AlertDialog.Builder builder = getAlertDialogBuilder(context);
			builder.setTitle(SsjjFNLang.MSG_VERSION_UPDATE + "");
			FrameLayout layout = new FrameLayout(context);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams(layoutParams);
			int horizontalPadding = SsjjFNUtility.dp2px(context, 10.0f);
			int verticalPadding = SsjjFNUtility.dp2px(context, 20.0f);
			layout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
			// Stored in a field and created before startUpdateThread runs, so the bar and the
			// dialog already exist when the worker thread starts.
			this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
			this.progressBar.setIndeterminate(false);
			FrameLayout.LayoutParams progressLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			this.progressBar.setLayoutParams(progressLayoutParams);
			layout.addView(this.progressBar);
			builder.setView(layout);
			builder.setNegativeButton(SsjjFNLang.MSG_CANCEL + "", new CancelDownloadListener(this,listener));
			builder.setCancelable(false);
			this.progressDialog = builder.create();
			this.progressDialog.show();
			if (listener != null) {
				listener.onNormalUpdateLoading();
			}
			// The listener is told loading has begun before the worker thread is started.
			startUpdateThread();
		}
	}

	/**
	 * The result of renameTo is ignored; installation runs only if a file is at apkPath
	 * afterwards, whether it came from this rename or was already there.
	 */
	final void installDownloadedApk() {
		File tempFile = new File(tempApkPath);
		File apkFile = new File(apkPath);
		tempFile.renameTo(apkFile);
		if (apkFile.exists()) {
			UpdateUtil.installApk(this.context, apkFile.getAbsolutePath());
		}
	}

	/**
	 * Same as the normal progress dialog, except for the cancel label, the ForceCancelListener and
	 * onForceUpdateLoading.
	 */
	final void showForceProgressDialog(final SsjjFNUpdateListener listener) {
		boolean sdCardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (!sdCardMounted) {
			Toast.makeText(context, SsjjFNLang.MSG_NOT_FOUND_SDCARD + "", Toast.LENGTH_SHORT).show();
			if (listener != null) {
				listener.onNotSDCard();
			}
		} else {
			AlertDialog.Builder builder = getAlertDialogBuilder(context);
			builder.setTitle(SsjjFNLang.MSG_VERSION_UPDATE + "");
			FrameLayout layout = new FrameLayout(context);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams(layoutParams);
			int horizontalPadding = SsjjFNUtility.dp2px(context, 10.0f);
			int verticalPadding = SsjjFNUtility.dp2px(context, 20.0f);
			layout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
			this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
			this.progressBar.setIndeterminate(false);
			FrameLayout.LayoutParams progressLayoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			this.progressBar.setLayoutParams(progressLayoutParams);
			layout.addView(this.progressBar);
			builder.setView(layout);
			builder.setNegativeButton(cancelLabel, new ForceCancelListener(this,listener));
			builder.setCancelable(false);
			this.progressDialog = builder.create();
			this.progressDialog.show();
			if (listener != null) {
				listener.onForceUpdateLoading();
			}
			startUpdateThread();
		}
	}

	/**
	 * From Honeycomb on, it looks through AlertDialog's nested classes for the first one whose
	 * name ends in "Builder" and builds it through reflection with a (Context, int) constructor
	 * and the light device-default theme.
	 */
	public static AlertDialog.Builder getAlertDialogBuilder(Context context) {
		int index = 0;
		AlertDialog.Builder builder = null;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// 通过反射调用带主题参数的 Builder 构造方法
				Class[] innerClasses = AlertDialog.class.getDeclaredClasses();
				int total = innerClasses.length;
				while (index < total) {
					Class cls = innerClasses[index];
					if (cls.getName().endsWith("Builder")) {
						// Integer.TYPE selects the primitive int parameter, not Integer.
						Constructor constructor = cls.getConstructor(	new Class[] { Context.class, Integer.TYPE });
						builder = (AlertDialog.Builder) constructor.newInstance(new Object[]{context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT});
						break;
					}
					index++;
				}
			}
		} catch (Exception e) {
		}
		// Any reflection failure is swallowed above, and older API levels skip the reflection, so
		// both cases fall back to the plain themeless Builder.
		if (builder == null) {
			builder = new AlertDialog.Builder(context);
		}

		return builder;
	}

	public void checkUpdateInfo000(Context context, String appId, String appKey, final SsjjFNUpdateListener listener)
	{
		this.context = context;
		this.updateListener = listener;
		int errId = 0;
		try
		{
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
			// sourceDir stays at its previous value if the package lookup fails; the check still
			// continues.
			this.sourceDir = applicationInfo.sourceDir;
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		// Without a network, only MSG_NO_NETWORK is posted and no version lookup or worker thread
		// happens.
		if (!SsjjFNUtility.checkNet(context)) {
			this.handler.sendEmptyMessage(UpdateHandler.MSG_NO_NETWORK);
			return;
		}
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			String localVersion = packageInfo.versionName.trim();
			// The return skips the error post below; the result arrives later through
			// NetCheckCallback, which carries appId and the trimmed local version.
			fetchUpdateInfo(appId, appKey, new NetCheckCallback(this, appId, localVersion));
			return;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			errId = UpdateHandler.MSG_PACKAGE_ERROR;
			LogUtil.e("update err: " + e.getMessage());
		}
		// Reached only when getPackageInfo threw, so errId is MSG_PACKAGE_ERROR here.
		this.handler.sendEmptyMessage(errId);
	}
	/**
	 * Callback from fetchUpdateInfo thread.
	 */
	interface UpdateCallback {
		void onResult(Bundle data);

		void onComplete();
	}

	/**
	 * Hands the check to FNUpdateManager and keeps the context and listener for the dialog
	 * methods.
	 */
	public void checkUpdateInfo(Context context, String appId, String appKey, final SsjjFNUpdateListener listener) {
		this.context = context;
		this.updateListener = listener;
		try {
			// context must be an Activity; a ClassCastException from this cast, like any other
			// exception here, is passed to listener.onException, and "" + a null message gives the
			// string "null".
			FNUpdateManager.getInstance().checkUpdate((Activity)context, false, new UpdateCheckCallback(this, listener));
		} catch (Exception e) {
			e.printStackTrace();
			if(listener != null) {
				listener.onException("" + e.getMessage());
			}
		}
	}
	
	
	
}
