/*
 * User plugin contract, plugin type 1, covering login, logout, exit, forum jump, real-name
 * registration and verification, anti-addiction query, role data submission and the account
 * center. The boolean and int methods report feature support, separately from the calls that use
 * those features.
 */
package com.wf.sdk.itfaces;

import android.app.Activity;

import com.wf.sdk.obj.WFUserRoleInfo;

public interface WFIUser {

    public static final int PLUGIN_TYPE = 1;


    public void login();

    public void logout();

    public void exit(WFExitIAPListener exitListener);

    public void junmpToForum();

    public void realNameRegister();

    public boolean isSupportAccountCenter();

    public boolean isSupportLogout();

    public int supportForum();

    public void submitExtraData(WFUserRoleInfo data);

    void queryAntiAddiction();

    void realNameAuth(Activity activity);

    boolean supportRealNameAuth();

    boolean needRequestPermission();

    void showAccountCenterByRoute(Activity activity,String route);

    boolean showAccountCenter();

    /**
     * 不带弹框的实名认证用于入口有在第三方进行实名认证显示
     * @param activity
     * @param count
     * @param desc
     */
    void realNameAuthWithoutTipDialog(Activity activity, int count, String desc, BindIdCardDialogCloseListener bindIdCardDialogCloseListener);

}
