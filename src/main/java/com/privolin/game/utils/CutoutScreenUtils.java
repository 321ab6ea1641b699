/*
 * Tells whether the device has a display cutout (notch) and puts a window into immersive
 * full-screen mode. On Android P and later, showRealFullScreen lets the window draw into the
 * cutout and, once the decor view is attached, stores whether any cutout rect exists in the shared
 * isCutoutScreen flag, which isCutoutScreen() returns. Below P, isCutoutScreen() asks
 * vendor-specific APIs through reflection, properties or package features, and showRealFullScreen
 * applies vendor window flags. initFullScreenUtils must run first, because three of the vendor
 * checks return false while the context is null.
 */
package com.privolin.game.utils;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 判断是否是刘海屏手机
 */

public class CutoutScreenUtils {
    /**
     * Written only by the runnable posted in showRealFullScreen and read by isCutoutScreen(),
     * possibly from another thread, hence volatile; it stays false until that runnable has run.
     */
    private static volatile boolean isCutoutScreen;
    private static final String TAG = "FullScreenUtils";

    /**
     * Null until initFullScreenUtils is called; isHuaweiSupport, isOppoSupport and isVivoSupport
     * log an error and return false while it is null.
     */
    private static Context appContext;

    /**
     * 需要最先初始化
     */
    public static void initFullScreenUtils(Context context) {
        appContext = context;
    }

    /**
     * 是否是刘海屏
     */
    public static boolean isCutoutScreen() {
        boolean result;
        // On P and later nothing is queried here, so a call made before showRealFullScreen's
        // posted check has run returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            result = isCutoutScreen;
        } else {
            // The || chain stops at the first check that returns true; each check turns its own
            // failure into false, so on a device matching none of them all five run and the result
            // is false.
            result = isHuaweiSupport()
                    || isXiaoMiSupport()
                    || isOppoSupport()
                    || isVivoSupport()
                    || isMeizuSuppor();
        }
        return result;
    }

    // 判断是否是刘海屏华为机型
    private static boolean isHuaweiSupport() {
        Log.i(TAG, "Call isHuaweiSupport");
        if (appContext == null) {
            Log.e(TAG, "appContext has not init");
            return false;
        }
        boolean ret = false;
        try {
            ClassLoader cl = appContext.getClassLoader();
            // On devices without this class, loadClass throws, and the catch below turns that into
            // false.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // hasNotchInScreen is called as a static method, so the Class object given as receiver
            // is ignored.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    // 判断是否是刘海屏魅族机型
    private static boolean isMeizuSuppor() {
        Log.i(TAG, "Call isMeizuSuppor");
        boolean ret = false;
        try {
            Class FlymeFeature = Class.forName("flyme.config.FlymeFeature");
            Field field = FlymeFeature.getDeclaredField("IS_FRINGE_DEVICE");
            // A null receiver works here because the field is read as a static field.
            ret = (boolean) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
            Log.e(TAG, "could not get vivo isFeatureSupport property:" + e.getMessage());
        }
        return ret;
    }

    // 判断是否是刘海屏OPPO机型
    private static boolean isOppoSupport() {
        Log.i(TAG, "Call isOppoSupport");
        if (appContext == null) {
            Log.e(TAG, "appContext has not init");
            return false;
        }
        // True only when the package manager reports this feature name; no exception is expected,
        // so there is no try block.
        return appContext.getPackageManager().hasSystemFeature(
                "com.oppo.feature.screen.heteromorphism");
    }

    // 判断是否是刘海屏VIVO机型
    private static boolean isVivoSupport() {
        Log.i(TAG, "Call isVivoSupport");
        if (appContext == null) {
            Log.e(TAG, "appContext has not init");
            return false;
        }
        boolean ret = false;
        try {
            ClassLoader cl = appContext.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(FtFeature, 0x00000020);
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
            Log.e(TAG, "could not get vivo isFeatureSupport property:" + e.getMessage());
        }
        return ret;
    }

    // 判断是否是刘海屏小米机型
    private static boolean isXiaoMiSupport() {
        Log.i(TAG, "Call isXiaoMiSupport");
        boolean ret = false;
        try {
            String miuiFringe = System.getProperty("ro.miui.notch");
            if (miuiFringe == null) {
                ret = false;
            } else {
                // A value of "1" gives true and any other integer gives false, while a non-numeric
                // value throws NumberFormatException and ends up false in the catch.
                ret = Integer.parseInt(miuiFringe) == 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
            Log.e(TAG, "could not get ro.miui.notch property:" + e.getMessage());
        }
        return ret;
    }

    /**
     * 显示全面屏, 华为平台的设置
     */
    private static void showFullSreenInHuawei(Window window) {
        if (window == null) {
            return;
        }
        final int FLAG_NOTCH_SUPPORT = 0x00010000;
        WindowManager.LayoutParams lp = window.getAttributes();
        try {
            Class<?> layoutParamsExCls = Class
                    .forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls
                    .getConstructor(WindowManager.LayoutParams.class);
            // The wrapper is built around the window's current LayoutParams, and addHwFlags is
            // called on the wrapper; any reflection failure is only logged and the window is left
            // as it was.
            Object layoutParamsExObj = con.newInstance(lp);
            Method method = layoutParamsExCls.getMethod("addHwFlags",
                    int.class);
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
        } catch (Exception e) {
            Log.e(TAG, "could not showFullSreenInHuawei :" + e.getMessage());
        }
    }

    /**
     * 显示全面屏, 小米平台的设置
     */
    private static void showFullSreenInXiaomi(Window window) {
        if (window == null) {
            return;
        }
        try {
            Method method = Window.class.getMethod("addExtraFlags",
                    int.class);
            int a1 = 0x00000100;
            int a2 = 0x00000200;
            int a3 = 0x00000400;
            // The three flags are combined into one argument, 0x100 | 0x200 | 0x400 = 0x700, and a
            // missing addExtraFlags method is logged and ignored.
            method.invoke(window, (a1 | a2 | a3));
        } catch (Exception e) {
            Log.i(TAG, "addExtraFlags not found.");
        }
    }

    /**
     * 显示全面屏
     */
    public static void showRealFullScreen(Window window) {
        //设置APP全屏但顶部有应用的Window
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Fetched once and used both by the posted cutout check and by the system UI flags at the
        // end.
        final View decorView = window.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // SHORT_EDGES lets the window lay out into the cutout along the short edges of the
            // screen.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);

            // Posting defers the check until the decor view is attached, since getRootWindowInsets
            // returns null before that.
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    DisplayCutout displayCutout = decorView.getRootWindowInsets().getDisplayCutout();
                    // Any non-empty list of bounding rects marks the device as a cutout screen,
                    // but only the first rect is logged.
                    if (displayCutout != null && displayCutout.getBoundingRects().size() > 0) {
                        isCutoutScreen = true;
                        Log.i(TAG, "Current device is CutoutScreen");
                        Rect rect = displayCutout.getBoundingRects().get(0);
                        Log.i(TAG, String.format("%d,%d,%d,%d", rect.top, rect.bottom, rect.left, rect.right));
                    } else {
                        Log.i(TAG, "Current device is not CutoutScreen");
                    }
                }
            });
        } else {
            // android版本低于Android P的华为，小米手机
            if (RomUtils.isEmui()) {
                showFullSreenInHuawei(window);
            } else if (RomUtils.isMiui()) {
                showFullSreenInXiaomi(window);
            }
        }

        // Sticky immersive mode hides the status and navigation bars, and a swipe brings them back
        // only for a moment.
        int option = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // The new flags are OR'd into the current visibility, so flags that are already set are
        // kept.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
    }
}
