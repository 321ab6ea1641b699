/*
 * Holds process-wide SDK settings taken from an Options object and starts the shared parts in
 * order. init stores the application context and the debug flag, configures Logger, then creates
 * the Volley queue that JsonRequest.send adds to, so init must run before any request is sent.
 * Options are assembled through OptionsBuilder.
 */
package cn.m4399.login.union.b;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.m4399.login.union.b.f.RequestQueueHolder;

public class Sdk {

    private static Context context;
    private static boolean debuggable;

    public static void init(Options options) {
        context = options.context;
        debuggable = options.debuggable;
        Logger.init(options.sdkName, options.debuggable);
        RequestQueueHolder.init(context);
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    /**
     * Formats the resource string with args. Before init has set a context, it returns a fixed
     * message instead.
     */
    public static String getString(int id, Object... args) {
        if (getContext() != null) {
            return getContext().getString(id, args);
        }

        return "Unknown error, and app context not inited";
    }

    static boolean isVerbose() {
        return false;
    }

    public static class Options {
        final Context context;
        String appId;
        String sdkName;
        boolean debuggable;

        @NonNull
        @Override
        public String toString() {
            return "Options{" +
                    "mAppId='" + appId + '\'' +
                    ", mSdkName='" + sdkName + '\'' +
                    ", mDebuggable=" + debuggable +
                    '}';
        }

        /**
         * context must be non-null; only its application context is kept, and debuggable starts as
         * false.
         */
        private Options(Context context) {
            this.context = context.getApplicationContext();
            this.debuggable = false;
        }

        public static class OptionsBuilder {
            final Options options;

            public OptionsBuilder(Context context) {
                options = new Options(context);
            }

            public OptionsBuilder appId(String appId) {
                options.appId = appId;
                return this;
            }

            public OptionsBuilder sdkName(String sdkName) {
                options.sdkName = sdkName;
                return this;
            }

            public OptionsBuilder debuggable(boolean debuggable) {
                options.debuggable = debuggable;
                return this;
            }

            /**
             * Returns the builder's own Options instance rather than a copy, so builder calls made
             * after build still change it.
             */
            public Options build() {
                return options;
            }
        }
    }
}
