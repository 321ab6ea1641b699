package cn.m4399.login.union.api;

/**
 * Result of init and canSupport: code 0 means the one-click login can go on.
 */
public interface OnResultListener {
    void onResult(long code, String message);
}
