/*
 * Checks FNHttpUtils.getServerTime with the local server up and then down. serverTime pumps the
 * main looper for up to about 5 s until the callback sets a value, and returns -1 if none came.
 */
package com.lanvelor.fnsdk.tool.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FNHttpUtilsTest {

    private static long serverTime() throws InterruptedException {
        // A one-element array lets the anonymous callback write the result; -1 marks "no answer
        // yet".
        final long[] time = {-1};
        FNHttpUtils.getServerTime(RuntimeEnvironment.getApplication(), new FNHttpUtils.TimeCallback() {
            public void onCallback(long t) {
                time[0] = t;
            }
        });
        for (int i = 0; i < 500 && time[0] < 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return time[0];
    }

    @Test
    public void serverTimeInWholeSecondsOrLocalTimeWhenTheRequestFails() throws Exception {
        LocalServer.start();
        long before = System.currentTimeMillis();
        long server = serverTime();
        // The local server is down, so the request fails.
        LocalServer.stop();
        long local;
        try {
            local = serverTime();
        } finally {
            LocalServer.restart();
        }
        long after = System.currentTimeMillis();
        // The server time is whole seconds, so it may fall up to a second before the start of the
        // test. The fallback time must lie within the test's own local window.
        assertEquals(0, server % 1000);
        assertTrue(server >= before - 1000 && server <= after);
        assertTrue(local >= before && local <= after);
    }
}
