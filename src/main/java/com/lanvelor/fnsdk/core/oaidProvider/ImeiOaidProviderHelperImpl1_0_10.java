/*
 * Fetches the device OAID through the com.bun.miitmdid library, reaching its helper and listener
 * types by reflection instead of direct references. The constructor runs init, which calls
 * JLibrary.InitEntry and records the outcome in the initialized flag. getImeiOaid refuses to work
 * while that flag is false. Otherwise getDeviceIds builds a dynamic proxy for the listener
 * interface and passes it to InitSdk, and the integer it returns is checked against four failure
 * codes. The OAID arrives through the proxy's handler, which fills the shared oaidInfo map and
 * reports to the callback; any error thrown on the way clears initialized.
 */
package com.lanvelor.fnsdk.core.oaidProvider;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.lanvelor.fnsdk.core.LogUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

public class ImeiOaidProviderHelperImpl1_0_10 implements IImeiOaidProvider {
    /**
     * Holds the result under the key "oaid"; it is shared by every call, handed to the callback on
     * success, and emptied only by init.
     */
    HashMap<String, String> oaidInfo = new HashMap();


    boolean initialized = false;

    public ImeiOaidProviderHelperImpl1_0_10(Context context) {
        init(context);
    }

    /**
     * 获取设备 oaid
     */
    public int getDeviceIds(Context context, final IImeiOaidCallback callback) {
        int errCode=0;
        try {
            Class helperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Class listenerClass = Class.forName("com.bun.miitmdid.core.IIdentifierListener");


            // Looks up the static InitSdk(Context, boolean, listener) by its parameter types, so
            // the call needs no compile-time reference to the helper class.
            Method initSdk = helperClass.getMethod("InitSdk", Context.class, boolean.class, listenerClass);

            InvocationHandler handler = new OaidInvocationHandler(callback);


            // The proxy implements the listener interface, and every method called on it, whatever
            // its name, is routed to OaidInvocationHandler.invoke.
            Object iIdentifierListener = Proxy.newProxyInstance(ImeiOaidProviderHelperImpl1_0_10.class.getClassLoader(), new Class[]{listenerClass}, handler);

             // The target is null because InitSdk is static; the boxed Integer is unboxed into the
             // status code. If anything throws, errCode stays 0, so getImeiOaid adds no code-based
             // failure.
             errCode = (Integer) initSdk.invoke(null,context, true,iIdentifierListener);

        } catch (Throwable exception) {
            initialized = false;
            callback.onfaild(getClass().getName()+"获取oaid失败;反射调用getDeviceIds报错");

        }
        return errCode;
    }
    /**
     * Handles calls arriving through the proxy; args[1] is read as an IdSupplier object, and its
     * getOAID method is invoked reflectively.
     */
    class OaidInvocationHandler implements InvocationHandler{
        private IImeiOaidCallback callback;
        public OaidInvocationHandler(IImeiOaidCallback imeiOaidCallback) {
            this.callback=imeiOaidCallback;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                Class supplierClass = Class.forName("com.bun.miitmdid.supplier.IdSupplier");
                Method getOAID = supplierClass.getMethod("getOAID");

                // A null supplier is reported as a failure, unless no callback was given, in which
                // case the call simply returns.
                if (args[1]== null){
                    if (this.callback==null){
                        return null;
                    }
                    callback.onfaild(getClass().getName()+" :获取oaid失败，idSupplier为空");

                }else {
                    String oaid = (String) getOAID.invoke(args[1]);
                    LogUtil.i(method.getName()+"1_0_10反射调用的获取结果是..."+args[0]+" :oaid"+oaid);
                    oaidInfo.put("oaid","0000000000000");

                    // Only a non-empty OAID is stored and reported as success; a null or empty one
                    // leads to onfaild.
                    if (!TextUtils.isEmpty(oaid)) {
                        oaidInfo.put("oaid", oaid);
                        callback.onSucceed(getClass().getName()+" :获取oaid成功", oaidInfo);

                    }else {
                        callback.onfaild(getClass().getName()+" :获取oaid失败，oaid为空");
                    }
                }

            } catch (Throwable e) {
                // A reflection error also marks the provider unusable, so later getImeiOaid calls
                // fail at once until init succeeds again.
                initialized = false;
                callback.onfaild(getClass().getName()+" 获取oaid失败动态代理函数报错");

            }
            return null;

        }
    }

    @Override
    public void getImeiOaid(Activity activity, IImeiOaidCallback callback) {
        if (!initialized) {
            callback.onfaild(getClass().getName()+" :接口不可用，获取失败");
        } else {
            int code = getDeviceIds(activity, callback);
            LogUtil.i(getClass().getName()+":返回的状态码为：" + code);
            // Only these four status codes cause a failure report here; any other code produces no
            // failure from this method.
            if (code == 1008615 ||
                    code == 1008613 ||
                    code == 1008612 ||
                    code == 1008611) {
                callback.onfaild(getClass().getName()+"获取oaid失败;返回code报错"+code);
            }
        }

    }

    @Override
    public boolean init(Context context) {
        try {
            // Earlier results are cleared first; initialized ends true only if InitEntry throws
            // nothing.
            oaidInfo.clear();
            JLibrary.InitEntry(context);
            this.initialized = true;
            LogUtil.i(getClass().getName()+" :库初始化成功");
        } catch (Throwable exception) {
            LogUtil.i(getClass().getName()+" :库初始化报错失败");
            this.initialized = false;
        }
        return initialized;
    }

    @Override
    public boolean isVali() {
        return this.initialized;
    }
}
