package com.lanvelor.common.realname;

/**
 * Told when the anti-addiction limit stops play: mode is "guest" or "normal", msg the reason shown.
 */
public interface IPlayChenMiListener {

    void onLimit(String mode, String msg);
}
