package com.lanvelor.common.realname;

import java.util.HashMap;

/**
 * Told when a real-name auth earns the award (code 1).
 */
public interface RealNameAwardCallback {

    void onResult(int code, String msg, HashMap<String, String> params);
}
