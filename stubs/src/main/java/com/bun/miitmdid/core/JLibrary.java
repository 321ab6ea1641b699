/* Stand-in for the MIIT OAID SDK's loader: there is no device identifier service on this host, so there is nothing to load. */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
