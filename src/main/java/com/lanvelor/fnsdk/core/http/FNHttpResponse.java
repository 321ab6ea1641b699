package com.lanvelor.fnsdk.core.http;

/** The answer of one FNHttp request: the body, or no data when the request failed. */
public class FNHttpResponse {
    public String data;
}
