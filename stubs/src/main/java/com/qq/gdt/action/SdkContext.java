/* Stand-in for the GDT action SDK's session (no registry serves the SDK): the application, action set, session id and user id that GDTAction.init and setUserUniqueId give it; this host gives no channel id, and the device info is on. */
package com.qq.gdt.action;

import android.content.Context;

import java.util.UUID;

public class SdkContext {

    private static final SdkContext instance = new SdkContext();

    private Context context;
    private String actionSetId;
    private String sessionId;
    private String userUniqueId;

    public static SdkContext getInstance() {
        return instance;
    }

    synchronized void start(Context context, String actionSetId) {
        this.context = context;
        this.actionSetId = actionSetId;
        this.sessionId = UUID.randomUUID().toString();
        this.userUniqueId = null;
    }

    synchronized void setUserUniqueId(String userUniqueId) {
        this.userUniqueId = userUniqueId;
    }

    public synchronized Context getContext() {
        return context;
    }

    public boolean isDeviceInfoEnabled() {
        return true;
    }

    public synchronized String getActionSetId() {
        return actionSetId;
    }

    public String getChannelId() {
        return null;
    }

    public synchronized String getUserUniqueId() {
        return userUniqueId;
    }

    public synchronized String getSessionId() {
        return sessionId;
    }
}
