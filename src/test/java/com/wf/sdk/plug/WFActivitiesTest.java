/*
 * Checks under Robolectric that starting the program stores the live activity names under the
 * "operational_activities" preference. It also checks that WFUser.operatingActivities then shows a
 * WFOperatingDialog whose WebView loads the activity's URL, or shows the sdk_abnormal_event toast
 * for a name the server does not list. tearDown resets the program after each test.
 */
package com.wf.sdk.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.webkit.WebView;

import com.wf.sdk.WFTestProgram;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.view.WFOperatingDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WFActivitiesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        WFTestProgram.reset();
    }

    @Test
    public void theListIsCachedAtStartAndAnActivityOpensWithItsQuery() throws Exception {
        WFTestProgram.start(new String[0]);
        assertTrue(WFTestProgram.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The stored value is the names in order, each followed by a colon.
                return "signin:lottery:".equals(WFSPUtil.getString(app, "operational_activities", ""));
            }
        }));

        WFUser.getInstance().operatingActivities("signin", "r1", "s1", "north");
        // No login happens in this test, so userId is unknow. The role, server and area arguments
        // become roleId=r1, serverId=s1 and fromArea=north after the fixed app, sub-app and
        // channel ids.
        assertEquals("http://127.0.0.1:18089/z/13/20001/signin?appId=20001&subAppId=1&channelId=1&userId=unknow&roleId=r1"
                + "&serverId=s1&fromArea=north&language=en-US", openedUrl());

        // Not cached: the list is fetched for it, then it opens.
        WFSPUtil.remove(app, "lottery");
        WFTestProgram.front().dismiss();
        // An empty area is passed here, so only the path prefix of the URL is asserted.
        WFUser.getInstance().operatingActivities("lottery", "r1", "s1", "");
        assertTrue(openedUrl().startsWith("http://127.0.0.1:18089/z/13/20001/lottery?"));

        // Not a live activity: the server has none for it, and the player is told.
        WFTestProgram.front().dismiss();
        WFUser.getInstance().operatingActivities("gone", "r1", "s1", "");
        assertTrue(WFTestProgram.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.getString(WFUniR.getStringId("sdk_abnormal_event")).equals(ShadowToast.getTextOfLatestToast());
            }
        }));
    }

    private static String openedUrl() throws Exception {
        // assertNotNull fails the test when no WFOperatingDialog is found. Otherwise the URL comes
        // from its web_operation WebView.
        WFOperatingDialog dialog = (WFOperatingDialog) WFTestProgram.dialog(WFOperatingDialog.class);
        assertNotNull(dialog);
        return ((WebView) dialog.findViewById(WFUniR.getViewID("web_operation"))).getUrl();
    }
}
