/* Stand-in for the ad SDK's download handle (the ad SDK is an ad service, not rebuilt here). */
package com.sigmob.volley.toolbox;

public class j {

    volatile boolean cancelled;

    /** Cancels the download. */
    public void j() {
        cancelled = true;
    }
}
