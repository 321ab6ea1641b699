/*
 * Stand-in for the ad SDK's ad request (the ad SDK is an ad service, not rebuilt here): posts the
 * request as JSON to the ads URL on its own thread and hands the first ad of the answer, or the
 * failure, to the listener on the main thread.
 */
package com.sigmob.sdk.base.c;

import android.os.Handler;
import android.os.Looper;

import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.base.models.LoadAdRequest;
import com.sigmob.sdk.base.models.SigmobError;
import com.sigmob.sdk.base.models.sigdsp.pb.MaterialMeta;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class k {

    public static void a(final String url, final LoadAdRequest request, final l listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseAdUnit adUnit = null;
                String error;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(request.toJson().getBytes(StandardCharsets.UTF_8));
                    }
                    int status = connection.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) {
                        error = "HTTP " + status;
                    } else {
                        JSONObject answer = new JSONObject(read(connection.getInputStream()));
                        JSONObject ad = answer.getJSONArray("ads").getJSONObject(0);
                        MaterialMeta material = new MaterialMeta();
                        material.image_src = ad.getJSONObject("material").getString("image_src");
                        adUnit = new BaseAdUnit(answer.getString("request_id"), ad.getString("adslot_id"), ad.getString("crid"), material);
                        error = null;
                    }
                } catch (Exception e) {
                    error = String.valueOf(e);
                }
                final BaseAdUnit result = adUnit;
                final String message = error;
                main.post(new Runnable() {
                    public void run() {
                        if (result != null) {
                            listener.a(result, request);
                        } else {
                            listener.a(SigmobError.ERROR_SIGMOB_REQUEST, message, url, request);
                        }
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
