/* Stand-in for the 4399 platform SDK (see Ssjjsy): a failure a call answers with. */
package com.ssjjsy.net;

public class SsjjsyException extends Exception {
    public SsjjsyException(String message) {
        super(message);
    }
}
