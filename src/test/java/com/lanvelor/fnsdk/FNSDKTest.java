/*
 * Exercises SsjjFNSDK through its facade, building on FNTestBase, so each test starts with the SDK
 * inited and "init" already heard. Results reach heard through the user, pay, init and exit
 * listeners. Events registered through addFNEventListener collect their data in events. Log lines
 * under the "ssjjsy" and "fnsdk" tags, read through ShadowLog, show what the lower Ssjjsy layer
 * was given. Each asserted list fixes the order in which the game hears things.
 */
package com.lanvelor.fnsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.platform.FNConfig;
import com.ssjjsy.net.Ssjjsy;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The FN SDK through its facade: init, login, switch user, logout, pay, exit, role logs. */
public class FNSDKTest extends FNTestBase {

    /**
     * The data params of each event callback, in the order they arrived.
     */
    private final List<SsjjFNParams> events = new ArrayList<>();

    /**
     * Registers for the named event through the generic invoke call and keeps only each callback's
     * data.
     */
    private void listenTo(String eventNames) {
        SsjjFNParams params = new SsjjFNParams();
        params.put("eventName", eventNames);
        sdk.invoke(activity, "addFNEventListener", params, (code, desc, data) -> events.add(data));
    }

    @Test
    public void initLoadsPlatformAndSpecialApiOrFailsForAnUnknownPlatform() {
        // startSdk has already inited with the configured platform tag, so "init" is heard and
        // both the switchUser function and the giftcode special API report support.
        assertEquals(Arrays.asList("init"), heard);
        assertTrue(sdk.isSurportFunc(SsjjFNTag.FUNC_switchUser));
        assertTrue(SsjjFNSpecial.getInstance().isSurportApi("4399GiftcodeUpload"));
        // fn_platformTag is static. An unknown tag makes init fail with the 找不到平台 message, and the
        // finally block puts the original tag back so later tests still init.
        FNConfig.fn_platformTag = "none";
        try {
            sdk.init(activity, new com.lanvelor.fnsdk.core.listener.SsjjFNInitListener() {
                public void onSucceed() {
                    heard.add("init");
                }

                public void onFailed(String msg) {
                    heard.add("init failed " + msg);
                }
            });
        } finally {
            FNConfig.fn_platformTag = "4399";
        }
        assertEquals(Arrays.asList("init", "init failed 找不到平台: none"), heard);
    }

    @Test
    public void loginHandsUserAndExtToGameThenLoginEvent() throws Exception {
        listenTo("login");
        login("alice");
        assertEquals(Arrays.asList("init", "login 100001 alice"), heard);
        // ext is a JSON string holding suid, username, fnpid, fngid and a 32-character signStr.
        JSONObject ext = new JSONObject(user.ext);
        assertEquals("100001", ext.getString("suid"));
        assertEquals("alice", ext.getString("username"));
        assertEquals("1", ext.getString("fnpid"));
        assertEquals("YOUR_GAME_ID", ext.getString("fngid"));
        assertEquals(32, ext.getString("signStr").length());
        // The login event carries the uid, with the user's name inside its eventData JSON.
        assertEquals("100001", events.get(0).get("uid"));
        assertEquals("alice", new JSONObject(events.get(0).get("eventData")).getString("name"));
    }

    @Test
    public void loginCancelAndFailureReachTheGame() {
        // The first login dialog is closed with 取消, which is heard as cancel. The second login
        // signs in with an empty name and is heard as a failure.
        sdk.login(activity);
        tap(ShadowDialog.getLatestDialog(), "取消");
        login("");
        assertEquals(Arrays.asList("init", "cancel", "failed 登录错误： 请输入账号"), heard);
    }

    @Test
    public void switchUserThenLogout() {
        listenTo("login");
        login("alice");
        // Switching opens a fresh sign-in dialog, and bob gets the next uid, 100002, through
        // onSwitchUser and the second login event. After logout, Ssjjsy reports no login.
        sdk.switchUser(activity);
        signIn("bob");
        sdk.logout(activity);
        assertEquals(Arrays.asList("init", "login 100001 alice", "switch 100002 bob", "logout"), heard);
        assertEquals("100002", events.get(1).get("uid"));
        assertFalse(Ssjjsy.getInstance().isLogin());
    }

    @Test
    public void payNeedsLoginAndUnpaidAnswersFailedWithThisOrder() {
        listenTo("create_order");
        // Before any login the pay is refused with 用户未登录. After login, the default payCode of 0
        // ends in 充值失败或者取消 with code 0.
        pay("", "gem60", "60钻石", "6.9");
        login("alice");
        pay(user.uid, "gem60", "60钻石", "6.9");
        assertEquals(Arrays.asList("init", "pay failed 用户未登录", "login 100001 alice", "pay failed 充值失败或者取消： 0"), heard);
        // Index 1 is the second create_order event, from the logged-in pay. The Ssjjsy log shows
        // the price 6.9 as 6, and the order id followed by "_", the uid, "SSJJ" and the
        // callbackInfo "cb".
        String orderId = events.get(1).get("orderId");
        assertTrue(ShadowLog.getLogsForTag("ssjjsy").stream().anyMatch(
                item -> item.msg.equals("pay 6 60钻石 " + orderId + "_100001SSJJcb server s1 code 0")));
    }

    @Test
    public void paidOrderReachesGameThenPayEvent() throws Exception {
        listenTo("pay");
        // payCode 1 makes Ssjjsy report a paid order; resetPay puts it back to 0 after the test.
        Ssjjsy.payCode = 1;
        login("alice");
        pay(user.uid, "gem60", "60钻石", "6.9");
        assertEquals(Arrays.asList("init", "login 100001 alice", "paid"), heard);
        JSONObject product = new JSONObject(events.get(0).get("eventData"));
        assertEquals("gem60", product.getString("productId"));
        assertEquals("6.9", product.getString("price"));
    }

    @Test
    public void exitDialogAnswersAndExit() {
        SsjjFNExitDialogListener listener = new SsjjFNExitDialogListener() {
            public void onCancel() {
                heard.add("exit cancel");
            }

            public void onExit() {
                heard.add("exit");
            }
        };
        // 取消 and 更多游戏 are both heard as exit cancel. 退出 is heard as exit and finishes the
        // activity, and exit() then calls onCompleted.
        for (String button : new String[] {"取消", "更多游戏", "退出"}) {
            sdk.showPlatformExitDialog(listener);
            tap(ShadowDialog.getLatestDialog(), button);
        }
        assertTrue(activity.isFinishing());
        sdk.exit(new SsjjFNExitListener() {
            public void onCompleted() {
                heard.add("completed");
            }
        });
        assertEquals(Arrays.asList("init", "exit cancel", "exit cancel", "exit", "completed"), heard);
    }

    @Test
    public void roleLogsTellThePlatformItsServerOnlyOnChange() {
        login("alice");
        // Drops the log lines from init and login so that only the role logs are left.
        ShadowLog.clear();
        sdk.logSelectServer("1", "r", "s1");
        sdk.logCreateRole("r1", "hero", "s1", "1");
        sdk.logEnterGame(user.uid, "r1", "hero", "s1", "1");
        // A "server" line appears only when the server changes: select server sets s1, create role
        // on s1 adds none, and role level on s2 adds "server s2" first. Enter game is logged under
        // "fnsdk" instead.
        sdk.logRoleLevel("2", "s2");
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ssjjsy")) {
            if (item.msg.startsWith("server") || item.msg.startsWith("log ")) {
                logs.add(item.msg);
            }
        }
        assertEquals(Arrays.asList("server s1", "log select server s1",
                "log create role r1 hero server s1", "server s2", "log role level 2 server s2"), logs);
        assertTrue(ShadowLog.getLogsForTag("fnsdk").stream().anyMatch(
                item -> item.msg.equals("log enter game 100001, role r1 hero lv 1, server s1")));
    }
}
