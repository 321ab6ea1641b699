/*
 * Stream and file helpers: one reads an input stream into a byte array and closes it, and the
 * other removes a file or a whole directory tree depth-first.
 */
package com.unicom.xiaowo.account.shield;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class IoUtils {
    /**
     * Reads in 8 KB chunks until read returns -1. The stream is closed here whether or not reading
     * succeeds, so the caller hands it over. An IOException is printed and gives null rather than
     * a partial array.
     */
    public static byte[] readAllBytes(final InputStream inputStream) {
        byte[] byteArray = null;
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream(8192);
            final byte[] buffer = new byte[8192];
            while (true) {
                final int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
            }
            out.flush();
            byteArray = out.toByteArray();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return byteArray;
    }

    public static void deleteRecursively(final File file) {
        if (file == null) {
            return;
        }
        if (file.exists()) {
            // Children are removed first because File.delete cannot remove a directory that still
            // has entries.
            if (file.isDirectory()) {
                for (final File child : file.listFiles()) {
                    deleteRecursively(child);
                }
            }
            file.delete();
        }
    }
}
