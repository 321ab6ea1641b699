/*
 * Sends a request body as UTF-8 JSON by POST and parses the whole reply into a JSONObject. The
 * WFRequestBean overload takes the URL and body from the bean. The two-argument form adds the
 * default timeout. Both end in the four-argument method, which does all the work.
 */
package com.wf.sdk.utils.netutil;

import android.content.Context;

import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.utils.WFLogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking JSON POSTs (call them off the main thread). Each returns the answer as a JSONObject,
 * or null on any failure: no URL, no connection, an HTTP error, or an answer that is not a JSON
 * object.
 */
public class WFHttpPostUtil {

    private static final String TAG = WFHttpPostUtil.class.getSimpleName();
    /**
     * Milliseconds. It is used for both the connect and the read timeout, so a silent server can
     * hold the calling thread about 10 s in each phase.
     */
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
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // getInputStream() throws when the status is 400 or above, so an error body is never
            // read and the catch returns null.
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    answer.write(buffer, 0, n);
                }
            }
            return new JSONObject(answer.toString("UTF-8"));
        } catch (Exception e) {
            WFLogUtil.iT(TAG, "post " + url + " failed: " + e);
            return null;
        }
    }
}
