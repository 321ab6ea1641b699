/*
 * Checks ad loading and showing through QJavaSDK.loadAcd and showVideo, and the cached ad settings
 * read through WFCacheUtil. Notifies are matched as onAcdNotify with a code, the ad type, the
 * place and a message. System properties and WFSPUtil values set before start shape each outcome,
 * and tearDown clears them along with the singletons.
 */
package com.wf.sdk.acd;

import static com.wf.sdk.WFTestProgram.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.privolin.game.utils.sdk.QJavaSDK;
import com.wf.sdk.WFTestProgram;
import com.wf.sdk.utils.fileutil.WFCacheUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;

import org.cocos2dx.lib.GameNotifications;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class WFAcdTest {

    @After
    public void tearDown() throws Exception {
        WFTestProgram.reset();
        System.clearProperty("anythink.play_error");
    }

    @Test
    public void rewardVideoLoadsShowsRewardsAndClosesWhileOtherPlacesFail() throws Exception {
        WFTestProgram.start(new String[0]);

        // Of the three places, one loads, one has no adapter and one has no configured ad, and
        // each gives its own notify.
        QJavaSDK.loadAcd(2, "[]", "[\"video_1\",\"video_2\",\"nope\"]");
        assertTrue(received("onAcdNotify[1, 2, video_1, 1]"));
        assertTrue(received("onAcdNotify[2, 2, video_2, initACdAdapter is null ]"));
        assertTrue(received("onAcdNotify[2, 2, nope, 该位置没有配置广告]"));

        // Showing a loaded video gives codes 4, 3 and 5 in turn, with 1 as the message on code 3.
        QJavaSDK.showVideo(2, "video_1");
        assertTrue(received("onAcdNotify[4, 2, video_1, ]"));
        assertTrue(received("onAcdNotify[3, 2, video_1, 1]"));
        assertTrue(received("onAcdNotify[5, 2, video_1, ]"));
        // Showing a place that never loaded still gives code 5.
        QJavaSDK.showVideo(2, "nope");
        assertTrue(received("onAcdNotify[5, 2, nope, ]"));

        // TopOn has no common-video adapter here: the load fails after the rotation instead of crashing.
        QJavaSDK.loadAcd(1, "[\"insert_1\"]", "[]");
        assertTrue(received("onAcdNotify[2, 1, insert_1, initACdAdapter is null ]"));
    }

    @Test
    public void aNewAdConfigClearsTheCommonShowStateToo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The date key uses the same yyyyMMdd form as the stored show data, so the seeded record
        // counts as today's.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // An old config and a show record for old_place are seeded, and loading a new config must
        // drop that record.
        WFSPUtil.setString(app, "configDataKey_cv", "[]");
        WFSPUtil.setString(app, "videoShowedData_cv", "{\"" + today + "\":{\"old_place\":{\"index\":1}}}");
        WFTestProgram.start(new String[0]);

        QJavaSDK.loadAcd(3, "[\"insert_1\"]", "[\"video_1\"]");
        assertTrue(received("onAcdNotify[2, 1, insert_1, initACdAdapter is null ]"));
        assertEquals(false, WFSPUtil.getString(app, "videoShowedData_cv", "").contains("old_place"));
    }

    @Test
    public void aRewardVideoThatFailsToPlayClosesAndLoadsAgain() throws Exception {
        // This property makes the video fail to play.
        System.setProperty("anythink.play_error", "play failed");
        WFTestProgram.start(new String[0]);

        QJavaSDK.loadAcd(2, "[]", "[\"video_1\"]");
        assertTrue(received("onAcdNotify[1, 2, video_1, 1]"));
        // Clearing the notifications means the later load notify proves a reload after the close,
        // not the first load.
        GameNotifications.clear();
        QJavaSDK.showVideo(2, "video_1");
        assertTrue(received("onAcdNotify[5, 2, video_1, ]"));
        assertTrue(received("onAcdNotify[1, 2, video_1, 1]"));
    }

    @Test
    public void anAdConfigWithoutItsResultShowsNoAd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // resultCode 0 turns both ad checks off, and with resultCode 1 alone isCrackOrShowAd is
        // still false.
        WFSPUtil.setString(app, WFSPUtil.CFGParam, "{\"ad\":{\"resultCode\":0}}");
        assertFalse(WFCacheUtil.isShowAd(app));
        assertFalse(WFCacheUtil.isEnableSignAd(app));
        WFSPUtil.setString(app, WFSPUtil.CFGParam, "{\"ad\":{\"resultCode\":1}}");
        assertFalse(WFCacheUtil.isCrackOrShowAd(app));
    }
}
