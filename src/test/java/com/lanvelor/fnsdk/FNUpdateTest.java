/*
 * Tests the SDK's version check against a local server. Each case calls checkAndUpdateVersion with
 * a listener that records every callback as a short label in heard, then pumps the main looper
 * through settle until something is heard or a dialog appears. The cases are no newer version, a
 * server that is down, and a forced update whose dialog leads to a download and an install intent.
 * The game id is captured when the test is built and put back after each test, because the forced
 * case changes that static config field.
 */
package com.lanvelor.fnsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.platform.FNConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;

import localserver.FNRoutes;
import localserver.LocalServer;

/** The version update: the FN check and the platform's check answer the game's listener once. */
public class FNUpdateTest extends FNTestBase {

    /**
     * Captured when the test instance is built, before any test body runs, so restore can undo the
     * static change the forced-update case makes.
     */
    private final String gameId = FNConfig.fn_gameId;

    /**
     * Each callback appends a fixed label, so a test can check both which callback fired and how
     * many times. onException keeps its message so the failure's exception class can be matched.
     */
    private final SsjjFNUpdateListener listener = new SsjjFNUpdateListener() {
        public void onNotNewVersion() {
            heard.add("not new");
        }

        public void onNotSDCard() {
            heard.add("no sd card");
        }

        public void onNetWorkError() {
            heard.add("network error");
        }

        public void onNormalUpdateLoading() {
            heard.add("loading");
        }

        public void onForceUpdateLoading() {
            heard.add("force loading");
        }

        public void onCancelNormalUpdate() {
            heard.add("cancel");
        }

        public void onCancelForceUpdate() {
            heard.add("force cancel");
        }

        public void onException(String msg) {
            heard.add("exception " + msg);
        }
    };

    @Before
    public void startServer() throws Exception {
        LocalServer.start();
        // Cleared after the server starts so each test begins with an empty record and expects a
        // single entry of its own.
        heard.clear();
    }

    @After
    public void restore() {
        FNConfig.fn_gameId = gameId;
    }

    /**
     * Runs the main looper until the check has settled: the listener heard or a dialog is shown. The
     * platform's check answers at once, so what the listener hears first comes after both checks.
     */
    private void settle(boolean dialog) throws InterruptedException {
        // Gives up after 500 rounds of about 10 ms, roughly 5 s. With dialog false it waits only
        // for heard; with dialog true it also stops once any dialog exists.
        for (int i = 0; i < 500 && heard.isEmpty() && (!dialog || ShadowDialog.getLatestDialog() == null); i++) {
            idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void noNewVersionIsToldOnce() throws Exception {
        sdk.checkAndUpdateVersion(activity, listener);
        settle(false);
        assertEquals(Arrays.asList("not new"), heard);
    }

    @Test
    public void oneSideFailingIsToldOnce() throws Exception {
        // The local server is down, so the FN check fails.
        LocalServer.stop();
        try {
            sdk.checkAndUpdateVersion(activity, listener);
            settle(false);
        } finally {
            LocalServer.restart();
        }
        assertEquals(1, heard.size());
        // A refused connection reaches onException with a java.net exception's text after the
        // "exception " prefix.
        assertTrue(heard.get(0), heard.get(0).startsWith("exception java.net."));
    }

    @Test
    public void forcedVersionShowsForceDialogThenDownloadsAndInstalls() throws Exception {
        FNConfig.fn_gameId = "update-test";
        // Publishes a 9.0 update for the game id set above, with the message the dialog is
        // expected to show and 20000 bytes of package content.
        FNRoutes.publish("update-test", "9.0", true, "请更新后继续", new byte[20000]);
        // Storage is reported as mounted for this case; the listener has a separate no-sd-card
        // answer that the test does not expect here.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        sdk.checkAndUpdateVersion(activity, listener);
        settle(true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请更新后继续", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        tap(dialog, "更新");
        Intent install = null;
        // The install intent is started after the download finishes on its own, so the loop polls
        // the application's started activities for up to about 5 s.
        for (int i = 0; i < 500 && install == null; i++) {
            idle();
            install = shadowOf(activity.getApplication()).getNextStartedActivity();
            Thread.sleep(10);
        }
        // Only the force-loading label is expected, so the forced path must not also report
        // not-new, cancel or an error.
        assertEquals(Arrays.asList("force loading"), heard);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("update-test_9.0.apk"));
    }
}
