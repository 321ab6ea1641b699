/*
 * Tests the crash reporter under the shipped settings. Reports of uncaught exceptions and of the
 * game's own errors go to the server when the upload succeeds, and are kept in the error_log
 * preferences when it fails, to be sent by the next init. Each test points the event address where
 * the upload is expected to fail, produces a report, then restores the address and runs init on a
 * new WFCrash to see the stored data arrive. The crash helper runs the installed handler on the
 * test's thread and turns its process exit into an exception.
 */
package com.wf.sdk;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.wf.sdk.dbevent.WFDBHelper;
import com.wf.sdk.dbevent.WFEventDaoDbImpl;
import com.wf.sdk.plug.WFCrash;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

import java.security.Permission;
import java.util.concurrent.Callable;

import localserver.WfAccountRoutes;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** openCrash=1 (the shipped settings): crash reports go to the collector, or wait for the next start. */
public class WFCrashReportTest extends WFAccountTestBase {

    @Test
    public void anUncaughtExceptionIsStoredAndUploadedOnTheNextStart() throws Exception {
        startProgram();
        // Saved so the real address can be put back once the report has been stored.
        String eventUrl = WFSDK.getInstance().getSDKParams().getString(WFConstants.EVENT_URL_KEY);
        // Port 1 on the local host, where the upload is expected to fail, so the report has to be
        // stored.
        setParam(WFConstants.EVENT_URL_KEY, "http://127.0.0.1:1");
        crash(new IllegalStateException("boom"), null);
        // The handler's side thread stores the report.
        awaitStored("java.lang.IllegalStateException: boom", "the report stored");

        setParam(WFConstants.EVENT_URL_KEY, eventUrl);
        // The init of a new instance is expected to find the stored report and upload it, with its
        // message under key e6.
        reset(WFCrash.class, "instance");
        WFCrash.getInstance().init();
        awaitCrash("e6", "java.lang.IllegalStateException: boom");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After a successful upload, the stored entry itself must be removed, not just
                // left empty.
                return !activity.getSharedPreferences("error_log", Context.MODE_PRIVATE).contains("error_msg");
            }
        }, "the stored report removed");

        WFCrash.getInstance().cpSaveCrashInfo(activity, new JSONObject().put("exception_class_name", "LuaError")
                .put("error_class_name", "battle.lua").put("error_line_number", 42).put("content", "attempt to index nil"));
        awaitCrash("e6", "attempt to index nil");
        // An empty report still reaches the server, with LuaException filled in under e4.
        WFCrash.getInstance().cpSaveCrashInfo(activity, new JSONObject());
        awaitCrash("e4", "LuaException");
    }

    @Test
    public void aStoredReportWithADoubleDashIsKeptWithTheNextCrash() throws Exception {
        startProgram();
        String eventUrl = WFSDK.getInstance().getSDKParams().getString(WFConstants.EVENT_URL_KEY);
        JSONObject lua = new JSONObject().put("e4", "LuaError").put("e6", "attempt to call nil -- in battle.lua");
        // The stored entry is a time, a double dash, then a JSON array, and its message itself
        // contains a double dash; the old report must survive being combined with the new crash
        // and arrive whole.
        activity.getSharedPreferences("error_log", Context.MODE_PRIVATE).edit()
                .putString("error_msg", "2024-05-01 10:00:00--" + new JSONArray().put(lua)).commit();
        setParam(WFConstants.EVENT_URL_KEY, "http://127.0.0.1:1");
        crash(new IllegalStateException("after the lua error"), null);
        awaitStored("java.lang.IllegalStateException: after the lua error", "the new report stored with the old");

        setParam(WFConstants.EVENT_URL_KEY, eventUrl);
        reset(WFCrash.class, "instance");
        WFCrash.getInstance().init();
        awaitCrash("e6", "attempt to call nil -- in battle.lua");
    }

    @Test
    public void aCrashOnTheMainThreadSendsTheStoredEventsBeforeTheExit() throws Exception {
        startProgram();
        // Both singletons are dropped so that the event store is rebuilt on this test's
        // Application.
        reset(WFEventDaoDbImpl.class, "sInstance");
        reset(WFDBHelper.class, "instance");
        String eventUrl = WFSDK.getInstance().getSDKParams().getString(WFConstants.EVENT_URL_KEY);
        setParam(WFConstants.EVENT_URL_KEY, "http://127.0.0.1:1");
        // With the upload failing, event 9201 has to end up in the local event store.
        WFSubmitExtraDataUtil.submitOrSaveData(9201);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WFEventDaoDbImpl.getInstance(activity).findAllEvents().toString().contains("9201");
            }
        }, "the event stored");
        setParam(WFConstants.EVENT_URL_KEY, eventUrl);

        // The crash below is handed to the handler on the main thread, which is the thread running
        // the test.
        assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
        // The server must already have event 9201 at the moment of exit, which shows the stored
        // events were sent before the exit.
        assertTrue("the stored event sent before the exit", crash(new IllegalStateException("on the main thread"), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (JSONObject event : WfAccountRoutes.received("event")) {
                    if (event.optInt("a3") == 9201) {
                        return true;
                    }
                }
                return false;
            }
        }));
    }

    @Test
    public void aFailedCPReportIsStoredWhileCrashCaptureIsOff() throws Exception {
        startProgram();
        String eventUrl = WFSDK.getInstance().getSDKParams().getString(WFConstants.EVENT_URL_KEY);
        setParam(WFConstants.EVENT_URL_KEY, "http://127.0.0.1:1");
        // The new instance is created before openCrash is set to 0, and its init runs after, so
        // init sees capture turned off.
        reset(WFCrash.class, "instance");
        WFCrash crash = WFCrash.getInstance();
        setParam("openCrash", "0");
        crash.init();
        // A game report must still be kept when its upload fails, even with capture off.
        crash.cpSaveCrashInfo(activity, new JSONObject().put("content", "nil value while capture is off"));
        awaitStored("nil value while capture is off", "the CP report stored");
        setParam(WFConstants.EVENT_URL_KEY, eventUrl);
    }

    /**
     * Builds the crash handler, installs it as init does and hands it ex on this thread; the exit it
     * ends with is refused. Returns what atExit (when given) found at that exit.
     */
    private boolean crash(Throwable ex, final Callable<Boolean> atExit) throws Exception {
        // The device's handler is saved and restored in finally; meanwhile a handler that does
        // nothing is the default when init runs.
        Thread.UncaughtExceptionHandler device = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
            }
        });
        reset(WFCrash.class, "instance");
        WFCrash.getInstance().init();
        // An array, so the anonymous security manager can write the result; captured locals must
        // be effectively final.
        final boolean[] held = new boolean[1];
        System.setSecurityManager(new SecurityManager() {
            // Every permission is allowed, so only the exit is intercepted.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // atExit runs inside the exit check, before the exit would take effect. An
                // exception from it is rethrown unchecked, which fails the test instead of
                // counting as the exit.
                try {
                    held[0] = atExit != null && atExit.call();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                // Throwing here stops System.exit, and the exception travels out of the handler to
                // the catch below.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        } catch (SecurityException exited) {
            // the process would end here
        } finally {
            // Always undone, so later tests run without the security manager and with the original
            // handler.
            System.setSecurityManager(null);
            Thread.setDefaultUncaughtExceptionHandler(device);
        }
        return held[0];
    }

    /** Waits until the stored reports hold text. */
    private void awaitStored(final String text, String what) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An absent key reads as empty text, so the condition stays false until something
                // is stored.
                return activity.getSharedPreferences("error_log", Context.MODE_PRIVATE).getString("error_msg", "")
                        .contains(text);
            }
        }, what);
    }

    private static void awaitCrash(final String key, final String text) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (JSONObject report : WfAccountRoutes.received("crash")) {
                    // A report that lacks the key reads as empty text and never matches.
                    if (report.optString(key).contains(text)) {
                        return true;
                    }
                }
                return false;
            }
        }, "crash report with " + text);
    }
}
