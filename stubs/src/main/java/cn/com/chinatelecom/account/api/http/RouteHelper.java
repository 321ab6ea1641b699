/* Stand-in for the China Telecom account SDK (not in the repo): the host of a URL and its IPv4 address as the int requestRouteToHost takes. */
package cn.com.chinatelecom.account.api.http;

import java.net.InetAddress;
import java.net.URL;

class RouteHelper {
    static String getHost(String url) {
        try {
            return new URL(url).getHost();
        } catch (Exception e) {
            return null;
        }
    }

    static int hostToAddress(String host) {
        try {
            byte[] address = InetAddress.getByName(host).getAddress();
            return (address[3] & 0xff) << 24 | (address[2] & 0xff) << 16 | (address[1] & 0xff) << 8 | (address[0] & 0xff);
        } catch (Exception e) {
            return -1;
        }
    }
}
