/*
 * Runs b end to end against the local server and records each listener callback as a string in
 * heard, so each test can check their order. The helpers chain: loaded builds b, calls c and waits
 * for the load callback, and shown calls a() and starts the AdActivity that a() launched, through
 * Robolectric. Callbacks are awaited by idling the main looper between short sleeps, so work
 * posted there runs while the network calls go on. One test overrides the sigmob.ads_url property,
 * and tearDown clears it.
 */
package com.sigmob.sdk.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sigmob.sdk.base.common.AdActivity;
import com.sigmob.sdk.base.models.SigmobError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/** The drift ad against the local server: load with the image download, show, click, close, errors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DriftAdTest {

    /**
     * Each callback appends one line, such as load drift-show, so a line's index is its place in
     * the order of arrival.
     */
    private final List<String> heard = new ArrayList<>();
    private Application app;

    /**
     * Each text is the callback kind followed by the placement id. The error text puts the error
     * first, so an empty id leaves a trailing space.
     */
    private final a listener = new a() {
        public void onDriftAdLoad(String placementId) {
            heard.add("load " + placementId);
        }

        public void onDriftAdShow(String placementId) {
            heard.add("show " + placementId);
        }

        public void onDriftAdClick(String placementId) {
            heard.add("click " + placementId);
        }

        public void onDriftAdClose(String placementId) {
            heard.add("close " + placementId);
        }

        public void onDriftAdError(SigmobError error, String placementId) {
            heard.add("error " + error + " " + placementId);
        }
    };

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Without this, the address set by the request-failure test would stay in place for the
        // tests that run after it.
        System.clearProperty("sigmob.ads_url");
    }

    /** Runs the main looper until the listener has heard the given number of callbacks. */
    private void awaitHeard(int count) throws InterruptedException {
        // The limit is ten seconds. The count is then checked exactly, so an extra callback fails
        // the test just as a missing one does.
        long end = System.currentTimeMillis() + 10000;
        while (heard.size() < count && System.currentTimeMillis() < end) {
            // Runs whatever has been posted to the main looper; the sleep gives other threads time
            // to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("callbacks: " + heard, count, heard.size());
    }

    private b loaded(String placementId) throws Exception {
        // The test expects c() to produce exactly one callback, the load for this placement.
        b drift = new b(app, placementId, listener);
        drift.c();
        awaitHeard(1);
        assertEquals("load " + placementId, heard.get(0));
        return drift;
    }

    private ActivityController<AdActivity> shown(b drift) throws Exception {
        drift.a();
        // a() is expected to start AdActivity. Taking the next started intent here means later
        // checks of started activities see only newer ones.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), started.getComponent().getClassName());
        // setup takes the activity through create, start and resume, using the intent that a()
        // built.
        return Robolectric.buildActivity(AdActivity.class, started).setup();
    }

    @Test
    public void loadDownloadsTheCreativeImage() throws Exception {
        // b() is expected to return the downloaded creative file; its first four bytes, GIF8, are
        // the GIF file signature.
        File image = loaded("drift-load").b();
        assertTrue(image.getName().endsWith(".gif"));
        byte[] bytes = Files.readAllBytes(image.toPath());
        assertEquals("GIF8", new String(bytes, 0, 4, "US-ASCII"));
    }

    @Test
    public void showStartsTheAdPage() throws Exception {
        shown(loaded("drift-show"));
        awaitHeard(2);
        assertEquals("show drift-show", heard.get(1));
    }

    @Test
    public void clickOpensTheAdPageUnderTheLoadsIdentifier() throws Exception {
        b drift = loaded("drift-click");
        // Reads the broadcastIdentifier the shown page was started with (0 if it is missing); the
        // click must reuse this value.
        long identifier = shown(drift).getIntent().getLongExtra("broadcastIdentifier", 0);
        awaitHeard(2);
        // The two-argument a is the click entry: it must report a click and start a second
        // AdActivity page.
        drift.a(app, "drift-click");
        awaitHeard(3);
        assertEquals("click drift-click", heard.get(2));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(identifier, page.getLongExtra("broadcastIdentifier", 0));
    }

    @Test
    public void closeClearsTheAdSoShowFailsUntilTheNextLoad() throws Exception {
        b drift = loaded("drift-close");
        ActivityController<AdActivity> page = shown(drift);
        awaitHeard(2);
        // Finishing the page produces the close callback. After that, calling a() without a new
        // load reports an ad-play error instead of showing.
        page.get().finish();
        awaitHeard(3);
        assertEquals("close drift-close", heard.get(2));
        drift.a();
        awaitHeard(4);
        assertEquals("error ERROR_SIGMOB_AD_PLAY drift-close", heard.get(3));
        // A click that comes after the close finds no unit: nothing is opened or heard.
        drift.a(app, "drift-close");
        // One idle pass is enough because nothing is expected: the count stays at four and no
        // activity is started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("callbacks: " + heard, 4, heard.size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void requestFailureAndEmptyPlacementReportErrors() throws Exception {
        // With the ads address overridden, the test expects c() to report a request error instead
        // of a load.
        System.setProperty("sigmob.ads_url", "https://ads.sigmob.example/sigmob/none");
        new b(app, "drift-error", listener).c();
        awaitHeard(1);
        assertEquals("error ERROR_SIGMOB_REQUEST drift-error", heard.get(0));
        // An empty placement id is reported from the constructor itself, so the error is checked
        // at once, with no wait and no call to c().
        new b(app, "", listener);
        assertEquals("error ERROR_SIGMOB_REQUEST ", heard.get(1));
    }
}
