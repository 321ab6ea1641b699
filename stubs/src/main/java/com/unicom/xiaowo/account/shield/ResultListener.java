/* Stand-in for the operator login SDK's shell (not in the repo): the callback UniAccountHelper answers through, with the SDK's JSON reply. */
package com.unicom.xiaowo.account.shield;

public interface ResultListener {
    void onResult(String result);
}
