/*
 * Carries one pay call's seven text fields to and from JSON; the KEYS array fixes both the JSON
 * names and the order in which fromJson and toJson match values to fields.
 */
package com.lanvelor.fnsdk.core.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** What the game sells in one pay call. price and productCount are numbers as text. */
public class SsjjFNProduct {
    /**
     * Index i here must match the i-th field in fromJson and toJson, so a new key goes in the same
     * place in all three.
     */
    private static final String[] KEYS = {"uid", "serverId", "price", "callbackInfo", "productName", "productId", "productCount"};

    public String uid;
    public String serverId;
    public String price;
    public String callbackInfo;
    public String productName;
    public String productId;
    public String productCount;

    public void fromJson(String json) {
        try {
            fromJson(new JSONObject(json));
        } catch (JSONException e) {
            // Malformed text only logs, and every field keeps its old value.
            e.printStackTrace();
        }
    }

    public void fromJson(JSONObject json) {
        String[] values = new String[KEYS.length];
        for (int i = 0; i < KEYS.length; i++) {
            // A missing key gives null, not optString's empty text; a number such as 6 comes back
            // as "6".
            values[i] = json.has(KEYS[i]) ? json.optString(KEYS[i]) : null;
        }
        uid = values[0];
        serverId = values[1];
        price = values[2];
        callbackInfo = values[3];
        productName = values[4];
        productId = values[5];
        productCount = values[6];
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        String[] values = {uid, serverId, price, callbackInfo, productName, productId, productCount};
        try {
            for (int i = 0; i < KEYS.length; i++) {
                // putOpt skips null, so unset fields are left out and fromJson reads them back as
                // null.
                json.putOpt(KEYS[i], values[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
