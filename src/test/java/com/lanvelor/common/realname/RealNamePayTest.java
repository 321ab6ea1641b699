/*
 * Drives RealNameManager.checkPayRealName against the RealNameTestSupport server and checks what
 * the pay callback heard and which requests went out. Each test starts the library on a fresh
 * Activity with some saved auth state. A saved adult passes at once. Other players are decided by
 * the server's pay check, or by the auth info when readControl is 0. Guests get a refusal dialog,
 * which they can close or use to authenticate and then be allowed. Dialog contents are matched as
 * the "[text|hint]" pieces that dialogText builds.
 */
package com.lanvelor.common.realname;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static com.lanvelor.common.realname.RealNameTestSupport.dialogText;
import static com.lanvelor.common.realname.RealNameTestSupport.idle;
import static com.lanvelor.common.realname.RealNameTestSupport.submit;
import static com.lanvelor.common.realname.RealNameTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The pay check: allowed, refused by age, and the guests' recharge dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealNamePayTest {

    /**
     * An instance field, so each test gets empty tags and heard lists; start points the shared
     * RealNameManager at this object again each time.
     */
    private final RealNameTestSupport server = new RealNameTestSupport();

    @Test
    public void adultPaysWithoutAsking() throws Exception {
        Activity activity = server.start(0, "adult", false, "2024-06-01 10:00");
        RealNameManager.saveNeedAuth(activity, false);
        RealNameManager.saveIsAdult(activity, true);
        // With no auth needed and adult saved, the only request is CHECK_PAY and the callback
        // hears STATE_ALLOW_PAY, so no age lookup reached the server.
        RealNameManager.getInstance().checkPayRealName(1, server.callback());
        idle();

        assertEquals(Arrays.<Object>asList(RealNameManager.STATE_ALLOW_PAY), server.heard);
        assertEquals(Arrays.asList(IRealNameDataProvider.CHECK_PAY), server.tags);
    }

    @Test
    public void theServerDecidesForOthers() throws Exception {
        Activity activity = server.start(0, "minor", false, "2024-06-01 10:00");
        RealNameManager.saveNeedAuth(activity, false);
        // Nothing marks this user as adult, so the check goes on to CHECK_PAY_AUTH as the second
        // request; the server's default payAuthCode of 2 comes back as STATE_AGE_NOT_ALLOW_PAY.
        RealNameManager.getInstance().checkPayRealName(1, server.callback());
        idle();
        assertEquals(Arrays.<Object>asList(RealNameManager.STATE_AGE_NOT_ALLOW_PAY), server.heard);
        assertEquals(IRealNameDataProvider.CHECK_PAY_AUTH, server.tags.get(1));

        // readControl 0 asks the auth info instead: an adult pays.
        server.readControl = 0;
        // readControl reaches the library only when start formats CONFIG, so it has to be set
        // before the start call below; age 20 in the auth info answer makes the player an adult.
        server.age = 20;
        // Only heard is cleared, so tags still holds the first check's requests, which is why the
        // assertion reads the last tag.
        server.heard.clear();
        activity = server.start(0, "other", false, "2024-06-01 10:00");
        RealNameManager.saveNeedAuth(activity, false);
        RealNameManager.getInstance().checkPayRealName(1, server.callback());
        idle();
        assertEquals(Arrays.<Object>asList(RealNameManager.STATE_ALLOW_PAY), server.heard);
        assertEquals(IRealNameDataProvider.QUERY_AUTH_INFO, server.tags.get(server.tags.size() - 1));
    }

    @Test
    public void guestIsRefusedThenMayAuthAndPay() throws Exception {
        Activity activity = server.start(0, "guest", true, "2024-06-01 10:00");
        RealNameManager.saveIsTemp(activity, true);
        // Pay check 0 for a saved temporary guest shows the 充值失败 dialog with the tip "8" text from
        // CONFIG; its 我知道了 button reports the refusal.
        RealNameManager.getInstance().checkPayRealName(0, server.callback());
        idle();
        assertTrue(dialogText(), dialogText().contains("[充值失败|null][×|null][tip8|null][我知道了|null][立即身份认证|null]"));
        tap("我知道了");
        assertEquals(Arrays.<Object>asList(RealNameManager.STATE_AGE_NOT_ALLOW_PAY), server.heard);

        RealNameManager.getInstance().checkPayRealName(0, server.callback());
        idle();
        tap("立即身份认证");
        // Set after the auth button is tapped but before submitting, so only the submit and later
        // requests see an adult who needs no auth; submitCode stays at its default of 7.
        server.needAuth = false;
        server.age = 20;
        server.antiAddiction = 0;
        submit("张三", "110105198001010016");
        // The first refusal stays in heard, followed by the allow from the second check once the
        // guest has authenticated.
        assertEquals(Arrays.<Object>asList(RealNameManager.STATE_AGE_NOT_ALLOW_PAY, RealNameManager.STATE_ALLOW_PAY), server.heard);
    }

    @Test
    public void guestInTheAssistantFlowGetsTheRechargeDialog() throws Exception {
        // Type 1 selects the flow the test name calls the assistant flow; its first dialog shows
        // the tip "10" text with both buttons.
        server.start(1, "guest", true, "2024-06-01 10:00");
        RealNameManager.getInstance().checkPayRealName(0, server.callback());
        idle();
        assertTrue(dialogText(), dialogText().contains("[tip10|null][我知道了|null][立即身份认证|null]"));

        tap("立即身份认证");
        // Cancelling the auth input returns to the tip "8" refusal dialog; closing that reports
        // one refusal and nothing else.
        tap("取消");
        assertTrue(dialogText(), dialogText().contains("[tip8|null]"));
        tap("我知道了");
        assertEquals(Arrays.<Object>asList(RealNameManager.STATE_AGE_NOT_ALLOW_PAY), server.heard);
    }
}
