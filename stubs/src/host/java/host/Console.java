/*
 * The Android host's console for the start command (see Launch): it starts the local server and
 * the program (MyApplication, MainActivity), then acts as the game and the device. Each line of
 * standard input is a QJavaSDK or QShareSDK static call with its arguments (the last argument takes
 * the rest of the line), a WFUser, WFSDK or WFCrash call as Class.method with its arguments, or one
 * of: screen, type <view> <text>, tap <view>, back, wait <seconds>
 * (the device's time moves on), server down, server up, allow, deny (the device's answer to the
 * latest permission prompt), quit.
 * It prints each notification the game receives, each toast, each started intent and each
 * permission prompt.
 */
package host;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.privolin.game.main.MainActivity;
import com.privolin.game.utils.sdk.QJavaSDK;
import com.privolin.game.utils.shareSDK.QShareSDK;
import com.wf.sdk.WFSDK;
import com.wf.sdk.plug.WFCrash;
import com.wf.sdk.plug.WFUser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

import localserver.LocalServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

public class Console {

    private static Activity activity;
    private static int toasts;
    /** The permission prompt that the device shows and nobody has answered yet. */
    private static Intent prompt;

    public static void main(String[] args) throws Exception {
        LocalServer.start();
        // The device: enough free memory and mounted storage (the SDK's event store checks both).
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 2000000000L;
        memory.totalMem = 4000000000L;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        System.out.println("ready: " + activity.getClass().getName());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.equals("quit")) {
                break;
            }
            System.out.println("> " + line);
            try {
                run(line);
            } catch (InvocationTargetException e) {
                // The game's call threw on the main thread: as on a device, the app's handler of
                // uncaught exceptions gets it (the process may end there).
                System.out.println("crash: " + e.getCause());
                Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
                if (handler != null) {
                    handler.uncaughtException(Thread.currentThread(), e.getCause());
                }
            } catch (Throwable e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                System.out.println("error: " + cause);
            }
            settle();
        }
        System.out.flush();
    }

    static void run(String line) throws Exception {
        String[] head = line.split("\\s+", 2);
        String rest = head.length > 1 ? head[1] : "";
        switch (head[0]) {
            case "screen":
                show(front(), "");
                return;
            case "type": {
                String[] words = rest.split("\\s+", 2);
                ((EditText) find(words[0])).setText(words.length > 1 ? words[1] : "");
                return;
            }
            case "tap":
                find(rest).performClick();
                return;
            case "back":
                Dialog dialog = frontDialog();
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    activity.onBackPressed();
                }
                return;
            case "wait": {
                // The main looper's clock moves on: each task due by then runs in its turn, and
                // what it starts (threads, short delays) settles before the next.
                ShadowLooper looper = shadowOf(android.os.Looper.getMainLooper());
                long end = SystemClock.uptimeMillis() + Long.parseLong(rest) * 1000;
                long next;
                while ((next = looper.getNextScheduledTaskTime().toMillis()) > 0 && next <= end) {
                    looper.runToNextTask();
                    settle();
                }
                looper.idleFor(Duration.ofMillis(Math.max(0, end - SystemClock.uptimeMillis())));
                return;
            }
            case "allow":
            case "deny": {
                if (prompt == null) {
                    System.out.println("no permission prompt is open");
                    return;
                }
                Intent request = prompt;
                prompt = null;
                String[] permissions = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                int[] results = new int[permissions.length];
                if (head[0].equals("allow")) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
                } else {
                    Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                    for (String permission : permissions) {
                        // Refused without "don't ask again": the next prompt may explain why.
                        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
                    }
                }
                // As from the system's prompt: the activity that asked gets onRequestPermissionsResult.
                shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
                return;
            }
            case "server":
                if (rest.equals("down")) {
                    LocalServer.stop();
                } else if (rest.equals("up")) {
                    LocalServer.restart();
                } else {
                    System.out.println("server down | server up");
                }
                return;
            default:
                call(head[0], rest);
        }
    }

    /**
     * Calls the game's static method of that name, or (as Class.method) the WF SDK's method on its
     * getInstance(), converting each word to its parameter's type; a Context parameter gets the
     * front activity and takes no word.
     */
    static void call(String name, String rest) throws Exception {
        Class<?>[] types = {QJavaSDK.class, QShareSDK.class};
        Object target = null;
        String member = name;
        for (Class<?> sdk : new Class<?>[] {WFUser.class, WFSDK.class, WFCrash.class}) {
            if (name.startsWith(sdk.getSimpleName() + ".")) {
                types = new Class<?>[] {sdk};
                target = sdk.getMethod("getInstance").invoke(null);
                member = name.substring(sdk.getSimpleName().length() + 1);
            }
        }
        for (Class<?> type : types) {
            for (Method method : type.getMethods()) {
                if (!method.getName().equals(member) || (target == null && !Modifier.isStatic(method.getModifiers()))) {
                    continue;
                }
                Class<?>[] params = method.getParameterTypes();
                int count = 0;
                for (Class<?> param : params) {
                    count += Context.class.isAssignableFrom(param) ? 0 : 1;
                }
                String[] words = count == 0 ? new String[0] : rest.split("\\s+", count);
                if (words.length != count) {
                    continue;
                }
                Object[] values = new Object[params.length];
                for (int i = 0, word = 0; i < params.length; i++) {
                    values[i] = Context.class.isAssignableFrom(params[i]) ? activity : convert(params[i], words[word++]);
                }
                Object result = method.invoke(target, values);
                if (method.getReturnType() != void.class) {
                    System.out.println(member + " = " + result);
                }
                return;
            }
        }
        System.out.println("unknown call: " + name);
    }

    static Object convert(Class<?> type, String word) throws Exception {
        if (type == int.class) {
            return Integer.parseInt(word);
        } else if (type == long.class) {
            return Long.parseLong(word);
        } else if (type == float.class) {
            return Float.parseFloat(word);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(word);
        } else if (type == JSONObject.class) {
            return new JSONObject(word);
        }
        return word;
    }

    static Dialog frontDialog() {
        Dialog front = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                front = dialog;
            }
        }
        return front;
    }

    static View front() {
        Dialog dialog = frontDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /** A view of the front screen by its id name, or else by its text. */
    static View find(String key) {
        View view = find(front(), key);
        if (view == null) {
            throw new IllegalArgumentException("no view " + key);
        }
        return view;
    }

    static View find(View view, String key) {
        if (key.equals(idName(view)) || (view instanceof TextView && key.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    static void show(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view instanceof WebView ? " " + ((WebView) view).getUrl() : "";
        if (id != null || !text.isEmpty() || indent.isEmpty()) {
            System.out.println(indent + (id == null ? "-" : id) + " " + view.getClass().getSimpleName() + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                show(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /** Runs the main looper (and tasks delayed by up to 3 s) until the program has been quiet for a while, printing what it showed. */
    static void settle() throws InterruptedException {
        long quiet = System.currentTimeMillis();
        long end = quiet + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper looper = shadowOf(android.os.Looper.getMainLooper());
            long next = looper.getNextScheduledTaskTime().toMillis();
            if (!looper.isIdle()) {
                looper.idle();
                quiet = System.currentTimeMillis();
            } else if (next > 0 && next - android.os.SystemClock.uptimeMillis() <= 3000) {
                // A task the program delayed by a few seconds (the looper's clock only moves here).
                looper.runToNextTask();
                quiet = System.currentTimeMillis();
            }
            report();
            if (System.currentTimeMillis() - quiet > 800) {
                break;
            }
            Thread.sleep(20);
        }
    }

    static void report() {
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                prompt = intent;
                System.out.println("permission prompt " + shadowOf(activity).getLastRequestedPermission().requestCode + ": "
                        + String.join(", ", intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + " (allow | deny)");
            } else {
                System.out.println("intent: " + intent);
            }
        }
    }
}
