/* Stand-in for the 4399 platform SDK (see Ssjjsy): the answer of a sign-in, pay or other dialog call. */
package com.ssjjsy.net;

import android.os.Bundle;

public interface SsjjsyDialogListener {
    void onComplete(Bundle values);

    void onError(DialogError error);

    void onCancel();

    void onSsjjsyException(SsjjsyException e);
}
