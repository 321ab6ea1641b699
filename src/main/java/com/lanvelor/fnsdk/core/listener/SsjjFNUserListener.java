package com.lanvelor.fnsdk.core.listener;

import com.lanvelor.fnsdk.core.entity.SsjjFNUser;

/** The game's user listener: the answers of login, switch user and logout. */
public interface SsjjFNUserListener {
    void onLoginSucceed(SsjjFNUser user);

    void onLoginFailed(String msg);

    void onLoginCancel();

    void onLogout();

    void onSwitchUser(SsjjFNUser user);
}
