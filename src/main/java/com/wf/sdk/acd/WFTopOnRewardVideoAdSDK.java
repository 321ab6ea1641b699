/*
 * Wraps a TopOn (AnyThink) rewarded-video ad as a WFACdAdapter, so the SDK can load, check and
 * show one ad through this adapter's hooks. The constructor that takes a WFACDBean sets up the
 * TopOn SDK and creates the ad object with its listener, then registers activityCallback with
 * WFSDK. The one-argument constructor does none of this, so loads through that instance report
 * failure. Listener events go to the adapter hooks (load success, start, complete, close), each
 * tagged with the placeId saved by loadAd. Failed loads are retried after growing delays, a loaded
 * ad is checked every 15 minutes, and a shown ad is reloaded when the activity comes back to the
 * foreground. All of this timing runs on one main-looper Handler.
 */
package com.wf.sdk.acd;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.wf.sdk.WFSDK;
import com.wf.sdk.acd.acdbean.WFACDBean;
import com.wf.sdk.adaimpl.WFACdAdapter;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.itfaces.WFIActivityCallback;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.utils.WFLogUtil;

public class WFTopOnRewardVideoAdSDK extends WFACdAdapter {

	private static final String TAG = WFTopOnRewardVideoAdSDK.class.getSimpleName();
	private Activity mContext = null;
	private String GameId = "";
	private String appKey, channelId;
	private String rewardedPlacementId = "";
	private ATRewardVideoAd mRewardVideoAd;
	/**
	 * Set true only in showVideo when an ad is shown; cleared by close, play failure or the
	 * foreground reload.
	 */
	private boolean isPlayingVideo;
	// 播放结束回到前台后重新加载广告
	protected WFIActivityCallback activityCallback = new WFActivityCallbackAdapter() {

		@Override
		public void onStart() {
			WFLogUtil.iT(TAG, "onStart isPlayingVideo:" + isPlayingVideo);
			if (isPlayingVideo) {
				reloadHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Checked again because a close or play-failure callback in the 500 ms gap
						// clears the flag, and then no reload is made here.
						if (isPlayingVideo) {
							WFLogUtil.iT(TAG, "loadAcdDirectly isPlayingVideo:" + isPlayingVideo);
							loadAcdDirectly();
							isPlayingVideo = false;
						}
					}
				}, 500);
			}

		}
	};
	/**
	 * Counts failed loads since the last loadAcdDirectly; retries call loadAcd, which does not
	 * reset it, so the count keeps growing across retries.
	 */
	private int reloadTime;// 重新加载次数
	/**
	 * 15 * 60 * 1000 = 900,000 ms.
	 */
	private long loadSuccessReloadTime = 15 * 60 * 1000;// 加载成功后的重新获取时间
	private String placeId;


	public WFTopOnRewardVideoAdSDK(Activity context) {
		mContext = context;
		WFLogUtil.iT(TAG, "VideoAdSDK 构造方法初始化");
	}

	/**
	 * acdBean must not be null; the TopOn ids come from it, and channelId comes from the SDK
	 * params.
	 */
	public WFTopOnRewardVideoAdSDK(Activity context, WFACDBean acdBean) {
		this.GameId = acdBean.getAppId();
		this.appKey = acdBean.getAppKey();
		this.rewardedPlacementId = acdBean.getRewardedVideoPlaceId();
		mContext = context;
		channelId = WFSDK.getInstance().getSDKParams().getString("topOnChannelId");
		initSdk();
		WFSDK.getInstance().setActivityCallback(activityCallback);
	}

	@Override
	protected void initPermissionInfo() {
	}

	Handler reloadHandler = new Handler(Looper.getMainLooper());

	private void initSdk() {
		WFLogUtil.iT(TAG, " 调用了初始化GameId=" + GameId + "; appKey:" + appKey + "; rewardedPlacementId="
				+ rewardedPlacementId + "; channelId=" + channelId);
		// Returning here leaves mRewardVideoAd null; loadAcd still catches the empty GameId first
		// and reports it as a load failure.
		if (TextUtils.isEmpty(GameId)) {
			WFLogUtil.iT(TAG, "GameId 为空，请检查配置数");
			return;
		}

		ATSDK.init(mContext, GameId, appKey);
		// The current channel is turned into a String by concatenating it with "".
		ATSDK.setChannel(WFSDK.getInstance().getCurrChannel() + "");

		if (WFSDKParams.isTest() == 1) {
			ATSDK.setNetworkLogDebug(true);
		}

		mRewardVideoAd = new ATRewardVideoAd(mContext, rewardedPlacementId);
		mRewardVideoAd.setAdListener(new ATRewardVideoListener() {

			@Override
			public void onRewardedVideoAdLoaded() {
				WFLogUtil.iT(TAG, "onRewardedVideoAdLoaded");
				onAcdLoadSuccess(placeId);
				// Each successful load posts one more expiry check; showVideo removes every
				// pending copy.
				reloadHandler.postDelayed(loadSuccessReloadRunable, loadSuccessReloadTime);
			}

			@Override
			public void onRewardedVideoAdFailed(AdError adError) {
				WFLogUtil.iT(TAG, "onRewardedVideoAdFailed error：" + adError.getDesc());
				reloadTime++;
				int delayTimeMin = 1;
				// Delay in minutes by failure count: 1st→1, 2nd→2, 3rd→3, 4th→5, 5th→10.
				switch (reloadTime) {
				case 1:
					delayTimeMin = 1;
					break;
				case 2:
					delayTimeMin = 2;
					break;
				case 3:
					delayTimeMin = 3;
					break;
				case 4:
					delayTimeMin = 5;
					break;
				case 5:
					delayTimeMin = 10;
					break;

				default:
					break;
				}
				// So at most five retries are scheduled; the sixth failure in a row stops loading
				// until loadAcdDirectly is called again.
				if (reloadTime <= 5) {

					reloadHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							loadAcd();
						}
					}, delayTimeMin * 60 * 1000);
				} else {
					WFLogUtil.iT(TAG, "重新加载次数达上线，停止加载");
				}
			}

			@Override
			public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
				WFLogUtil.iT(TAG, "onRewardedVideoAdPlayStart");
				onAcdStartPlay(placeId);
			}

			@Override
			public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
				WFLogUtil.iT(TAG, "onRewardedVideoAdPlayEnd");
			}

			@Override
			public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
				WFLogUtil.iT(TAG, "onRewardedVideoAdPlayFailed error：" + adError.getDesc());
				// Reported as a close, as when no ad is ready, so the caller stops waiting and the
				// close preloads the next ad.
				isPlayingVideo = false;
				onAcdClose(placeId);
			}

			@Override
			public void onRewardedVideoAdClosed(ATAdInfo entity) {
				WFLogUtil.iT(TAG, "onRewardedVideoAdClosed , entity.getNetworkFirmId():" + entity.getNetworkFirmId());
				// With network firm id 15, completion is reported here on close; for other ids it
				// is reported in onReward. This keeps a single ad from reporting completion
				// through both paths.
				if ( entity.getNetworkFirmId() == 15) {
					onAcdComplete(placeId);
				}
				isPlayingVideo = false;
				onAcdClose(placeId);
			}

			@Override
			public void onReward(ATAdInfo entity) {
				WFLogUtil.iT(TAG, "onReward");
				if ( entity.getNetworkFirmId() != 15) {
					onAcdComplete(placeId);
				}
			}

			@Override
			public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
				WFLogUtil.iT(TAG, "onRewardedVideoAdPlayClicked");
			}
		});
	}

	/**
	 * While the ad stays ready it reposts itself every 15 minutes; once the ad is not ready it
	 * starts a fresh load with the retry count reset.
	 */
	private Runnable loadSuccessReloadRunable = new Runnable() {

		@Override
		public void run() {
			WFLogUtil.iT(TAG, "15分钟到了，重新检查isAdReady()");
			if (null != mRewardVideoAd) {
				if (!mRewardVideoAd.isAdReady()) {
					WFLogUtil.iT(TAG, "15分钟到了，广告过期了");
					loadAcdDirectly();
				} else {
					WFLogUtil.iT(TAG, "15分钟到了，广告没过期");
					reloadHandler.postDelayed(this, loadSuccessReloadTime);
				}
			}
		}
	};

	@Override
	public void loadAd(int adType, final int position, String placeId) {
		// This placeId is what every listener callback reports; adType and position are not used.
		this.placeId = placeId;
		loadAcdDirectly();
	}

	@Override
	public void loadAcdDirectly() {
		reloadTime = 0;
		loadAcd();
	}

	private void loadAcd() {
		WFLogUtil.iT(TAG, " loadAd  GameId = " + GameId + "  rewardedPlacementId=" + rewardedPlacementId);
		if (TextUtils.isEmpty(GameId)) {
			WFLogUtil.iT(TAG, "GameId 为空，请检查配置数");
			onAcdLoadFail(placeId, "GameId 为空，请检查配置数");
			return;
		}

		if (null != mRewardVideoAd) {
			mRewardVideoAd.load();
		} else {
			onAcdLoadFail(placeId, "topOn rewardVideoAD is null");
		}

	}

	@Override
	public void showVideo(String placeId) {
		// Cancels pending expiry checks so that none of them starts a reload around playback.
		reloadHandler.removeCallbacks(loadSuccessReloadRunable);
		boolean adReady = null != mRewardVideoAd && mRewardVideoAd.isAdReady();
		WFLogUtil.iT(TAG, "showVideo  mRewardVideoAd.isAdReady()：" + adReady);
		if (adReady) {
			isPlayingVideo = true;
			mRewardVideoAd.show(mContext);
		} else {
			WFLogUtil.iT(TAG, "广告未加载");
			// With no ready ad, this reports a close for the placeId passed in, not the one saved
			// by loadAd.
			onAcdClose(placeId);
		}
	}

	@Override
	public boolean isReady(String placeId) {
		boolean isAdReady = false;
		if (null != mRewardVideoAd) {
			isAdReady = mRewardVideoAd.isAdReady();
		}
		WFLogUtil.iT(TAG, "isReady：" + isAdReady);
		return isAdReady;
	}
	
}
