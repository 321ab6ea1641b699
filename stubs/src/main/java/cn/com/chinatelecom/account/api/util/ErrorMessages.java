/* Stand-in for the China Telecom account SDK (not in the repo): an error as the JSON reply {"result": code, "msg": message}. */
package cn.com.chinatelecom.account.api.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ErrorMessages {
    public static String format(int code, String message) {
        Map<String, Object> error = new HashMap<>();
        error.put("result", code);
        error.put("msg", message);
        return new JSONObject(error).toString();
    }
}
