/*
 * The contract JsonRequest uses to judge a reply and fill its data object.
 */
package cn.m4399.login.union.b.f;

import org.json.JSONObject;

public interface ResponseParser {
    boolean isSuccess(int code, JSONObject rsp);

    void parseResponse(JSONObject origin);
}
