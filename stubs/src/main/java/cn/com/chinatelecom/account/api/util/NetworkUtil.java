/* Stand-in for the China Telecom account SDK (not in the repo): whether requests already go out on mobile data, and the API host (the local server's). */
package cn.com.chinatelecom.account.api.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    public static boolean isDirectConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static String getApiHost() {
        return "127.0.0.1";
    }
}
