package com.lanvelor.fnsdk.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named values handed between the game, the SDK and its plug-ins: a store of texts (put, add, get)
 * and a store of objects (putObj, addObj, getObj). toJson writes both; fromJson reads into the
 * texts.
 */
public class SsjjFNParams {
    private final Map<String, String> values = new LinkedHashMap<String, String>();
    private final Map<String, Object> objects = new LinkedHashMap<String, Object>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void add(String key, String value) {
        values.put(key, value);
    }

    public void putObj(String key, Object value) {
        objects.put(key, value);
    }

    public void addObj(String key, Object value) {
        objects.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }

    /** The value as a number, from either store; def when absent or not a number. */
    public long get(String key, long def) {
        Object value = values.containsKey(key) ? values.get(key) : objects.get(key);
        try {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public int get(String key, int def) {
        return (int) get(key, (long) def);
    }

    public Object getObj(String key) {
        return objects.get(key);
    }

    public void clear() {
        values.clear();
        objects.clear();
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : objects.entrySet()) {
                json.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
            }
            for (Map.Entry<String, String> entry : values.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public void fromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, obj.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return toJson();
    }
}
