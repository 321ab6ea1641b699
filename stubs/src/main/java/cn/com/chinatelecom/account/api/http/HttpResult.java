/* Stand-in for the China Telecom account SDK's request result (not in the repo): code stays non-zero unless a 200 sets it to 0. */
package cn.com.chinatelecom.account.api.http;

public class HttpResult {
    public int code = -1;
    public String response;
    public String headerValue;
    public String headerExtra;
    public boolean ipRequestFailed;
}
