package com.lanvelor.fnsdk.tool.stat;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

/**
 * Whether the stat plug-in is on for this device, and the plug-in's own settings file. The plug-in
 * is on once "active_sdk" is stored as "1"; otherwise the device draws once against
 * AbsFNToolConfig.openPluginRate (out of 100: "100" always on, "0" never), keeps the draw for that
 * rate and reports it as a YD event.
 */
public class PluginControl {
    private static final String SP_FILE = "fn_plugin_control";
    private static final String KEY_ACTIVE = "active_sdk";
    private static final String KEY_DRAW = "open_draw_";

    private static PluginControl instance;

    public static synchronized PluginControl getInstance() {
        if (instance == null) {
            instance = new PluginControl();
        }
        return instance;
    }

    public boolean isOpenSdk(Context context) {
        if ("1".equals(getStringSp(context, KEY_ACTIVE, ""))) {
            return true;
        }
        int rate;
        try {
            rate = Integer.parseInt(AbsFNToolConfig.openPluginRate.trim());
        } catch (Exception e) {
            rate = 100;
        }
        String draw = getStringSp(context, KEY_DRAW + rate, "");
        if (draw.length() == 0) {
            draw = new Random().nextInt(100) < rate ? "1" : "0";
            setStringSp(context, KEY_DRAW + rate, draw);
            EventLogCenter.postYdActiveRate(context, "", draw);
        }
        return "1".equals(draw);
    }

    public void setStringSp(Context context, String key, String value) {
        if (context != null) {
            context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }

    public String getStringSp(Context context, String key, String def) {
        if (context == null) {
            return def;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        return sp.getString(key, def);
    }
}
