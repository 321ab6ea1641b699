package com.lanvelor.fnsdk.core.http;

/** Hears the answer of one FNHttp request, on the main thread. */
public interface FNHttpOnResponseListener {
    void onResponse(FNHttpResponse response);
}
