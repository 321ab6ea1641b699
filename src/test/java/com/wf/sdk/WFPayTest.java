/*
 * Drives QJavaSDK.pay through the debug pay dialog and through the channel adapter. For each
 * outcome it checks the game's pay notify, the order fields the local server received and the
 * event reported. Server state is read through WfAccountRoutes.received, and assertEvent polls
 * until a matching event appears.
 */
package com.wf.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privolin.game.utils.sdk.QJavaSDK;
import com.wf.channel.ChannelSDK;
import com.wf.channel.ChannelUser;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.view.TePayDialog;
import com.wf.sdk.view.WFTipsDialog;

import java.util.List;
import java.util.concurrent.Callable;

import localserver.WfAccountRoutes;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * CP debug pay (the shipped settings): TePayDialog places a real order at the server. A channel
 * package's order goes through the channel's pay adapter.
 */
public class WFPayTest extends WFAccountTestBase {

    @Test
    public void successPlacesTheOrderAndFailureCancelAndNetworkErrorsFail() throws Exception {
        startProgram();
        // Counting the orders before paying lets the test check that exactly one order was added.
        final int orders = WfAccountRoutes.received("order").size();
        QJavaSDK.pay(1, "game-order-7", "gem60", "60宝石", 19.99f, "desc", "{\"callback_url\":\"http://127.0.0.1/cb\"}");
        tap(awaitDialog(TePayDialog.class), "成功");
        await("onPayNotify[1, gem60]");
        List<JSONObject> placed = WfAccountRoutes.received("order");
        JSONObject order = placed.get(placed.size() - 1);
        assertEquals(orders + 1, placed.size());
        // The price is sent in hundredths: 19.99 × 100 = 1999 under "o".
        assertEquals(1999, order.getInt("o"));
        assertEquals("game-order-7", order.getString("i"));
        // The callback_url from the extension JSON reaches the order as "g".
        assertEquals("http://127.0.0.1/cb", order.getString("g"));
        assertEvent(402, "d13", order.getString("orderId"));

        QJavaSDK.pay(1, "game-order-8", "vip30", "月卡", 30.0f, "desc", "{}");
        tap(awaitDialog(TePayDialog.class), "失败");
        await("onPayNotify[0, 支付失败]");
        assertEvent(403, "d2", "支付失败");

        QJavaSDK.pay(1, "game-order-9", "vip30", "月卡", 30.0f, "desc", "{}");
        // Closing the pay dialog with back reports a cancel, not a failure.
        awaitDialog(TePayDialog.class).onBackPressed();
        await("onPayNotify[0, 取消支付]");

        // With OL_HOST on an unreachable local port the order request fails. This is reported as a
        // network error and as event 404 with d15 "-1".
        setParam("OL_HOST", "http://127.0.0.1:1");
        QJavaSDK.pay(1, "game-order-10", "vip30", "月卡", 30.0f, "desc", "{}");
        tap(awaitDialog(TePayDialog.class), "成功");
        await("onPayNotify[0, 网络异常]");
        assertEvent(404, "d15", "-1");
    }

    @Test
    public void aChannelOrderRefusedByThePayLimitFailsOnceThePlayerIsTold() throws Exception {
        // This property gives the local server the payer's age, and with it set the 6.0 order is
        // refused.
        System.setProperty("localserver.wf.payerAge", "6");
        try {
            // Terms version 1 marks the terms as already accepted, so no terms dialog stands
            // before init.
            WFASPUtil.setTermsVersion(RuntimeEnvironment.getApplication(), 1);
            WFTestProgram.start(new String[] {"isCPDebug=0"},
                    "1=" + ChannelUser.class.getName(), "2=" + ChannelSDK.class.getName());
            QJavaSDK.init(1);
            assertTrue(WFTestProgram.received("onInitNotify[1]"));
            QJavaSDK.login(1);
            assertTrue(WFTestProgram.received("onLoginNotify[1, login success]"));
            QJavaSDK.pay(1, "game-order-11", "gem60", "60宝石", 6.0f, "desc", "{}");
            // The fail notify comes only after the tips dialog is confirmed.
            tap(WFTestProgram.dialog(WFTipsDialog.class), "确定");
            assertTrue(WFTestProgram.received("onPayNotify[0, 获取订单失败]"));
        } finally {
            System.clearProperty("localserver.wf.payerAge");
            // Reset runs in finally, so a failed assertion does not leave this test's singletons
            // and channel plug-ins to the next test.
            WFTestProgram.reset();
        }
    }

    private static void assertEvent(final int type, final String key, final String value) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (JSONObject event : WfAccountRoutes.received("event")) {
                    // optInt gives 0 when "a3" is missing, so such events never match a real type.
                    if (event.optInt("a3") == type && value.equals(event.optString(key))) {
                        return true;
                    }
                }
                return false;
            }
        }, "event " + type + " with " + key + "=" + value);
    }
}
