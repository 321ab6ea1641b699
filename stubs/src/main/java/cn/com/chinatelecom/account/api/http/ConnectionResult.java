/* Stand-in for the China Telecom account SDK (not in the repo): what ConnectionInfo reads from a reply. */
package cn.com.chinatelecom.account.api.http;

public class ConnectionResult {
    public String headerValue;
    public String headerExtra;
    public String reportInfo;
    public String redirectMethod;
}
