/*
 * Forwards the Application's attach, create and configuration-change callbacks to the WFSDK
 * singleton, and holds a per-process session id and event counter.
 */
package com.wf.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SDK的Application基类：把生命周期转给WFSDK。
 * sessionId 每次进程启动生成一次；sid_index 是本次会话内事件的序号（0,1,2...）。
 */
public class WFApplication extends Application {

    /**
     * Removing the hyphens leaves the 32 hex digits of a random UUID.
     */
    public static String sessionId = UUID.randomUUID().toString().replace("-", "");
    /**
     * Atomic, so threads that increment it each get a distinct index.
     */
    public static AtomicInteger sid_index = new AtomicInteger(0);

    @Override
    protected void attachBaseContext(Context base) {
        // The base context must be attached before WFSDK reads preferences and assets through it.
        super.attachBaseContext(base);
        WFSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This relies on attachBaseContext having run first, because the proxy listeners that
        // onAppCreate calls are loaded there.
        WFSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WFSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }
}
