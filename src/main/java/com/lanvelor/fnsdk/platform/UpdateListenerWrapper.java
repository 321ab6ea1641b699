package com.lanvelor.fnsdk.platform;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.ssjjsy.net.SsjjsyVersionUpdateListener;

/**
 * One of the two update checks (the FN one and the platform's) that answer one game listener. The
 * first side with news (an update, a cancel, an error) speaks for both, and the other side is quiet
 * from then on; "no new version" is told once, when both sides have said so.
 */
class UpdateListenerWrapper implements SsjjFNUpdateListener, SsjjsyVersionUpdateListener {
    private final SsjjFNUpdateListener listener;
    private UpdateListenerWrapper other;
    private boolean logOn;
    private String tag = "";
    private boolean notNew;
    private boolean speaking;

    UpdateListenerWrapper(SsjjFNUpdateListener listener) {
        this.listener = listener;
    }

    void setOtherListener(UpdateListenerWrapper other) {
        this.other = other;
    }

    void enableLog(boolean on, String tag) {
        this.logOn = on;
        this.tag = tag;
    }

    private boolean pass(String what) {
        if (logOn) {
            LogUtil.i(tag + " update: " + what);
        }
        if (other != null && other.speaking) {
            return false;
        }
        speaking = true;
        return true;
    }

    public void onNotNewVersion() {
        if (logOn) {
            LogUtil.i(tag + " update: not new version");
        }
        notNew = true;
        if (!speaking && (other == null || (other.notNew && !other.speaking))) {
            listener.onNotNewVersion();
        }
    }

    public void onNotSDCard() {
        if (pass("no sd card")) {
            listener.onNotSDCard();
        }
    }

    public void onNetWorkError() {
        if (pass("network error")) {
            listener.onNetWorkError();
        }
    }

    public void onNormalUpdateLoading() {
        if (pass("normal update loading")) {
            listener.onNormalUpdateLoading();
        }
    }

    public void onForceUpdateLoading() {
        if (pass("force update loading")) {
            listener.onForceUpdateLoading();
        }
    }

    public void onCancelNormalUpdate() {
        if (pass("normal update cancelled")) {
            listener.onCancelNormalUpdate();
        }
    }

    public void onCancelForceUpdate() {
        if (pass("force update cancelled")) {
            listener.onCancelForceUpdate();
        }
    }

    public void onException(String msg) {
        if (pass("exception " + msg)) {
            listener.onException(msg);
        }
    }
}
