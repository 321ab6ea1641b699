/* Stand-in for the ad SDK's event categories (the ad SDK is an ad service, not rebuilt here). */
package com.sigmob.sdk.base.common.b;

public enum b {
    INIT("init"),
    REQUEST("request"),
    RESPOND("respond"),
    LOADEND("loadend");

    private final String category;

    b(String category) {
        this.category = category;
    }

    public String a() {
        return category;
    }
}
