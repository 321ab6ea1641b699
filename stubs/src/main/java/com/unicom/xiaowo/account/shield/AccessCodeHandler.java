/* Stand-in for the operator login SDK's shell (not in the repo): hands the loaded SDK's onResult(String) on, as LoginHandler does. */
package com.unicom.xiaowo.account.shield;

class AccessCodeHandler extends LoginHandler {
    AccessCodeHandler(UniAccountHelper helper, ResultListener listener) {
        super(helper, listener);
    }
}
