/*
 * Resolves resource ids by name and type through Resources.getIdentifier against the context's own
 * package. Each method taking a Context has a twin without one that gets its context from
 * getContext.
 */
package com.wf.sdk.utils;

import android.content.Context;

import com.wf.sdk.WFSDK;

/**
 * 按名称查找应用包名下的资源id，找不到时返回0。
 * The forms without a Context use the SDK's Application, else its Activity.
 */
public class WFUniR {

    private static int getId(Context context, String name, String type) {
        // A null context or name gives 0, the same value getIdentifier returns for a missing
        // resource, so callers test for 0 in every case.
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private static Context getContext() {
        Context context = WFSDK.getInstance().getApplication();
        // Falls back to WFSDK's context only when no Application is set; if both are null, getId
        // returns 0.
        return context != null ? context : WFSDK.getInstance().getContext();
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getStringId(String name) {
        return getStringId(getContext(), name);
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getLayoutId(String name) {
        return getLayoutId(getContext(), name);
    }

    public static int getViewID(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getViewID(String name) {
        return getViewID(getContext(), name);
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getStyleId(String name) {
        return getStyleId(getContext(), name);
    }
}
