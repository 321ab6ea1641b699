/*
 * Shows a full-screen activity page for one role in a WFBaseWebView. The page data is a JSON
 * string saved in WFSPUtil under the key passed as id; its activityUrl is extended by getUrl with
 * app, channel, user, role, server, area and language parameters and then loaded. Without both
 * roleId and serverId nothing is loaded and a toast is shown instead. A stored value that does not
 * parse loads a fixed error page.
 */
package com.wf.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.wf.sdk.WFSDK;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运营活动弹窗
 *
 */

public class WFOperatingDialog extends Dialog {
	private Context context;
	private ImageButton close;
	private WFBaseWebView webView;
	private String id;
	//角色信息
	String roleId = "";
	String serverId = "";
	String fromArea = "";
	private String errorHtml;
	private static final String TAG = WFOperatingDialog.class.getSimpleName();
	
	public WFOperatingDialog(Activity context, String id,
			String roleId, String serverId, String fromArea) {
		super(context, WFUniR.getStyleId("SDK_Theme_Dialog_Custom"));
		this.context = context;
		this.id = id;
		this.roleId = roleId;
		this.serverId = serverId;
		this.fromArea = fromArea;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId = WFUniR.getLayoutId("wf_operations_dialog");
		// A zero id means the layout resource was not found; the dialog then has no content and no
		// views are looked up.
		if (layoutId == 0) {
			Log.e("test", "wf_operations_dialog资源为空，请检查资源");
		} else {
			setContentView(layoutId);
			WindowManager windowManager = getWindow().getWindowManager();
			Display display = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
			WindowManager.LayoutParams windowParams = getWindow().getAttributes(); // 获取对话框当前的参数值
			// Makes the window as large as the display, in pixels.
			windowParams.width = display.getWidth(); // 宽度设置为全屏
			windowParams.height = display.getHeight(); // 高度设置为全屏
			WFLogUtil.iT("width ", windowParams.width);
			WFLogUtil.iT("height ", windowParams.height);
			getWindow().setAttributes(windowParams); // 设置生效
			close = (ImageButton) findViewById(WFUniR.getViewID("iv_operation_close"));
			webView = (WFBaseWebView) findViewById(WFUniR.getViewID("web_operation"));
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

			WFLogUtil.iT(TAG, "roleId:" + roleId);
			WFLogUtil.iT(TAG, "serverID:" + serverId);
			WFLogUtil.iT(TAG, "fromArea:" + fromArea);

			// roleId and serverId are required here, so both are non-empty by the time getUrl
			// encodes them; fromArea may be empty.
			if (!TextUtils.isEmpty(roleId) && !TextUtils.isEmpty(serverId)) {
				errorHtml = "<html><body><h1>Page not find！</h1></body></html>";
				// With nothing saved under id the default "" is not valid JSON, so the catch below
				// shows errorHtml.
				String operations = WFSPUtil.getString(context, id, "");
				try {
					JSONObject activityJson = new JSONObject(operations);
					String activityId = activityJson.optString("activityId");
					String activityUrl = activityJson.optString("activityUrl");
					String activityName = activityJson.optString("activityName");
					String styleId = activityJson.optString("styleId");
					String url = getUrl(activityUrl);
					webView.loadUrl(url);
				} catch (JSONException e) {
					// Loads the fixed error page from the string itself as UTF-8 HTML.
					webView.loadDataWithBaseURL(null, errorHtml, "text/html", "utf-8", null);
					e.printStackTrace();
				}
			} else {

				String abnormalEvent = context.getString(WFUniR.getStringId(context, "sdk_abnormal_event"));
				Toast.makeText(context, "" + abnormalEvent, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Builds the page URL by appending a query string to platformUrlOnline, which is expected to
	 * carry no query of its own since "?" is always added. Each value is URL-encoded by WFUtils;
	 * numeric ids are made strings first by concatenation with "".
	 */
	private String getUrl(String platformUrlOnline) {
		String country = WFDeviceUtil.getlanCountry(context);
		WFLogUtil.iT("", "country:" + country);
		// Turns an underscore locale form into a hyphen form, e.g. "zh_CN" becomes "zh-CN".
		if (country.contains("_")) {
			country=country.replace("_", "-");
		}

		StringBuilder sb = new StringBuilder(platformUrlOnline);
		sb.append("?").append("appId").append("=").append(WFUtils.toURLEncoded(WFSDK.getInstance().getSefSDKAppID() + ""))
				.append("&").append("subAppId").append("=").append(WFUtils.toURLEncoded(WFSDK.getInstance().getSubSDKAppId() + ""))
				.append("&").append("channelId").append("=").append(WFUtils.toURLEncoded(WFSDK.getInstance().getCurrChannel() + ""))
				.append("&").append("userId").append("=").append(WFUtils.toURLEncoded(WFUser.getUserId()))
				.append("&").append("roleId").append("=").append(WFUtils.toURLEncoded(roleId))
				.append("&").append("serverId").append("=").append(WFUtils.toURLEncoded(serverId))
				.append("&").append("fromArea").append("=").append(WFUtils.toURLEncoded(TextUtils.isEmpty(fromArea) ? "" : fromArea))
				.append("&").append("language").append("=").append(WFUtils.toURLEncoded(country));
		WFLogUtil.iT(TAG,"sb:"+sb.toString());
		return sb.toString();
	}

}
