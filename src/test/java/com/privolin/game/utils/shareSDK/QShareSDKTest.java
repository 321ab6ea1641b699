package com.privolin.game.utils.shareSDK;

import static com.wf.sdk.WFTestProgram.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.wf.sdk.WFTestProgram;
import com.wf.sdk.itfaces.WFIShare;
import com.wf.sdk.obj.WFShareParams;
import com.wf.sdk.plug.WFShare;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QShareSDKTest {

    /** A share plug-in as the packager would list it (type 4): the player backs out of the share. */
    public static class BackedOutShare implements WFIShare {
        static WFShareParams shared;

        public BackedOutShare(Activity activity) {
        }

        @Override
        public void init() {
        }

        @Override
        public void share(Activity activity, WFShareParams params, WFShare.ShareCallback callback) {
            shared = params;
            WFShare.getInstance().onShareFail();
        }
    }

    @After
    public void tearDown() throws Exception {
        WFTestProgram.reset();
    }

    @Test
    public void theWFShareIsSimulatedAndOtherPlatformsAndCallsGiveTheirCodes() throws Exception {
        WFTestProgram.start(new String[0]);

        QShareSDK.shareLinkTo(QShareSDK.PLATFORM_WF, "/sdcard/thumb.png", "http://x", "title", "text");
        assertTrue(received("callbackShare[1, ]"));
        assertEquals("模拟功能实现,分享成功", ShadowToast.getTextOfLatestToast());
        QShareSDK.shareLinkTo(QShareSDK.PLATFORM_FB, "", "", "", "");
        assertTrue(received("callbackShare[-1, platform not support]"));
        QShareSDK.shareTextTo(QShareSDK.PLATFORM_FB, "text");
        QShareSDK.shareStoryTo(QShareSDK.PLATFORM_WF, "", "", "", "", "");
        QShareSDK.shareImageTo(QShareSDK.PLATFORM_FB, "");
        assertTrue(received("callbackShare[2, platform not support]"));
    }

    @Test
    public void aListedSharePlugInSharesAndItsResultReachesTheGame() throws Exception {
        WFTestProgram.start(new String[0], "4=" + BackedOutShare.class.getName());

        QShareSDK.shareLinkTo(QShareSDK.PLATFORM_WF, "/sdcard/thumb.png", "http://x", "title", "text");
        assertTrue(received("callbackShare[0, ]"));
        assertEquals("text", BackedOutShare.shared.getContent());
    }
}
