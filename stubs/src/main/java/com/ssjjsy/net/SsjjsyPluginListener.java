/* Stand-in for the 4399 platform SDK (see Ssjjsy): told when the assistant plug-in is loaded. */
package com.ssjjsy.net;

public interface SsjjsyPluginListener {
    void onSuccess();
}
