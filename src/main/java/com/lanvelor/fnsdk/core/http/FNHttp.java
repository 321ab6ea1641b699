/*
 * Runs one HTTP request off the main thread. The setters store url, method and listener on the
 * instance. exec starts a thread named FNHttp that calls request and posts the result to a Handler
 * on the main looper. request reads the body only for status codes below 400. On an error status
 * or any exception it logs the failure and returns a response whose data stays null.
 */
package com.lanvelor.fnsdk.core.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanvelor.fnsdk.core.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One request of the FN SDK: FNHttp.create().url(..).method(..).onResponse(..).exec(context). It
 * runs on a thread of its own and answers on the main thread, also when it fails (then with no
 * data), so a caller always goes on.
 */
public class FNHttp {
    /**
     * In milliseconds, and used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 10000;

    private String mUrl;
    private String mMethod = "GET";
    private FNHttpOnResponseListener mListener;

    public static FNHttp create() {
        return new FNHttp();
    }

    public FNHttp url(String url) {
        mUrl = url;
        return this;
    }

    public FNHttp method(String method) {
        mMethod = method;
        return this;
    }

    public FNHttp onResponse(FNHttpOnResponseListener listener) {
        mListener = listener;
        return this;
    }

    public void exec(Context context) {
        // Created on the calling thread but bound to the main looper, so the listener runs on the
        // UI thread whichever thread called exec.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final FNHttpResponse response = request();
                // With no listener the request still runs, but its result is dropped.
                if (mListener != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onResponse(response);
                        }
                    });
                }
            }
        }, "FNHttp").start();
    }

    private FNHttpResponse request() {
        FNHttpResponse response = new FNHttpResponse();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setRequestMethod(mMethod);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // A 4xx or 5xx status skips the body and leaves data null.
            if (connection.getResponseCode() < 400) {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                // The body is decoded as UTF-8 whatever charset the server declares.
                response.data = out.toString("UTF-8");
            } else {
                LogUtil.e("http " + mUrl + ": " + connection.getResponseCode());
            }
        } catch (Exception e) {
            LogUtil.e("http " + mUrl + ": " + e);
        } finally {
            if (connection != null) {
                // Runs after success, an error status and an exception alike.
                connection.disconnect();
            }
        }
        return response;
    }
}
