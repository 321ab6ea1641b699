/*
 * Drives QJavaSDK on a program started by WFTestProgram and checks what the game and the device
 * receive. The first case covers feature support, exit, group joins and the user calls, with and
 * without a user plug-in. The second records each lifecycle callback the SDK gets and checks the
 * full-screen window setup. tearDown resets WFTestProgram after each test so static SDK state does
 * not carry over.
 */
package com.privolin.game.utils.sdk;

import static com.wf.sdk.WFTestProgram.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;

import com.privolin.game.main.MainActivity;
import com.privolin.game.utils.CutoutScreenUtils;
import com.wf.channel.ChannelUser;
import com.wf.sdk.WFSDK;
import com.wf.sdk.WFTestProgram;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.plug.WFUser;

import org.cocos2dx.lib.GameNotifications;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class QJavaSDKTest {

    @After
    public void tearDown() throws Exception {
        WFTestProgram.reset();
    }

    @Test
    public void theGamesOtherCallsAnswerAsWritten() throws Exception {
        WFTestProgram.start(new String[0]);
        // Answers for features 1 to 7 in order: only 1 and 3 are supported before a user plug-in
        // is set.
        assertEquals(Arrays.asList(1, 0, 1, 0, 0, 0, 0), features());

        QJavaSDK.exitGame(0);
        assertTrue(received("onExitGame[0]"));
        assertEquals("模拟功能实现,默认使用cp退出", ShadowToast.getTextOfLatestToast());
        QJavaSDK.joinQQGroup("{\"groupKey\":\"k1\"}");
        // Only the JSON form with a groupKey starts an activity; the plain "k2" starts none, as
        // the null check below shows.
        QJavaSDK.joinQQGroup("k2");
        Intent qq = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // k1 appears URL-encoded at the end of the url parameter: %26k%3Dk1 is &k=k1.
        assertTrue(qq.getDataString(), qq.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url=")
                && qq.getDataString().endsWith("%26k%3Dk1"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Without a user plug-in these do nothing; with one they go to it.
        GameNotifications.clear();
        QJavaSDK.binduser(1);
        QJavaSDK.usercenter();
        QJavaSDK.showInvitation();
        QJavaSDK.uploadRoleInfo(1, "r");
        QJavaSDK.realNameAuth();
        WFUser.getInstance().setUserPlugin(new ChannelUser(WFSDK.getInstance().getContext()));
        // With a ChannelUser plug-in set, features 2, 4 and 5 become supported as well.
        assertEquals(Arrays.asList(1, 1, 1, 1, 1, 0, 0), features());
        QJavaSDK.usercenter();
        assertEquals("账号中心", shadowOf((AlertDialog) WFTestProgram.dialog(AlertDialog.class)).getTitle().toString());
        QJavaSDK.realNameAuth();
        assertTrue(received("onRealNameBackNotify[{\"status\":0}]"));
        // Only one notification since the clear, so the five calls made without a plug-in sent
        // nothing to the game.
        assertEquals(Arrays.asList("onRealNameBackNotify[{\"status\":0}]"), GameNotifications.received());
    }

    @Test
    public void theLifecycleReachesTheSdkCallbacksAndTheWindowIsFullScreen() throws Exception {
        ActivityController<MainActivity> controller = WFTestProgram.start(new String[0]);
        final List<String> calls = new ArrayList<>();
        // Each override appends its name, so the list shows which lifecycle steps reach the SDK
        // and in what order.
        WFSDK.getInstance().setActivityCallback(new WFActivityCallbackAdapter() {
            @Override public void onPause() { calls.add("pause"); }
            @Override public void onStop() { calls.add("stop"); }
            @Override public void onRestart() { calls.add("restart"); }
            @Override public void onStart() { calls.add("start"); }
            @Override public void onResume() { calls.add("resume"); }
            @Override public void onNewIntent(Intent intent) { calls.add("newIntent"); }
            @Override public void onConfigurationChanged(Configuration config) { calls.add("configuration"); }
            @Override public void onRequestPermissionsResult(int code, String[] permissions, int[] results) { calls.add("permissions " + code); }
            @Override public void onDestroy() { calls.add("destroy"); }
        });
        MainActivity activity = controller.get();
        WindowManager.LayoutParams window = activity.getWindow().getAttributes();
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, window.layoutInDisplayCutoutMode);
        int immersive = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // Masks the decor view's flags to the three immersive bits, so other bits that happen to
        // be set do not affect the check.
        assertEquals(immersive, activity.getWindow().getDecorView().getSystemUiVisibility() & immersive);
        // The cutout is read in a task posted to the window, which logs what it found.
        assertTrue(WFTestProgram.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowLog.getLogsForTag("FullScreenUtils").isEmpty();
            }
        }));
        // The emulated device is expected to report no cutout.
        assertFalse(CutoutScreenUtils.isCutoutScreen());

        // The chain's restart step is expected to produce both "restart" and "start" before
        // "resume", which is the order in the expected list.
        controller.pause().stop().restart().resume().newIntent(new Intent()).configurationChange(new Configuration());
        // Called on the activity directly; the request code 7 is expected to reach the callback as
        // "permissions 7".
        activity.onRequestPermissionsResult(7, new String[0], new int[0]);
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("pause", "stop", "restart", "start", "resume", "newIntent", "configuration",
                "permissions 7", "pause", "stop", "destroy"), calls);
    }

    /**
     * Asks checkFeatureSupport for features 1 through 7 and returns the answers in that order.
     */
    private static List<Integer> features() {
        List<Integer> answers = new ArrayList<>();
        for (int feature = 1; feature <= 7; feature++) {
            answers.add(QJavaSDK.checkFeatureSupport(feature));
        }
        return answers;
    }
}
