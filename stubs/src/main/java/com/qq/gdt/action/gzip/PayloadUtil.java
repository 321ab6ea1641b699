/* Stand-in for the GDT action SDK's payload helper (no registry serves the SDK): adds the device's model, maker and Android version to a report. */
package com.qq.gdt.action.gzip;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class PayloadUtil {

    public static void appendDeviceInfo(JSONObject payload, Context context) throws JSONException {
        payload.putOpt("model", Build.MODEL);
        payload.putOpt("manufacturer", Build.MANUFACTURER);
        payload.putOpt("osVersionName", Build.VERSION.RELEASE);
    }
}
