/*
 * Drives the FN SDK as a game would, in one fixed order, and prints every callback together with
 * the SDKs' log lines. Every listener is a dynamic proxy from print, which counts calls in answers
 * and remembers the last user's uid; settle runs the main looper, waiting on that count when
 * asked, then prints the log lines not yet printed, tracked by logs. The user's part is played by
 * signIn and tap, which act on dialog views by their text. The uid from a login feeds the later
 * log and pay calls, so the login must come first.
 */
package com.lanvelor.fnsdk.example;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.core.oaidProvider.IImeiOaidCallback;
import com.lanvelor.fnsdk.core.oaidProvider.IImeiOaidProvider;
import com.lanvelor.fnsdk.core.oaidProvider.ImeiOaidProviderHelperImpl1_0_10;
import com.lanvelor.fnsdk.core.oaidProvider.ImeiOaidProviderHelperImpl1_0_13;
import com.lanvelor.fnsdk.platform.FNSpecialApi4399;
import com.lanvelor.fnsdk.platform.FNTestDialog4399;
import com.telvifen.yd3gdt.wgq.wxapi.WXEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game's part of the FN SDK: init, update check, login, role logs, pay and its report, the
 * special API and its test dialog, switch user, pay, logout, the OAID, the WeChat entry, exit dialog
 * and exit. Prints each answer and the SDKs' log lines. Arguments: two account names and two
 * products (id:name:price). Under tool.gdt_action.example.GdtExampleMain the GDT stat plug-in reports too.
 */
public class FNExample {
    /**
     * The one activity every SDK call and dialog uses; set before anything else in main.
     */
    private static Activity activity;
    /**
     * Index of the next ShadowLog entry to print; it only grows.
     */
    private static int logs;
    /**
     * Total listener calls across all proxies; settle compares it with its target.
     */
    private static int answers;
    /**
     * uid from the latest listener call that carried a user; empty until a login answers.
     */
    private static String uid = "";

    public static void main(String[] args) throws Exception {
        // Each argument falls back to a default when absent; a product is split at colons into id,
        // name and price, so fewer than three parts fails later in product().
        String[] users = {args.length > 0 ? args[0] : "alice", args.length > 1 ? args[1] : "bob"};
        String[] product1 = (args.length > 2 ? args[2] : "gem60:60钻石:6").split(":");
        String[] product2 = (args.length > 3 ? args[3] : "gem300:300钻石:30").split(":");
        LocalServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SsjjFNSDK sdk = SsjjFNSDK.getInstance();
        sdk.setUserListener(print(SsjjFNUserListener.class, "user"));
        sdk.init(activity, print(SsjjFNInitListener.class, "init"));
        // Target 0 runs the looper once and prints logs, without waiting for the init answer.
        settle(0);
        SsjjFNParams events = new SsjjFNParams();
        events.put("eventName", "reg|login|pay|create_order");
        sdk.invoke(activity, "addFNEventListener", events, print(SsjjFNListener.class, "event"));
        sdk.checkAndUpdateVersion(activity, print(SsjjFNUpdateListener.class, "update"));
        // Waits for one answer more than counted so far, up to 10 seconds.
        settle(answers + 1);

        sdk.login(activity);
        signIn(users[0]);
        // uid here comes from the sign-in answer; if none came, the empty string is passed.
        sdk.logLoginFinish(uid);
        sdk.logCreateRole("r1", users[0] + "的角色", "s1", "1");
        sdk.logEnterGame(uid, "r1", users[0] + "的角色", "s1", "1");
        pay(sdk, product1);
        SsjjFNParams payInfo = new SsjjFNParams();
        payInfo.putObj("param_pay_productinfo", product(product1));
        System.out.println("report pay finished: " + sdk.invoke(activity, "func_logPayFinish", payInfo, null));
        // No answer is awaited for the report; one second lets its request finish and log.
        settle(-1);

        FNSpecialApi4399.uploadPicture(activity, ("screenshot of " + users[0]).getBytes(), true, print(SsjjFNListener.class, "upload"));
        FNSpecialApi4399.share(activity, new FNSpecialApi4399.ShareItem("title", "desc", "https://game.example/share", ""), "wechat_friend", print(SsjjFNListener.class, "share"));
        SsjjFNParams gift = new SsjjFNParams();
        gift.put(FNSpecialApi4399.PARAM_KEY_GIFTCODE_VALUE, "GIFT-" + users[0]);
        gift.put(FNSpecialApi4399.PARAM_KEY_GIFTCODE_ROLENAME, users[0] + "的角色");
        gift.put(FNSpecialApi4399.PARAM_KEY_GIFTCODE_SERVERID, "s1");
        SsjjFNSpecial.getInstance().invoke(activity, FNSpecialApi4399.API_4399GiftcodeUpload, gift, print(SsjjFNListener.class, "gift code"));
        SsjjFNSpecial.getInstance().invoke(activity, FNSpecialApi4399.API_4399SetRealNameListener, null, print(SsjjFNListener.class, "real name"));
        FNTestDialog4399 testDialog = new FNTestDialog4399(activity);
        testDialog.show();
        tap(testDialog.getWindow().getDecorView(), "扫码登录");
        // The second tap acts on whatever dialog is latest after the first tap.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认登录");
        testDialog.dismiss();

        sdk.switchUser(activity);
        signIn(users[1]);
        sdk.logLoginFinish(uid);
        pay(sdk, product2);
        sdk.logout(activity);

        // Both provider versions are asked with the same printing callback.
        for (IImeiOaidProvider provider : new IImeiOaidProvider[] {new ImeiOaidProviderHelperImpl1_0_13(activity), new ImeiOaidProviderHelperImpl1_0_10(activity)}) {
            provider.getImeiOaid(activity, print(IImeiOaidCallback.class, "oaid"));
        }
        // The WeChat entry activity is built without an intent, and only whether it is finishing
        // is printed.
        System.out.println("wechat entry finishing: " + Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
        sdk.showPlatformExitDialog(print(SsjjFNExitDialogListener.class, "exit dialog"));
        // Taps 退出 on the latest dialog, which is expected to be the exit dialog just shown.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出");
        sdk.exit(print(SsjjFNExitListener.class, "exit"));
        // The exit answer is not awaited by count; the final second gives it and any last requests
        // time to log.
        settle(-1);
    }

    private static SsjjFNProduct product(String[] product) {
        SsjjFNProduct p = new SsjjFNProduct();
        p.productId = product[0];
        p.productName = product[1];
        p.price = product[2];
        // Count is always one; price stays the string from the argument.
        p.productCount = "1";
        return p;
    }

    private static void pay(SsjjFNSDK sdk, String[] product) throws InterruptedException {
        SsjjFNProduct p = product(product);
        p.uid = uid;
        p.serverId = "s1";
        // For product gem60 the callback info is cb-gem60.
        p.callbackInfo = "cb-" + product[0];
        System.out.println("pay " + p.toJson());
        sdk.pay(activity, p, print(SsjjFNPayListener.class, "pay"));
        // Returns without waiting for the pay answer; later settle calls print it.
        settle(0);
    }

    /** The user types the account name into the 4399 sign-in dialog and taps 登录. */
    private static void signIn(String name) throws InterruptedException {
        // Runs the looper first so the sign-in dialog from the preceding login or switch call is
        // showing.
        settle(0);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText(name);
        tap(dialog, "登录");
    }

    private static void tap(View root, String text) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case, so
        // the equality check below keeps only exact labels.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text)) {
                // Every exact match is clicked, not only the first.
                view.performClick();
            }
        }
        settle(0);
    }

    /** A listener of the SDK that prints each answer (and keeps the user's uid). */
    private static <T> T print(Class<T> type, String call) {
        // The proxy answers every interface method the same way and returns null, so it only suits
        // listeners whose methods return nothing.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            answers++;
            // A user argument is swapped for its uid, name and ext before printing, and its uid
            // becomes the current uid.
            if (args != null && args[0] instanceof SsjjFNUser) {
                SsjjFNUser user = (SsjjFNUser) args[0];
                uid = user.uid;
                args = new Object[] {user.uid, user.name, user.ext};
            }
            System.out.println(call + ": " + method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
            return null;
        }));
    }

    /**
     * Runs the main looper, then prints the SDKs' new log lines. With n > 0 it waits (up to 10 s)
     * until n answers came; with n < 0 it gives the requests in flight a second.
     */
    private static void settle(int n) throws InterruptedException {
        // With n > 0 it polls every 20 ms until answers reaches n, at most 500 times; with n < 0
        // the first test is false and it stops after 50 passes, one second; with n = 0 it does not
        // loop at all.
        for (int i = 0; i < 500 && (answers < n || n < 0 && i < 50); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle runs whatever became due during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> items = ShadowLog.getLogs();
        for (; logs < items.size(); logs++) {
            ShadowLog.LogItem item = items.get(logs);
            // Only these tags are printed, each message cut to its first line.
            if (Arrays.asList("fnsdk", "ssjjsy", "GDTAction").contains(item.tag)) {
                System.out.println("  [" + item.tag + "] " + item.msg.split("\n")[0]);
            }
        }
    }
}
