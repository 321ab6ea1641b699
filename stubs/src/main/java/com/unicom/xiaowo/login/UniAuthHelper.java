/*
 * Stand-in for the operator login SDK that UniAccountHelper loads (not in the repo; the operator's
 * gateway can't be had). The number the gateway would see is the device's own line number: the
 * pre-login hands out an access code for it with the masked number, and the access code is
 * traded for a fresh token. Replies come on the main thread, in the SDK's JSON form.
 */
package com.unicom.xiaowo.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class UniAuthHelper {
    private static final UniAuthHelper instance = new UniAuthHelper();
    // the access codes handed out
    private final Set<String> accessCodes = new HashSet<>();

    public static UniAuthHelper getInstance() {
        return instance;
    }

    public void init(Context context, String appId, String appSecret, int usedLocal) {
        // The stand-in gateway checks no app keys.
    }

    public void setTimeout(int connectTimeout, int readTimeout, int totalTimeout) {
        // No network here, so nothing to time out.
    }

    public void getLoginPhone(Context context, ResultListener listener) {
        String number = lineNumber(context);
        if (number == null) {
            answer(listener, 1, "no mobile number on this device", null);
            return;
        }
        String accessCode = UUID.randomUUID().toString();
        accessCodes.add(accessCode);
        Map<String, Object> data = new HashMap<>();
        data.put("accessCode", accessCode);
        data.put("mobile", number.length() > 7 ? number.substring(0, 3) + "****" + number.substring(number.length() - 4) : number);
        data.put("traceId", UUID.randomUUID().toString());
        data.put("operatorType", "CU");
        answer(listener, 0, "success", data);
    }

    public void getAccessCode(Context context, ResultListener listener) {
        getLoginPhone(context, listener);
    }

    public void getLoginToken(Context context, String accessCode, ResultListener listener) {
        if (!accessCodes.contains(accessCode)) {
            answer(listener, 2, "invalid access code", null);
            return;
        }
        answerToken(listener);
    }

    public void login(Context context, ResultListener listener) {
        if (lineNumber(context) == null) {
            answer(listener, 1, "no mobile number on this device", null);
            return;
        }
        answerToken(listener);
    }

    private static void answerToken(ResultListener listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("access_token", UUID.randomUUID().toString());
        data.put("traceId", UUID.randomUUID().toString());
        data.put("expires_in", 600);
        answer(listener, 0, "success", data);
    }

    private static String lineNumber(Context context) {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = telephony.getLine1Number();
            return TextUtils.isEmpty(number) ? null : number;
        } catch (SecurityException e) {
            return null;
        }
    }

    private static void answer(final ResultListener listener, int code, String message, Map<String, Object> data) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("resultCode", code);
        reply.put("resultMsg", message);
        if (data != null) {
            reply.put("resultData", new JSONObject(data));
        }
        final String json = new JSONObject(reply).toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(json);
            }
        });
    }
}
