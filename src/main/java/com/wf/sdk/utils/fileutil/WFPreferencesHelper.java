package com.wf.sdk.utils.fileutil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file. Writes are committed at once, because WFCrash writes just
 * before the process ends.
 */
public class WFPreferencesHelper {

    private SharedPreferences sp;

    public WFPreferencesHelper(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public void removeKey(String key) {
        sp.edit().remove(key).commit();
    }
}
