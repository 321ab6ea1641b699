package com.lanvelor.fnsdk.core.update;

import android.app.Activity;
import android.os.Bundle;

import com.lanvelor.fnsdk.lang.SsjjFNLang;
import com.lanvelor.fnsdk.platform.FNConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The FN update check: asks the FN update service (SsjjFNLang.URL_UPDATE) for the newest version
 * of this game (FNConfig.fn_gameId). The answer, a JSON, becomes a Bundle: "version" (empty when
 * none is published), "url" of its package, "force" and "message".
 */
public class FNUpdateManager {
    private static FNUpdateManager instance;

    /** Told on the UI thread. */
    public interface CheckCallback {
        void onResult(Bundle info);

        void onFailed(String msg);
    }

    public static synchronized FNUpdateManager getInstance() {
        if (instance == null) {
            instance = new FNUpdateManager();
        }
        return instance;
    }

    /** force: a new version is a forced update whatever the service says. */
    public void checkUpdate(final Activity activity, final boolean force, final CheckCallback callback) {
        new Thread() {
            public void run() {
                Bundle info = null;
                String error = null;
                try {
                    info = query(FNConfig.fn_gameId);
                    info.putBoolean("force", force || info.getBoolean("force"));
                } catch (Exception e) {
                    error = "" + e;
                }
                final Bundle result = info;
                final String msg = error;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (result != null) {
                            callback.onResult(result);
                        } else {
                            callback.onFailed(msg);
                        }
                    }
                });
            }
        }.start();
    }

    /** The newest version the service publishes for appId (network: not on the UI thread). */
    public static Bundle query(String appId) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(SsjjFNLang.URL_UPDATE + "?appId=" + URLEncoder.encode(appId, "UTF-8")).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            Bundle info = new Bundle();
            info.putString("version", json.optString("version"));
            info.putString("url", json.optString("url"));
            info.putBoolean("force", json.optBoolean("force"));
            info.putString("message", json.optString("message"));
            return info;
        } finally {
            conn.disconnect();
        }
    }
}
