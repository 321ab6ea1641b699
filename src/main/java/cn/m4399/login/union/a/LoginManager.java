/*
 * Holds the SDK's login state behind the public API: one eagerly created instance owns one
 * UnicomLoginService and, after init, the caller's client and the LoginParams built from it. Calls
 * must come in order: init sets params and starts the pre-login, and login refuses to run while
 * params is still null.
 */
package cn.m4399.login.union.a;

import android.app.Activity;

import cn.m4399.login.union.R;
import cn.m4399.login.union.api.Client;
import cn.m4399.login.union.api.LoginUiModel;
import cn.m4399.login.union.api.OnLoginFinishedListener;
import cn.m4399.login.union.api.OnResultListener;
import cn.m4399.login.union.b.Logger;
import cn.m4399.login.union.b.Sdk;
import cn.m4399.login.union.wo.UnicomLoginService;

/**
 * Behind LoginNonPassword: keeps the caller's client and the one login service, whose UI model
 * and callback the login activities read back through getService.
 */
public class LoginManager {
    private static final String VERSION = "1.0.0";
    private static final LoginManager instance = new LoginManager();

    private final UnicomLoginService service = new UnicomLoginService();
    private Client client;
    /**
     * Null until init; login checks it to tell whether init was called.
     */
    private LoginParams params;

    public static LoginManager getInstance() {
        return instance;
    }

    public static String sdkVersion() {
        return VERSION;
    }

    /**
     * The listener always gets a null user on this path.
     */
    public static void notifyFailure(OnLoginFinishedListener listener, long code, String message) {
        listener.onLoginFinished(code, message, null);
    }

    /**
     * Sets up the SDK base, then pre-logs in; the listener gets the pre-login result.
     */
    public void init(Sdk.Options options, Client client, OnResultListener listener) {
        Sdk.init(options);
        this.client = client;
        // Params are rebuilt from the given client on every init.
        this.params = new LoginParams(client);
        Logger.info("====== 1.1 Init: %s, %s", options, service.getProviderName());
        service.preLogin(params, listener);
    }

    public boolean isInited() {
        // Answered by the service, not by checking params.
        return service.isInited();
    }

    public void checkSupport(OnResultListener listener) {
        service.fetchLoginStatus(listener);
    }

    public void login(Activity activity, OnLoginFinishedListener listener) {
        login(activity, listener, null);
    }

    public void login(Activity activity, OnLoginFinishedListener listener, LoginUiModel model) {
        if (params == null) {
            // Before init the listener is told 80103 with the not-inited message, and the service
            // is not called.
            notifyFailure(listener, 80103L, Sdk.getString(R.string.m4399_login_error_not_inited));
            return;
        }
        service.login(activity, params, model, listener);
    }

    public LoginService getService() {
        return service;
    }

    public String getClientId() {
        // Reads the client set by init; called before init, client is null and this throws.
        return client.clientId();
    }
}
