/* Stand-in for the operator login SDK's shell (not in the repo): hands the loaded SDK's onResult(String) on to the shell's ResultListener. */
package com.unicom.xiaowo.account.shield;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class LoginHandler implements InvocationHandler {
    private final ResultListener listener;

    LoginHandler(UniAccountHelper helper, ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if ("onResult".equals(method.getName())) {
            listener.onResult((String) args[0]);
        }
        return null;
    }
}
