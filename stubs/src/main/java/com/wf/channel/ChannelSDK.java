/*
 * Stand-in for a channel SDK (outside code that the packager of a channel package hands in): its pay
 * plug-in (plugin_config.xml type 2) on the WF SDK's channel adapter, whose server tasks log the
 * channel's account in at the SDK server (/z/1/<sdk>/), place its orders (/z/2/<sdk>/) and check
 * them (/z/5/<sdk>/). The channel's account is this device's; its payment answers unpaid.
 */
package com.wf.channel;

import android.app.Activity;

import com.wf.sdk.adaimpl.WFSDKAdapter;
import com.wf.sdk.itfaces.WFIPay;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.plug.WFPay;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.netutil.WFRequestParamUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelSDK extends WFSDKAdapter implements WFIPay {

    /** The channel's name at the SDK server, also its pay type. */
    static final String SDK = "141";

    private final Activity activity;

    public ChannelSDK(Activity activity) {
        this.activity = activity;
    }

    /** The channel's account of this device goes to the SDK server, whose answer makes the login notify. */
    @Override
    public void login() {
        try {
            loginToSDKServer(new JSONObject().put("account", "channel-" + WFDeviceUtil.getIMEI(activity)), activity, SDK);
        } catch (JSONException e) {
            onLoginFail(e.toString());
        }
    }

    /** The channel's accounts have not been through real-name verification. */
    @Override
    protected void onLoginSuccess() {
        WFASPUtil.setUserAuthStatus(activity, "0");
    }

    @Override
    public void pay(WFPayParams params) {
        WFRequestBean order = WFRequestParamUtil.getPayRequesBeanBySdkName(SDK, Integer.parseInt(SDK), params);
        new GetOrderHttpAsyncTask(activity, order).execute(order);
    }

    /** The order is placed; the channel's payment answers unpaid, then the SDK server is asked for the order's state. */
    @Override
    public void parseOrderInfo(WFRequestBean order, HashMap<String, String> answer) {
        WFRequestBean query = new WFRequestBean();
        query.setUrl(WFRequestParamUtil.getQueryOrderUrl(SDK));
        query.addParam("a", answer.get("ab"));
        new CheckOrderThirPayHttpAsyncTask(activity, Integer.parseInt(SDK), WFPay.getInstance().getPayParams(), null, null).execute(query);
    }
}
