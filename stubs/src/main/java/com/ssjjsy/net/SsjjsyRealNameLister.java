/* Stand-in for the 4399 platform SDK (see Ssjjsy): the real-name state of the signed-in user (1 = verified). */
package com.ssjjsy.net;

import java.util.Map;

public interface SsjjsyRealNameLister {
    void onRealNameCallback(int code, String msg, Map data);
}
