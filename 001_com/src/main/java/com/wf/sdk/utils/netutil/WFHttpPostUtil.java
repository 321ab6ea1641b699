package com.wf.sdk.utils.netutil;

import android.content.Context;
import android.text.TextUtils;

import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.utils.WFLogUtil;

import org.json.JSONObject;

/**
 * Blocking JSON POSTs (call them off the main thread). Each returns the answer as a JSONObject,
 * or null on any failure: no URL, no connection, an HTTP error, or an answer that is not a JSON
 * object.
 */
public class WFHttpPostUtil {

    private static final String TAG = WFHttpPostUtil.class.getSimpleName();
    private static final int TIMEOUT = 10000;

    public static JSONObject doHttpPostReturnJsonObject(Context context, WFRequestBean requestBean) {
        if (requestBean == null) {
            return null;
        }
        return doHttpPostReturnJsonObjects(context, requestBean.getUrl(), requestBean.toJson());
    }

    public static JSONObject doHttpPostReturnJsonObjects(Context context, String url, String body) {
        return doHttpPostReturnJsonObjects(context, url, body, TIMEOUT);
    }

    /**
     * @param timeout 连接和读取的超时（毫秒）
     */
    public static JSONObject doHttpPostReturnJsonObjects(Context context, String url, String body, int timeout) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String result = WFPostHttp.sendPost(url, body, timeout, timeout);
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            return new JSONObject(result);
        } catch (Exception e) {
            WFLogUtil.iT(TAG, "not a json object: " + result);
            return null;
        }
    }
}
