package cn.m4399.login.union.api;

/**
 * Result of login: code 0 with the user, otherwise the failure code and no user.
 */
public interface OnLoginFinishedListener {
    void onLoginFinished(long code, String message, User user);
}
