/*
 * Drives the update check against the local server through the localserver.wf.* system properties,
 * which tearDown clears so that one test's versions don't reach the next. With latest 3 and
 * minimum 2, the check at init shows UpdateAppCheckDialog and holds init. Its button closes the
 * dialog, saves wf_update.apk in the cache dir and starts a package-archive install intent. With
 * latest 2 and browser download, init goes on, and the dialog appears only after the role-enter
 * event. There its button opens the browser and the dialog stays up.
 */
package com.wf.sdk.utils;

import static com.wf.sdk.WFTestProgram.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.privolin.game.utils.sdk.QJavaSDK;
import com.wf.sdk.WFTestProgram;
import com.wf.channel.ChannelUser;
import com.wf.sdk.WFSDK;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.view.UpdateAppCheckDialog;

import org.cocos2dx.lib.GameNotifications;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class WFUpdateAppTest {

    @After
    public void tearDown() throws Exception {
        System.clearProperty("localserver.wf.latestVersion");
        System.clearProperty("localserver.wf.minVersion");
        System.clearProperty("localserver.wf.browserDownload");
        WFTestProgram.reset();
    }

    @Test
    public void aForcedUpdateHoldsInitAndDownloadsThePackageToInstall() throws Exception {
        System.setProperty("localserver.wf.latestVersion", "3");
        System.setProperty("localserver.wf.minVersion", "2");
        WFTestProgram.start(new String[0]);
        // The update check runs during this init call, so the dialog is expected right after it.
        QJavaSDK.init(1);

        UpdateAppCheckDialog dialog = (UpdateAppCheckDialog) WFTestProgram.dialog(UpdateAppCheckDialog.class);
        assertNotNull(dialog);
        dialog.findViewById(WFUniR.getViewID("btn_downLoad_one")).performClick();
        assertFalse(dialog.isShowing());
        // The install intent appears only after the package download, so the test waits for it
        // instead of reading it at once.
        assertTrue(WFTestProgram.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        }));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wf_update.apk");
        // The saved file must open as a zip and hold package.txt, which shows the served package
        // was written whole.
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("package.txt"));
        }
        // The game is never told that init finished while the forced update holds it.
        assertFalse(GameNotifications.received().contains("onInitNotify[1]"));
    }

    @Test
    public void aLaterUpdateLetsInitGoOnAndShowsOnRoleEnter() throws Exception {
        System.setProperty("localserver.wf.latestVersion", "2");
        System.setProperty("localserver.wf.browserDownload", "true");
        WFTestProgram.start(new String[0]);
        QJavaSDK.init(1);
        assertTrue(received("onInitNotify[1]"));

        // A ChannelUser plugin is set before the role event so the event has a user plugin to go
        // through.
        WFUser.getInstance().setUserPlugin(new ChannelUser(WFSDK.getInstance().getContext()));
        // Type 315 with a full role JSON is the event after which the pending update dialog shows.
        QJavaSDK.setEvent("{\"type\":315,\"roleId\":7,\"roleName\":\"r\",\"roleCTime\":1,\"zoneId\":1,\"zoneName\":\"z\","
                + "\"serverId\":1,\"serverName\":\"s\",\"vipLv\":0,\"remainingSum\":0,\"roleLv\":\"1\",\"power\":1,"
                + "\"partyId\":0,\"partyName\":\"\",\"professionId\":\"1\",\"profession\":\"p\",\"sex\":\"m\",\"friendCount\":0}");
        UpdateAppCheckDialog dialog = (UpdateAppCheckDialog) WFTestProgram.dialog(UpdateAppCheckDialog.class);
        assertNotNull(dialog);
        dialog.findViewById(WFUniR.getViewID("btn_downLoad_one")).performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The file name ends in _2, the latestVersion set for this test.
        assertEquals("http://127.0.0.1:18089/download/20001_1_2.apk", browser.getDataString());
        // The dialog stays up after the browser opens, unlike the forced case, where the click
        // closes it.
        assertTrue(dialog.isShowing());
    }
}
