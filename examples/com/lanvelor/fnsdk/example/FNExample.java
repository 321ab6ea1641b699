package com.lanvelor.fnsdk.example;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.platform.FNSpecialApi4399;
import com.lanvelor.fnsdk.platform.FNTestDialog4399;
import com.telvifen.yd3gdt.wgq.wxapi.WXEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import localserver.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game's part of the FN SDK: init, a pay before login, the update check, login as the first
 * user, the role logs, a pay, the special API and its test dialog, switch to the second user, a pay,
 * logout, and the exit dialog and exit. It prints each answer, and the FN SDK's and the 4399 SDK's
 * log lines. Arguments: two account names and two products (id:name:price).
 * Run with tool.gdt_action.example.GdtExampleMain, the GDT stat plug-in also reports: its GDT actions
 * (the log lines of GDTAction) for the start, each new account, the first user's login and the
 * payment the game reports as finished (func_logPayFinish).
 */
public class FNExample {
    private static Activity activity;
    private static int logs;
    private static boolean updated;

    public static void main(String[] args) throws Exception {
        String user1 = args.length > 0 ? args[0] : "alice";
        String user2 = args.length > 1 ? args[1] : "bob";
        String[] product1 = (args.length > 2 ? args[2] : "gem60:60钻石:6").split(":");
        String[] product2 = (args.length > 3 ? args[3] : "gem300:300钻石:30").split(":");
        LocalServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SsjjFNSDK sdk = SsjjFNSDK.getInstance();
        final String[] uid = {""};
        sdk.setUserListener(new SsjjFNUserListener() {
            public void onLoginSucceed(SsjjFNUser user) {
                uid[0] = user.uid;
                System.out.println("login: " + user.uid + " " + user.name + " " + user.ext);
            }

            public void onSwitchUser(SsjjFNUser user) {
                uid[0] = user.uid;
                System.out.println("switch user: " + user.uid + " " + user.name);
            }

            public void onLoginFailed(String msg) {
                System.out.println("login failed: " + msg);
            }

            public void onLoginCancel() {
                System.out.println("login cancelled");
            }

            public void onLogout() {
                System.out.println("logout");
            }
        });
        sdk.init(activity, new SsjjFNInitListener() {
            public void onSucceed() {
                System.out.println("init: succeed");
            }

            public void onFailed(String msg) {
                System.out.println("init failed: " + msg);
            }
        });
        settle();
        SsjjFNParams events = new SsjjFNParams();
        events.put("eventName", "reg|login|pay|create_order");
        sdk.invoke(activity, "addFNEventListener", events, print("event"));
        SsjjFNSpecial.getInstance().invoke(activity, FNSpecialApi4399.API_4399SetRegisterListener, null, print("register"));
        System.out.println("supports logout, switch user, exit dialog: " + sdk.isSurportFunc(SsjjFNTag.FUNC_logout) + " "
                + sdk.isSurportFunc(SsjjFNTag.FUNC_switchUser) + " " + sdk.isSurportFunc(SsjjFNTag.FUNC_showPlatformExitDialog));

        pay(sdk, uid[0], product1);
        sdk.checkAndUpdateVersion(activity, new SsjjFNUpdateListener() {
            public void onNotNewVersion() {
                updated = true;
                System.out.println("update: no new version");
            }

            public void onNotSDCard() {
                updated = true;
                System.out.println("update: no sd card");
            }

            public void onNetWorkError() {
                updated = true;
                System.out.println("update: network error");
            }

            public void onNormalUpdateLoading() {
                updated = true;
                System.out.println("update: loading");
            }

            public void onForceUpdateLoading() {
                updated = true;
                System.out.println("update: force loading");
            }

            public void onCancelNormalUpdate() {
                updated = true;
                System.out.println("update: cancelled");
            }

            public void onCancelForceUpdate() {
                updated = true;
                System.out.println("update: force cancelled");
            }

            public void onException(String msg) {
                updated = true;
                System.out.println("update: " + msg);
            }
        });
        for (int i = 0; i < 500 && !updated; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        settle();

        sdk.login(activity);
        signIn(user1);
        sdk.logLoginFinish(uid[0]);
        settleHttp();
        sdk.logSelectServer("1", "", "s1");
        sdk.logCreateRole("r1", user1 + "的角色", "s1", "1");
        sdk.logEnterGame(uid[0], "r1", user1 + "的角色", "s1", "1");
        sdk.logRoleLevel("2", "s1");
        settle();
        pay(sdk, uid[0], product1);
        reportPayFinished(sdk, product1);

        FNSpecialApi4399.uploadPicture(activity, ("screenshot of " + user1).getBytes(), true, print("upload"));
        FNSpecialApi4399.share(activity, new FNSpecialApi4399.ShareItem("title", "desc", "http://127.0.0.1/share", ""), "wechat_friend", print("share"));
        FNSpecialApi4399.loginByQRCode(activity, "http://127.0.0.1/qd-login?p=" + user1, print("qr login"));
        FNSpecialApi4399.confirmQRCodeLogin(activity, print("qr confirm"));
        for (String code : new String[] {"GIFT-" + user1, "GIFT-" + user1}) {
            SsjjFNParams gift = new SsjjFNParams();
            gift.put(FNSpecialApi4399.PARAM_KEY_GIFTCODE_VALUE, code);
            gift.put(FNSpecialApi4399.PARAM_KEY_GIFTCODE_ROLENAME, user1 + "的角色");
            gift.put(FNSpecialApi4399.PARAM_KEY_GIFTCODE_SERVERID, "s1");
            SsjjFNSpecial.getInstance().invoke(activity, FNSpecialApi4399.API_4399GiftcodeUpload, gift, print("gift code " + code));
        }
        SsjjFNSpecial.getInstance().invoke(activity, FNSpecialApi4399.API_4399SetRealNameListener, null, print("real name"));
        SsjjFNParams item = new SsjjFNParams();
        item.put(FNSpecialApi4399.KEY_ASSI_FUNCS, "" + FNSpecialApi4399.AssiFunc.WEB_GIFT);
        SsjjFNSpecial.getInstance().invoke(activity, FNSpecialApi4399.API_4399AssiSupportFunc, item, null);
        settle();

        FNTestDialog4399 testDialog = new FNTestDialog4399(activity);
        testDialog.show();
        tap(testDialog, "获取小助手功能支持列表");
        System.out.println("test dialog buttons: " + texts(testDialog.getWindow().getDecorView()));
        tap(testDialog, "礼包");
        tap(testDialog, "扫码登录");
        tap(ShadowDialog.getLatestDialog(), "确认登录");

        sdk.switchUser(activity);
        signIn(user2);
        pay(sdk, uid[0], product2);
        sdk.logout(activity);
        settle();

        Intent wx = new Intent(activity, WXEntryActivity.class);
        System.out.println("wechat entry finishing: " + Robolectric.buildActivity(WXEntryActivity.class, wx).setup().get().isFinishing());
        sdk.showPlatformExitDialog(new SsjjFNExitDialogListener() {
            public void onCancel() {
                System.out.println("exit dialog: cancel");
            }

            public void onExit() {
                System.out.println("exit dialog: exit, activity finishing " + activity.isFinishing());
            }
        });
        tap(ShadowDialog.getLatestDialog(), "退出");
        sdk.exit(new SsjjFNExitListener() {
            public void onCompleted() {
                System.out.println("exit: completed");
            }
        });
        settle();
    }

    private static void pay(SsjjFNSDK sdk, String uid, String[] product) {
        SsjjFNProduct p = new SsjjFNProduct();
        p.uid = uid;
        p.serverId = "s1";
        p.productId = product[0];
        p.productName = product[1];
        p.price = product[2];
        p.productCount = "1";
        p.callbackInfo = "cb-" + product[0];
        System.out.println("pay " + p.toJson());
        sdk.pay(activity, p, new SsjjFNPayListener() {
            public void onSucceed() {
                System.out.println("pay: paid");
            }

            public void onFailed(String msg) {
                System.out.println("pay failed: " + msg);
            }
        });
        settle();
    }

    /** The game reports a payment its server has seen finished, for the tool plug-ins. */
    private static void reportPayFinished(SsjjFNSDK sdk, String[] product) throws InterruptedException {
        SsjjFNProduct p = new SsjjFNProduct();
        p.productId = product[0];
        p.productName = product[1];
        p.price = product[2];
        p.productCount = "1";
        SsjjFNParams params = new SsjjFNParams();
        params.putObj("param_pay_productinfo", p);
        System.out.println("report pay finished " + p.toJson() + ": " + sdk.invoke(activity, "func_logPayFinish", params, null));
        settleHttp();
    }

    /** Runs the main looper for a second, while the FN SDK's requests to its server answer. */
    private static void settleHttp() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        settle();
    }

    /** The user types the account name into the 4399 sign-in dialog and taps 登录. */
    private static void signIn(String name) {
        settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class, null).setText(name);
        tap(dialog, "登录");
    }

    private static void tap(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), Button.class, text).performClick();
        settle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String texts(View view) {
        String texts = view instanceof Button ? ((Button) view).getText() + ";" : "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts += texts(((ViewGroup) view).getChildAt(i));
            }
        }
        return texts;
    }

    private static SsjjFNListener print(final String call) {
        return new SsjjFNListener() {
            public void onCallback(int code, String desc, SsjjFNParams params) {
                Object funcs = params == null ? null : params.getObj(FNSpecialApi4399.KEY_ASSI_FUNCS);
                System.out.println(call + ": " + code + " " + desc + " " + (funcs instanceof SparseArray
                        ? ((SparseArray<?>) funcs).size() + " functions" : params));
            }
        };
    }

    /** Runs the main looper, then prints the SDKs' new log lines and toasts. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> items = ShadowLog.getLogs();
        for (; logs < items.size(); logs++) {
            ShadowLog.LogItem item = items.get(logs);
            if (item.tag.equals("fnsdk") || item.tag.equals("ssjjsy") || item.tag.equals("GDTAction")) {
                System.out.println("  [" + item.tag + "] " + item.msg);
            }
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.shownToastCount() > 0) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }
}
