/*
 * Static helpers that read device identifiers, app version and signature, network type, build
 * properties, locale, screen size and memory, and that open the app's settings page. The
 * identifier, version-name, signature and network reads turn exceptions, null and empty values
 * into "unknown" through orUnknown or their own checks, so those callers always get a non-empty
 * string. getVersionCode instead falls back to 0. Build fields, resolution and memory helpers
 * return what the platform gives, with no fallback and no catch.
 */
package com.wf.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import com.wf.sdk.dbevent.WFDBHelper;

import java.util.Locale;

/**
 * 设备与应用信息。Values that cannot be read (no permission, no context) come back as "unknown".
 */
public class WFDeviceUtil {

    private static final String UNKNOWN = "unknown";

    /** 设备标识：IMEI，没有权限或读不到时用 ANDROID_ID，都没有时为 "unknown" */
    public static String getIMEI(Context context) {
        // Example: without phone-state permission getDeviceId throws, getRealIMEI gives "unknown",
        // and the ANDROID_ID is returned instead; if that is empty too the result stays "unknown".
        String imei = getRealIMEI(context);
        if (UNKNOWN.equals(imei)) {
            imei = getAndroidId(context);
        }
        return imei;
    }

    /** 只取真实IMEI */
    @SuppressWarnings("deprecation")
    public static String getRealIMEI(Context context) {
        try {
            // A null TelephonyManager (NullPointerException) and a missing permission
            // (SecurityException) both land in the catch below.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return orUnknown(tm.getDeviceId());
        } catch (Exception e) {
            return UNKNOWN;
        }
    }

    /** SIM卡序列号 (ICCID) */
    public static String getSIM(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return orUnknown(tm.getSimSerialNumber());
        } catch (Exception e) {
            return UNKNOWN;
        }
    }

    /** SIM卡用户标识 (IMSI) */
    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return orUnknown(tm.getSubscriberId());
        } catch (Exception e) {
            return UNKNOWN;
        }
    }

    public static String getAndroidId(Context context) {
        try {
            return orUnknown(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return UNKNOWN;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        // 0 stands for "package info could not be read".
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        return info == null ? UNKNOWN : orUnknown(info.versionName);
    }

    /** 签名的MD5 */
    @SuppressWarnings("deprecation")
    public static String getSignMd5(Context context) {
        PackageInfo info = getPackageInfo(context, PackageManager.GET_SIGNATURES);
        // Only the first signature is hashed; an APK with several signers gives the digest of
        // signatures[0] alone.
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return UNKNOWN;
        }
        return WFMD5.md5(info.signatures[0].toByteArray());
    }

    /**
     * Swallows every exception, NameNotFoundException included, and returns null so each caller
     * picks its own fallback.
     */
    private static PackageInfo getPackageInfo(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetWorkAvailable(Context context) {
        return WFSDKTools.isNetworkAvailable(context);
    }

    /** 网络类型：WIFI、MOBILE ...，无网络时为 "unknown" */
    public static String getNetworkState(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A network that is present but not connected also gives "unknown"; otherwise the
            // platform's type name is returned unchanged.
            return info == null || !info.isConnected() ? UNKNOWN : info.getTypeName();
        } catch (Exception e) {
            return UNKNOWN;
        }
    }

    public static String getNetType(Context context) {
        return getNetworkState(context);
    }

    public static String getMobileModel() {
        return Build.MODEL;
    }

    public static String getMobileBrand() {
        return Build.BRAND;
    }

    /** 系统API级别 */
    public static String getMobileOSLevel() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /** 系统版本 */
    public static String getMobileOS() {
        return Build.VERSION.RELEASE;
    }

    /** 系统类型 */
    public static String getOS() {
        return "android";
    }

    /** 语言_国家，如 zh_CN */
    public static String getlanCountry(Context context) {
        // Reads the JVM default locale, not the context's configuration; the context argument is
        // not used.
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static String getCpuInfo() {
        return Build.HARDWARE;
    }

    /** 分辨率，宽*高 */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Raw pixel counts joined with "*", e.g. 1080 and 1920 give "1080*1920".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /** 打开应用详情设置页 */
    public static void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Required because the context may not be an Activity; starting an activity from a
        // non-Activity context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** A process whose name cannot be read counts as the main one. */
    public static boolean isMainProcess(Context context) {
        String processName = WFCommonUtil.getProcessName(context);
        // Compares the full process name with the package name, so a process such as "pkg:remote"
        // is not the main one.
        return processName == null || processName.equals(context.getPackageName());
    }

    public static String getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // totalMem is in bytes; Formatter turns it into a human-readable size string for the
        // device locale.
        return Formatter.formatFileSize(context, mi.totalMem);
    }

    public static String getAvailMemory(Context context) {
        return Formatter.formatFileSize(context, WFDBHelper.getAvailMemory(context));
    }

    /** 本应用已用的Java堆 */
    public static String getCurrAppUsageMemory(Context context) {
        Runtime runtime = Runtime.getRuntime();
        // Heap the runtime has reserved minus its free part gives the bytes in use; native
        // allocations are not counted.
        return Formatter.formatFileSize(context, runtime.totalMemory() - runtime.freeMemory());
    }

    private static String orUnknown(String value) {
        // Treats both null and "" as missing.
        return TextUtils.isEmpty(value) ? UNKNOWN : value;
    }
}
