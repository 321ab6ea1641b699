package com.lanvelor.fnsdk.tool.stat;

import android.app.Activity;
import android.app.Application;

/**
 * Holds the stat plug-in's AbsStat, which its application registers, and hands the adapter's
 * reports and lifecycle on to it while it is initialised: set, its own init went well, and not
 * turned off with setInitOk(false).
 */
public class StatMgr {
    private static StatMgr instance;

    private AbsStat mStat;
    private boolean mInitOk = true;

    public static synchronized StatMgr getInstance() {
        if (instance == null) {
            instance = new StatMgr();
        }
        return instance;
    }

    public void setStat(AbsStat stat) {
        mStat = stat;
    }

    public void initApplication(Application app) {
        if (mStat != null) {
            mStat.initApplication(app);
        }
    }

    public void setInitOk(boolean initOk) {
        mInitOk = initOk;
    }

    public boolean isInit() {
        return mInitOk && mStat != null && mStat.isInit();
    }

    /** Reads the level settings (the config is copied by now), then starts the stat in the game's activity. */
    public void init(Activity activity) {
        EventLogCenter.parseConfig();
        if (isInit()) {
            mStat.initInAdapter(activity);
        }
    }

    /** The stat plug-in's extra data for the YD events ("actionId:&lt;id&gt;" for GDT). */
    public String getExtData() {
        return AbsFNToolConfig.statExtConfig;
    }

    public String getPluginTag() {
        return mStat == null ? "" : mStat.statPluginTag;
    }

    public void postRegEvent(String userId) {
        if (isInit()) {
            mStat.postRegEvent(userId);
        }
    }

    public void postLoginEvent(Activity activity, String userId) {
        if (isInit()) {
            mStat.postLoginEvent(activity, userId);
        }
    }

    public void postCreatRole(String roleId, String roleName, String serverId, String roleLevel) {
        if (isInit()) {
            mStat.postCreatRole(roleId, roleName, serverId, roleLevel);
        }
    }

    public void postRoleLevelUpEvent(int level) {
        if (isInit()) {
            mStat.postRoleLevelUpEvent(level);
        }
    }

    public void postPayEvent(String productId, String productName, String productCount, String price) {
        if (isInit()) {
            mStat.postPayEvent(productId, productName, productCount, price);
        }
    }

    public void logout(Activity activity) {
        if (isInit()) {
            mStat.logout(activity);
        }
    }

    public void release() {
        if (isInit()) {
            mStat.release();
        }
    }

    public void onStart() {
        if (isInit()) {
            mStat.onStart();
        }
    }

    public void onResume() {
        if (isInit()) {
            mStat.onResume();
        }
    }

    public void onRestart() {
        if (isInit()) {
            mStat.onRestart();
        }
    }

    public void onPuse() {
        if (isInit()) {
            mStat.onPuse();
        }
    }

    public void onStop() {
        if (isInit()) {
            mStat.onStop();
        }
    }

    public void onDestroy() {
        if (isInit()) {
            mStat.onDestroy();
        }
    }
}
