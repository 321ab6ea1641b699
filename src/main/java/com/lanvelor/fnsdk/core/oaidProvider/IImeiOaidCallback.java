package com.lanvelor.fnsdk.core.oaidProvider;

import java.util.HashMap;

/** The answer of getImeiOaid: the ids by name ("oaid"), or why there are none. */
public interface IImeiOaidCallback {

    void onSucceed(String msg, HashMap<String, String> info);

    void onfaild(String msg);
}
