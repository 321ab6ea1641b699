/* Stand-in for the TopOn ad SDK's entry point: it accepts the settings and contacts no ad network. */
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {

    public static void init(Context context, String appId, String appKey) {
    }

    public static void setChannel(String channel) {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }
}
