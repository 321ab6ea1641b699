package com.lanvelor.fnsdk.platform;

/**
 * The build's FN settings, which the packer sets: the ids (the platform adapter copies its own in
 * when it is made), the channels, and the adapters SsjjFNSDK loads: platform.FNAdapter&lt;tag&gt;
 * with its FNSpecialAdapter&lt;tag&gt;, and tool.&lt;tag&gt;.FNToolAdapter for each tool tag.
 */
public class FNConfig {
    public static String fn_gameId = "";
    public static String fn_platformId = "";
    public static String fn_platformTag = "4399";
    /** Tool plug-in tags, separated by "|". */
    public static String fn_toolTags = "gdt_action";
    /** The FN channel and the platform's (4399) channel of this package. */
    public static String fn_channel = "";
    public static String fn_syChannel = "";
}
