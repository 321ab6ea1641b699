/*
 * Login provider built on the UniAccountHelper SDK. preLogin gives the SDK the provider key and
 * secret and caches a masked phone number and access code in WoPreLoginManager. login reuses that
 * cache or fetches it again, then opens WoLoginActivity. The activity reads the UI model and
 * loginCallback from this instance, so both are set just before it starts. When the activity hands
 * back an SDK token, the callback exchanges it at the exchange URL for user info, which goes to
 * the listener.
 */
package cn.m4399.login.union.wo;

import android.app.Activity;
import android.content.Intent;

import cn.m4399.login.union.R;
import cn.m4399.login.union.a.LoginManager;
import cn.m4399.login.union.a.LoginParams;
import cn.m4399.login.union.a.LoginService;
import cn.m4399.login.union.a.ServiceType;
import cn.m4399.login.union.a.Signer;
import cn.m4399.login.union.a.UserApi;
import cn.m4399.login.union.a.UserInfo;
import cn.m4399.login.union.api.LoginUiModel;
import cn.m4399.login.union.api.OnLoginFinishedListener;
import cn.m4399.login.union.api.OnResultListener;
import cn.m4399.login.union.api.User;
import cn.m4399.login.union.b.Callback;
import cn.m4399.login.union.b.Logger;
import cn.m4399.login.union.b.Result;
import cn.m4399.login.union.b.Sdk;

import com.unicom.xiaowo.account.shield.UniAccountHelper;

import java.util.HashMap;
import java.util.Map;

public class UnicomLoginService implements LoginService {
    /**
     * Pre-login state shared by preLogin, fetchLoginStatus and login.
     */
    private final WoPreLoginManager preLoginManager = new WoPreLoginManager();
    /**
     * Set once the SDK has been given the key and secret; nothing in this class resets it.
     */
    private boolean inited;
    /**
     * Created by launchWoLogin for WoLoginActivity to read, and set back to null after it has
     * handled one result.
     */
    private Callback<String> loginCallback;
    private LoginUiModel uiModel;

    @Override
    public String getProviderName() {
        return ServiceType.Unicom.name();
    }

    @Override
    public void preLogin(LoginParams params, OnResultListener listener) {
        initService(params);
        preLoginManager.preLogin(listener);
    }

    private void initService(LoginParams params) {
        // 设置秘钥信息
        getUniAccountHelper().init(Sdk.getContext(), params.getProviderKey(), params.getProviderSecret());
        inited = true;
        Logger.info("====== 1.2 Init 3rd service: %s, %s ", getProviderName(), isInited());
    }

    static UniAccountHelper getUniAccountHelper() {
        return UniAccountHelper.getInstance();
    }

    @Override
    public void fetchLoginStatus(OnResultListener listener) {
        // Status is reported only after preLogin or login has initialized the SDK; otherwise the
        // fixed code 80103 and the not-initialized message are returned at once.
        if (!isInited()) {
            listener.onResult(80103L, Sdk.getString(R.string.m4399_login_error_not_inited));
            return;
        }

        preLoginManager.ensurePreLogin(new Callback<WoPreLoginStatus>() {
            @Override
            public void onResult(Result<WoPreLoginStatus> result) {
                // Code and message come from the cached pre-login, or from the fresh request when
                // the cache is invalid.
                listener.onResult(result.getCode(), result.getMessage());
            }
        });
    }

    @Override
    public void login(
        final Activity activity,
        final LoginParams params,
        final LoginUiModel uiModel,
        final OnLoginFinishedListener listener
    ) {
        // Unlike fetchLoginStatus, login initializes the SDK itself from params when that hasn't
        // happened yet.
        if (!inited) {
            initService(params);
            Logger.info("====== 3.1 Login-Wo: 3rd service OK: %s", inited);
        }

        preLoginManager.ensurePreLogin(new Callback<WoPreLoginStatus>() {
            @Override
            public void onResult(Result<WoPreLoginStatus> result) {
                if (result.isSuccess()) {
                    // The access code and masked number that launchWoLogin puts in the intent come
                    // from the pre-login just confirmed valid.
                    launchWoLogin(activity, uiModel, params.getExchangeUrl(), listener);
                } else {
                    LoginManager.notifyFailure(listener, result.getCode(), result.getMessage());
                }
            }
        });
    }

    public boolean isInited() {
        return inited;
    }

    Callback<String> getLoginCallback() {
        return loginCallback;
    }

    LoginUiModel getUiModel() {
        return uiModel;
    }

    private void launchWoLogin(
        final Activity activity,
        final LoginUiModel model,
        final String exchangeUrl,
        final OnLoginFinishedListener listener
    ) {
        // A null model is replaced by a default one, so the activities that call getUiModel later
        // get a model to read layouts and animations from.
        uiModel = model != null ? model : new LoginUiModel();
        loginCallback = new Callback<String>() {
            @Override
            public void onResult(Result<String> result) {
                Logger.info("====== 3.3 Login-Wo callback: %s", result.isSuccess());
                Logger.debug("****** 3.3 Login-Wo callback: %s", result);

                // On success the data is the SDK access token, which is signed and sent with the
                // parameters from buildExchangeParams.
                if (result.isSuccess()) {
                    // 换取最终的授权信息。
                    UserApi.fetchUser(exchangeUrl, buildExchangeParams(result.getData()), new Callback<UserInfo>() {
                        @Override
                        public void onResult(Result<UserInfo> exchangeResult) {
                            Logger.debug("****** 4.0 Login-Exchange token: %s", exchangeResult);
                            Logger.info("====== 4.0 Login-Exchange token: %s", exchangeResult.isSuccess());

                            if (exchangeResult.isSuccess()) {
                                // Code 0 reports success to the listener, together with the user
                                // built from the exchanged info.
                                listener.onLoginFinished(0, exchangeResult.getMessage(),
                                    User.fromUserInfo(exchangeResult.getData()));
                            } else {
                                LoginManager.notifyFailure(listener, exchangeResult.getCode(),
                                    exchangeResult.getMessage());
                            }
                        }
                    });
                } else {
                    LoginManager.notifyFailure(listener, result.getCode(), result.getMessage());
                }
                // 登录执行流程结束，释放回调。
                loginCallback = null;
            }
        };

        Logger.info("====== 3.2 Login-Wo start activity...");
        // 开启授权页
        Intent intent = new Intent(activity, WoLoginActivity.class);
        // WoLoginActivity reads these same keys; if the phone extra is empty there, a default
        // label is shown instead.
        intent.putExtra("ct.control.UnicomLoginActivity.KEY_DESENSITISED_PHONE_NO", preLoginManager.getMobile());
        intent.putExtra("ct.control.UnicomLoginActivity.KEY_DESENSITISED_ACCESS_CODE", preLoginManager.getAccessCode());
        activity.startActivity(intent);
        // uiModel is non-null here because it was assigned at the top of this method.
        activity.overridePendingTransition(uiModel.startEnterAnimation(), uiModel.startExitAnimation());
    }

    /**
     * Request for the token exchange: the token, a signature from Signer.sign over the token and
     * client id, the client id, and the app's package name.
     */
    private Map<String, String> buildExchangeParams(String token) {
        String clientId = LoginManager.getInstance().getClientId();
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", token);
        params.put("sign", Signer.sign(token, clientId));
        params.put("clientId", clientId);
        params.put("packageName", Signer.getPackageName());
        return params;
    }
}
