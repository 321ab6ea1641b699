/* Stand-in for the GDT action SDK's device helper (no registry serves the SDK): the app's package and the MD5 of the device's IMEI, when the phone permission gives one. */
package com.qq.gdt.action.gzip;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qq.gdt.action.SdkContext;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class DeviceUtil {

    public static String getHashImei() {
        Context context = SdkContext.getInstance().getContext();
        try {
            if (context != null && context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(),
                    Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                if (!TextUtils.isEmpty(imei)) {
                    byte[] digest = MessageDigest.getInstance("MD5").digest(imei.getBytes(StandardCharsets.UTF_8));
                    return String.format("%032x", new BigInteger(1, digest));
                }
            }
        } catch (Exception e) {
            Logger.log("imei: " + e);
        }
        return null;
    }

    public static String getPackageName() {
        Context context = SdkContext.getInstance().getContext();
        return context == null ? null : context.getPackageName();
    }
}
