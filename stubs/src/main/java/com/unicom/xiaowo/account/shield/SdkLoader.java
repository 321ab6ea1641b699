/*
 * Stand-in for the operator login SDK's loader (not in the repo). The operator SDK here is the
 * stand-in com.unicom.xiaowo.login on the class path, so the bundled "package" is just its version
 * line: it is saved in app storage and loaded through a DexClassLoader whose parent finds the
 * stand-in classes.
 */
package com.unicom.xiaowo.account.shield;

import android.content.Context;

import dalvik.system.DexClassLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

class SdkLoader {
    private static final String BUNDLED_VERSION = "unisdk-1.0.0";
    private static DexClassLoader loader;

    static DexClassLoader getLoader() {
        return loader;
    }

    static void setLoader(DexClassLoader dexClassLoader) {
        loader = dexClassLoader;
    }

    static InputStream openAssetSdk(Context context) {
        return new ByteArrayInputStream(BUNDLED_VERSION.getBytes(StandardCharsets.UTF_8));
    }

    static InputStream openLocalSdk(Context context) throws IOException {
        File file = new File(getSdkPath(context));
        return file.exists() ? new FileInputStream(file) : null;
    }

    static byte[] readBytes(InputStream inputStream) {
        return inputStream == null ? null : IoUtils.readAllBytes(inputStream);
    }

    static String getVersion(byte[] sdk) {
        return sdk == null ? null : new String(sdk, StandardCharsets.UTF_8).trim();
    }

    static void saveSdk(Context context, byte[] sdk) throws IOException {
        try (FileOutputStream out = new FileOutputStream(getSdkPath(context))) {
            out.write(sdk);
        }
    }

    static void loadSdk(Context context, String path) {
        loader = new DexClassLoader(path, context.getCodeCacheDir().getPath(), null, SdkLoader.class.getClassLoader());
    }

    static String getSdkPath(Context context) {
        return new File(context.getFilesDir(), "unisdk.jar").getPath();
    }

    static void onSdkLoaded(Context context) {
        SdkLogger.debug("sdk loaded: " + getSdkPath(context));
    }

    static void onAssetSdkUsed(Context context) {
        SdkLogger.debug("bundled sdk used: " + BUNDLED_VERSION);
    }
}
