package com.lanvelor.common.realname;

/**
 * One answer of the IRealNameDataProvider: tag names the request it belongs to, data carries the
 * server's JSON text.
 */
public interface IRealResultCallback {

    void onFail(int code, String msg);

    void onSuccess(int code, String msg, String tag, Object data);
}
