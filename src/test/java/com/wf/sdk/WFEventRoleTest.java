package com.wf.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.privolin.game.utils.sdk.QJavaSDK;
import com.wf.channel.ChannelUser;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.view.WFTipsDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import localserver.WfAccountRoutes;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The game's role events (setEvent) and its own events, with the channel user plug-in the packager
 * hands in (without one setEvent does nothing) and a stored real-name status that asks for
 * play-time reports (as the channel's login stores it). The server's clock is set to noon, out of
 * the minors' night hours.
 */
public class WFEventRoleTest extends WFAccountTestBase {

    private TimeZone zone;

    @Before
    public void noon() {
        zone = TimeZone.getDefault();
        int hour = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - hour)));
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
    }

    private void startWithPlugin() throws Exception {
        startProgram();
        WFUser.getInstance().setUserPlugin(new ChannelUser(activity));
        WFSPUtil.setString(activity, "user_auth_status", "0");
        WFUser.startTime = System.currentTimeMillis();
    }

    @Test
    public void roleEventsAreUploadedAndEnteringStartsThePlayTimeReports() throws Exception {
        startWithPlugin();
        JSONObject role = role(101, "10001");
        role.remove("roleName");
        QJavaSDK.setEvent(role.toString());
        QJavaSDK.setEvent(role(101, "10001").toString());
        QJavaSDK.setEvent(role(1001, "10001").toString());
        QJavaSDK.setEvent(role(1101, "10001").toString());
        QJavaSDK.setEvent(role(315, "10001").toString());
        awaitReports("10001", 1);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return uploads("10001").size() >= 4;
            }
        }, "four role uploads");
        assertEquals("[1, 10, 11, 2]", uploads("10001").toString());
        assertEquals(1, last("report").getInt("resultCode"));

        nextReportIn("10001", 2, 300);

        WFUser.startTime = System.currentTimeMillis() - 200 * 60000L;
        nextReportIn("10001", 3, 300);
        tap(awaitDialog(WFTipsDialog.class), "确定");
        await("onLogoutNotify[1]");
    }

    @Test
    public void logoutStopsThePlayTimeReports() throws Exception {
        startWithPlugin();
        QJavaSDK.setEvent(role(315, "10002").toString());
        awaitReports("10002", 1);
        awaitScheduled(300);
        QJavaSDK.logout();
        await("onLogoutNotify[1]");
        // After the logout a report would name no role: all reports are counted.
        int sent = WfAccountRoutes.received("report").size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(900));
        awaitLaterUpload("10002");
        assertEquals(sent, WfAccountRoutes.received("report").size());
    }

    @Test
    public void theGamesOwnEventsAreSentByTheirType() throws Exception {
        startWithPlugin();
        WFUser.getInstance().submitOlExtraEvent(5, "low");
        WFUser.getInstance().postUserDefinedEvent(25, "tutorial");
        WFUser.getInstance().submitOlExtraEvent(150, "boom");
        final List<String> sent = new ArrayList<String>();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                sent.clear();
                for (JSONObject event : WfAccountRoutes.received("event")) {
                    sent.add(event.optInt("a3") + " " + event.optString("d2"));
                }
                return sent.contains("150 boom");
            }
        }, "event 150");
        // 100 and up as is, 10..99 under the app id, 9 and below not sent.
        assertTrue(sent.toString(), sent.contains("2000125 ") && !sent.toString().contains("low"));
    }

    private static JSONObject role(int type, String roleId) throws Exception {
        return new JSONObject().put("type", type).put("eventName", "").put("roleId", Long.parseLong(roleId))
                .put("roleName", "勇者").put("roleCTime", 1700000000L).put("zoneId", 1).put("zoneName", "一区")
                .put("serverId", 3).put("serverName", "三服").put("vipLv", 2).put("remainingSum", 100L).put("roleLv", "12")
                .put("power", 5000L).put("partyId", 7).put("partyName", "联盟").put("professionId", "2")
                .put("profession", "法师").put("sex", "f").put("friendCount", 4);
    }

    /** The event types (m) of the role uploads of that role, in order. */
    private static List<Integer> uploads(String roleId) {
        List<Integer> types = new ArrayList<Integer>();
        for (JSONObject role : WfAccountRoutes.received("role")) {
            if (roleId.equals(role.optString("d"))) {
                types.add(role.optInt("m"));
            }
        }
        return types;
    }

    private static int reports(String roleId) {
        int count = 0;
        for (JSONObject report : WfAccountRoutes.received("report")) {
            count += roleId.equals(report.optString("a8")) ? 1 : 0;
        }
        return count;
    }

    private static JSONObject last(String kind) {
        List<JSONObject> all = WfAccountRoutes.received(kind);
        return all.get(all.size() - 1);
    }

    /** The role's next report is scheduled in that many seconds: none comes before, one comes then. */
    private static void nextReportIn(String roleId, int count, int seconds) throws Exception {
        awaitScheduled(seconds);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds - 1));
        awaitLaterUpload(roleId);
        assertEquals(count - 1, reports(roleId));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitReports(roleId, count);
    }

    /**
     * Sends a role upload and waits until the server has it. The SDK's requests go one at a time in
     * the order they were made, so the server then also has every report sent before it.
     */
    private static void awaitLaterUpload(final String roleId) throws Exception {
        final int before = uploads(roleId).size();
        QJavaSDK.setEvent(role(1001, roleId).toString());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return uploads(roleId).size() > before;
            }
        }, "a later role upload");
    }

    private static void awaitScheduled(int seconds) throws Exception {
        final long due = SystemClock.uptimeMillis() + seconds * 1000L;
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() >= due;
            }
        }, "the next report scheduled");
    }

    private static void awaitReports(final String roleId, final int count) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reports(roleId) >= count;
            }
        }, count + " play-time reports");
    }
}
