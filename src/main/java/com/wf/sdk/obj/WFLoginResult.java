/*
 * Holds a login's uid, channel, token and game id, set once through the constructor and read back
 * through getters; with no setters the values cannot change after construction.
 */
package com.wf.sdk.obj;

/**
 * 登录结果，交给 WFISDKListener.onLoginResult。
 */
public class WFLoginResult {

    private String uid;
    private String channel;
    private String token;
    private String gameId;

    /**
     * Stores the four values as given, with no null or empty checks.
     */
    public WFLoginResult(String uid, String channel, String token, String gameId) {
        this.uid = uid;
        this.channel = channel;
        this.token = token;
        this.gameId = gameId;
    }

    public String getUid() {
        return uid;
    }

    public String getChannel() {
        return channel;
    }

    public String getToken() {
        return token;
    }

    public String getGameId() {
        return gameId;
    }
}
