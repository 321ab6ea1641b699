/* Stand-in for the China Telecom account SDK (not in the repo): the device id sent with requests, Android's ANDROID_ID. */
package cn.com.chinatelecom.account.api.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
