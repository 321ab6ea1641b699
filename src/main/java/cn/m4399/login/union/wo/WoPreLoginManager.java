/*
 * Caches the SDK's phone pre-login result for the login flow. preLogin always asks the SDK and
 * reports the raw code and message. ensurePreLogin reuses the cache while WoPreLoginStatus.isValid
 * holds; otherwise it asks again and returns a Result whose success flag matches validity.
 * getMobile and getAccessCode read the cache for the login screen and return empty strings before
 * any reply has arrived.
 */
package cn.m4399.login.union.wo;

import cn.m4399.login.union.api.OnResultListener;
import cn.m4399.login.union.b.Callback;
import cn.m4399.login.union.b.Logger;
import cn.m4399.login.union.b.Result;
import cn.m4399.login.union.b.Sdk;

import com.unicom.xiaowo.account.shield.ResultListener;

// 由预登录获取的登录所需参数等信息。
class WoPreLoginManager {
    private WoPreLoginStatus preLoginStatus;

    /**
     * Valid means a cached reply with code 0 that is still within its five-minute window.
     */
    private boolean isPreLoginValid() {
        return preLoginStatus != null && preLoginStatus.isValid();
    }

    String getMobile() {
        return preLoginStatus != null ? preLoginStatus.mobile : "";
    }

    // 预登录，结果回调给调用方
    void preLogin(final OnResultListener listener) {
        // Sets the helper's three timeout values before the request; ensurePreLogin doesn't set
        // them.
        UnicomLoginService.getUniAccountHelper().setTimeout(10000, 10000, 10000);
        UnicomLoginService.getUniAccountHelper().getLoginPhone(Sdk.getContext(), new ResultListener() {
            @Override
            public void onResult(String reply) {
                // Each reply replaces the cache, even a failed one, so a later ensurePreLogin call
                // asks again.
                preLoginStatus = WoPreLoginStatus.parse(reply);
                Logger.info("====== 1.2 Pre-Login XiaoWo SDK: %s", isPreLoginValid());
                Logger.debug("****** 1.2 Pre-Login XiaoWo SDK: %s", reply);

                listener.onResult(preLoginStatus.resultCode, preLoginStatus.resultMsg);
            }
        });
    }

    // 作为登录时使用到的预登录状态
    void ensurePreLogin(final Callback<WoPreLoginStatus> callback) {
        if (isPreLoginValid()) {
            Logger.info("====== 2.1.0 Wo SDK use current preLogin state");
            // The cached status itself isn't passed on; callers read it through getMobile and
            // getAccessCode.
            callback.onResult(new Result<WoPreLoginStatus>(Result.SUCCESS));
            return;
        }

        UnicomLoginService.getUniAccountHelper().getLoginPhone(Sdk.getContext(), new ResultListener() {
            @Override
            public void onResult(String reply) {
                preLoginStatus = WoPreLoginStatus.parse(reply);
                Logger.info("====== 2.1.1 Wo SDK preLogin: %s", isPreLoginValid());
                Logger.debug("****** 2.1.1 Wo SDK preLogin: %s", reply);

                // Success follows isValid rather than the code alone, although a freshly parsed
                // reply with code 0 is within its window anyway.
                callback.onResult(new Result<>(preLoginStatus.resultCode, preLoginStatus.isValid(),
                    preLoginStatus.resultMsg));
            }
        });
    }

    String getAccessCode() {
        return preLoginStatus != null ? preLoginStatus.accessCode : "";
    }
}
