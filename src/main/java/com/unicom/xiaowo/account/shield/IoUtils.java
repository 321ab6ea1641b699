package com.unicom.xiaowo.account.shield;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class IoUtils {
    public static byte[] readAllBytes(final InputStream inputStream) {
        byte[] byteArray = null;
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream(8192);
            final byte[] array2 = new byte[8192];
            while (true) {
                final int read = inputStream.read(array2);
                if (read == -1) {
                    break;
                }
                out.write(array2, 0, read);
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
                catch (IOException ex2) {
                    ex2.printStackTrace();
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
            if (file.isDirectory()) {
                for (final File file2 : file.listFiles()) {
                    deleteRecursively(file2);
                }
            }
            file.delete();
        }
    }
}
