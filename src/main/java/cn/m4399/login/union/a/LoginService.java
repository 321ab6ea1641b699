/*
 * Declares one operator's one-click login: a provider name, a pre-login from the client's
 * LoginParams, a status fetch and the login on an activity with a UI model, each answered through
 * a listener.
 */
package cn.m4399.login.union.a;

import android.app.Activity;

import cn.m4399.login.union.api.LoginUiModel;
import cn.m4399.login.union.api.OnLoginFinishedListener;
import cn.m4399.login.union.api.OnResultListener;

/**
 * One operator's one-click login, driven by LoginManager.
 */
public interface LoginService {
    String getProviderName();

    void preLogin(LoginParams params, OnResultListener listener);

    void fetchLoginStatus(OnResultListener listener);

    void login(Activity activity, LoginParams params, LoginUiModel uiModel, OnLoginFinishedListener listener);
}
