/*
 * Parses the SDK pre-login JSON into the access code and masked mobile number the login screen
 * needs, and gives each parsed reply a five-minute lifetime. isValid needs both code 0 and an
 * unexpired lifetime.
 */
package cn.m4399.login.union.wo;

import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

class WoPreLoginStatus {
    /**
     * Kept when the JSON can't be parsed; a non-zero code makes isValid false.
     */
    long resultCode = 80104L; // 返回码，0表示成功，其余为失败
    String resultMsg; // 返回描述信息
    String accessCode; // 预登陆获取凭证
    String mobile; // 脱敏手机号码

    /**
     * Epoch milliseconds after which the reply is stale; parse sets it to the parse time plus 5 ×
     * 60 × 1000 = 300000 ms.
     */
    private long expireTime;
    private String traceId; // 日志流水号
    private String operatorType;

    private WoPreLoginStatus() {
    }

    static WoPreLoginStatus parse(String json) {
        WoPreLoginStatus status = new WoPreLoginStatus();
        try {
            JSONObject jsonObject = new JSONObject(json);
            status.resultCode = jsonObject.optLong("resultCode"); // 返回码，0为成功，其余为失败
            status.resultMsg = jsonObject.optString("resultMsg"); // 返回信息

            JSONObject jsonData = jsonObject.optJSONObject("resultData");
            // accessCode and mobile stay null when resultData is missing; the manager's getters
            // then return null rather than an empty string.
            if (jsonData != null) {
                status.accessCode = jsonData.optString("accessCode");
                status.mobile = jsonData.optString("mobile"); // 掩码后的手机号码
                status.traceId = jsonData.optString("traceId"); // 日志流水号
                status.operatorType = jsonData.optString("operatorType");
            }
            // 5 分钟内有效
            status.expireTime = System.currentTimeMillis() + 5 * 60 * 1000L;
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse error expireTime stays 0, so isValid fails on the time check as well as
            // the code.
            status.resultMsg = e.getMessage();
        }

        return status;
    }

    @NonNull
    @Override
    public String toString() {
        return "WoPreLoginStatus{" +
            "resultCode=" + resultCode +
            ", resultMsg='" + resultMsg + '\'' +
            ", accessCode='" + accessCode + '\'' +
            ", mobile='" + mobile + '\'' +
            ", traceId='" + traceId + '\'' +
            ", operatorType='" + operatorType + '\'' +
            '}';
    }

    boolean isValid() {
        // Example: parsed at time t with code 0, a check at t + 299999 passes, while a check at t
        // + 300000 fails and triggers a new getLoginPhone request.
        return resultCode == 0L && System.currentTimeMillis() < expireTime;
    }
}
