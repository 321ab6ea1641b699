/*
 * Reports whether the device's ROM sets one of two vendor version properties, by reading
 * android.os.SystemProperties through reflection, since that class is not callable directly from
 * app code.
 */
package com.privolin.game.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 判断华为EMUI、小米MIUI系统（读系统属性，读不到时为false）
 */
public class RomUtils {

    public static boolean isEmui() {
        // TextUtils.isEmpty counts both null, from a failed read, and an empty value as absent, so
        // either one gives false.
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"));
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Throwable e) {
            return null;
        }
    }
}
