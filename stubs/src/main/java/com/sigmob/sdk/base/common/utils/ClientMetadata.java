/* Stand-in for the ad SDK's device metadata (the ad SDK is an ad service, not rebuilt here): the device model and OS version sent with an ad request. */
package com.sigmob.sdk.base.common.utils;

import android.os.Build;

public class ClientMetadata {

    private static ClientMetadata instance;

    public final String model;
    public final int osVersion;

    private ClientMetadata() {
        this.model = Build.MODEL;
        this.osVersion = Build.VERSION.SDK_INT;
    }

    /** Reads the device's values again. */
    public static synchronized void E() {
        instance = new ClientMetadata();
    }

    public static synchronized ClientMetadata a() {
        if (instance == null) {
            E();
        }
        return instance;
    }
}
