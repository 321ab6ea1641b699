/*
 * Fronts the real-name server for the library. init parses the config into the shared Config, and
 * each check or submit becomes one tagged request to the provider given to setDataProvider.
 * Replies move to the main thread and are turned, by tag, into the type the RealNameCallback
 * expects: an AuthResult for the login check and auth-info query, a JSONObject for the pay check,
 * and the reply code for the other tags. A request made before setDataProvider fails at once.
 */
package com.lanvelor.common.realname.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanvelor.common.realname.IRealNameDataProvider;
import com.lanvelor.common.realname.IRealResultCallback;
import com.lanvelor.common.realname.core.bean.AuthResult;
import com.lanvelor.common.realname.util.Logger;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The library's requests: the config from init, and every check and submit through the
 * IRealNameDataProvider, answered on the main thread.
 */
public class RealNameApi {

    private static final RealNameApi INSTANCE = new RealNameApi();

    private IRealNameDataProvider dataProvider;

    public static RealNameApi getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return Config.getInstance();
    }

    public String getTips(int id) {
        return getConfig().getTip(id);
    }

    public boolean isDualButtonEnabled() {
        return getConfig().dualButton;
    }

    /** param: the config as JSON text (see Config). */
    public void init(Context context, int type, String param) {
        // The config is replaced even when param is null or no JSON, which resets every value to
        // its default.
        getConfig().parse(param);
        Logger.log("实名制配置，类型:" + type + "，参数:" + param);
    }

    public void setDataProvider(IRealNameDataProvider provider) {
        dataProvider = provider;
    }

    /** Answers an AuthResult. */
    public void queryAuthInfo(Context context, RealNameCallback callback) {
        request(context, IRealNameDataProvider.QUERY_AUTH_INFO, new HashMap<String, String>(), callback);
    }

    /** Answers the code: 7 accepted, 8 refused. */
    public void submitRealName(Context context, String name, String idCard, RealNameCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("idCard", idCard);
        request(context, IRealNameDataProvider.SUBMIT_REAL_NAME, params, callback);
    }

    /** Answers an AuthResult with needAuth. */
    public void checkLoginRealName(Context context, RealNameCallback callback) {
        request(context, IRealNameDataProvider.CHECK_LOGIN, new HashMap<String, String>(), callback);
    }

    /** Answers a JSONObject with isAuth and subType. */
    public void checkPayRealName(Context context, RealNameCallback callback) {
        request(context, IRealNameDataProvider.CHECK_PAY, new HashMap<String, String>(), callback);
    }

    /** Answers the code: 1 allowed, 2 refused. */
    public void checkPayAuth(Context context, int subType, RealNameCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("subType", String.valueOf(subType));
        request(context, IRealNameDataProvider.CHECK_PAY_AUTH, params, callback);
    }

    private void request(Context context, final String tag, Map<String, String> params, final RealNameCallback callback) {
        // onStart runs before the provider check, so a callback sees onStart even when the request
        // fails at once.
        callback.onStart();
        if (dataProvider == null) {
            callback.onFail("未设置实名制数据接口");
            return;
        }
        // The provider may answer on any thread; wrapping here means both the parsing below and
        // the callback run on the main looper.
        dataProvider.request(context, tag, params, onMainThread(new IRealResultCallback() {
            @Override
            public void onFail(int code, String msg) {
                callback.onFail(msg);
            }

            @Override
            public void onSuccess(int code, String msg, String replyTag, Object data) {
                Object result;
                try {
                    // Parsing is chosen by the tag this request was sent with, not by the replyTag
                    // the provider returns.
                    if (IRealNameDataProvider.CHECK_LOGIN.equals(tag) || IRealNameDataProvider.QUERY_AUTH_INFO.equals(tag)) {
                        result = AuthResult.parse((String) data);
                    } else if (IRealNameDataProvider.CHECK_PAY.equals(tag)) {
                        result = new JSONObject((String) data);
                    } else {
                        // For submit and pay-auth the boxed code itself is the result, for example
                        // 7 for an accepted submit. Callers compare it with Integer.valueOf.
                        result = code;
                    }
                } catch (Exception e) {
                    // Data that is not a String, or not valid JSON for its tag, lands here and
                    // becomes onFail instead of onSuccess.
                    callback.onFail("实名制数据有误:" + e.getMessage());
                    return;
                }
                callback.onSuccess(result);
            }
        }));
    }

    /** Hands the provider's answers to callback on the main thread. */
    public static IRealResultCallback onMainThread(final IRealResultCallback callback) {
        // Bound to the main looper, so posting works from any thread. Each answer is posted rather
        // than run inline, even when it already arrives on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        return new IRealResultCallback() {
            @Override
            public void onFail(final int code, final String msg) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(code, msg);
                    }
                });
            }

            @Override
            public void onSuccess(final int code, final String msg, final String tag, final Object data) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(code, msg, tag, data);
                    }
                });
            }
        };
    }
}
