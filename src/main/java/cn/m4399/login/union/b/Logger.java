/*
 * A static Android logging front for the SDK. init sets the tag and a threshold, and each message
 * is prefixed with the thread id and the calling class and method. fatal and error always write;
 * info and dump need the threshold at DEBUG or lower; debug and dumpLoggable need the loggable
 * flag and write at the wtf level.
 */
package cn.m4399.login.union.b;

import android.util.Log;

import java.util.Locale;

public class Logger {

    private static String tag;
    private static boolean loggable;
    private static int level;

    /**
     * When loggable is false the threshold is DEBUG (3) if verbose is true and INFO (4) otherwise.
     * For example, init(name, false) gives 4, so info stays silent because 3 >= 4 fails.
     */
    static void init(final String sdkName, boolean verbose) {
        tag = sdkName;
        loggable = Log.isLoggable(tag, Log.VERBOSE) || Sdk.isVerbose();
        if (loggable) {
            level = Log.VERBOSE;
        } else {
            level = verbose ? Log.DEBUG : Log.INFO;
        }
    }

    public static void dumpLoggable(Object o) {
        if (loggable) {
            String dump = o == null ? "null" : o.toString();
            Log.wtf(tag, formatMessage("%s", dump));
        }
    }

    public static void fatal(String message, Object... args) {
        Log.wtf(tag, formatMessage(message, args));
    }

    public static void error(String message, Object... args) {
        Log.e(tag, formatMessage(message, args));
    }

    public static void info(String message, Object... args) {
        if (Log.DEBUG >= level) {
            Log.i(tag, formatMessage(message, args));
        }
    }

    public static void debug(String message, Object... args) {
        if (loggable) {
            Log.wtf(tag, formatMessage(message, args));
        }
    }

    public static void dump(Object o) {
        if (Log.DEBUG >= level) {
            String dump = o == null ? "null" : o.toString();
            Log.wtf(tag, formatMessage("%s", dump));
        }
    }

    // [ThreadID] InnerClassName.MethodName: Message
    private static String formatMessage(String message, Object... args) {
        if (args != null) {
            message = String.format(Locale.US, message, args);
        }
        // Frame 0 is formatMessage and frame 1 is the public Logger method, so the scan starts at
        // 2, the caller. Its class name is cut after the last '.' and '$', so a.b.Outer$Inner with
        // method run becomes Inner.run, shown as "[12] Inner.run: msg".
        Throwable e = new Throwable().fillInStackTrace();
        StackTraceElement stackTraces[] = e.getStackTrace();
        String name = "<unknown>";
        for (int i = 2; i < stackTraces.length; i++) {
            if (!stackTraces[i].getClass().equals(Logger.class)) {
                name = stackTraces[i].getClassName();
                name = name.substring(name.lastIndexOf('.') + 1);
                name = name.substring(name.lastIndexOf('$') + 1)
                        + "." + stackTraces[i].getMethodName();
                break;
            }
        }
        return String.format(Locale.US, "[%d] %s: %s",
                Thread.currentThread().getId(),
                name,
                message);
    }
}
