/* Stand-in for the ad SDK's shared services (the ad SDK is an ad service, not rebuilt here): the one downloader. */
package com.sigmob.sdk.base.common;

import com.sigmob.volley.toolbox.i;

public class u {

    private static final i DOWNLOADER = new i();

    public static i c() {
        return DOWNLOADER;
    }
}
