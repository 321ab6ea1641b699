package com.lanvelor.fnsdk.core.oaidProvider;

import android.app.Activity;
import android.content.Context;

/** A way to the device's OAID: init loads the identifier library, getImeiOaid asks for the id. */
public interface IImeiOaidProvider {

    boolean init(Context context);

    boolean isVali();

    void getImeiOaid(Activity activity, IImeiOaidCallback callback);
}
