/*
 * Wraps a batch of action records in a JSON envelope of app, SDK, network and session fields, then
 * posts it asynchronously to the Dp3 collector. Nothing is sent unless the body is non-null and
 * either the request is a ticket request or Dp3 reporting is enabled in ActionConfig. The outcome
 * reaches only the callback, and the return value only tells whether the request was queued.
 */
package com.qq.gdt.action.report;

import android.os.Build;

import com.qq.gdt.action.ActionConfig;
import com.qq.gdt.action.SdkContext;
import com.qq.gdt.action.SdkInfo;
import com.qq.gdt.action.net.HttpClient;
import com.qq.gdt.action.net.http.HttpCallback;
import com.qq.gdt.action.net.http.HttpResponse;
import com.qq.gdt.action.gzip.DeviceUtil;
import com.qq.gdt.action.gzip.Logger;
import com.qq.gdt.action.gzip.NetworkUtil;
import com.qq.gdt.action.gzip.PayloadUtil;
import com.qq.gdt.action.gzip.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 向Dp3上报行为数据
 */
public class Dp3Reporter {

	public static boolean reportDp3(JSONArray body, boolean isTicketRequest, HttpCallback callback) {
		// Ticket requests bypass the Dp3-enabled switch, so they are sent even when Dp3 reporting
		// is turned off. A null body is never sent.
		if (body != null && (isTicketRequest || ActionConfig.getInstance(SdkContext.getInstance().getContext()).isDp3ReportEnabled())) {
			try {
                JSONObject request = new JSONObject();
            	request.putOpt("bid", 10021014);

            	// The hashed IMEI and the extra device fields are added only when the SDK context
            	// allows device info.
            	if (SdkContext.getInstance().isDeviceInfoEnabled()) {
                	request.putOpt("hashImei", DeviceUtil.getHashImei());
                	PayloadUtil.appendDeviceInfo(request, SdkContext.getInstance().getContext());
            	}
                request.putOpt("appPackageName", DeviceUtil.getPackageName());
                request.putOpt("sdkVersion", SdkInfo.getSdkVersion());
                request.putOpt("osVersion", Build.VERSION.SDK_INT);
                request.putOpt("netType", NetworkUtil.getNetType());
                request.putOpt("osType", 2);
				request.putOpt("actionSetId", SdkContext.getInstance().getActionSetId());
				// 增加渠道号
				request.putOpt("channelId", SdkContext.getInstance().getChannelId());
				request.putOpt("user_unique_id", SdkContext.getInstance().getUserUniqueId());
				request.putOpt("sessionId", SdkContext.getInstance().getSessionId());
                request.putOpt("body", body);

                Logger.log("Dp3Service#report：\n" + StringUtil.formatJson(request.toString()));

                // When the caller passes no callback, a default one closes the response body and
                // logs failures, so the reply is never read.
                HttpCallback cb = callback == null ? new HttpCallback() {

                    @Override
                    public void onResponse(HttpResponse response) {
                        response.getBody().close();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Logger.log("上报Dp3时发生错误：" + e.getMessage());
                    }
                } : callback;

                // enqueue sends the request in the background, so the true below means queued, not
                // delivered.
                HttpClient.newRequest()
                          .url("https://dp3.collector.example/stdlog")
                          .body(request.toString().getBytes())
                          .build()
                          .enqueue(cb);
                return true;
			} catch (Exception e) {
				Logger.log("处理Dp3请求时发生错误：" + e.getMessage());
			}
		}
		return false;
	}
}
