/*
 * Stand-in for a channel SDK (outside code that the packager of a channel package hands in): its user
 * plug-in (plugin_config.xml type 1). It reads the phone state, so the WF SDK asks for that permission
 * at init. It reports the channel's init, logs the device's channel account
 * in through the channel adapter (ChannelSDK), and answers logout and real-name checks (unverified)
 * through the WF SDK's callbacks; its account centre shows the account and a switch that logs out.
 */
package com.wf.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.wf.sdk.WFSDK;
import com.wf.sdk.adaimpl.WFUserAdapter;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.plug.WFUser;

public class ChannelUser extends WFUserAdapter {

    private final Activity activity;
    private final ChannelSDK sdk;

    public ChannelUser(Activity activity) {
        this.activity = activity;
        sdk = new ChannelSDK(activity);
        WFSDK.getInstance().onInitResult(new WFInitResult());
    }

    @Override
    public boolean needRequestPermission() {
        return true;
    }

    @Override
    public void login() {
        sdk.login();
    }

    @Override
    public boolean isSupportLogout() {
        return true;
    }

    @Override
    public void logout() {
        WFSDK.getInstance().onLogout();
    }

    @Override
    public boolean isSupportAccountCenter() {
        return true;
    }

    @Override
    public boolean showAccountCenter() {
        new AlertDialog.Builder(activity).setTitle("账号中心").setMessage(WFUser.getUserId())
                .setPositiveButton("切换账号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                }).show();
        return true;
    }

    @Override
    public void realNameAuth(Activity context) {
        WFUser.getInstance().getRealNameAuthCallBack().autoResult(0);
    }
}
