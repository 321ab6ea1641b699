/*
 * Receives Application-level events: base context attachment, creation and configuration changes.
 */
package com.wf.sdk.itfaces;

import android.content.Context;
import android.content.res.Configuration;

public interface WFIApplicationListener {

    void onProxyAttachBaseContext(Context context);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration newConfig);
}
