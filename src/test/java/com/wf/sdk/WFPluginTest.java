/*
 * Runs the channel plug-in's flows end to end under Robolectric: terms and permission prompts
 * before init, the migrated-account display with its saved picture and installer, channel login
 * and orders, the games' web page and the H5 init. Each test starts the program through
 * WFTestProgram with its own settings and plug-ins. Permission requests are answered by
 * answerPermission, and dialogs and their views are found by resource name through view and
 * webPage. tearDown clears the migration property and resets the singletons so tests do not leak
 * into each other.
 */
package com.wf.sdk;

import static com.wf.sdk.WFTestProgram.front;
import static com.wf.sdk.WFTestProgram.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.privolin.game.main.MainActivity;
import com.privolin.game.utils.sdk.QJavaSDK;
import com.wf.channel.ChannelSDK;
import com.wf.channel.ChannelUser;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.fileutil.WFAccountSaveUtils;
import com.wf.sdk.utils.fileutil.WFCacheUtil;
import com.wf.sdk.view.PermissionTipsDialog;
import com.wf.sdk.view.WFTermsDialog;
import com.wf.sdk.view.WFTipsDialog;
import com.wf.sdk.view.WebViewDialog;

import org.cocos2dx.lib.GameNotifications;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WFPluginTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        System.clearProperty("localserver.wf.migrateTo");
        WFTestProgram.reset();
    }

    @Test
    public void termsThenPhonePermissionThenOaidLeadToTheInitNotify() throws Exception {
        // With ForceOpenPersion=1 a refused phone state holds init behind PermissionTipsDialog,
        // unlike the later tests where init goes on.
        MainActivity activity = WFTestProgram.start(new String[] {"isCPDebug=0", "ForceOpenPersion=1"},
                "1=" + ChannelUser.class.getName()).get();
        // This denial must come after start, because start grants the phone state.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        QJavaSDK.init(1);

        Dialog terms = WFTestProgram.dialog(WFTermsDialog.class);
        Spanned content = (Spanned) ((TextView) view(terms, "tv_terms_content")).getText();
        // The terms text carries clickable links: the first opens the service page and the second
        // the privacy page. Each opens in a WebViewDialog that is dismissed before the next.
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(null);
        assertEquals(app.getString(WFUniR.getStringId("service_url")), webPage());
        front().dismiss();
        links[1].onClick(null);
        assertEquals(app.getString(WFUniR.getStringId("privacy_url")), webPage());
        front().dismiss();
        // Cancelling the terms shows a tips dialog whose confirm brings the terms back, so this
        // path still ends at accepting.
        view(terms, "bt_terms_cancel").performClick();
        view(WFTestProgram.dialog(WFTipsDialog.class), "bt_tips_confirm").performClick();
        view(WFTestProgram.dialog(WFTermsDialog.class), "bt_terms_confirm").performClick();

        answerPermission(activity, Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_DENIED);
        // Accepting the terms stores version 1.
        assertEquals(1, WFASPUtil.getTermsVersion(app));
        Dialog tips = WFTestProgram.dialog(PermissionTipsDialog.class);
        // While the permission is still refused, this tap only shows a toast pointing to the
        // settings and keeps the tips dialog up. Once the permission is granted, the same tap lets
        // init finish.
        view(tips, "exitGame").performClick();
        assertEquals(app.getString(WFUniR.getStringId("sdk_to_settingcontent")), ShadowToast.getTextOfLatestToast());
        assertTrue(tips.isShowing());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        view(tips, "exitGame").performClick();

        assertTrue(received("onInitNotify[1]"));
        assertTrue(WFCacheUtil.oaidInit(app));
    }

    @Test
    public void migratedAccountsAreShownWithTheNewAppsDownload() throws Exception {
        // This property makes the local server report the account as moved to another game.
        System.setProperty("localserver.wf.migrateTo", "newgame");
        // Mounted external storage lets the SDK save its picture into DCIM.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        WFASPUtil.setTermsVersion(app, 1);
        // The saved uid and token give the start an account to show as migrated. Its username is
        // shown and stored as wfu1.
        WFASPUtil.setUidAndToken(app, "u1", "t1");
        MainActivity activity = WFTestProgram.start(new String[0], "1=" + ChannelUser.class.getName()).get();

        // The permission is granted in the shadow before the answer is sent, as it would be on a
        // device.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answerPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

        Dialog migrated = WFTestProgram.dialog(AlertDialog.class);
        String text = ((TextView) view(migrated, "tvShowBindAccount")).getText().toString();
        assertTrue(text, text.contains("账号：wfu1") && text.contains("密码：" + WFASPUtil.getPassword(app)));
        assertEquals("wfu1", WFASPUtil.getUsername(app));
        // Exactly one file with the wf_login_ prefix must appear in DCIM.
        assertTrue(WFTestProgram.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                File[] shots = dcim.listFiles();
                return shots != null && shots.length == 1 && shots[0].getName().startsWith("wf_login_");
            }
        }));
        // Clearing the started activities leaves the install tap's intent as the next one to peek.
        shadowOf(app).clearNextStartedActivities();
        view(migrated, "bt_install").performClick();
        assertTrue(WFTestProgram.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        }));
        // The install intent is typed as an Android package archive.
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
    }

    @Test
    public void theChannelAdapterLogsInAndOrdersAtTheSdkServer() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A saved account list with another uid checks that login adds its account alongside it,
        // not over it.
        WFAccountSaveUtils.setString(app, WFASPUtil.UID_Token, "[{\"uid\":\"other\",\"token\":\"t0\"}]");
        WFASPUtil.setTermsVersion(app, 1);
        MainActivity activity = WFTestProgram.start(new String[] {"isCPDebug=0"},
                "1=" + ChannelUser.class.getName(), "2=" + ChannelSDK.class.getName()).get();
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);

        QJavaSDK.init(1);
        // Refused without ForceOpenPersion: init goes on without the phone state.
        answerPermission(activity, Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_DENIED);
        assertTrue(received("onInitNotify[1]"));
        QJavaSDK.login(1);
        assertTrue(received("onLoginNotify[1, login success]"));
        String saved = WFAccountSaveUtils.getString(app, WFASPUtil.UID_Token, "");
        assertTrue(saved, saved.contains("other") && saved.contains(QJavaSDK.getOpenId()));

        // The channel's pay fails at 6.0, and an order of 0 is not placed; each case has its own
        // notify.
        QJavaSDK.pay(1, "game-order-1", "gem60", "60宝石", 6.0f, "desc", "{}");
        assertTrue(received("onPayNotify[0, 支付失败]"));
        QJavaSDK.pay(1, "game-order-2", "gem60", "60宝石", 0f, "desc", "{}");
        assertTrue(received("onPayNotify[0, 获取订单失败]"));
        // The game's init came while the SDK's was pending (the phone-state prompt): still one notify each.
        assertEquals(1, Collections.frequency(GameNotifications.received(), "onLoginNotify[1, login success]"));

        // With a payer age of 12, the 60.0 order is stopped by a limit tip whose text names 50,
        // and confirming closes it.
        System.setProperty("localserver.wf.payerAge", "12");
        try {
            QJavaSDK.pay(1, "game-order-3", "gem60", "60宝石", 60.0f, "desc", "{}");
            Dialog limit = WFTestProgram.dialog(WFTipsDialog.class);
            assertTrue(((TextView) view(limit, "tv_tips_content")).getText().toString().contains("50"));
            view(limit, "bt_tips_confirm").performClick();
            assertTrue(!limit.isShowing());
        } finally {
            // Clearing the property in finally keeps later tests free of the age.
            System.clearProperty("localserver.wf.payerAge");
        }
    }

    @Test
    public void theGamesPageOpensInTheWebViewDialog() throws Exception {
        WFASPUtil.setTermsVersion(app, 1);
        MainActivity activity = WFTestProgram.start(new String[0], "1=" + ChannelUser.class.getName()).get();
        QJavaSDK.init(1);
        assertTrue(received("onInitNotify[1]"));
        String url = "http://127.0.0.1:18089/z/13/20001/signin";
        // showWV opens the given page in WebViewDialog, and webPage reads the URL its web view
        // loaded.
        WFUser.getInstance().showWV(activity, url);
        assertEquals(url, webPage());
    }

    @Test
    public void theH5InitAsksForThePhoneStateThenReadsTheOaid() throws Exception {
        // This test starts with no plug-ins and no ForceOpenPersion setting.
        MainActivity activity = WFTestProgram.start(new String[0]).get();
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        WFSDK.getInstance().h5InitSDK(activity);
        // Refused without ForceOpenPersion: the OAID is read all the same.
        answerPermission(activity, Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_DENIED);
        assertTrue(WFTestProgram.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WFCacheUtil.oaidInit(app);
            }
        }));
    }

    @Test
    public void continuingOnceTheStorageIsAllowedInTheSettingsShowsTheMigratedAccount() throws Exception {
        System.setProperty("localserver.wf.migrateTo", "newgame");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WFASPUtil.setTermsVersion(app, 1);
        WFASPUtil.setUidAndToken(app, "u1", "t1");
        MainActivity activity = WFTestProgram.start(new String[0], "1=" + ChannelUser.class.getName()).get();

        // Refused with "don't ask again": the explanation offers the settings and continuing.
        answerPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
        Dialog explanation = WFTestProgram.dialog(AlertDialog.class);
        // Storage is granted and the phone state refused before continuing, so the tap finds
        // storage allowed, as after a trip to the settings, and goes on to the migrated account.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        view(explanation, "exitGame").performClick();

        // The view is looked up in whichever dialog is in front, so a null means the migrated
        // account did not show.
        TextView account = (TextView) view(WFTestProgram.front(), "tvShowBindAccount");
        assertTrue(account != null && account.getText().toString().contains("账号：wfu1"));
    }

    @Test
    public void thePermissionTipsTextsSetBeforeShowAreShown() throws Exception {
        MainActivity activity = WFTestProgram.start(new String[0]).get();
        // The texts are set before show and must still be on the views after it.
        PermissionTipsDialog tips = new PermissionTipsDialog(activity);
        tips.setPermissionDes("保存账号信息需要存储权限");
        tips.setLText("去设置");
        tips.setRText("继续");
        tips.show();
        assertEquals("保存账号信息需要存储权限", ((TextView) view(tips, "bt_permission_des")).getText().toString());
        assertEquals("去设置", ((TextView) view(tips, "toSetting")).getText().toString());
        assertEquals("继续", ((TextView) view(tips, "exitGame")).getText().toString());
    }

    /** Waits for the activity's permission request, then answers it as the device does. */
    private static void answerPermission(MainActivity activity, String permission, int result) throws Exception {
        // If no request arrives within the wait, the assertion fails here rather than at a null
        // request below.
        final ShadowActivity shadow = shadowOf(activity);
        assertTrue(WFTestProgram.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadow.getLastRequestedPermission() != null;
            }
        }));
        // The answer reuses the last request's code but passes only this one permission and
        // result, whatever the request listed.
        activity.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode,
                new String[] {permission}, new int[] {result});
    }

    private static android.view.View view(Dialog dialog, String id) {
        // Ids are resolved by name through WFUniR, and findViewById gives null when the dialog
        // lacks the view.
        return dialog.findViewById(WFUniR.getViewID(id));
    }

    private static String webPage() throws Exception {
        // Waits for a WebViewDialog in front and returns the URL its web_operation view has
        // loaded. If no such dialog shows, dialog returns null and the lookup throws.
        return ((WebView) view(WFTestProgram.dialog(WebViewDialog.class), "web_operation")).getUrl();
    }
}
