package com.lanvelor.common.realname.core;

/**
 * Answer of a real-name request: onSuccess carries the result code (Integer) or the parsed reply.
 */
public interface RealNameCallback {

    void onStart();

    void onFail(String msg);

    void onSuccess(Object result);
}
