/*
 * Stand-in for the ad SDK's downloader (the ad SDK is an ad service, not rebuilt here): each
 * download runs on its own thread over HTTP into the request's file; the listener hears on the
 * main thread.
 */
package com.sigmob.volley.toolbox;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class i {

    private final Handler main = new Handler(Looper.getMainLooper());

    public j a(final d request, final h listener) {
        final j handle = new j();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(request.c);
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(request.a).openConnection();
                    int status = connection.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) {
                        throw new DownloadError("HTTP " + status, new DownloadError.Status(status));
                    }
                    final long total = connection.getContentLengthLong();
                    file.getParentFile().mkdirs();
                    long current = 0;
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while (!handle.cancelled && (n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            current += n;
                            final long done = current;
                            main.post(new Runnable() {
                                public void run() {
                                    listener.a(request, done, total);
                                }
                            });
                        }
                    }
                } catch (DownloadError e) {
                    request.i = e;
                } catch (IOException e) {
                    request.i = new DownloadError(String.valueOf(e), null);
                }
                if (request.i != null || handle.cancelled) {
                    file.delete();
                }
                main.post(new Runnable() {
                    public void run() {
                        if (request.i != null) {
                            listener.c(request);
                        } else if (handle.cancelled) {
                            listener.b(request);
                        } else {
                            listener.a(request);
                        }
                    }
                });
            }
        }).start();
        return handle;
    }
}
