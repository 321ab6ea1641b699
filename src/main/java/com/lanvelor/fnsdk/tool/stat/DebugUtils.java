package com.lanvelor.fnsdk.tool.stat;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.support.v4.app.ActivityCompat;

import java.io.File;

/**
 * Turns on a test mode when a marker file named fntest.txt sits at the external storage root. The
 * file is checked once by init, and only with read permission. In test mode, purchase details and
 * a notice naming the plugin tag are shown as long toasts on the UI thread.
 */
class DebugUtils {
	/**
	 * Set only by init; it stays false until then, so isTestMode and the purchase toast are off
	 * before init runs.
	 */
	private static boolean isDebugFileExit = false;
	private static final String FN_GDT_DEBUG_FILE = "fntest.txt";
	private static String FN_GDT_DEBUG_FILE_PATH =Environment.getExternalStorageDirectory()+ File.separator + FN_GDT_DEBUG_FILE;

	static void init(Activity activity) {
		isDebugFileExit(activity);
	}

	static void toastPurChaseDebugInfo(final Activity activity, final int price, final String productName, final String productId) {
		if (activity != null && isDebugFileExit) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String purchaseInfo = "produceName:" + productName + ","+"price:" + price + "," + "producetId:" + productId;
					Toast.makeText(activity, purchaseInfo, Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	static boolean isTestMode() {
		return isDebugFileExit;
	}

	private static boolean isDebugFileExit(final Activity activity) {
		if (activity != null && ActivityCompat.checkSelfPermission(activity,
				Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			isDebugFileExit = new File(FN_GDT_DEBUG_FILE_PATH).exists();
			if (isDebugFileExit) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, "存在"+ StatMgr.getInstance().getPluginTag()+"调试文件...", Toast.LENGTH_LONG).show();
					}
				});
			}
		}else{
			LogUtil.i("没有读取sd卡权限...");
			// Without permission the flag is forced off, even if an earlier check set it.
			isDebugFileExit =false;
		}
		return isDebugFileExit;
	}
}
