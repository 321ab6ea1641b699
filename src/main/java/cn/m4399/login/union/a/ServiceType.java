package cn.m4399.login.union.a;

import cn.m4399.login.union.R;

/**
 * The operators behind the one-click login, with the logo the login page shows by default.
 */
public enum ServiceType {
    Unicom(R.drawable.unicom_account_brand_logo);

    private final int appLogo;

    ServiceType(int appLogo) {
        this.appLogo = appLogo;
    }

    /**
     * The operator of the service in use; Unicom is the only one.
     */
    public static ServiceType current() {
        return Unicom;
    }

    public int appLogo() {
        return appLogo;
    }
}
