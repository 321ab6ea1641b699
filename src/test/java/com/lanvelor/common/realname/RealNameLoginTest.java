/*
 * Runs checkLoginRealName for four kinds of account and advances the main looper's clock to fire
 * timers. Adults are only checked. Minors are timed and logged out at the daily limit or in
 * forbidden hours. Guests get a trial tip and then the form at the guest limit. Registered
 * accounts without real name get the form at once.
 */
package com.lanvelor.common.realname;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static com.lanvelor.common.realname.RealNameTestSupport.dialogText;
import static com.lanvelor.common.realname.RealNameTestSupport.idle;
import static com.lanvelor.common.realname.RealNameTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** init and the login check for an adult, a minor, a guest and a registered account without real name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealNameLoginTest {

    private final RealNameTestSupport server = new RealNameTestSupport();

    @Test
    public void adultIsStoredAndNotTimed() throws Exception {
        server.needAuth = false;
        server.age = 30;
        server.antiAddiction = 0;
        Activity activity = server.start(0, "adult", false, "2024-06-01 19:00");
        RealNameManager.getInstance().checkLoginRealName(server.callback());
        // Three hours pass without any timed report or dialog; the login check is the only request
        // sent.
        ShadowLooper.idleMainLooper(3, TimeUnit.HOURS);

        assertTrue(RealNameManager.getIsAdult(activity));
        assertFalse(RealNameManager.needAuth(activity));
        assertEquals(Arrays.asList(IRealNameDataProvider.CHECK_LOGIN), server.tags);
        assertEquals("", dialogText());
    }

    @Test
    public void minorIsReportedAndStoppedAfterNinetyMinutes() throws Exception {
        server.needAuth = false;
        server.age = 15;
        server.start(0, "minor", false, "2024-06-01 19:00");
        RealNameManager.getInstance().checkLoginRealName(server.callback());
        // At 89 minutes the minor is still playing: 17 online-time reports have gone out and
        // nothing has been heard.
        ShadowLooper.idleMainLooper(89, TimeUnit.MINUTES);
        assertEquals(17, server.count(IRealNameDataProvider.RECORD_ONLINE_TIME));
        assertTrue(server.heard.isEmpty());

        // Ten more minutes pass the 90-minute limit. The message and a logout reach the callback,
        // and the last report carries played_time 5400, which is 90 × 60 seconds.
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        assertEquals(Arrays.<Object>asList("normal:今日游戏时间已用完，请合理安排游戏时间", "fn:onLogout"), server.heard);
        assertEquals("5400", server.params.get(server.params.size() - 1).get("played_time"));
        assertEquals(1, server.count(IRealNameDataProvider.QUERY_ONLINE_TIME));
    }

    @Test
    public void minorIsStoppedInTheForbiddenHours() throws Exception {
        server.needAuth = false;
        server.age = 15;
        // At 23:30, inside the forbidden hours, logout follows straight after the check, with no
        // timer run.
        server.start(0, "minor", false, "2024-06-01 23:30");
        RealNameManager.getInstance().checkLoginRealName(server.callback());
        idle();

        assertEquals(Arrays.<Object>asList("normal:当前为禁止游戏时段，无法继续游戏", "fn:onLogout"), server.heard);
    }

    @Test
    public void guestGetsTheTipThenTheInputAtItsLimit() throws Exception {
        Activity activity = server.start(0, "guest", true, "2024-06-01 19:00");
        RealNameManager.getInstance().checkLoginRealName(server.callback());
        idle();
        assertTrue(RealNameManager.getIsTemp(activity));
        assertTrue(dialogText(), dialogText().contains("[tip2|null][进入游戏试玩|null][立即实名认证|null]"));

        tap("进入游戏试玩");
        // After the trial starts, 59 minutes bring no dialog, while 61 bring the guest message and
        // the form, so the guest limit falls between the two.
        ShadowLooper.idleMainLooper(59, TimeUnit.MINUTES);
        assertEquals("", dialogText());
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        assertEquals(Arrays.<Object>asList("guest:游客体验时间已用完，请完成实名认证后继续游戏"), server.heard);
        assertTrue(dialogText().contains("[提交|null]"));
        // The last report is sent in guest mode.
        assertEquals("guest", server.params.get(server.params.size() - 1).get("mode"));

        // Cancelling the form at the guest limit logs the player out.
        tap("取消");
        assertEquals("fn:onLogout", server.heard.get(1));
    }

    @Test
    public void registeredAccountWithoutRealNameIsAskedAndMayCancel() throws Exception {
        server.start(0, "user", false, "2024-06-01 19:00");
        RealNameManager.getInstance().checkLoginRealName(server.callback());
        idle();
        // A registered account without real name gets the empty form, recognised by its name hint.
        assertTrue(dialogText().contains("[|请输入姓名]"));

        tap("取消");
        assertEquals(Arrays.<Object>asList(RealNameManager.LOGIN_REAL_NAME_CACEL), server.heard);
        assertEquals(1, server.count(IRealNameDataProvider.QUERY_ONLINE_TIME));
    }
}
