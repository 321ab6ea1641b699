/* Stand-in for the GDT action SDK's network helper (no registry serves the SDK): the type of the active network ("wifi", "mobile" or "other"), or "none". */
package com.qq.gdt.action.gzip;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qq.gdt.action.SdkContext;

public class NetworkUtil {

    public static String getNetType() {
        Context context = SdkContext.getInstance().getContext();
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
    }
}
