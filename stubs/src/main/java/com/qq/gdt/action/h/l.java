/* Stand-in for the GDT action SDK's internal error log (no registry serves the SDK): writes to the log, tag "GDTAction". */
package com.qq.gdt.action.h;

import android.util.Log;

public class l {

    public static void c(String msg) {
        Log.e("GDTAction", "" + msg);
    }
}
