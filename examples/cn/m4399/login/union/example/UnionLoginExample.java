package cn.m4399.login.union.example;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.com.chinatelecom.account.api.http.HttpRequester;
import cn.com.chinatelecom.account.api.http.HttpResult;
import cn.m4399.login.union.R;
import cn.m4399.login.union.api.Client;
import cn.m4399.login.union.api.LoginNonPassword;
import cn.m4399.login.union.api.OnLoginFinishedListener;
import cn.m4399.login.union.api.OnResultListener;
import cn.m4399.login.union.api.User;
import cn.m4399.login.union.b.Sdk;
import cn.m4399.login.union.wo.WoLoginActivity;
import localserver.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The caller's part of the one-click login: init, canSupport, isInited, getVersion and two logins
 * through the login page (one accepted, one left with back), then the China Telecom request helper
 * against the local server. Arguments: the device's phone number and the client id.
 */
public class UnionLoginExample {
    private static String finished;
    private static long code;

    public static void main(String[] args) throws Exception {
        String phone = args.length > 0 ? args[0] : "13812345678";
        String clientId = args.length > 1 ? args[1] : "example-client";
        LocalServer.start();
        String server = "http://127.0.0.1:" + LocalServer.PORT + "/union/";
        Application app = RuntimeEnvironment.getApplication();
        // The device: the number on its SIM, which the operator sees.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(phone);

        LoginNonPassword.init(new Sdk.Options.OptionsBuilder(app).appId("example").sdkName("union-example").build(),
                new Client(clientId, server + "exchange", "example-key", "example-secret"), print("init"));
        waitFor(null);
        if (code != 0) {
            return; // init failed (e.g. no number on the device): no login can follow
        }
        LoginNonPassword.canSupport(print("canSupport"));
        waitFor(null);
        System.out.println("isInited: " + LoginNonPassword.isInited());
        System.out.println("getVersion: " + LoginNonPassword.getVersion());

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OnLoginFinishedListener listener = new OnLoginFinishedListener() {
            @Override
            public void onLoginFinished(long code, String message, User user) {
                finished = "login: " + code + " " + message + " " + user;
            }
        };
        // The user taps login without ticking the privacy box, cancels the dialog, ticks and taps again.
        finished = null;
        LoginNonPassword.login(caller, listener);
        WoLoginActivity page = openLoginPage(caller);
        page.findViewById(R.id.ct_account_login_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + ((TextView) dialog.findViewById(R.id.ct_account_dialog_privacy)).getText());
        dialog.findViewById(R.id.ct_account_dialog_cancel).performClick();
        ((CheckBox) page.findViewById(R.id.ct_auth_privacy_checkbox)).performClick();
        page.findViewById(R.id.ct_account_login_btn).performClick();
        System.out.println(waitFor("login"));
        // Next time the user leaves the page with back.
        finished = null;
        LoginNonPassword.login(caller, listener);
        openLoginPage(caller).onBackPressed();
        System.out.println(waitFor("login"));

        print("get", HttpRequester.get(app, server + "echo?phone=" + phone, null, "req-1"));
        print("post", HttpRequester.post(app, server + "echo", "phone=" + phone, null, null, false, 0, "example", "req-2", false, false));
        print("post redirect", HttpRequester.post(app, server + "redirect?to=/union/echo%3Fvia%3Dredirect", "phone=" + phone,
                null, null, false, 0, "example", "req-3", false, false));
        print("post missing", HttpRequester.post(app, server + "missing", "phone=" + phone, null, null, false, 0, "example", "req-4", false, false));
    }

    private static WoLoginActivity openLoginPage(Activity caller) throws InterruptedException {
        waitFor(null);
        WoLoginActivity page = Robolectric.buildActivity(WoLoginActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        System.out.println("login page: " + ((TextView) page.findViewById(R.id.ct_account_insensitive_phone)).getText()
                + " | " + ((TextView) page.findViewById(R.id.ct_auth_privacy_text)).getText());
        return page;
    }

    private static OnResultListener print(final String call) {
        return new OnResultListener() {
            @Override
            public void onResult(long code, String message) {
                System.out.println(call + ": " + code + " " + message);
                UnionLoginExample.code = code;
            }
        };
    }

    private static void print(String call, HttpResult result) {
        System.out.println(call + ": code " + result.code + ", " + String.valueOf(result.response).trim());
    }

    /** Runs the main looper until a login result arrives (or, with null, until it is idle). */
    private static String waitFor(String what) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (what == null || finished != null) {
                return finished;
            }
            Thread.sleep(10);
        }
        return what + ": no answer";
    }
}
