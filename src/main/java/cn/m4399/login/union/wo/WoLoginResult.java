/*
 * Parses the JSON reply from the SDK's login-token request into a result code and access token.
 * WoLoginActivity treats code 0 as success and passes the token on.
 */
package cn.m4399.login.union.wo;

import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

class WoLoginResult {
    /**
     * Kept when the reply isn't valid JSON, so a parse failure is never read as code 0.
     */
    long resultCode = 80104L;
    private String resultMsg;
    String accessToken; // 是否有访问权限的token
    private String traceId; // 日志流水号
    private long expiresIn;//token的失效时间

    private WoLoginResult() {
    }

    static WoLoginResult parse(String json) {
        WoLoginResult result = new WoLoginResult();
        try {
            JSONObject jsonObject = new JSONObject(json);
            result.resultCode = jsonObject.optLong("resultCode");// 返回码，0为成功，其余为失败
            result.resultMsg = jsonObject.optString("resultMsg");// 返回信息

            // The token, trace id and expiry stay unset when resultData is missing.
            JSONObject jsonData = jsonObject.optJSONObject("resultData");
            if (jsonData != null) {
                result.accessToken = jsonData.optString("access_token"); // 是否有访问权限的token
                result.traceId = jsonData.optString("traceId"); // 日志流水号
                result.expiresIn = jsonData.optLong("expires_in");//token的失效时间
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error the exception message replaces resultMsg, and toString shows it.
            result.resultMsg = e.getMessage();
        }

        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "WoLoginResult{" +
            "resultCode=" + resultCode +
            ", resultMsg='" + resultMsg + '\'' +
            ", accessToken='" + accessToken + '\'' +
            ", traceId='" + traceId + '\'' +
            ", expiresIn=" + expiresIn +
            '}';
    }
}
