/*
 * Shared setup and helpers for the account tests. startProgram starts the local server and gives
 * the simulated device free memory and mounted storage. It then builds MainActivity, calls SDK
 * init and waits for the init notification. The other helpers use reflection to reset static state
 * or replace settings, wait on conditions by idling the main looper, and find views in a dialog's
 * window to read fields or tap labels. Every wait has a deadline, and a condition still false at
 * that point fails the test.
 */
package com.wf.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.privolin.game.main.MainActivity;
import com.privolin.game.utils.sdk.QJavaSDK;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.utils.WFSDKTools;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import localserver.LocalServer;

import org.cocos2dx.lib.GameNotifications;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Starts the program as the manifest does, with the local server and a device that has memory and storage. */
@RunWith(RobolectricTestRunner.class)
public abstract class WFAccountTestBase {

    /**
     * Set by startProgram; setParam reads its settings asset through this activity, so
     * startProgram must come first.
     */
    protected MainActivity activity;

    protected void startProgram() throws Exception {
        LocalServer.start();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Two billion bytes of available memory on the simulated device.
        memory.availMem = 2000000000L;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GameNotifications.clear();
        // The double-tap guard is static: a login of the test before must not drop this one.
        forgetLastLogin();
        // setup takes the activity through create, start and resume, and SDK init is called only
        // after that.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        QJavaSDK.init(1);
        // Each test proceeds only after this notification, so a slow or failed init fails here and
        // not in the test's own steps.
        await("onInitNotify[1]");
    }

    /** Clears the double-tap guard, which drops a login within a second of the one before. */
    protected static void forgetLastLogin() throws Exception {
        // The target is null because the field is static; setting it to 0 puts the last click far
        // in the past.
        field(Class.forName("com.wf.sdk.utils.WFCommonUtil"), "lastClickTime").setLong(null, 0L);
    }

    /** Replaces one setting of developer_config.properties for this test. */
    protected void setParam(String key, String value) throws Exception {
        // The map read from the asset gets this one key changed, and WFSDK's developInfo is then
        // replaced with params built from the map.
        Map<String, String> configs = WFSDKTools.getAssetPropConfig(activity, "developer_config.properties");
        configs.put(key, value);
        field(WFSDK.class, "developInfo").set(WFSDK.getInstance(), new WFSDKParams(configs));
    }

    /** Forgets a singleton that a test before this one built on its own Application. */
    protected static void reset(Class<?> type, String name) throws Exception {
        // The field must be static, since null is passed as the target.
        field(type, name).set(null, null);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields declared on that exact class, not inherited ones;
        // setAccessible lets private fields be read and written.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Waits for an exact notification string. The failure message shows the notifications as they
     * were when the wait began, because it is built before waiting.
     */
    protected void await(final String notification) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GameNotifications.received().contains(notification);
            }
        }, notification + " in " + GameNotifications.received());
    }

    /** Runs the main looper until the condition holds (the network and the game's thread are real). */
    protected static void await(Callable<Boolean> condition, String what) throws Exception {
        // Fifteen seconds in all, polled every 20 ms. The condition is checked once more at the
        // end, so a result that comes right at the deadline still passes.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("waited for " + what, condition.call());
    }

    protected static Dialog awaitDialog(final Class<? extends Dialog> type) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // The dialog must be the latest one, be showing and be of the given type; an older
                // dialog of that type underneath does not count.
                return dialog != null && dialog.isShowing() && type.isInstance(dialog);
            }
        }, type.getSimpleName());
        return ShadowDialog.getLatestDialog();
    }

    protected static void tap(Dialog dialog, String text) {
        // Clicks the first match in depth-first order, and buttons match too because they are
        // TextViews. If nothing matches, an AssertionError names the label.
        for (View view : views(dialog.getWindow().getDecorView())) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    protected static List<EditText> fields(Dialog dialog) {
        // Collected in the same depth-first order as views, which the tests rely on: index 0 is
        // the account field and index 1 the password.
        List<EditText> fields = new ArrayList<EditText>();
        for (View view : views(dialog.getWindow().getDecorView())) {
            if (view instanceof EditText) {
                fields.add((EditText) view);
            }
        }
        return fields;
    }

    private static List<View> views(View view) {
        List<View> all = new ArrayList<View>();
        // The root comes first, then each child's subtree in child order.
        all.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(views(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }
}
