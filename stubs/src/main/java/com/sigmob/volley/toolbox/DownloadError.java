/* Stand-in for the ad SDK's download error (the ad SDK is an ad service, not rebuilt here). */
package com.sigmob.volley.toolbox;

public class DownloadError extends Exception {

    /** The server's answer when it gave one with an error status, else null. */
    public final Status a;

    public DownloadError(String message, Status status) {
        super(message);
        this.a = status;
    }

    public static class Status {
        /** The HTTP status code. */
        public final int a;

        public Status(int code) {
            this.a = code;
        }
    }
}
