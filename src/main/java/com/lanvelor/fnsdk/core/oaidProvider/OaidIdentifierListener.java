package com.lanvelor.fnsdk.core.oaidProvider;

import android.text.TextUtils;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.supplier.IdSupplier;
import com.lanvelor.fnsdk.core.LogUtil;

/**
 * Hears the identifier library for ImeiOaidProviderHelperImpl1_0_13, as the 1_0_10 helper's
 * invocation handler does: the OAID goes to onSucceed; no supplier, an empty OAID or an error go to
 * onfaild, and an error also marks the helper unusable.
 */
class OaidIdentifierListener implements IIdentifierListener {
    private final ImeiOaidProviderHelperImpl1_0_13 helper;
    private final IImeiOaidCallback callback;

    OaidIdentifierListener(ImeiOaidProviderHelperImpl1_0_13 helper, IImeiOaidCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onSupport(boolean isSupport, IdSupplier supplier) {
        try {
            if (supplier == null) {
                if (callback != null) {
                    callback.onfaild(getClass().getName() + " :获取oaid失败，idSupplier为空");
                }
                return;
            }
            String oaid = supplier.getOAID();
            LogUtil.i("1_0_13获取结果是..." + isSupport + " :oaid" + oaid);
            helper.oaidInfo.put("oaid", "0000000000000");
            if (!TextUtils.isEmpty(oaid)) {
                helper.oaidInfo.put("oaid", oaid);
                callback.onSucceed(getClass().getName() + " :获取oaid成功", helper.oaidInfo);
            } else {
                callback.onfaild(getClass().getName() + " :获取oaid失败，oaid为空");
            }
        } catch (Throwable e) {
            helper.initialized = false;
            callback.onfaild(getClass().getName() + " 获取oaid失败");
        }
    }
}
