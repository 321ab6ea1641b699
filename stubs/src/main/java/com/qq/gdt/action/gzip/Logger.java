/* Stand-in for the GDT action SDK's log (no registry serves the SDK): writes to the log, tag "GDTAction". */
package com.qq.gdt.action.gzip;

import android.util.Log;

public class Logger {

    public static void log(String msg) {
        Log.i("GDTAction", "" + msg);
    }
}
