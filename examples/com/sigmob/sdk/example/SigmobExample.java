/*
 * Walks one drift placement through its stages by calling the methods of b in a fixed order and
 * checking the callbacks its listener receives. Each callback is appended to heard by hear, and
 * await polls the main looper until heard reaches an expected count, so each stage waits on the
 * callback count rather than on a return value. Started activities are taken from the
 * application's shadow by started(), and the ad page is built from that intent with Robolectric.
 */
package com.sigmob.sdk.example;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sigmob.sdk.a.a;
import com.sigmob.sdk.a.b;
import com.sigmob.sdk.base.common.AdActivity;
import com.sigmob.sdk.base.models.SigmobError;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/**
 * The drift ad's caller: loads an ad for the placement id given as the first argument, shows it,
 * clicks it and closes its page, printing each callback. Run: ./run.sh com.sigmob.sdk.example.SigmobExample drift-1
 */
public class SigmobExample {

    /**
     * Every callback line in arrival order; await and the early exits read its size and first
     * entry.
     */
    private static final List<String> heard = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        // An empty placement id is passed on when no argument is given.
        String placementId = args.length > 0 ? args[0] : "";
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        b drift = new b(app, placementId, new a() {
            public void onDriftAdLoad(String id) {
                hear("onDriftAdLoad " + id);
            }

            public void onDriftAdShow(String id) {
                hear("onDriftAdShow " + id);
            }

            public void onDriftAdClick(String id) {
                hear("onDriftAdClick " + id);
            }

            public void onDriftAdClose(String id) {
                hear("onDriftAdClose " + id);
            }

            public void onDriftAdError(SigmobError error, String id) {
                hear("onDriftAdError " + error + " (" + error.getErrorCode() + ") " + id);
            }
        });
        // A callback during construction ends the run before any further call.
        if (!heard.isEmpty()) {
            return;
        }
        System.out.println("load " + placementId);
        drift.c();
        // Stops if no callback came within 10 seconds or the first one is an error.
        if (!await(1) || heard.get(0).startsWith("onDriftAdError")) {
            return;
        }
        File image = drift.b();
        // File.length() is 0 when the file does not exist.
        System.out.println("image " + image + " (" + image.length() + " bytes)");

        System.out.println("show");
        drift.a();
        // started() needs an activity to have been started; with none the intent is null and
        // reading its component throws.
        Intent page = started();
        // The device opens the ad page.
        AdActivity activity = Robolectric.buildActivity(AdActivity.class, page).setup().get();
        // The results of this and the later waits are not checked; the run goes on after a
        // timeout.
        await(2);

        System.out.println("click");
        drift.a(app, placementId);
        await(3);
        started();

        System.out.println("close");
        // The user closes the ad page.
        activity.finish();
        await(4);
        drift.e();
    }

    private static void hear(String line) {
        heard.add(line);
        System.out.println("  " + line);
    }

    private static Intent started() {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("  started " + intent.getComponent().getClassName()
                + " broadcastIdentifier=" + intent.getLongExtra("broadcastIdentifier", 0));
        return intent;
    }

    /** Runs the main looper until the given number of callbacks has come, for up to 10 seconds. */
    private static boolean await(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Polls on the wall clock every 10 ms for up to 10 seconds.
        while (heard.size() < count && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return heard.size() >= count;
    }
}
