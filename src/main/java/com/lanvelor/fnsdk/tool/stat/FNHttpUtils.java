/*
 * Fetches the SDK server's clock with a GET request and hands it, in milliseconds, to a
 * TimeCallback; CacheUtils and EventLogCenter use it to stamp first-login and registration events.
 */
package com.lanvelor.fnsdk.tool.stat;

import android.content.Context;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.http.FNHttp;
import com.lanvelor.fnsdk.core.http.FNHttpOnResponseListener;
import com.lanvelor.fnsdk.core.http.FNHttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class FNHttpUtils {

	private static final String SDK_SERVER_TIME_URL = "https://api.sdk-server.example/sdk/api/init_info.php";
	
	public interface TimeCallback {
		public void onCallback(long time);
	}

	public static void getServerTime(Context context, final TimeCallback listener) {
		FNHttp.create()
				.url(SDK_SERVER_TIME_URL)
				.method("GET")
				.onResponse(new FNHttpOnResponseListener() {
					@Override
					public void onResponse(FNHttpResponse response) {
						// Device time is the fallback when the body is empty or has no valid
						// serverTime.
						long time = System.currentTimeMillis();
						LogUtil.i(time  + "=========回传response=============" + response.data);
						if(!TextUtils.isEmpty(response.data)) {
							try {
								JSONObject json = new JSONObject(response.data);
								// serverTime is treated as seconds, so e.g. 1234 becomes 1234000
								// ms.
								time = json.getLong("serverTime") * 1000;
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} 
						listener.onCallback(time);
					}
				}).exec(context);
	}
}
