/*
 * Holds the user id, tokens and registration flag from a login reply, and serves as JsonRequest's
 * parser type. JsonRequest creates it by reflection, asks isSuccess about each reply, then calls
 * parseResponse with the reply's result object. The fields are protected so the User subclass can
 * copy them.
 */
package cn.m4399.login.union.a;

import android.support.annotation.NonNull;

import org.json.JSONObject;

import cn.m4399.login.union.b.f.ResponseParser;

public class UserInfo implements ResponseParser {
    protected String uid;
    protected String accessToken;
    protected String refreshToken;
    protected boolean register;

    public String accessToken() {
        return accessToken;
    }

    @Override
    public boolean isSuccess(int statusCode, JSONObject rsp) {
        // Success needs HTTP 200, a body code of 100 and a non-null "result"; a null rsp (the
        // reply was not JSON) is no success.
        return statusCode == 200 && rsp != null &&
                rsp.optInt("code") == 100 &&
                !rsp.isNull("result");
    }

    @Override
    public void parseResponse(final JSONObject response) {
        // optString gives an empty string for a missing key, so absent keys leave empty strings
        // rather than null.
        uid = response.optString("uid");
        accessToken = response.optString("accessToken");
        refreshToken = response.optString("refreshToken");
        // Only the value 1 marks a registration; a missing key defaults to 0 and gives false.
        register = response.optInt("register", 0) == 1;
    }

    public String refreshToken() {
        return refreshToken;
    }

    public boolean register() {
        return register;
    }

    @Override
    @NonNull
    public String toString() {
        return "User{" +
                "uid='" + uid + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", register='" + register + '\'' +
                '}';
    }

    public String uid() {
        return uid;
    }
}
