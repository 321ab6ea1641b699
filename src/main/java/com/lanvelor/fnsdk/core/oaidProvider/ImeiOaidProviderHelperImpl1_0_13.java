/*
 * Fetches the device OAID by calling the com.bun.miitmdid library directly, with the same flow and
 * failure codes as the reflective variant. The constructor's init call sets the initialized flag
 * that getImeiOaid checks. getDeviceIds then passes an OaidIdentifierListener, built from this
 * provider and the callback, to MdidSdkHelper.InitSdk, and any error thrown there clears the flag.
 */
package com.lanvelor.fnsdk.core.oaidProvider;

import android.app.Activity;
import android.content.Context;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.lanvelor.fnsdk.core.LogUtil;

import java.util.HashMap;

public class ImeiOaidProviderHelperImpl1_0_13 implements IImeiOaidProvider {
    HashMap<String, String> oaidInfo = new HashMap();

    boolean initialized = false;

    public ImeiOaidProviderHelperImpl1_0_13(Context context) {
        init(context);
    }

    /**
     * 获取设备 oaid
     */
    public int getDeviceIds(Context context, final IImeiOaidCallback callback) {
        int errCode = 0;
        try {
            // InitSdk's return value is the status code that getImeiOaid checks; if it throws,
            // errCode stays 0.
            errCode = MdidSdkHelper.InitSdk(context, true, new OaidIdentifierListener(this,callback));
        } catch (Throwable exception) {
            initialized = false;
            callback.onfaild(getClass().getName() + " :获取oaid失败;getDeviceIds报错");
        }
        return errCode;
    }


    @Override
    public void getImeiOaid(Activity activity, IImeiOaidCallback callback) {
        if (!initialized) {
            callback.onfaild(getClass().getName() + " :接口不可用，获取失败");
        } else {
            int code = getDeviceIds(activity, callback);
            LogUtil.i(getClass().getName() + " :返回的状态码为：" + code);
            // Only these four codes trigger onfaild here; any other code sends no failure from
            // this method.
            if (code == 1008615 ||
                    code == 1008613 ||
                    code == 1008612 ||
                    code == 1008611) {
                callback.onfaild(getClass().getName() + "获取oaid失败;返回code报错" + code);
            }
        }

    }

    @Override
    public boolean init(Context context) {
        try {
            // oaidInfo is emptied on every init call, including one where InitEntry then fails.
            oaidInfo.clear();
            JLibrary.InitEntry(context);
            this.initialized = true;
            LogUtil.i(getClass().getName() + " :库初始化成功");
        } catch (Throwable exception) {
            LogUtil.i(getClass().getName() + " :库初始化报错失败");
            this.initialized = false;
        }
        return initialized;
    }

    @Override
    public boolean isVali() {
        return this.initialized;
    }


}
