package com.lanvelor.common.realname.core.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account's identity as the server knows it. antiAddiction 1 means the account is limited.
 */
public class AuthResult {

    public int age;
    public int antiAddiction;
    public boolean needAuth;

    public static AuthResult parse(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        AuthResult ret = new AuthResult();
        ret.age = o.optInt("age");
        ret.antiAddiction = o.optInt("antiAddiction");
        ret.needAuth = o.optBoolean("needAuth");
        return ret;
    }
}
