/*
 * A process-wide singleton front end to an auth SDK loaded at runtime through the DexClassLoader
 * that SdkLoader holds. init must run first: it picks the bundled asset copy or a locally stored
 * copy by version, saves and loads it, then reflectively calls the loaded UniAuthHelper's init.
 * The other calls look up UniAuthHelper and its ResultListener interface by name and pass a
 * dynamic proxy whose handler wraps the caller's listener. When no loader is set, whether never
 * loaded or cleared after a failure, login, getAccessCode, getLoginPhone and getLoginToken report
 * "sdk load fail" to the listener at once.
 */
package com.unicom.xiaowo.account.shield;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import dalvik.system.DexClassLoader;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;

public class UniAccountHelper {
    /**
     * Volatile so that the double-checked locking in getInstance does not hand another thread a
     * partly constructed object.
     */
    private static volatile UniAccountHelper instance;

    private UniAccountHelper() {
    }

    // Returns 1 when bytes 5..9 of both version strings are equal, otherwise 0.
    private static int matchesVersionSegment(final String version, final String otherVersion) {
        try {
            final byte[] bytes = version.getBytes();
            final byte[] otherBytes = otherVersion.getBytes();
            for (int i = 0; i < 5; i++) {
                final int index = 5 + i;
                if (bytes[index] != otherBytes[index]) {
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
                // The second null test inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new UniAccountHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false without loading anything when context, appId or appSecret is missing, or when
     * a loader already exists. A repeat call after a successful load therefore returns false and
     * does nothing.
     */
    public boolean init(final Context context, final String appId, final String appSecret) {
        final boolean canLoad;
        if (context == null) {
            canLoad = false;
        } else if (TextUtils.isEmpty(appId)) {
            Log.e("uniaccount", "uniaccount:appId不能为空");
            canLoad = false;
        } else if (!TextUtils.isEmpty(appSecret)) {
            canLoad = SdkLoader.getLoader() == null;
        } else {
            Log.e("uniaccount", "uniaccount:appSecret不能为空");
            canLoad = false;
        }
        if (!canLoad) {
            return false;
        }
        InputStream assetSdkStream = null;
        InputStream localSdkStream = null;
        try {
            SdkLogger.reset();
            assetSdkStream = SdkLoader.openAssetSdk(context);
            localSdkStream = SdkLoader.openLocalSdk(context);
            // Only the asset copy is required; the local stream may be null and is still passed on
            // to readBytes and getVersion.
            if (assetSdkStream == null) {
                SdkLogger.log("assets sdk null");
                return false;
            }
            final byte[] assetSdk = SdkLoader.readBytes(assetSdkStream);
            final byte[] localSdk = SdkLoader.readBytes(localSdkStream);
            final String assetVersion = SdkLoader.getVersion(assetSdk);
            final String localVersion = SdkLoader.getVersion(localSdk);
            // 1 when the local sdk is usable and not older than the bundled one
            final int usedLocal;
            // The isEmpty test comes first, so a missing local version never reaches the segment
            // check. A null asset version gets 0 from matchesVersionSegment, so compareTo never
            // sees null. Example: asset "abcde12345-2" and local "abcde12345-3" share bytes 5..9,
            // and compareTo is negative, so local is used; swapped, asset is used. Differing bytes
            // 5..9 always pick asset.
            if (TextUtils.isEmpty(localVersion) || matchesVersionSegment(assetVersion, localVersion) != 1 || assetVersion.compareTo(localVersion) > 0) {
                usedLocal = 0;
            } else {
                usedLocal = 1;
            }
            SdkLogger.debug("rsf:" + usedLocal);
            if (usedLocal == 0) {
                SdkLoader.saveSdk(context, assetSdk);
            } else {
                SdkLoader.saveSdk(context, localSdk);
            }
            // The loader is built from the saved file at getSdkPath, not from the bytes in memory.
            SdkLoader.loadSdk(context, SdkLoader.getSdkPath(context));
            // A failed load shows up as the loader still being null afterwards.
            if (SdkLoader.getLoader() == null) {
                SdkLogger.log("sdk load fail");
                return false;
            }
            SdkLogger.log("sdk load success");
            SdkLoader.onSdkLoaded(context);
            // Only the bundled copy triggers onAssetSdkUsed.
            if (usedLocal == 0) {
                SdkLoader.onAssetSdkUsed(context);
            }
            // Errors from the reflective init are handled apart from the outer catch: they clear
            // the loader so later calls report "sdk load fail", yet init still returns true.
            try {
                final DexClassLoader dexClassLoader = SdkLoader.getLoader();
                if (dexClassLoader == null) {
                    SdkLogger.log("sdk load fail");
                    return true;
                }
                final Class<?> helperClass = dexClassLoader.loadClass("com.unicom.xiaowo.login.UniAuthHelper");
                final Object helper = helperClass.getMethod("getInstance").invoke(helperClass);
                // The 0/1 choice of copy is passed on as the int argument.
                helperClass.getMethod("init", Context.class, String.class, String.class, int.class).invoke(helper, context, appId, appSecret, usedLocal);
            } catch (Exception ex) {
                SdkLogger.log("initsdk error:" + ex.getMessage());
                SdkLoader.setLoader(null);
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            if (assetSdkStream != null) {
                try {
                    assetSdkStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (localSdkStream != null) {
                try {
                    localSdkStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Passes UniAuthHelper.login a proxy for the loaded ResultListener; its calls go to
     * LoginHandler, built with this helper and the caller's listener. The proxy is made with the
     * dex loader, so it implements the loaded interface, not a local one.
     */
    public void login(final Context context, final ResultListener resultListener) {
        if (SdkLoader.getLoader() == null) {
            SdkLogger.log("sdk load fail");
            resultListener.onResult("sdk load fail");
            return;
        }
        final LoginHandler invocationHandler = new LoginHandler(this, resultListener);
        try {
            final DexClassLoader loader = SdkLoader.getLoader();
            final Class<?> helperClass = loader.loadClass("com.unicom.xiaowo.login.UniAuthHelper");
            final Class<?> listenerClass = loader.loadClass("com.unicom.xiaowo.login.ResultListener");
            final Object helper = helperClass.getMethod("getInstance").invoke(helperClass);
            helperClass.getMethod("login", Context.class, listenerClass).invoke(helper, context, Proxy.newProxyInstance(loader, new Class[] { listenerClass }, invocationHandler));
        }
        catch (Exception ex) {
            SdkLogger.log("login error:" + ex.getMessage());
        }
    }

    /**
     * Same pattern as login with AccessCodeHandler; its errors are logged under the same "login
     * error:" prefix.
     */
    public void getAccessCode(final Context context, final ResultListener resultListener) {
        if (SdkLoader.getLoader() == null) {
            SdkLogger.log("sdk load fail");
            resultListener.onResult("sdk load fail");
            return;
        }
        final AccessCodeHandler invocationHandler = new AccessCodeHandler(this, resultListener);
        try {
            final DexClassLoader loader = SdkLoader.getLoader();
            final Class<?> helperClass = loader.loadClass("com.unicom.xiaowo.login.UniAuthHelper");
            final Class<?> listenerClass = loader.loadClass("com.unicom.xiaowo.login.ResultListener");
            final Object helper = helperClass.getMethod("getInstance").invoke(helperClass);
            helperClass.getMethod("getAccessCode", Context.class, listenerClass).invoke(helper, context, Proxy.newProxyInstance(loader, new Class[] { listenerClass }, invocationHandler));
        }
        catch (Exception ex) {
            SdkLogger.log("login error:" + ex.getMessage());
        }
    }

    /**
     * Same pattern as login with LoginPhoneHandler and the loaded helper's getLoginPhone.
     */
    public void getLoginPhone(final Context context, final ResultListener resultListener) {
        if (SdkLoader.getLoader() == null) {
            SdkLogger.log("sdk load fail");
            resultListener.onResult("sdk load fail");
            return;
        }
        final LoginPhoneHandler invocationHandler = new LoginPhoneHandler(this, resultListener);
        try {
            final DexClassLoader loader = SdkLoader.getLoader();
            final Class<?> helperClass = loader.loadClass("com.unicom.xiaowo.login.UniAuthHelper");
            final Class<?> listenerClass = loader.loadClass("com.unicom.xiaowo.login.ResultListener");
            final Object helper = helperClass.getMethod("getInstance").invoke(helperClass);
            helperClass.getMethod("getLoginPhone", Context.class, listenerClass).invoke(helper, context, Proxy.newProxyInstance(loader, new Class[] { listenerClass }, invocationHandler));
        }
        catch (Exception ex) {
            SdkLogger.log("login error:" + ex.getMessage());
        }
    }

    /**
     * accessCode goes through unchanged as the String argument between the context and the proxy
     * listener.
     */
    public void getLoginToken(final Context context, final String accessCode, final ResultListener resultListener) {
        if (SdkLoader.getLoader() == null) {
            SdkLogger.log("sdk load fail");
            resultListener.onResult("sdk load fail");
            return;
        }
        final LoginTokenHandler invocationHandler = new LoginTokenHandler(this, resultListener);
        try {
            final DexClassLoader loader = SdkLoader.getLoader();
            final Class<?> helperClass = loader.loadClass("com.unicom.xiaowo.login.UniAuthHelper");
            final Class<?> listenerClass = loader.loadClass("com.unicom.xiaowo.login.ResultListener");
            final Object helper = helperClass.getMethod("getInstance").invoke(helperClass);
            helperClass.getMethod("getLoginToken", Context.class, String.class, listenerClass).invoke(helper, context, accessCode, Proxy.newProxyInstance(loader, new Class[] { listenerClass }, invocationHandler));
        }
        catch (Exception ex) {
            SdkLogger.log("login error:" + ex.getMessage());
        }
    }

    /**
     * Forwards the three ints in order to the loaded helper's setTimeout and only logs when no
     * loader exists. Any reflection error clears the loader, so later listener-based calls report
     * "sdk load fail".
     */
    public void setTimeout(final int connectTimeout, final int readTimeout, final int totalTimeout) {
        try {
            final DexClassLoader loader = SdkLoader.getLoader();
            if (loader == null) {
                SdkLogger.log("sdk load fail");
                return;
            }
            final Class<?> helperClass = loader.loadClass("com.unicom.xiaowo.login.UniAuthHelper");
            final Object helper = helperClass.getMethod("getInstance").invoke(helperClass);
            helperClass.getMethod("setTimeout", int.class, int.class, int.class).invoke(helper, connectTimeout, readTimeout, totalTimeout);
        }
        catch (Exception ex) {
            SdkLogger.log("initsdk error:" + ex.getMessage());
            SdkLoader.setLoader(null);
        }
    }
}
