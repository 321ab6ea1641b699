package com.wf.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;

import com.privolin.game.main.MainActivity;
import com.wf.sdk.utils.WFPluginFactory;

import localserver.LocalServer;

import org.cocos2dx.lib.GameNotifications;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Starts the program for a test as a fresh process would: Robolectric keeps the SDK's singletons
 * from test to test, so they are dropped first and the Application's start is run again on them.
 * Settings ("key=value") and channel plug-ins ("type=class", as the packager's plugin_config.xml
 * lists them) are laid over the shipped ones.
 */
public final class WFTestProgram {

    private static final String[] SINGLETONS = {"com.wf.sdk.WFSDK", "com.wf.sdk.utils.WFPluginFactory",
            "com.wf.sdk.plug.WFUser", "com.wf.sdk.plug.WFPay", "com.wf.sdk.plug.WFShare", "com.wf.sdk.plug.WFACD",
            "com.wf.sdk.plug.WFAppEvents", "com.wf.sdk.utils.DownLoadManager", "com.privolin.game.utils.sdk.WFSdk"};

    public static ActivityController<MainActivity> start(String[] settings, String... plugins) throws Exception {
        LocalServer.start();
        reset();
        Application app = RuntimeEnvironment.getApplication();
        // The player granted the phone state on an earlier start (the channel plug-in asks for it).
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        WFSDK.getInstance().onAppAttachBaseContext(app, app);
        Map<String, String> configs = field(WFSDK.getInstance().getSDKParams(), "configs");
        for (String setting : settings) {
            configs.put(setting.split("=")[0], setting.split("=", 2)[1]);
        }
        Map<Integer, String> supported = field(WFPluginFactory.getInstance(), "supportedPlugins");
        for (String plugin : plugins) {
            supported.put(Integer.parseInt(plugin.split("=")[0]), plugin.split("=")[1]);
        }
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Drops the singletons, the double-tap guard and cached files roots, so the next test starts clean. */
    public static void reset() throws Exception {
        for (String name : SINGLETONS) {
            setStatic(Class.forName(name), "instance", null);
        }
        setStatic(Class.forName("com.wf.sdk.utils.WFCommonUtil"), "lastClickTime", 0L);
        // The file provider keeps the file roots of the first test's data folder.
        setStatic(FileProvider.class, "sCache", new HashMap<>());
        GameNotifications.clear();
    }

    /** Runs the main looper (moving its clock up to 3 s ahead for delayed tasks) until the condition holds. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        return waitFor(condition, 15000);
    }

    private static boolean waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (condition.call()) {
                return true;
            }
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            long next = looper.getNextScheduledTaskTime().toMillis();
            if (!looper.isIdle()) {
                looper.idle();
            } else if (next > 0 && next - SystemClock.uptimeMillis() <= 3000) {
                looper.runToNextTask();
            } else {
                Thread.sleep(20);
            }
        }
        return condition.call();
    }

    public static boolean received(final String notification) throws Exception {
        return waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GameNotifications.received().contains(notification);
            }
        });
    }

    /** The dialog in front, once one of that class shows. */
    public static Dialog dialog(final Class<? extends Dialog> type) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return type.isInstance(front());
            }
        });
        return type.isInstance(front()) ? front() : null;
    }

    public static Dialog front() {
        Dialog front = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                front = dialog;
            }
        }
        return front;
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
