/*
 * Third-party payment base whose required pay reports success or failure through Callback; the
 * other two pay overloads do nothing unless overridden.
 */
package com.wf.sdk.itfaces;

import com.wf.sdk.obj.WFPayParams;

public abstract class WFThirdPay implements WFIPay {

    @Override
    public void pay(WFPayParams data) {

    }

    public void pay(WFPayParams data, String couponId, final Callback callback) {

    }

    public abstract void pay(WFPayParams data, final Callback callback);

    public interface Callback {
        void onPaySuccess();
        void onPayFailed();
    }
}
