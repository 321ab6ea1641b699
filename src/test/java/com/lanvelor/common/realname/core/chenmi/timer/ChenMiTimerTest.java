/*
 * Checks the chen-mi timer rules directly on NormalTimer, GuestTimer and their server callbacks,
 * using the application context and times turned into epoch seconds. The tests cover the forbidden
 * time window, including one that crosses midnight, and the single tip toast before that window
 * starts. They also cover how guest records are cleared once the guest days have passed, how
 * server answers set played time and clock, and how a saved played time is restored only on the
 * same day.
 */
package com.lanvelor.common.realname.core.chenmi.timer;

import android.app.Application;
import android.content.Context;

import com.lanvelor.common.realname.core.RealNameApi;
import com.lanvelor.common.realname.core.params.RealNameParams;
import com.lanvelor.common.realname.util.Prefs;
import com.lanvelor.common.realname.util.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The timers' rules: the forbidden window and its tip, the guest's days, the server's answers, the saved time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChenMiTimerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Turns a date string into epoch seconds, the unit the timers and saved prefs use.
     */
    private static long at(String time) throws Exception {
        return TimeUtil.parseDate(time).getTime() / 1000L;
    }

    private static RealNameParams params(String start, String end) {
        RealNameParams params = new RealNameParams();
        params.normalPlayMinutes = 90;
        params.guestPlayHours = 1;
        params.forbidStartTime = start;
        params.forbidEndTime = end;
        return params;
    }

    private boolean allowed(RealNameParams params, String time) throws Exception {
        // Each call builds a fresh timer at the given time and returns whether play is allowed at
        // that moment.
        return new NormalTimer(context, params, "u", at(time)).checkTimeWindow(params);
    }

    @Test
    public void forbiddenWindowAndTheTipBeforeIt() throws Exception {
        // Gives RealNameApi a tips map so that "tip4" is available as the warning toast text.
        RealNameApi.getInstance().init(context, 0, "{'tips':{'4':'tip4'}}");
        RealNameParams night = params("22:00", "08:00");
        // 21:55 is five minutes before the 22:00 start, so play is allowed. The tip toast shows
        // once, although the window is checked twice.
        NormalTimer timer = new NormalTimer(context, night, "u", at("2024-06-01 21:55"));
        assertTrue(timer.checkTimeWindow(night));
        assertTrue(timer.checkTimeWindow(night));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("tip4", ShadowToast.getTextOfLatestToast());

        // The window runs across midnight, so 22:00 itself and 07:59 the next morning are refused,
        // while 08:01 is allowed.
        assertFalse(allowed(night, "2024-06-01 22:00"));
        assertFalse(allowed(night, "2024-06-02 07:59"));
        assertTrue(allowed(night, "2024-06-02 08:01"));
        // A window within one day, from 12:00 to 13:00, refuses 12:30 and allows 13:01. Empty
        // times allow even 23:00.
        RealNameParams noon = params("12:00", "13:00");
        assertFalse(allowed(noon, "2024-06-01 12:30"));
        assertTrue(allowed(noon, "2024-06-01 13:01"));
        assertTrue(allowed(params("", ""), "2024-06-01 23:00"));
        // None of the later timers showed a toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void guestTimeIsClearedAfterItsDays() throws Exception {
        RealNameParams params = params("", "");
        GuestTimer timer = new GuestTimer(context, params, "g", at("2024-06-01 10:00"));
        // The first check sets params.guestPlayDays to 15, although params() leaves it unset.
        timer.checkGuestPlayTime(context, params, at("2024-06-01 10:00"), "g");
        assertEquals(15L, params.guestPlayDays);
        // Seeds 100 seconds of online time under this guest's own key in the "ssjj_rn" prefs.
        Prefs.putLong(context, "ssjj_rn", timer.prefKey("g", "oneline_time"), 100L);

        // 14 days after the first play the seeded time is kept. At 06-16, 15 days on, it is reset
        // to 0 and the first-play time moves to that check's time.
        timer.checkGuestPlayTime(context, params, at("2024-06-15 10:00"), "g");
        assertEquals(100L, Prefs.getLong(context, "ssjj_rn", timer.prefKey("g", "oneline_time"), -1L));
        timer.checkGuestPlayTime(context, params, at("2024-06-16 10:00"), "g");
        assertEquals(0L, Prefs.getLong(context, "ssjj_rn", timer.prefKey("g", "oneline_time"), -1L));
        assertEquals(at("2024-06-16 10:00"), Prefs.getLong(context, "ssjj_rn", timer.prefKey("g", "guest_first_play_time"), -1L));
    }

    @Test
    public void serverAnswersUpdateTheTimer() throws Exception {
        NormalTimer timer = new NormalTimer(context, params("", ""), "u", at("2024-06-01 10:00"));
        // Each onFail adds one to the timer's reportFailCount.
        ReportTimeCallback report = new ReportTimeCallback(timer);
        report.onFail(500, "down");
        report.onFail(500, "down");
        assertEquals(2L, timer.reportFailCount);

        // A success takes serverTime as the timer's clock and onlineTime as the played seconds, so
        // 5400 - 1234 leaves 4166 seconds remaining.
        report.onSuccess(0, "", "record_online_time", "{'serverTime':" + at("2024-06-01 11:00") + ",'onlineTime':1234}");
        assertEquals(1234L, timer.getPlayedTime());
        assertEquals(at("2024-06-01 11:00"), timer.currentTime());
        assertEquals(5400L - 1234L, timer.getRemainTime());

        // The query callback leaves the timer unchanged for data that is not JSON and for any tag
        // other than record_online_time.
        new OnlineTimeQueryCallback(timer).onSuccess(0, "", "record_online_time", "not a record");
        new OnlineTimeQueryCallback(timer).onSuccess(0, "", "other", "{'serverTime':1,'onlineTime':1}");
        assertEquals(1234L, timer.getPlayedTime());
    }

    @Test
    public void savedTimeCountsOnlyOnItsDay() throws Exception {
        NormalTimer timer = new NormalTimer(context, params("", ""), "u", at("2024-06-01 10:00"));
        // 1800 seconds, half an hour, is saved against the timer's date of 06-01.
        timer.totalTime = 1800L;
        timer.saveTime();

        // A timer later on the same date restores 1800 seconds, but one on the next date starts
        // from 0.
        NormalTimer sameDay = new NormalTimer(context, params("", ""), "u", at("2024-06-01 18:00"));
        sameDay.restoreState();
        assertEquals(1800L, sameDay.getPlayedTime());
        NormalTimer nextDay = new NormalTimer(context, params("", ""), "u", at("2024-06-02 09:00"));
        nextDay.restoreState();
        assertEquals(0L, nextDay.getPlayedTime());
    }
}
