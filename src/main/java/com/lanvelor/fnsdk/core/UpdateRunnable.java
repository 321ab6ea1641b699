/*
 * Downloads manager.apkUrl into tempApkPath, updating the manager's size and progress fields that
 * UpdateHandler reads. It posts a progress message per chunk, then done or failure. A cancel flag
 * is checked on each chunk.
 */
package com.lanvelor.fnsdk.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads the new package to the temporary file, telling the handler its progress; stops when cancelled. */
class UpdateRunnable implements Runnable {
    private final SsjjFNUpdateManager manager;

    UpdateRunnable(SsjjFNUpdateManager manager) {
        this.manager = manager;
    }

    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(manager.apkUrl).openConnection();
            // A non-200 reply becomes an IOException, so the handler gets MSG_FAILED with text
            // such as "HTTP 404".
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // getContentLength is -1 when the server sends no length; progressValue then stays
            // unchanged while bytes still count.
            manager.totalSize = conn.getContentLength();
            manager.downloadedSize = 0;
            File temp = new File(SsjjFNUpdateManager.tempApkPath);
            temp.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at end of stream, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    // Cancelling returns with neither done nor failure posted and leaves the
                    // partial file; the finally blocks still close the file and disconnect.
                    if (manager.isCancelled) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    manager.downloadedSize += n;
                    if (manager.totalSize > 0) {
                        // For example, 3,000,000 of 6,000,000 bytes gives 3,000,000 * 100 /
                        // 6,000,000 = 50.
                        manager.progressValue = (int) (manager.downloadedSize * 100 / manager.totalSize);
                    }
                    manager.handler.sendEmptyMessage(UpdateHandler.MSG_PROGRESS);
                }
            } finally {
                // Closing here also covers the cancel return and write errors.
                out.close();
            }
            manager.handler.sendEmptyMessage(UpdateHandler.MSG_DONE);
        } catch (IOException e) {
            // Only IOException is reported; other runtime exceptions leave the handler without a
            // done or failure message.
            manager.handler.obtainMessage(UpdateHandler.MSG_FAILED, e.getMessage()).sendToTarget();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
