/* Stand-in for the GDT action SDK's report settings, which Tencent's service sends (not rebuilt here): plain settings with their defaults (filter modes 0, an empty whitelist, the Dp3 report on), which tests change. */
package com.qq.gdt.action;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class ActionConfig {

    private static final ActionConfig instance = new ActionConfig();

    public int typeFilterMode;
    public int actionFilterMode;
    public final Set<String> whitelist = new HashSet<String>();
    public boolean dp3ReportEnabled = true;

    public static ActionConfig getInstance(Context context) {
        return instance;
    }

    public int getTypeFilterMode() {
        return typeFilterMode;
    }

    public int getActionFilterMode() {
        return actionFilterMode;
    }

    public boolean isInWhitelist(String actionType) {
        return whitelist.contains(actionType);
    }

    public boolean isDp3ReportEnabled() {
        return dp3ReportEnabled;
    }
}
