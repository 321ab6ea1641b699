/*
 * Downloads an APK from a URL into the app's cache directory on a background thread. Then, on the
 * UI thread, it either launches the system installer or shows a failure toast. startDownLoad
 * guards the attempt with the downloading flag, download streams the HTTP body to the file, and
 * install builds the view intent. The flag is set under the instance lock and cleared on the UI
 * thread when the attempt ends, so a second call returns early while one download is running.
 */
package com.wf.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.wf.sdk.utils.fileutil.WFCloseUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包并调起系统安装。安装包存放在应用缓存目录，Android 7.0 及以上通过 FileProvider 交给安装器。
 */
public class DownLoadManager {
    private static final String TAG = DownLoadManager.class.getSimpleName();
    private static final String APK_NAME = "wf_update.apk";
    private static DownLoadManager instance;
    /**
     * True from the start of a download until its UI-thread callback runs; checked and set inside
     * the synchronized startDownLoad.
     */
    private boolean downloading;

    public static synchronized DownLoadManager getInstance() {
        if (instance == null) {
            instance = new DownLoadManager();
        }
        return instance;
    }

    /**
     * 后台线程下载，结束后在主线程安装；下载中再次点击不重复下载。
     */
    public synchronized void startDownLoad(final Activity activity, final String url) {
        WFLogUtil.iT(TAG, "startDownLoad url:" + url + ", downloading:" + downloading);
        if (downloading) {
            return;
        }
        downloading = true;
        // Each download uses the same file name, and FileOutputStream truncates it, so each run
        // overwrites the previous APK.
        final File apk = new File(activity.getCacheDir(), APK_NAME);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean success = download(url, apk);
                // The toast and the installer launch must run on the UI thread, so the result is
                // handed back there. downloading is cleared first, so a later tap can start again
                // even if install throws.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloading = false;
                        if (success) {
                            install(activity, apk);
                        } else {
                            Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    private static boolean download(String url, File file) {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            // Any status other than 200 counts as failure, and the file is never opened for
            // writing.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                WFLogUtil.iT(TAG, "download fail, code:" + conn.getResponseCode());
                return false;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            WFLogUtil.iT(TAG, "download fail:" + e);
            return false;
        } finally {
            WFCloseUtils.close(in);
            WFCloseUtils.close(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void install(Activity activity, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".wf.fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
