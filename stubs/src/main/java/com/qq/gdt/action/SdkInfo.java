/* Stand-in for the GDT action SDK's version info (no registry serves the SDK): the version of this stand-in. */
package com.qq.gdt.action;

public class SdkInfo {

    public static String getSdkVersion() {
        return "stand-in";
    }
}
