package com.wf.sdk;

import android.content.Context;

import com.wf.sdk.plug.WFCrash;

import java.security.Permission;
import java.util.concurrent.Callable;

import localserver.WfAccountRoutes;

import org.json.JSONObject;
import org.junit.Test;

/** openCrash=1 (the shipped settings): crash reports go to the collector, or wait for the next start. */
public class WFCrashReportTest extends WFAccountTestBase {

    @Test
    public void anUncaughtExceptionIsStoredAndUploadedOnTheNextStart() throws Exception {
        startProgram();
        String eventUrl = WFSDK.getInstance().getSDKParams().getString(WFConstants.EVENT_URL_KEY);
        Thread.UncaughtExceptionHandler device = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
            }
        });
        setParam(WFConstants.EVENT_URL_KEY, "http://127.0.0.1:1");
        reset(WFCrash.class, "instance");
        WFCrash.getInstance().init();
        // The handler ends the process once the report is stored; here the exit is refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } catch (SecurityException exited) {
            // the process would end here
        } finally {
            System.setSecurityManager(null);
            Thread.setDefaultUncaughtExceptionHandler(device);
        }
        // The handler's side thread stores the report.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getSharedPreferences("error_log", Context.MODE_PRIVATE).getString("error_msg", "")
                        .contains("java.lang.IllegalStateException: boom");
            }
        }, "the report stored");

        setParam(WFConstants.EVENT_URL_KEY, eventUrl);
        reset(WFCrash.class, "instance");
        WFCrash.getInstance().init();
        awaitCrash("e6", "java.lang.IllegalStateException: boom");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !activity.getSharedPreferences("error_log", Context.MODE_PRIVATE).contains("error_msg");
            }
        }, "the stored report removed");

        WFCrash.getInstance().cpSaveCrashInfo(activity, new JSONObject().put("exception_class_name", "LuaError")
                .put("error_class_name", "battle.lua").put("error_line_number", 42).put("content", "attempt to index nil"));
        awaitCrash("e6", "attempt to index nil");
        WFCrash.getInstance().cpSaveCrashInfo(activity, new JSONObject());
        awaitCrash("e4", "LuaException");
    }

    private static void awaitCrash(final String key, final String text) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (JSONObject report : WfAccountRoutes.received("crash")) {
                    if (report.optString(key).contains(text)) {
                        return true;
                    }
                }
                return false;
            }
        }, "crash report with " + text);
    }
}
