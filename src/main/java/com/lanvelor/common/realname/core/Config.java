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
        JSONObject o;
        try {
            o = new JSONObject(param == null ? "" : param);
        } catch (Exception e) {
            o = new JSONObject();
        }
        realNameMode = o.optInt("realNameMode");
        payAuth = o.optInt("payAuth");
        serverTime = o.optLong("serverTime");
        dualButton = o.optInt("dualButton") == 1;
        JSONObject a = optObject(o, "award");
        award = new Award();
        award.enable = a.optString("enable", "0");
        award.tips = a.optString("tips");
        JSONObject r = optObject(o, "payRule");
        payRule = new PayRule();
        payRule.readControl = r.optInt("readControl");
        payRule.state = r.optInt("state");
        payRule.buttonStyle = r.optInt("buttonStyle");
        JSONObject c = optObject(o, "chenMi");
        chenMiConfig = new RealNameParams();
        chenMiConfig.guestPlayHours = c.optDouble("guestPlayHours", 0);
        chenMiConfig.guestPlayDays = c.optLong("guestPlayDays");
        chenMiConfig.normalPlayMinutes = c.optLong("normalPlayMinutes");
        chenMiConfig.forbidStartTime = c.optString("forbidStartTime");
        chenMiConfig.forbidEndTime = c.optString("forbidEndTime");
        tips.clear();
        JSONObject t = optObject(o, "tips");
        for (Iterator<String> keys = t.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                tips.put(Integer.valueOf(key), t.optString(key));
            } catch (NumberFormatException ignored) {
            }
        }
    }

    private static JSONObject optObject(JSONObject o, String name) {
        JSONObject child = o.optJSONObject(name);
        return child == null ? new JSONObject() : child;
    }
}
