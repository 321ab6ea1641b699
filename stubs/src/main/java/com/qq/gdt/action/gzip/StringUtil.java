/* Stand-in for the GDT action SDK's text helper (no registry serves the SDK): indents a JSON object for the log, other text is left as it is. */
package com.qq.gdt.action.gzip;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {

    public static String formatJson(String json) {
        try {
            return new JSONObject(json).toString(2);
        } catch (JSONException e) {
            return json;
        }
    }
}
