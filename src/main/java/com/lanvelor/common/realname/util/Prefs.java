/*
 * Reads and writes long values in a named private SharedPreferences file; putLong uses commit,
 * which writes synchronously, so the value is stored when it returns.
 */
package com.lanvelor.common.realname.util;

import android.content.Context;

public class Prefs {

    public static long getLong(Context context, String file, String key, long def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, def);
    }

    public static void putLong(Context context, String file, String key, long value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }
}
