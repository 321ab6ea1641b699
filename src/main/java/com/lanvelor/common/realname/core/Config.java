/*
 * Holds the real-name config as one shared instance that init fills from JSON text and the library
 * reads field by field. parse builds fresh award, payRule and chenMi objects and clears the tip
 * table each time, so a later init never mixes in values from an earlier one. getTip answers an
 * empty string for any id the config lacks.
 */
package com.lanvelor.common.realname.core;

import com.lanvelor.common.realname.core.params.RealNameParams;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The real-name config the caller hands to init as JSON text:
 * {"realNameMode","payAuth","serverTime","dualButton", "award":{"enable","tips"},
 * "payRule":{"readControl","state","buttonStyle"}, "tips":{"id":text}, "chenMi":{RealNameParams}}.
 * Missing values stay 0 or empty.
 */
public class Config {

    public static class Award {
        public String enable = "0";
        public String tips = "";
    }

    public static class PayRule {
        public int readControl;
        public int state;
        public int buttonStyle;
    }

    private static final Config INSTANCE = new Config();

    public int realNameMode;
    public int payAuth;
    public long serverTime;
    public boolean dualButton;
    public Award award = new Award();
    public PayRule payRule = new PayRule();
    public RealNameParams chenMiConfig = new RealNameParams();
    private final HashMap<Integer, String> tips = new HashMap<>();

    public static Config getInstance() {
        return INSTANCE;
    }

    public String getTip(int id) {
        String tip = tips.get(id);
        return tip == null ? "" : tip;
    }

    /** Replaces every value by those of param; a text that is no JSON leaves them all unset. */
    void parse(String param) {
        JSONObject root;
        try {
            // Null is read as an empty text, so it ends in the empty object below like any text
            // that is no JSON.
            root = new JSONObject(param == null ? "" : param);
        } catch (Exception e) {
            root = new JSONObject();
        }
        realNameMode = root.optInt("realNameMode");
        payAuth = root.optInt("payAuth");
        serverTime = root.optLong("serverTime");
        // Only the number 1 turns dual buttons on; any other number or a missing key leaves them
        // off.
        dualButton = root.optInt("dualButton") == 1;
        JSONObject awardJson = optObject(root, "award");
        award = new Award();
        // A missing enable gives the text "0", the same as the Award field's initial value.
        award.enable = awardJson.optString("enable", "0");
        award.tips = awardJson.optString("tips");
        JSONObject payRuleJson = optObject(root, "payRule");
        payRule = new PayRule();
        payRule.readControl = payRuleJson.optInt("readControl");
        payRule.state = payRuleJson.optInt("state");
        payRule.buttonStyle = payRuleJson.optInt("buttonStyle");
        JSONObject chenMiJson = optObject(root, "chenMi");
        chenMiConfig = new RealNameParams();
        chenMiConfig.guestPlayHours = chenMiJson.optDouble("guestPlayHours", 0);
        chenMiConfig.guestPlayDays = chenMiJson.optLong("guestPlayDays");
        chenMiConfig.normalPlayMinutes = chenMiJson.optLong("normalPlayMinutes");
        chenMiConfig.forbidStartTime = chenMiJson.optString("forbidStartTime");
        chenMiConfig.forbidEndTime = chenMiJson.optString("forbidEndTime");
        tips.clear();
        JSONObject tipsJson = optObject(root, "tips");
        // JSON keys are strings. "7" becomes id 7 for getTip(7), while a key that is no integer,
        // such as "a", is dropped.
        for (Iterator<String> keys = tipsJson.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                tips.put(Integer.valueOf(key), tipsJson.optString(key));
            } catch (NumberFormatException ignored) {
            }
        }
    }

    private static JSONObject optObject(JSONObject parent, String name) {
        // A missing or non-object member becomes an empty object, so the reads above fall back to
        // their defaults without null checks.
        JSONObject child = parent.optJSONObject(name);
        return child == null ? new JSONObject() : child;
    }
}
