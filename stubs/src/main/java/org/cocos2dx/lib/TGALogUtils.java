/* Stand-in for the engine's analytics helper: it logs the first-launch event and sends nothing. */
package org.cocos2dx.lib;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TGALogUtils {

    public static void firstLaunch(Context context, Map<String, Object> properties) {
        Log.i("TGALogUtils", "firstLaunch " + properties);
    }
}
