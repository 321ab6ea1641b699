/* Stand-in for the China Telecom account SDK's request settings (not in the repo): the timeouts, with defaults for none. */
package cn.com.chinatelecom.account.api;

public class CtSetting {
    private static final int DEFAULT_TIMEOUT = 10000;

    public int connTimeout;
    public int readTimeout;

    public static int getConnTimeout(CtSetting setting) {
        return setting != null && setting.connTimeout > 0 ? setting.connTimeout : DEFAULT_TIMEOUT;
    }

    public static int getReadTimeout(CtSetting setting) {
        return setting != null && setting.readTimeout > 0 ? setting.readTimeout : DEFAULT_TIMEOUT;
    }
}
