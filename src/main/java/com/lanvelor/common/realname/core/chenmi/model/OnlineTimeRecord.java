package com.lanvelor.common.realname.core.chenmi.model;

import org.json.JSONObject;

/**
 * The server's online-time record: its clock and the account's online time, both in seconds.
 */
public class OnlineTimeRecord {

    private long serverTime;
    private long onlineTime;

    /** Null when the text is no record. */
    public OnlineTimeRecord parse(String json) {
        try {
            JSONObject o = new JSONObject(json);
            serverTime = o.getLong("serverTime");
            onlineTime = o.getLong("onlineTime");
            return this;
        } catch (Exception e) {
            return null;
        }
    }

    public long getServerTime() {
        return serverTime;
    }

    public long getOnlineTime() {
        return onlineTime;
    }
}
