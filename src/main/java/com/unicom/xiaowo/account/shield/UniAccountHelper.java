package com.unicom.xiaowo.account.shield;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import dalvik.system.DexClassLoader;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;

public class UniAccountHelper {
    private static volatile UniAccountHelper instance;

    private UniAccountHelper() {
    }

    // Returns 1 when bytes 5..9 of both version strings are equal, otherwise 0.
    private static int matchesVersionSegment(final String s, final String s2) {
        try {
            final byte[] bytes = s.getBytes();
            final byte[] bytes2 = s2.getBytes();
            for (int i = 0; i < 5; i++) {
                final int index = 5 + i;
                if (bytes[index] != bytes2[index]) {
                    return 0;
                }
            }
            return 1;
        } catch (Exception ex) {
            return 0;
        }
    }

    public static UniAccountHelper getInstance() {
        if (instance == null) {
            synchronized (UniAccountHelper.class) {
                if (instance == null) {
                    instance = new UniAccountHelper();
                }
            }
        }
        return instance;
    }

    public boolean init(final Context context, final String s, final String s2) {
        final boolean canLoad;
        if (context == null) {
            canLoad = false;
        } else if (TextUtils.isEmpty(s)) {
            Log.e("uniaccount", "uniaccount:appId不能为空");
            canLoad = false;
        } else if (!TextUtils.isEmpty(s2)) {
            canLoad = SdkLoader.getLoader() == null;
        } else {
            Log.e("uniaccount", "uniaccount:appSecret不能为空");
            canLoad = false;
        }
        if (!canLoad) {
            return false;
        }
        InputStream b = null;
        InputStream c = null;
        try {
            SdkLogger.reset();
            b = SdkLoader.openAssetSdk(context);
            c = SdkLoader.openLocalSdk(context);
            if (b == null) {
                SdkLogger.log("assets sdk null");
                return false;
            }
            final byte[] j = SdkLoader.readBytes(b);
            final byte[] k = SdkLoader.readBytes(c);
            final String g = SdkLoader.getVersion(j);
            final String h = SdkLoader.getVersion(k);
            // 1 when the local sdk is usable and not older than the bundled one
            final int n;
            if (TextUtils.isEmpty(h) || matchesVersionSegment(g, h) != 1 || g.compareTo(h) > 0) {
                n = 0;
            } else {
                n = 1;
            }
            SdkLogger.debug("rsf:" + n);
            if (n == 0) {
                SdkLoader.saveSdk(context, j);
            } else {
                SdkLoader.saveSdk(context, k);
            }
            SdkLoader.loadSdk(context, SdkLoader.getSdkPath(context));
            if (SdkLoader.getLoader() == null) {
                SdkLogger.log("sdk load fail");
                return false;
            }
            SdkLogger.log("sdk load success");
            SdkLoader.onSdkLoaded(context);
            if (n == 0) {
                SdkLoader.onAssetSdkUsed(context);
            }
            try {
                final DexClassLoader dexClassLoader = SdkLoader.getLoader();
                if (dexClassLoader == null) {
                    SdkLogger.log("sdk load fail");
                    return true;
                }
                final Class<?> loadClass = dexClassLoader.loadClass("com.unicom.xiaowo.login.UniAuthHelper");
                final Object invoke = loadClass.getMethod("getInstance").invoke(loadClass);
                loadClass.getMethod("init", Context.class, String.class, String.class, int.class).invoke(invoke, context, s, s2, n);
            } catch (Exception ex) {
                SdkLogger.log("initsdk error:" + ex.getMessage());
                SdkLoader.setLoader(null);
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            if (b != null) {
                try {
                    b.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (c != null) {
                try {
                    c.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public void login(final Context context, final ResultListener resultListener) {
        if (SdkLoader.getLoader() == null) {
            SdkLogger.log("sdk load fail");
            resultListener.onResult("sdk load fail");
            return;
        }
        final LoginHandler invocationHandler = new LoginHandler(this, resultListener);
        try {
            final DexClassLoader loader = SdkLoader.getLoader();
            final Class<?> loadClass = loader.loadClass("com.unicom.xiaowo.login.UniAuthHelper");
            final Class<?> clazz = loader.loadClass("com.unicom.xiaowo.login.ResultListener");
            final Object invoke = loadClass.getMethod("getInstance").invoke(loadClass);
            loadClass.getMethod("login", Context.class, clazz).invoke(invoke, context, Proxy.newProxyInstance(loader, new Class[] { clazz }, invocationHandler));
        }
        catch (Exception ex) {
            SdkLogger.log("login error:" + ex.getMessage());
        }
    }

    public void getAccessCode(final Context context, final ResultListener resultListener) {
        if (SdkLoader.getLoader() == null) {
            SdkLogger.log("sdk load fail");
            resultListener.onResult("sdk load fail");
            return;
        }
        final AccessCodeHandler invocationHandler = new AccessCodeHandler(this, resultListener);
        try {
            final DexClassLoader loader = SdkLoader.getLoader();
            final Class<?> loadClass = loader.loadClass("com.unicom.xiaowo.login.UniAuthHelper");
            final Class<?> clazz = loader.loadClass("com.unicom.xiaowo.login.ResultListener");
            final Object invoke = loadClass.getMethod("getInstance").invoke(loadClass);
            loadClass.getMethod("getAccessCode", Context.class, clazz).invoke(invoke, context, Proxy.newProxyInstance(loader, new Class[] { clazz }, invocationHandler));
        }
        catch (Exception ex) {
            SdkLogger.log("login error:" + ex.getMessage());
        }
    }

    public void getLoginPhone(final Context context, final ResultListener resultListener) {
        if (SdkLoader.getLoader() == null) {
            SdkLogger.log("sdk load fail");
            resultListener.onResult("sdk load fail");
            return;
        }
        final LoginPhoneHandler invocationHandler = new LoginPhoneHandler(this, resultListener);
        try {
            final DexClassLoader loader = SdkLoader.getLoader();
            final Class<?> loadClass = loader.loadClass("com.unicom.xiaowo.login.UniAuthHelper");
            final Class<?> clazz = loader.loadClass("com.unicom.xiaowo.login.ResultListener");
            final Object invoke = loadClass.getMethod("getInstance").invoke(loadClass);
            loadClass.getMethod("getLoginPhone", Context.class, clazz).invoke(invoke, context, Proxy.newProxyInstance(loader, new Class[] { clazz }, invocationHandler));
        }
        catch (Exception ex) {
            SdkLogger.log("login error:" + ex.getMessage());
        }
    }

    public void getLoginToken(final Context context, final String s, final ResultListener resultListener) {
        if (SdkLoader.getLoader() == null) {
            SdkLogger.log("sdk load fail");
            resultListener.onResult("sdk load fail");
            return;
        }
        final LoginTokenHandler invocationHandler = new LoginTokenHandler(this, resultListener);
        try {
            final DexClassLoader loader = SdkLoader.getLoader();
            final Class<?> loadClass = loader.loadClass("com.unicom.xiaowo.login.UniAuthHelper");
            final Class<?> clazz = loader.loadClass("com.unicom.xiaowo.login.ResultListener");
            final Object invoke = loadClass.getMethod("getInstance").invoke(loadClass);
            loadClass.getMethod("getLoginToken", Context.class, String.class, clazz).invoke(invoke, context, s, Proxy.newProxyInstance(loader, new Class[] { clazz }, invocationHandler));
        }
        catch (Exception ex) {
            SdkLogger.log("login error:" + ex.getMessage());
        }
    }

    public void setTimeout(final int n, final int n2, final int n3) {
        try {
            final DexClassLoader loader = SdkLoader.getLoader();
            if (loader == null) {
                SdkLogger.log("sdk load fail");
                return;
            }
            final Class<?> loadClass = loader.loadClass("com.unicom.xiaowo.login.UniAuthHelper");
            final Object invoke = loadClass.getMethod("getInstance").invoke(loadClass);
            loadClass.getMethod("setTimeout", int.class, int.class, int.class).invoke(invoke, n, n2, n3);
        }
        catch (Exception ex) {
            SdkLogger.log("initsdk error:" + ex.getMessage());
            SdkLoader.setLoader(null);
        }
    }
}
