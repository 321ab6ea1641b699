/*
 * Default WFIUser implementation that does almost nothing. The action methods have empty bodies,
 * and every support or capability query returns false or 0. exit is the one method with behavior,
 * asking the listener to show its exit prompt. A channel-specific user class extending it needs to
 * override only what it supports.
 */
package com.wf.sdk.adaimpl;

import android.app.Activity;

import com.wf.sdk.itfaces.BindIdCardDialogCloseListener;
import com.wf.sdk.itfaces.WFExitIAPListener;
import com.wf.sdk.itfaces.WFIUser;
import com.wf.sdk.obj.WFUserRoleInfo;

public class WFUserAdapter implements WFIUser
{

    @Override
    public void login()
    {

    }

    @Override
    public boolean isSupportLogout()
    {
        return false;
    }

    @Override
    public void logout()
    {

    }

    @Override
    public void submitExtraData(WFUserRoleInfo userRoleInfo)
    {

    }

    @Override
    public void realNameRegister()
    {

    }

    @Override
    public void queryAntiAddiction()
    {

    }

    @Override
    public void exit(WFExitIAPListener listener)
    {
        // The listener must not be null, since it is called directly with no check.
        listener.showExit();
    }

    @Override
    public boolean showAccountCenter()
    {

        return false;
    }

    @Override
    public boolean isSupportAccountCenter()
    {

        return false;
    }

    @Override
    public boolean supportRealNameAuth()
    {
        return false;
    }

    @Override
    public void realNameAuth(Activity context)
    {
    }

    @Override
    public void showAccountCenterByRoute(Activity context, String route)
    {

    }

    @Override
    public int supportForum()
    {
        return 0;
    }

    @Override
    public void junmpToForum()
    {
    }

    @Override
    public void realNameAuthWithoutTipDialog(Activity context, int user_auth_control,
            String tipContent, BindIdCardDialogCloseListener tipDialogListener)
    {
    }

	@Override
	public boolean needRequestPermission() {
		return false;
	}

}
