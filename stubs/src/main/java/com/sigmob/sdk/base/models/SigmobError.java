/* Stand-in for the ad SDK's error codes (the ad SDK is an ad service, not rebuilt here). */
package com.sigmob.sdk.base.models;

public enum SigmobError {
    ERROR_SIGMOB_REQUEST(600100),
    ERROR_SIGMOB_AD_PLAY(600101),
    ERROR_SIGMOB_FILE_DOWNLOAD(600102);

    private final int errorCode;

    SigmobError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
