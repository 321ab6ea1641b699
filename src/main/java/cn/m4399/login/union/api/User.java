/*
 * A public copy of a UserInfo. fromUserInfo copies its four fields through the getters into a new
 * User, and the overrides read those same inherited fields.
 */
package cn.m4399.login.union.api;

import cn.m4399.login.union.a.UserInfo;

/**
 * User information of {@link UserInfo}.
 */
@SuppressWarnings("unused")
public final class User extends UserInfo {

    /**
     * info must be non-null; later reassignments of info's fields do not reach the copy.
     */
    public static User fromUserInfo(UserInfo info) {
        final User user = new User();
        user.uid = info.uid();
        user.accessToken = info.accessToken();
        user.refreshToken = info.refreshToken();
        user.register = info.register();

        return user;
    }

    @Override
    public String accessToken() {
        return accessToken;
    }

    @Override
    public String refreshToken() {
        return refreshToken;
    }

    @Override
    public boolean register() {
        return register;
    }

    @Override
    public String uid() {
        return uid;
    }
}
