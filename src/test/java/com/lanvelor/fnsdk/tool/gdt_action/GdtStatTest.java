/*
 * Exercises the GDT stat plug-in end to end under GdtApplication and reads what the local server
 * collected on /stdlog. Each test starts the server and a fresh SDK, then drives logins, payments,
 * role levels and resumes. Reports are matched to the current GDT session id and counted against
 * the "Dp3Service#report" log lines, so awaitReports can wait until every sent report has arrived.
 * Tests that change static AbsFNToolConfig fields call restart so the new start reads them.
 * stopStat resets StatMgr and puts back the two FNToolConfig fields.
 */
package com.lanvelor.fnsdk.tool.gdt_action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.lanvelor.fnsdk.FNTestBase;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.FNEventManager;
import com.lanvelor.fnsdk.tool.stat.AbsFNToolConfig;
import com.lanvelor.fnsdk.tool.stat.AbsStatAdapter;
import com.lanvelor.fnsdk.tool.stat.CacheUtils;
import com.lanvelor.fnsdk.tool.stat.PluginControl;
import com.lanvelor.fnsdk.tool.stat.StatMgr;
import com.qq.gdt.action.SdkContext;
import com.ssjjsy.net.Ssjjsy;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import localserver.GdtRoutes;
import localserver.LocalServer;

/** The GDT stat plug-in as the game's application and the FN SDK start it: the GDT actions of each job, as /stdlog receives them. */
@Config(application = GdtApplication.class)
public class GdtStatTest extends FNTestBase {

    /**
     * Saved at construction so stopStat can restore the static values some tests overwrite.
     */
    private final boolean uploadUid = FNToolConfig.isNeedUploadUid;
    private final String priceRate = FNToolConfig.logPayPriceRate;

    @Before
    @Override
    public void startSdk() {
        // Wraps the checked start failure because the overridden method declares no exceptions.
        try {
            LocalServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        restart();
    }

    /** A new start of the SDK: the event listeners of the starts before it go. */
    private void restart() {
        try {
            // The singleton field is set to null through reflection, so the next
            // FNEventManager.getInstance builds a new manager.
            Field events = FNEventManager.class.getDeclaredField("instance");
            events.setAccessible(true);
            events.set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.startSdk();
    }

    @After
    public void stopStat() {
        // StatMgr is a shared singleton that outlives each test, so its stat and init flag are
        // reset here.
        StatMgr.getInstance().setStat(null);
        StatMgr.getInstance().setInitOk(true);
        FNToolConfig.isNeedUploadUid = uploadUid;
        FNToolConfig.logPayPriceRate = priceRate;
    }

    /** The reports of this test's GDT session that /stdlog received. */
    private static List<JSONObject> session() {
        List<JSONObject> reports = new ArrayList<>();
        for (JSONObject report : GdtRoutes.received()) {
            // Only reports with the current session id count. Reports left in GdtRoutes from
            // earlier tests, or from late answers, are ignored.
            if (report.optString("sessionId").equals(SdkContext.getInstance().getSessionId())) {
                reports.add(report);
            }
        }
        return reports;
    }

    /** Waits until /stdlog has received every report sent in this test (Dp3Reporter logs each one). */
    private static List<JSONObject> awaitReports() throws InterruptedException {
        // Polls up to 500 × 10 ms until the session holds as many reports as were logged as sent.
        // The assertion then fails if fewer arrived, or if more arrived than were logged.
        for (int i = 0; i < 500 && session().size() < logged("Dp3Service#report"); i++) {
            Thread.sleep(10);
        }
        assertEquals(logged("Dp3Service#report"), session().size());
        return session();
    }

    /** The params of the actions of a type that /stdlog received, sorted (reports arrive in any order). */
    private static List<String> actions(String type) throws Exception {
        List<String> params = new ArrayList<>();
        // Each report's body is an array of actions; only actions whose actionType matches are
        // kept, as the JSON text of their actionParams.
        for (JSONObject report : awaitReports()) {
            JSONArray body = report.getJSONArray("body");
            for (int i = 0; i < body.length(); i++) {
                if (body.getJSONObject(i).getString("actionType").equals(type)) {
                    params.add(body.getJSONObject(i).getJSONObject("actionParams").toString());
                }
            }
        }
        Collections.sort(params);
        return params;
    }

    private static int logged(String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Counts every log entry ShadowLog kept for this test whose message contains the text,
            // not just entries with a given tag.
            n += item.msg.contains(text) ? 1 : 0;
        }
        return n;
    }

    /** Runs the main looper until the condition holds, for up to 5 s. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Stops as soon as the condition holds. A condition that never holds ends the wait after
        // about 5 s, and the caller's assertion then fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until the log has said text n times (the server's time comes back on it). */
    private static void awaitLog(String text, int n) throws InterruptedException {
        idleUntil(() -> logged(text) >= n);
        // The count must be exact, so an extra, unexpected line also fails the test.
        assertEquals(n, logged(text));
    }

    private void reportPay(String price) {
        // Builds a one-item product with a fixed id and name, so the purchase actions differ only
        // in value; it is sent as param_pay_productinfo through func_logPayFinish.
        SsjjFNProduct product = new SsjjFNProduct();
        product.productId = "gem60";
        product.productName = "60钻石";
        product.productCount = "1";
        product.price = price;
        SsjjFNParams params = new SsjjFNParams();
        params.putObj("param_pay_productinfo", product);
        sdk.invoke(activity, "func_logPayFinish", params, null);
    }

    @Test
    public void applicationStartsGdtThenInitAndEachResumeLogStartApp() throws Exception {
        // A single START_APP with empty params is expected from the application's own start,
        // before the test makes any call.
        assertEquals(Arrays.asList("{}"), actions("START_APP"));
        assertEquals(FNToolConfig.gdtActionSetID, session().get(0).getString("actionSetId"));
        sdk.onResume();
        // The resume adds a second START_APP to the one from start-up.
        assertEquals(2, actions("START_APP").size());
    }

    @Test
    public void closedPluginLogsNoMoreThanTheOpenStartsStartApp() throws Exception {
        // The restart below reads the open rate "0". Afterwards only the START_APP already sent is
        // expected, and the login adds no report to the session.
        AbsFNToolConfig.openPluginRate = "0";
        restart();
        login("alice");
        assertEquals(Arrays.asList("{}"), actions("START_APP"));
        assertEquals(1, session().size());
    }

    @Test
    public void registrationLogsRegisterOncePerDeviceOrOncePerAccount() throws Exception {
        // With isRegOnlyOnce on, neither a repeated reg event for the same uid nor a new account
        // on the same device adds a REGISTER. Turning it off lets carol's registration add the
        // second one.
        AbsFNToolConfig.isRegOnlyOnce = true;
        login("alice");
        SsjjFNParams again = new SsjjFNParams();
        again.put("eventName", "reg");
        again.put("eventState", "1");
        again.put("uid", user.uid);
        // Sends a second reg event straight through the event manager for the uid that just
        // registered.
        FNEventManager.getInstance().notifyAll("reg", again);
        assertEquals(1, actions("REGISTER").size());
        sdk.switchUser(activity);
        signIn("bob");
        assertEquals(1, actions("REGISTER").size());
        AbsFNToolConfig.isRegOnlyOnce = false;
        sdk.switchUser(activity);
        signIn("carol");
        assertEquals(2, actions("REGISTER").size());
    }

    @Test
    public void loginFinishSetsTheUserIdOnlyWhenUploadUidIsOn() throws Exception {
        login("alice");
        // This first logLoginFinish runs with uid upload off, so the resume after it sends
        // START_APP without user_unique_id. Only the resume after turning it on is expected to
        // carry the uid.
        sdk.logLoginFinish(user.uid);
        sdk.onResume();
        FNToolConfig.isNeedUploadUid = true;
        sdk.logLoginFinish(user.uid);
        sdk.onResume();
        List<String> withUser = new ArrayList<>();
        for (JSONObject report : awaitReports()) {
            // Collects the first action's type and the id from each report that carries
            // user_unique_id.
            if (report.has("user_unique_id")) {
                withUser.add(report.getJSONArray("body").getJSONObject(0).getString("actionType") + " " + report.getString("user_unique_id"));
            }
        }
        assertEquals(Arrays.asList("START_APP " + user.uid), withUser);
    }

    @Test
    public void paymentLogsPurchaseInFenTimesRateOnTheFirstLoginDayOnly() throws Exception {
        // Grants read permission and creates the file at DebugUtils' private path before restart.
        // The finally block deletes the file so later tests start without it.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Field path = Class.forName("com.lanvelor.fnsdk.tool.stat.DebugUtils").getDeclaredField("FN_GDT_DEBUG_FILE_PATH");
        path.setAccessible(true);
        File debug = new File((String) path.get(null));
        debug.getParentFile().mkdirs();
        debug.createNewFile();
        try {
            restart();
            reportPay("6");
            // No one has logged in yet, so there is no first-login time. This payment logs its
            // line but adds none of the three expected purchases.
            awaitLog("yd hui chuan: cz", 1);
            login("alice");
            sdk.logLoginFinish(user.uid);
            // The user's first login time is stored when the server's time comes back (a late answer
            // of an earlier test may log the same line).
            idleUntil(() -> CacheUtils.getFirstLoginTime(user.uid, activity) > 0);
            // On the first login day at the default rate, 6 is expected as value 600, that is 6 ×
            // 100 fen.
            reportPay("6");
            awaitLog("yd hui chuan: cz", 2);
            // The price toast is posted to the main thread after that log line.
            idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("price:6,"));
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("price:6,"));
            // At rate 0.001, 600 fen becomes 0.6, which the expected list holds as value 1.
            FNToolConfig.logPayPriceRate = "0.001";
            reportPay("6");
            awaitLog("yd hui chuan: cz", 3);

            // With automatic pay logging on, this manual report adds no purchase line. Only the
            // SDK pay of 30 does: 3000 fen × 0.001 = 3, so the log count rises to 4, not 5.
            AbsFNToolConfig.isLogPayAuto = true;
            reportPay("6");
            Ssjjsy.payCode = 1;
            pay(user.uid, "gem300", "300钻石", "30");
            awaitLog("yd hui chuan: cz", 4);
        } finally {
            debug.delete();
        }
        assertEquals(Arrays.asList("{\"value\":1,\"name\":\"60钻石\",\"productId\":\"gem60\"}",
                "{\"value\":3,\"name\":\"300钻石\",\"productId\":\"gem300\"}",
                "{\"value\":600,\"name\":\"60钻石\",\"productId\":\"gem60\"}"), actions("PURCHASE"));
    }

    @Test
    public void roleLevelsPostTheHeldRegistrationAndLevelEventsAsConfigured() throws Exception {
        // upRegByLevel "lv-10" holds the REGISTER until level 10. upLevelChangeYD "lvl-20,30"
        // expects a lvl event at level 30. The restart makes the new start read both values.
        AbsFNToolConfig.isRegOnlyOnce = false;
        AbsFNToolConfig.upRegByLevel = "lv-10";
        AbsFNToolConfig.upLevelChangeYD = "lvl-20,30";
        restart();
        login("alice");
        sdk.logLoginFinish(user.uid);
        sdk.logRoleLevel("9", "s1");
        assertEquals(0, actions("REGISTER").size());
        sdk.logRoleLevel("10", "s1");
        sdk.logRoleLevel("30", "s1");
        // Level 30 is reported twice, but the level event is expected to be logged only once.
        sdk.logRoleLevel("30", "s1");
        assertEquals(1, actions("REGISTER").size());
        assertEquals(1, logged("hui chuan:level,eventValue:lvl|30"));
    }

    /** A timer that keeps each task it is given scheduled a day ahead, for the test to run when it falls due. */
    private static class HeldTimer extends Timer {
        /**
         * Every task given to schedule(task, delay), in order, so the test can later run those
         * still pending.
         */
        final List<TimerTask> tasks = new ArrayList<>();

        HeldTimer() {
            // A daemon timer, so its thread does not keep the JVM running after the tests.
            super(true);
        }

        @Override
        public void schedule(TimerTask task, long delay) {
            tasks.add(task);
            // The given delay is ignored. Scheduling a day ahead keeps the task from firing during
            // the test while it can still be cancelled.
            super.schedule(task, TimeUnit.DAYS.toMillis(1));
        }
    }

    @Test
    public void aSavedPurchaseIsRepostedOnceAfterTwoLogins() throws Exception {
        // Stores one saved purchase under the repost key before any login, as a JSON array of
        // product fields.
        PluginControl.getInstance().setStringSp(activity, "save_need_repost_pay_log",
                "[{\"productId\":\"gem60\",\"productName\":\"60钻石\",\"productCount\":\"1\",\"price\":\"6\"}]");
        HeldTimer timer = new HeldTimer();
        // Replaces the private mTimer of each AbsStatAdapter among the SDK's tools with the held
        // timer, so delayed tasks land in its list.
        Field tools = SsjjFNSDK.class.getDeclaredField("mTools");
        tools.setAccessible(true);
        Field timerField = AbsStatAdapter.class.getDeclaredField("mTimer");
        timerField.setAccessible(true);
        for (Object tool : (List<?>) tools.get(sdk)) {
            if (tool instanceof AbsStatAdapter) {
                timerField.set(tool, timer);
            }
        }
        login("alice");
        sdk.logLoginFinish(user.uid);
        sdk.switchUser(activity);
        signIn("bob");
        sdk.logLoginFinish(user.uid);
        // The delays fall due: each task still scheduled runs.
        int reposts = 0;
        for (TimerTask task : timer.tasks) {
            // cancel returns true only for a task that is still scheduled, so tasks already
            // cancelled by the code are skipped. Exactly one task is expected to remain.
            if (task.cancel()) {
                task.run();
                reposts++;
            }
        }
        assertEquals(1, reposts);
        // The reposted task ran on this thread and is expected to log exactly one purchase line.
        awaitLog("yd hui chuan: cz", 1);
    }

    @Test
    public void levelConfigWithFullWidthCommasPostsItsLevels() throws Exception {
        // Separates the levels with a full-width comma; the expected result is the same single
        // lvl|30 event as with an ASCII comma.
        AbsFNToolConfig.upLevelChangeYD = "lvl-20，30";
        restart();
        login("alice");
        sdk.logLoginFinish(user.uid);
        sdk.logRoleLevel("30", "s1");
        assertEquals(1, logged("hui chuan:level,eventValue:lvl|30"));
    }
}
