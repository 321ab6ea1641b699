/*
 * Core SDK operations: login, exit with a listener, payment and submitting role data.
 */
package com.wf.sdk.itfaces;

import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFUserRoleInfo;

public interface WFISDK {
    void login();

    void exit(WFExitIAPListener exitListener);

    void pay(WFPayParams data);

    void submitExtraData(WFUserRoleInfo data);

}
