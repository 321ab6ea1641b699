/*
 * Share plugin contract, plugin type 4: initialise, then share with a callback for the outcome.
 */
package com.wf.sdk.itfaces;

import android.app.Activity;

import com.wf.sdk.obj.WFShareParams;
import com.wf.sdk.plug.WFShare;

public interface WFIShare {

    int PLUGIN_TYPE = 4;

    void init();

    void share(Activity activity, WFShareParams shareParams, WFShare.ShareCallback callback);
}
