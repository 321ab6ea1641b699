/* Stand-in for the GDT action SDK's HTTP client (no registry serves the SDK): newRequest().url(..).body(..).build().enqueue(callback) posts the body, gzip-compressed (h.w.a, Content-Encoding gzip), on a thread of its own and hands the answer, or the failure, to the callback. */
package com.qq.gdt.action.net;

import com.qq.gdt.action.gzip.Logger;
import com.qq.gdt.action.h.w;
import com.qq.gdt.action.net.http.HttpCallback;
import com.qq.gdt.action.net.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {

    public static Request newRequest() {
        return new Request();
    }

    public static class Request {
        private String url;
        private byte[] body;

        public Request url(String url) {
            this.url = url;
            return this;
        }

        public Request body(byte[] body) {
            this.body = body;
            return this;
        }

        public Request build() {
            return this;
        }

        public void enqueue(final HttpCallback callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpResponse response;
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setConnectTimeout(10000);
                        connection.setReadTimeout(10000);
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json");
                        connection.setRequestProperty("Content-Encoding", "gzip");
                        byte[] zipped = w.a(body);
                        Logger.log("POST " + url + ": " + body.length + " bytes, gzip " + zipped.length);
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(zipped);
                        }
                        int code = connection.getResponseCode();
                        ByteArrayOutputStream data = new ByteArrayOutputStream();
                        try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                            byte[] buffer = new byte[4096];
                            int n;
                            while (in != null && (n = in.read(buffer)) > 0) {
                                data.write(buffer, 0, n);
                            }
                        }
                        response = new HttpResponse(code, data.toByteArray());
                    } catch (Exception e) {
                        callback.onFailure(e);
                        return;
                    }
                    callback.onResponse(response);
                }
            }, "GDTAction-http").start();
        }
    }
}
