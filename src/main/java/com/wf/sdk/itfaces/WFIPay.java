/*
 * Payment plugin contract, plugin type 2, with a single pay call.
 */
package com.wf.sdk.itfaces;

import com.wf.sdk.obj.WFPayParams;

public interface WFIPay {

    public static final int PLUGIN_TYPE = 2;


    public void pay(WFPayParams data);

}
