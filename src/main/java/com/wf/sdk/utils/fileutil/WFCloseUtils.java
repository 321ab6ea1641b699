/*
 * Closes any Closeable quietly: null is skipped, and an IOException is printed rather than passed
 * to the caller.
 */
package com.wf.sdk.utils.fileutil;

import java.io.Closeable;
import java.io.IOException;

public class WFCloseUtils {

    /** 关闭流，null 和关闭时的异常都忽略 */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
