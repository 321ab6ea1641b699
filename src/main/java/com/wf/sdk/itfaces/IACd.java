/*
 * Ad plugin contract, plugin type 6; its listener field, like any interface field, is static final
 * and so always null.
 */
package com.wf.sdk.itfaces;

import android.view.ViewGroup;

public interface IACd {
    int PLUGIN_TYPE = 6;

    WFACdSDKListener aCdSDKListener = null;

    void loadAd(int method, int adType, String location);

    void loadAdBanner(ViewGroup mViewGroup);

    void loadAcdDirectly();

    void showVideo(String location);

}
