package com.lanvelor.fnsdk.core.listener;

/** The course of a version update check. */
public interface SsjjFNUpdateListener {
    void onNotNewVersion();

    void onNotSDCard();

    void onNetWorkError();

    void onNormalUpdateLoading();

    void onForceUpdateLoading();

    void onCancelNormalUpdate();

    void onCancelForceUpdate();

    void onException(String msg);
}
