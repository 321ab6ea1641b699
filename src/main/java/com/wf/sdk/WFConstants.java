package com.wf.sdk;

import android.text.TextUtils;

/**
 * 事件（埋点、崩溃）上报地址。
 * The collector's base URL is the developer_config.properties key "Event_Url" (no trailing slash).
 */
public class WFConstants {

    public static final String EVENT_URL_KEY = "Event_Url";

    /**
     * Full URL that event batches are posted to. It is refreshed by every getEvent_Url() call and
     * stays null while no event URL is configured.
     */
    public static String EventUrl;

    /**
     * @return the configured collector base URL, or null when the setting is absent or empty.
     */
    public static String getEvent_Url() {
        String host = WFSDK.getInstance().getSDKParams().getString(EVENT_URL_KEY);
        if (TextUtils.isEmpty(host)) {
            host = null;
        }
        EventUrl = host == null ? null : host + "/api/z/e?v=1";
        return host;
    }
}
