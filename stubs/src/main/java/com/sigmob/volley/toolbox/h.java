/* Stand-in for the ad SDK's download listener (the ad SDK is an ad service, not rebuilt here); called on the main thread. */
package com.sigmob.volley.toolbox;

public interface h {

    /** Done: the file is written. */
    void a(d request);

    /** Progress. */
    void a(d request, long current, long total);

    /** Cancelled. */
    void b(d request);

    /** Failed: request.i tells why. */
    void c(d request);
}
