/* Stand-in for the TopOn rewarded-video ad: no ad network here. load() makes the ad ready and calls back loaded;
   show() plays it through at once, calling back start, reward, end and closed. Callbacks are posted to the main looper.
   With -Danythink.play_error=<text>, show() calls back play failed with that text instead. */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    /** Network id of the stand-in ad; any id but 15 reports the reward through onReward. */
    private static final int NETWORK_FIRM_ID = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        final ATAdInfo info = new ATAdInfo(NETWORK_FIRM_ID);
        final String playError = System.getProperty("anythink.play_error");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && playError != null) {
                    listener.onRewardedVideoAdPlayFailed(new AdError(playError), info);
                } else if (listener != null) {
                    listener.onRewardedVideoAdPlayStart(info);
                    listener.onReward(info);
                    listener.onRewardedVideoAdPlayEnd(info);
                    listener.onRewardedVideoAdClosed(info);
                }
            }
        });
    }
}
