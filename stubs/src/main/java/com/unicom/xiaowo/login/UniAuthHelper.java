/*
 * Stand-in for the operator login SDK that UniAccountHelper loads (not in the repo; the operator's
 * gateway can't be had). The number the gateway would see is the device's own line number: the
 * pre-login hands out an access code for it with the masked number, and the access code is
 * traded for a fresh token. Replies come on the main thread, in the SDK's JSON form. The account
 * server asks numberOf which number a token stands for, as it would ask the operator.
 */
package com.unicom.xiaowo.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UniAuthHelper {
    private static final UniAuthHelper instance = new UniAuthHelper();
    // the access codes and the tokens handed out -> the number each stands for
    private final Map<String, String> accessCodes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();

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
        accessCodes.put(accessCode, number);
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
        String number = accessCodes.get(accessCode);
        if (number == null) {
            answer(listener, 2, "invalid access code", null);
            return;
        }
        answerToken(listener, number);
    }

    public void login(Context context, ResultListener listener) {
        String number = lineNumber(context);
        if (number == null) {
            answer(listener, 1, "no mobile number on this device", null);
            return;
        }
        answerToken(listener, number);
    }

    public synchronized String numberOf(String token) {
        return tokens.get(token);
    }

    private synchronized void answerToken(ResultListener listener, String number) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, number);
        Map<String, Object> data = new HashMap<>();
        data.put("access_token", token);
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
