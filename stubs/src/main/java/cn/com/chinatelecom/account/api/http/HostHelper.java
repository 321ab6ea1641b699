/* Stand-in for the China Telecom account SDK's address cache (not in the repo): knows no address for the API host, so requests keep its name. */
package cn.com.chinatelecom.account.api.http;

class HostHelper {
    static String getHostAddress() {
        return null;
    }
}
