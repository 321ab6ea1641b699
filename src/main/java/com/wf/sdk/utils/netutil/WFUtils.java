/*
 * Wraps URLEncoder in UTF-8 form encoding, so callers get a String rather than a checked
 * exception; "a b&c" becomes "a+b%26c".
 */
package com.wf.sdk.utils.netutil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WFUtils {

    /** URL编码（UTF-8），null 时为 "" */
    public static String toURLEncoded(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
