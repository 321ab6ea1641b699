/* Stand-in for the ad SDK's download types (the ad SDK is an ad service, not rebuilt here). */
package com.sigmob.volley.toolbox;

public enum e {
    PICTURE
}
