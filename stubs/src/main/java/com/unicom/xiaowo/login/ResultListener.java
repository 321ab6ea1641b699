/* Stand-in for the operator login SDK that UniAccountHelper loads (not in the repo): its callback, given the JSON reply. */
package com.unicom.xiaowo.login;

public interface ResultListener {
    void onResult(String result);
}
