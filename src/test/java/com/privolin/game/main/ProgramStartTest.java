/*
 * Starts MainActivity through Robolectric and checks that the application is MyApplication, that
 * the activity's static instance is set, and that QJavaSDK.init(1) ends in an onInitNotify[1]
 * notification to the game. A second case marks the activity as not the task root and expects it
 * to finish during create.
 */
package com.privolin.game.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.privolin.game.utils.sdk.QJavaSDK;

import localserver.LocalServer;

import org.cocos2dx.lib.GameNotifications;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {

    @Test
    public void programStartsFromTheManifestAndAnswersTheGamesInit() throws Exception {
        LocalServer.start();
        // Cleared first so notifications left from other tests cannot satisfy the wait below.
        GameNotifications.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(MainActivity.instance != null);

        QJavaSDK.init(1);

        // Polls against a 10 s deadline, idling the main looper every 20 ms, since the init answer
        // arrives through posted work.
        long end = System.currentTimeMillis() + 10000;
        while (!GameNotifications.received().contains("onInitNotify[1]") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(GameNotifications.received().toString(), GameNotifications.received().contains("onInitNotify[1]"));
    }

    @Test
    public void aRelaunchIntoTheTaskFinishesBeforeInit() {
        ActivityController<MainActivity> relaunch = Robolectric.buildActivity(MainActivity.class);
        // Set before create, so onCreate already sees a task in which this activity is not the
        // root.
        shadowOf(relaunch.get()).setIsTaskRoot(false);
        relaunch.create();
        assertTrue(relaunch.get().isFinishing());
        relaunch.destroy();
    }
}
