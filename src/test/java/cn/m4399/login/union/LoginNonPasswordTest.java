/*
 * Drives the password-free login flow end to end under Robolectric against the local server. The
 * steps are init with a fake line number, then login opening WoLoginActivity, then the token
 * exchange posted to the exchange URL. Every callback, whether from init, canSupport or login, is
 * appended to one results list as a string. Each test therefore waits on a running count and
 * checks entries by position. Index 0 is init's result in every test, and later indices follow the
 * calls made after it.
 */
package cn.m4399.login.union;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.m4399.login.union.api.Client;
import cn.m4399.login.union.api.LoginNonPassword;
import cn.m4399.login.union.api.OnLoginFinishedListener;
import cn.m4399.login.union.api.OnResultListener;
import cn.m4399.login.union.api.User;
import cn.m4399.login.union.b.Sdk;
import cn.m4399.login.union.wo.WoLoginActivity;
import cn.m4399.login.union.wo.WoPrivacyContentActivity;
import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginNonPasswordTest {
    /**
     * Not final, so a test can point the client at another path before init. JUnit builds a fresh
     * instance for each test, so the change does not carry over.
     */
    private String exchange = "http://127.0.0.1:" + LocalServer.PORT + "/union/exchange";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    /**
     * Records the code, the message and the uid, or null when no user is given, as one
     * space-separated string.
     */
    private final OnLoginFinishedListener loginListener = new OnLoginFinishedListener() {
        @Override
        public void onLoginFinished(long code, String message, User user) {
            results.add(code + " " + message + " " + (user == null ? null : user.uid()));
        }
    };
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The number is set on the shadow TelephonyManager before init, since init's result depends on
     * it; await(1) then waits for init's report.
     */
    private void init(String number, String clientId) throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(number);
        LoginNonPassword.init(new Sdk.Options.OptionsBuilder(app).sdkName("union-test").build(),
                new Client(clientId, exchange, "key", "secret"), new OnResultListener() {
                    @Override
                    public void onResult(long code, String message) {
                        results.add(code + " " + message);
                    }
                });
        await(1);
    }

    /**
     * Idles the main looper in 10 ms steps for at most 500 rounds, about 5 seconds, so callbacks
     * posted to the main thread get delivered. The final assert fails on too few results and on
     * too many.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 500 && results.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(results.toString(), count, results.size());
    }

    /**
     * Checks only that login asked for WoLoginActivity, then builds that activity from the
     * captured Intent, since Robolectric records started activities without launching them.
     */
    private WoLoginActivity openLoginPage() {
        LoginNonPassword.login(caller, loginListener);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(WoLoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WoLoginActivity.class, intent).setup().get();
    }

    @Test
    public void initPreLogsInAndReportsSupport() throws Exception {
        init("13812345678", "client");
        assertEquals("0 success", results.get(0));
        assertTrue(LoginNonPassword.isInited());
        assertEquals("1.0.0", LoginNonPassword.getVersion());
        LoginNonPassword.canSupport(new OnResultListener() {
            @Override
            public void onResult(long code, String message) {
                results.add(code + " " + message);
            }
        });
        await(2);
        assertEquals("0 success", results.get(1));
    }

    @Test
    public void tickedLoginExchangesOperatorTokenForUser() throws Exception {
        init("13812345678", "client");
        WoLoginActivity page = openLoginPage();
        // The page masks the middle four digits: 13812345678 becomes 138****5678.
        assertEquals("138****5678", ((TextView) page.findViewById(R.id.ct_account_insensitive_phone)).getText().toString());
        ((CheckBox) page.findViewById(R.id.ct_auth_privacy_checkbox)).performClick();
        page.findViewById(R.id.ct_account_login_btn).performClick();
        await(2);
        // A successful exchange reports code 0 and a numeric uid, and the login page finishes.
        assertTrue(results.get(1), results.get(1).matches("0 success \\d+"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void uncheckedLoginAsksInDialogWhoseLinkOpensPrivacyPage() throws Exception {
        init("13812345678", "client");
        WoLoginActivity page = openLoginPage();
        // With the privacy box not ticked, the login button opens a dialog instead of logging in.
        page.findViewById(R.id.ct_account_login_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView prompt = dialog.findViewById(R.id.ct_account_dialog_privacy);
        ClickableSpan[] links = ((Spanned) prompt.getText()).getSpans(0, prompt.length(), ClickableSpan.class);
        // The first link in the dialog text should open WoPrivacyContentActivity, loading the
        // privacy URL from resources.
        links[0].onClick(prompt);
        Intent privacy = shadowOf(page).getNextStartedActivity();
        WoPrivacyContentActivity content = Robolectric.buildActivity(WoPrivacyContentActivity.class, privacy).setup().get();
        WebView webView = content.findViewById(R.id.ct_account_webview);
        assertEquals(app.getString(R.string.m4399_login_privacy_protocol_unicom), shadowOf(webView).getLastLoadedUrl());

        // Confirming in the dialog continues the login, which then succeeds as in the ticked case.
        dialog.findViewById(R.id.ct_account_dialog_confirm).performClick();
        await(2);
        assertTrue(results.get(1), results.get(1).startsWith("0 success"));
    }

    @Test
    public void backAndOtherWayReportTheirCodes() throws Exception {
        init("13812345678", "client");
        // Back reports 80200 and the other-login link reports 80201, each with no user; a second
        // login page is opened for the second case.
        openLoginPage().onBackPressed();
        await(2);
        assertEquals("80200 " + app.getString(R.string.unicom_message_80200) + " null", results.get(1));
        openLoginPage().findViewById(R.id.ct_account_other_login_way).performClick();
        await(3);
        assertEquals("80201 " + app.getString(R.string.unicom_message_80201) + " null", results.get(2));
    }

    @Test
    public void serverErrorCodeReachesListener() throws Exception {
        // An empty client id makes the server answer 400 with its own message, which reaches the
        // listener unchanged.
        init("13812345678", "");
        WoLoginActivity page = openLoginPage();
        ((CheckBox) page.findViewById(R.id.ct_auth_privacy_checkbox)).performClick();
        page.findViewById(R.id.ct_account_login_btn).performClick();
        await(2);
        assertEquals("400 missing accessToken or clientId null", results.get(1));
    }

    @Test
    public void nonJsonReplyEndsLoginWithParseError() throws Exception {
        // The echo endpoint answers in plain text, so parsing the exchange reply fails with code
        // 185.
        exchange = exchange.replace("exchange", "echo");
        init("13812345678", "client");
        WoLoginActivity page = openLoginPage();
        ((CheckBox) page.findViewById(R.id.ct_auth_privacy_checkbox)).performClick();
        page.findViewById(R.id.ct_account_login_btn).performClick();
        await(2);
        assertEquals("185 " + app.getString(R.string.m4399_login_volley_parse_error) + " null", results.get(1));
    }

    @Test
    public void preLoginFailureEndsLoginWithoutPage() throws Exception {
        // An empty line number makes init report code 1. Login then fails with code 1 and no user,
        // and no activity is started.
        init("", "client");
        assertTrue(results.get(0), results.get(0).startsWith("1 "));
        LoginNonPassword.login(caller, loginListener);
        await(2);
        assertTrue(results.get(1), results.get(1).startsWith("1 ") && results.get(1).endsWith(" null"));
        assertNull(shadowOf(caller).getNextStartedActivity());
    }
}
