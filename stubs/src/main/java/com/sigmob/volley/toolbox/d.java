/* Stand-in for the ad SDK's download request (the ad SDK is an ad service, not rebuilt here). */
package com.sigmob.volley.toolbox;

public class d {

    /** The URL. */
    public String a;
    /** What is downloaded. */
    public e b;
    /** The file written. */
    public String c;
    /** Why the download failed. */
    public DownloadError i;
}
