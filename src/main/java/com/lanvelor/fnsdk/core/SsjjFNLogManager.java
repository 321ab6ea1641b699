package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.listener.FNEventManager;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.platform.FNConfig;

import java.util.Locale;

/**
 * The FN logs of the game's course and its order ids. The FN log and order service is not named in
 * this build: the logs are written to the log and order ids are made here.
 */
public class SsjjFNLogManager {
    private static SsjjFNLogManager instance;
    private int orderCount;

    public static synchronized SsjjFNLogManager getInstance() {
        if (instance == null) {
            instance = new SsjjFNLogManager();
        }
        return instance;
    }

    public String getChannel() {
        return FNConfig.fn_channel;
    }

    public String getSyChannel() {
        return FNConfig.fn_syChannel;
    }

    public void logAppOpen(Activity activity) {
        LogUtil.i("log open app, game " + FNConfig.fn_gameId + ", channel " + getChannel());
    }

    public void logBeforeLogin() {
        LogUtil.i("log before login");
    }

    public void logLoginFinish(String uid) {
        LogUtil.i("log login " + uid);
    }

    public void logEnterGame(String uid, String roleId, String roleName, String serverId, String roleLevel) {
        LogUtil.i("log enter game " + uid + ", role " + roleId + " " + roleName + " lv " + roleLevel + ", server " + serverId);
    }

    public void logSelectServer(String roleLevel, String uid, String roleName, String serverId) {
        LogUtil.i("log select server " + serverId + ", " + uid + ", role " + roleName + " lv " + roleLevel);
    }

    public void logCreateRole(String roleName, String uid, String serverId) {
        LogUtil.i("log create role " + roleName + ", " + uid + ", server " + serverId);
    }

    public void logRoleLevel(String roleLevel, String uid, String serverId) {
        LogUtil.i("log role level " + roleLevel + ", " + uid + ", server " + serverId);
    }

    /**
     * Answers at once with a new order id (the time and a count), then tells the "create_order"
     * listeners.
     */
    public void getOrderId(String uid, String serverId, String price, String callbackInfo, SsjjFNOrderListener listener) {
        String orderId;
        synchronized (this) {
            orderId = String.format(Locale.US, "%d%04d", System.currentTimeMillis(), ++orderCount % 10000);
        }
        LogUtil.i("order " + orderId + ", " + uid + ", server " + serverId + ", price " + price + ", " + callbackInfo);
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        listener.onCompleted(bundle);
        SsjjFNParams data = new SsjjFNParams();
        data.put("eventName", "create_order");
        data.put("eventState", "1");
        data.put("uid", uid);
        data.put("orderId", orderId);
        FNEventManager.getInstance().notifyAll("create_order", data);
    }
}
