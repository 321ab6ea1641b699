/*
 * GZIP-compresses a byte array in memory and returns the compressed bytes. Null or empty input
 * comes back unchanged, and a failure while compressing passes the exception message to l.c and
 * returns null.
 */
package com.qq.gdt.action.h;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

public class w {
    public w() {
    }

    public static byte[] a(byte[] data) {
        if (data != null && data.length != 0) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipStream = null;

            byte[] result;
            try {
                try {
                    gzipStream = new GZIPOutputStream(outputStream);
                    gzipStream.write(data);
                    // finish writes the GZIP trailer into outputStream, so toByteArray on the next
                    // line returns a complete stream.
                    gzipStream.finish();
                    data = outputStream.toByteArray();
                } catch (Exception e) {
                    l.c(e.getMessage());
                    return null;
                }

                result = data;
            } finally {
                // Errors while closing are passed to l.c and not rethrown, so they never replace
                // the result or the null from the catch.
                try {
                    if (gzipStream != null) {
                        gzipStream.close();
                    }

                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (Exception e) {
                    l.c(e.getMessage());
                }

            }

            return result;
        } else {
            return data;
        }
    }
}
