/*
 * Stand-in for the ad SDK's storage paths (the ad SDK is an ad service, not rebuilt here): the
 * cache directory is "sigmob" under java.io.tmpdir, which Android sets to the app's cache directory.
 */
package com.sigmob.sdk.base.common.utils;

import java.io.File;

public class e {

    public static String a() {
        File directory = new File(System.getProperty("java.io.tmpdir"), "sigmob");
        directory.mkdirs();
        return directory.getPath();
    }
}
