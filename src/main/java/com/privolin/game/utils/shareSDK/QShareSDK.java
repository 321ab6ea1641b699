/*
 * Sends the game's share requests to a share plug-in and reports each result to native code
 * through callbackShare. Only shareLinkTo with PLATFORM_WF reaches the plug-in. It fills
 * WFShareParams, starts the share on the UI thread, and posts the success or cancel result to the
 * GL thread before calling callback. Platforms a method does not handle get an error code at once,
 * on the caller's thread. callback goes through a lazily created singleton because callbackShare
 * is an instance method.
 */
package com.privolin.game.utils.shareSDK;

import android.graphics.Bitmap;
import android.util.Log;

import com.privolin.game.main.MainActivity;
import com.wf.sdk.obj.WFShareParams;
import com.wf.sdk.plug.WFShare;

import java.io.ByteArrayOutputStream;

/**
 * QShareSDK 接入
 */

public class QShareSDK {
	public static final String TAG = "QSHARESDK";
	private static QShareSDK _instance;

	/**
	 * Platform ids passed in by callers. shareLinkTo acts only on PLATFORM_WF, and the text, story
	 * and image methods branch only on PLATFORM_WECHAT.
	 */
	public static final int PLATFORM_FB = 2;
	public static final int PLATFORM_WECHAT = 1;
	public static final int PLATFORM_WF = 3;

	public static void shareLinkTo(final int platform, final String thumb,
			final String link, final String title, final String text) {
		Log.i(TAG, String.format("shareLinkTo %d,%s,%s,%s,%s", platform, thumb,
				link, title, text));
		// Result codes: 1 after success, 0 after cancel, and -1 when the platform is not
		// PLATFORM_WF. For example, platform 2 gives callback(-1, "platform not support") straight
		// away, without touching the plug-in.
		if (platform == PLATFORM_WF) {
			final WFShareParams params = new WFShareParams();
			params.setTitle(title);
			params.setContent(text);
			// thumb goes in as the image's local full path, so callers pass a file path here.
			params.setImgLocalFullPath(thumb);
			params.setLink(link);
			// The plug-in call runs on the UI thread, while both results are moved to the GL
			// thread before they enter native code. MainActivity.instance must be set by then.
			MainActivity.instance.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					WFShare.getInstance().share(MainActivity.instance, params,
							new WFShare.ShareCallback() {

								@Override
								public void onSuccess() {
									Log.i(TAG, "分享成功");
									MainActivity.instance
											.runOnGLThread(new Runnable() {

												@Override
												public void run() {
													callback(1, "");
												}
											});
								}

								@Override
								public void onCancel() {
									Log.i(TAG, "分享失败");
									MainActivity.instance
											.runOnGLThread(new Runnable() {

												@Override
												public void run() {
													callback(0, "");
												}
											});
								}
							});
				}
			});
		} else
			callback(-1, "platform not support");
	}

	public static void shareTextTo(int platform, String text) {
		if (platform == PLATFORM_WECHAT) {
			// 按需写下分享到微信的实现代码。如果不打算分享微信，这块可以不用填写
		} else {
			// 发回调
			callback(2, "platform not support");
		}
	}

	public static void shareStoryTo(int platform, String thumb, String title,
			String text, String link, String video) {
		if (platform == PLATFORM_WECHAT) {
			// 按需写下分享到微信的实现代码。如果不打算分享微信，这块可以不用填写
		} else {
			// 发回调
			callback(2, "platform not support");
		}
	}

	// 分享截图
	public static void shareImageTo(int platform, String thumb) {
		if (platform == PLATFORM_WECHAT) {
			// 按需写下分享到微信的实现代码。如果不打算分享微信，这块可以不用填写
		} else {
			// 发回调
			Log.i(TAG, platform + "platform was not supported");
			callback(2, "platform not support");
		}
	}

	/**
	 * Implemented in native code and reached only through callback, on the instance from
	 * getInstance.
	 */
	public native void callbackShare(int errorCode, String message);

	public static void callback(int errorCode, String message) {
		getInstance().callbackShare(errorCode, message);
	}

	/**
	 * Encodes the bitmap as PNG into memory and returns the bytes. With needRecycle true, the
	 * bitmap is recycled right after compress, so the caller must not draw or compress it again.
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Creates the instance on first use and returns the same one after that. It has no fields and
	 * only gives callback an object to call the native method on.
	 */
	public static QShareSDK getInstance() {
		if (_instance == null) {
			_instance = new QShareSDK();
		}
		return _instance;
	}
}
