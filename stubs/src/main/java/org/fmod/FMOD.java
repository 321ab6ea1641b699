/* Stand-in for the FMOD sound library's Java side: no sound on this host. */
package org.fmod;

import android.content.Context;

public class FMOD {

    private static Context context;

    public static void init(Context value) {
        context = value;
    }

    public static void close() {
        context = null;
    }
}
