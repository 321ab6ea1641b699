package com.lanvelor.fnsdk.lib.sdk;

import org.json.JSONObject;

import java.util.HashMap;

/** The params of the FN lib API: named values, written out as one JSON object. */
public class FNParam extends HashMap<String, Object> {

    public String toJson() {
        return new JSONObject(this).toString();
    }
}
