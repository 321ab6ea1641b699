/* Stand-in for the ad SDK's file type helper (the ad SDK is an ad service, not rebuilt here): the image type read from the file's first bytes. */
package com.sigmob.sdk.base.common.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class n {

    /** "gif", "png" or "jpg" by the file's content; "" for another or an unreadable file. */
    public static String a(String path) {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(path)) {
            if (in.read(head) < head.length) {
                return "";
            }
        } catch (IOException e) {
            return "";
        }
        if (head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
            return "gif";
        }
        if ((head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return "png";
        }
        if ((head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8) {
            return "jpg";
        }
        return "";
    }
}
