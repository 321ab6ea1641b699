/* Stand-in for the China Telecom account SDK (not in the repo): reads the reply's headers the request helper hands on. */
package cn.com.chinatelecom.account.api.util;

import android.content.Context;

import cn.com.chinatelecom.account.api.http.ConnectionResult;

import java.net.HttpURLConnection;

public class ConnectionInfo {
    /**
     * With withCookie, the reply's Set-Cookie goes into headerExtra.
     */
    public static ConnectionResult read(Context context, HttpURLConnection connection, boolean withCookie) {
        ConnectionResult result = read(connection);
        if (withCookie) {
            result.headerExtra = connection.getHeaderField("Set-Cookie");
        }
        return result;
    }

    public static ConnectionResult read(HttpURLConnection connection) {
        ConnectionResult result = new ConnectionResult();
        result.headerValue = connection.getHeaderField("Content-Type");
        result.redirectMethod = connection.getHeaderField("Redirect-Method");
        result.reportInfo = connection.getURL() + " " + connection.getHeaderField(0);
        return result;
    }
}
