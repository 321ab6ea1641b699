/* Stand-in for the 4399 platform SDK (see Ssjjsy): the answer of its version check. */
package com.ssjjsy.net;

public interface SsjjsyVersionUpdateListener {
    void onNotNewVersion();
}
