/*
 * Posts params to url as a form request and passes the parsed UserInfo, or a failure Result, to
 * callback.
 */
package cn.m4399.login.union.a;

import java.util.Map;

import cn.m4399.login.union.b.Callback;
import cn.m4399.login.union.b.f.JsonRequest;

/**
 * Retrieve or fetch user-info api.
 *
 */

public class UserApi {
    public static void fetchUser(String url, Map<String, String> params, Callback<UserInfo> callback) {
        new JsonRequest<>(url, params, UserInfo.class, callback).send();
    }
}
