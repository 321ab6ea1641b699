/*
 * Checks QShareSDK's share calls on a program started by WFTestProgram. Without a share plug-in, a
 * WF link share is simulated with a toast and a success callback, while other platforms or share
 * kinds answer with their own codes. With ChannelShare registered under "4=", a link share opens a
 * system chooser carrying the text and the link.
 */
package com.privolin.game.utils.shareSDK;

import static com.wf.sdk.WFTestProgram.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.wf.channel.ChannelShare;
import com.wf.sdk.WFTestProgram;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QShareSDKTest {

    @After
    public void tearDown() throws Exception {
        WFTestProgram.reset();
    }

    @Test
    public void theWFShareIsSimulatedAndOtherPlatformsAndCallsGiveTheirCodes() throws Exception {
        WFTestProgram.start(new String[0]);

        QShareSDK.shareLinkTo(QShareSDK.PLATFORM_WF, "/sdcard/thumb.png", "http://x", "title", "text");
        // The game is expected to receive code 1 with an empty message for the simulated share.
        assertTrue(received("callbackShare[1, ]"));
        assertEquals("模拟功能实现,分享成功", ShadowToast.getTextOfLatestToast());
        QShareSDK.shareLinkTo(QShareSDK.PLATFORM_FB, "", "", "", "");
        // A link share to the FB platform is answered with -1 and "platform not support".
        assertTrue(received("callbackShare[-1, platform not support]"));
        QShareSDK.shareTextTo(QShareSDK.PLATFORM_FB, "text");
        QShareSDK.shareStoryTo(QShareSDK.PLATFORM_WF, "", "", "", "", "");
        QShareSDK.shareImageTo(QShareSDK.PLATFORM_FB, "");
        // Of the three calls above, the test only requires that one was answered with code 2 and
        // the same message.
        assertTrue(received("callbackShare[2, platform not support]"));
    }

    @Test
    public void theChannelsSharePlugInHandsTheTextAndLinkToTheDevice() throws Exception {
        // The extra argument registers ChannelShare under the key 4, so shares go to that plug-in
        // instead of the simulation.
        WFTestProgram.start(new String[0], "4=" + ChannelShare.class.getName());

        QShareSDK.shareLinkTo(QShareSDK.PLATFORM_WF, "/sdcard/thumb.png", "http://x", "title", "text");
        assertTrue(received("callbackShare[1, ]"));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("text http://x", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }
}
