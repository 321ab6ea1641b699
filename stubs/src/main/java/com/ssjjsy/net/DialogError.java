/* Stand-in for the 4399 platform SDK (see Ssjjsy): an error a dialog call answers with. */
package com.ssjjsy.net;

public class DialogError extends Exception {
    public DialogError(String message) {
        super(message);
    }
}
