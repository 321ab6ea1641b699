/*
 * Checks the flags RealNameManager keeps for each user and the life of its timer.
 * RealNameTestSupport acts as the server, and the main looper's clock is advanced by hand.
 */
package com.lanvelor.common.realname;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.lanvelor.common.realname.RealNameTestSupport.dialogText;
import static com.lanvelor.common.realname.RealNameTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The stored flags per user suffix, pause and resume, release. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealNameManagerTest {

    private final RealNameTestSupport server = new RealNameTestSupport();

    @Test
    public void flagsAreStoredPerUser() throws Exception {
        // Values saved while user a is active must not show for b, who sees the defaults. They
        // must come back when a is started again.
        Activity activity = server.start(0, "a", false, "2024-06-01 10:00");
        RealNameManager.saveIsAdult(activity, true);
        RealNameManager.saveNeedAuth(activity, false);
        server.start(1, "b", true, "2024-06-01 10:00");
        assertFalse(RealNameManager.getIsAdult(activity));
        assertTrue(RealNameManager.needAuth(activity));
        assertTrue(RealNameManager.getIsTemp(activity));

        server.start(0, "a", true, "2024-06-01 10:00");
        assertTrue(RealNameManager.getIsAdult(activity));
        assertFalse(RealNameManager.needAuth(activity));
        assertFalse(RealNameManager.getIsTemp(activity));
    }

    @Test
    public void pauseReportsAndStopsTheCountUntilResume() throws Exception {
        server.needAuth = false;
        server.age = 15;
        server.start(0, "minor", false, "2024-06-01 09:00");
        RealNameManager.getInstance().checkLoginRealName(server.callback());
        ShadowLooper.idleMainLooper(7, TimeUnit.MINUTES);
        // Pausing after 7 minutes reports played_time 420 (7 × 60) and stops the count, so three
        // paused hours add nothing and bring no callback.
        RealNameManager.getInstance().onPause();
        ShadowLooper.idleMainLooper(3, TimeUnit.HOURS);
        assertEquals("420", server.params.get(server.params.size() - 1).get("played_time"));
        assertTrue(server.heard.isEmpty());

        RealNameManager.getInstance().onResume();
        // After resume, 84 more minutes make 7 + 84 = 91 played minutes, past 90, so the
        // time-used-up message arrives.
        ShadowLooper.idleMainLooper(84, TimeUnit.MINUTES);
        assertEquals("normal:今日游戏时间已用完，请合理安排游戏时间", server.heard.get(0));
    }

    @Test
    public void releaseClosesTheDialogsAndStopsTheTimer() throws Exception {
        server.start(0, "guest", true, "2024-06-01 10:00");
        RealNameManager.getInstance().checkLoginRealName(server.callback());
        idle();
        assertTrue(dialogText().contains("[tip2|null]"));

        // release closes the guest tip. Over the next two hours no report is sent and nothing
        // reaches the callback.
        RealNameManager.getInstance().release();
        int reports = server.tags.size();
        ShadowLooper.idleMainLooper(2, TimeUnit.HOURS);
        assertEquals("", dialogText());
        assertEquals(reports, server.tags.size());
        assertTrue(server.heard.isEmpty());
    }
}
