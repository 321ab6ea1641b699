/*
 * Sets up the game's side for the FN tests. Before each test it builds an Activity, sets the user
 * listener and inits the SDK, so heard starts with "init" on success. The listeners here and the
 * ones made by record and pay all append to heard. Login and switch callbacks also keep the latest
 * user for tests to read. The helpers drive the sign-in and other dialogs by finding a button or
 * edit field and then draining the main looper.
 */
package com.lanvelor.fnsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.ssjjsy.net.Ssjjsy;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The game's side for the FN tests: an activity, the SDK inited with a user listener, and the user at the dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class FNTestBase {
    /**
     * Every listener appends a readable line here, so tests assert the order of results with a
     * single list.
     */
    protected final List<String> heard = new ArrayList<>();
    protected final SsjjFNSDK sdk = SsjjFNSDK.getInstance();
    protected Activity activity;
    /**
     * The last user from a login or switch callback, and null until one arrives.
     */
    protected SsjjFNUser user;

    protected final SsjjFNUserListener userListener = new SsjjFNUserListener() {
        public void onLoginSucceed(SsjjFNUser u) {
            user = u;
            heard.add("login " + u.uid + " " + u.name);
        }

        public void onSwitchUser(SsjjFNUser u) {
            user = u;
            heard.add("switch " + u.uid + " " + u.name);
        }

        public void onLoginFailed(String msg) {
            heard.add("failed " + msg);
        }

        public void onLoginCancel() {
            heard.add("cancel");
        }

        public void onLogout() {
            heard.add("logout");
        }
    };

    @Before
    public void startSdk() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener is set before init, so every later login result reaches it.
        sdk.setUserListener(userListener);
        sdk.init(activity, new SsjjFNInitListener() {
            public void onSucceed() {
                heard.add("init");
            }

            public void onFailed(String msg) {
                heard.add("init failed " + msg);
            }
        });
    }

    @After
    public void resetPay() {
        // payCode is static on Ssjjsy, so it is reset to stop one test's paid orders reaching the
        // next test.
        Ssjjsy.payCode = 0;
    }

    /**
     * Records "call code desc" and ignores the params.
     */
    protected SsjjFNListener record(final String call) {
        return new SsjjFNListener() {
            public void onCallback(int code, String desc, SsjjFNParams params) {
                heard.add(call + " " + code + " " + desc);
            }
        };
    }

    /** The game buys one of a product on server s1; the result is heard as "paid" or "pay failed <msg>". */
    protected void pay(String uid, String productId, String productName, String price) {
        // The count of 1, server s1 and callbackInfo "cb" are fixed for every pay; "cb" shows up
        // in the Ssjjsy log as the order suffix "SSJJcb".
        SsjjFNProduct product = new SsjjFNProduct();
        product.uid = uid;
        product.serverId = "s1";
        product.productId = productId;
        product.productName = productName;
        product.productCount = "1";
        product.price = price;
        product.callbackInfo = "cb";
        sdk.pay(activity, product, new SsjjFNPayListener() {
            public void onSucceed() {
                heard.add("paid");
            }

            public void onFailed(String msg) {
                heard.add("pay failed " + msg);
            }
        });
    }

    protected void login(String name) {
        // login only opens the sign-in dialog, and signIn fills it and taps 登录.
        sdk.login(activity);
        signIn(name);
    }

    /** The user types the account name into the 4399 sign-in dialog and taps 登录. */
    protected void signIn(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A null text matches the first EditText in the dialog.
        find(dialog.getWindow().getDecorView(), EditText.class, null).setText(name);
        tap(dialog, "登录");
    }

    protected static void tap(Dialog dialog, String text) {
        // Taps the first Button whose text is exactly text. If none matches, find returns null and
        // the click throws, which fails the test.
        find(dialog.getWindow().getDecorView(), Button.class, text).performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View view, Class<T> type, String text) {
        // Searches depth-first from the given view. A null text matches the first view of the
        // type. When a text is given, the view is cast to TextView, so type must be a TextView
        // subclass.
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
}
