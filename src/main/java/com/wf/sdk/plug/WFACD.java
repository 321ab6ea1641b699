/*
 * Fetches an ad configuration from the server and uses it to build common and rewarded video ad
 * wrappers, then shows ads and checks their readiness by type and place id through one shared
 * instance. A caller sets the listener, then calls load, which stores the type mask and place
 * lists and posts getServerData to the main looper. A successful response goes to initConfigData,
 * which builds one wrapper per requested type, while a failed one is retried after five seconds.
 * showVideo and isADReady then delegate to whichever wrapper exists.
 */
package com.wf.sdk.plug;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wf.sdk.WFSDK;
import com.wf.sdk.acd.WFCommonACDVedioAllSDK;
import com.wf.sdk.acd.WFRewardACDVideoAllSDK;
import com.wf.sdk.itfaces.WFACdSDKListener;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.utils.WFDeviceInfo;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.netutil.WFChildThreadAsyncTask;
import com.wf.sdk.utils.netutil.WFHttpPostUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * AD联盟 触达
 * </p>
 * 
 */
public class WFACD
{

    private static final String TAG = WFACD.class.getSimpleName();

    /**
     * Single shared instance, created by getInstance on its first call.
     */
    private static WFACD instance = null;

    /**
     * Both wrappers stay null until initConfigData runs after a successful config response, and
     * each later successful response replaces them with new objects.
     */
    private WFCommonACDVedioAllSDK commonVedioAcd; // 普通视频广告
    private WFRewardACDVideoAllSDK rewardVedioAcd; // 激励视频相关广告

    /**
     * While this is null, init and load only log, so setaCdSDKListener has to be called before
     * load.
     */
    private WFACdSDKListener aCdSDKListener;

    /**
     * The values are distinct bits so they can be ORed into the type mask given to load; for
     * example 3 asks for both common and rewarded video. initConfigData tests only bits 1 and 2.
     */
    public static class ACDType
    {
        public static final int COMMON_VEDIO = 1; // 普通视频 广告
        public static final int REWARD_VEDIO = 2; // 激励视频广告
        public static final int INTERSTIAL = 4;// 插屏
    }

    /**
     * Set by every load call, even one that then returns early, and read later by initConfigData
     * and the retry path, so a second load before the response arrives changes what the pending
     * request sets up.
     */
    private List<String> commonVideoList;
    private List<String> rewardVideoList;
    private int type;
    private Activity activity;

    private WFACD()
    {
    }

    public static WFACD getInstance()
    {
        if (instance == null)
        {
            instance = new WFACD();
        }
        return instance;
    }

    public void init(Activity activity)
    {
        WFLogUtil.iT(TAG, "acd init");
        if (null != aCdSDKListener&& null!=activity)
        {

            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {

                }
            });

        }
        else
        {
            WFLogUtil.iT(TAG, "没有设置acd回调，不加载初始化");
        }
    }

    /**
     * Bound to the main looper, so the first config request and every retry are started on the
     * main thread.
     */
    Handler handlerGetAcdConfig = new Handler(Looper.getMainLooper());
    private int acdRequestCount;

    /**
     * 请求当前app广告配置信息，返回广告类型
     */
    private void getServerData(final Context context)
    {
        WFLogUtil.iT(TAG, "开始网络配置广告数据：");
        // The HTTP post runs in doInBackground and onPostExecute handles the returned JSON; only a
        // resultCode of 0 with a result array reaches initConfigData, and a missing resultCode
        // also reads as 0 through optInt.
        new WFChildThreadAsyncTask<Void, Void, JSONObject>(context)
        {
            @Override
            protected JSONObject doInBackground(Void... params)
            {
                WFRequestBean requestBean = new WFRequestBean();
                // Keys a, b, c and e carry the app id, sub app id, channel and version code,
                // posted to the /z/16 path on the SDK host.
                requestBean.addParam("a", WFSDK.getInstance().getSDKAppID());
                requestBean.addParam("b", WFSDK.getInstance()
                        .getSubSDKAppId());
                requestBean.addParam("c", WFSDK.getInstance().getCurrChannel());
                requestBean.addParam("e", WFDeviceInfo.getVersion_code());

                String
                        url =
                        WFSDK.getInstance().getOLHost() + "/z/16";
                requestBean.setUrl(url);

                return WFHttpPostUtil.doHttpPostReturnJsonObject(context, requestBean);
            }

            @Override
            protected void onPostExecute(JSONObject result)
            {
                super.onPostExecute(result);
                WFLogUtil.iT(TAG, "result=" + result);
                if (result != null && result.optInt("resultCode") == 0) // 请求配置成功
                {
                    JSONArray arr = result.optJSONArray("result");
                    if (arr != null)
                    {
                        initConfigData(arr);
                    }
                }
                else // 没有请求到服务端配置，则每五秒请求一次，最多三次
                {
                    // Trace: the first two failures raise the count to 1 and then 2, each
                    // scheduling another attempt; the third makes it 3 and stops, so the log line
                    // below reports the upcoming attempt as 2, then 3.
                    acdRequestCount += 1;
                    // acdRequestCount is reset by each load(), so at most two retries follow the
                    // first failure of each load().
                    if (acdRequestCount < 3)
                    {
                        handlerGetAcdConfig.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                WFLogUtil.iT(TAG, "第 ="+(acdRequestCount+1) + "次请求广告配置");
                                // Uses the activity field rather than the context argument, so a
                                // retry targets the activity from the latest load.
                                getServerData(activity);
                            }
                        }, 5000);
                    }
                }
            }
        }.execute();
    }

    public void load(final Activity activity,
            int type,
            List<String> commonVideoList,
            List<String> rewardVideoList)
    {
        this.type = type;
        this.activity = activity;
        this.commonVideoList = commonVideoList;
        this.rewardVideoList = rewardVideoList;

        // The fields above are already overwritten when this returns, but no request is made.
        if (aCdSDKListener == null || activity == null)
        {
            WFLogUtil.iT(TAG, "没有设置acd回调，不加载");
            return;
        }
        WFLogUtil.iT(TAG,
                "load type:" + type + "commonVideoList:" + commonVideoList + "RewardVideoList:"
                        + rewardVideoList);

        // Reset before the first request is posted so each load gets its own retry budget.
        acdRequestCount = 0;
        handlerGetAcdConfig.post(new Runnable()
        {
            @Override
            public void run()
            {
                getServerData(activity);
            }
        });
    }

    private void initConfigData(JSONArray jsonData)
    {
        if (jsonData == null)
        {
            WFLogUtil.iT(TAG, "acd 配置数据为空，请检查代码");
            return;
        }

        // Rewarded video is set up before common video; a requested type whose place list is null
        // or empty gets no new wrapper, so its field keeps its previous value.
        if ((type & ACDType.REWARD_VEDIO) > 0)   //类型 配置要初始化的插件并做广告位和广告类型关系匹配
        {
            if (rewardVideoList != null && rewardVideoList.size() > 0)
            {
                rewardVedioAcd = new WFRewardACDVideoAllSDK(activity);
                rewardVedioAcd.initConfigData(jsonData, ACDType.REWARD_VEDIO, rewardVideoList);
            }
        }
        if ((type & ACDType.COMMON_VEDIO) > 0)
        {
            if (commonVideoList != null && commonVideoList.size() > 0)
            {
                commonVedioAcd = new WFCommonACDVedioAllSDK(activity);
                commonVedioAcd.initConfigData(jsonData, ACDType.COMMON_VEDIO, commonVideoList);
            }
        }
    }

    /**
     * 展示广告的视频广告
     * 
     * @param type
     *            广告类型，见 ACDType：普通视频 1；激励视频 2
     * @param placeId
     *            广告位标识
     */
    public void showVideo(final Activity activity, int type, final String placeId)
    {
        WFLogUtil.iT(TAG, "showVideo called;  type:"+type+",placeId:"+placeId);
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Types other than 1 and 2, such as INTERSTIAL, reach default and do nothing.
                switch (type)
                {
                    case ACDType.COMMON_VEDIO:
                        if (commonVedioAcd != null)
                        {
                            WFLogUtil.iT(TAG, "commonVedioAcd.showVideo()");
                            commonVedioAcd.showVideo(placeId);
                        }
                        else
                        {
                            WFLogUtil.iT(TAG, "commonVedioAcd is null , check the code");
                        }
                        break;
                    case ACDType.REWARD_VEDIO:
                        if (rewardVedioAcd != null)
                        {
                            WFLogUtil.iT(TAG, "rewardVedioAcd.showVideo()");
                            rewardVedioAcd.showVideo(placeId);
                        }
                        else
                        {
                            WFLogUtil.iT(TAG, "rewardVedioAcd is null , check the code");
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Keys are the type number as a string, so type 2 is looked up as "2", and each maps to the
     * place ids recorded as loaded; isADReady only reads it.
     */
    public HashMap<String, Set<String>> loadSussesMap = new HashMap<String, Set<String>>();

    public boolean isADReady(Activity context, int type, String placeId)
    {
        WFLogUtil.iT(TAG, "isADReady type:"+type+", placeId:"+placeId+",loadSussesMap: "+loadSussesMap);
        // An ad counts as ready only when its place id is in this map and the matching wrapper
        // also reports isReady; every other path, including type 4, returns false.
        if (loadSussesMap.containsKey(type + ""))
        {
            Set<String> loadedPlaceIds = loadSussesMap.get(type + "");
            if (loadedPlaceIds != null && loadedPlaceIds.contains(placeId))
            {
                if (type == ACDType.REWARD_VEDIO && rewardVedioAcd != null)
                    return rewardVedioAcd.isReady(placeId);
                else
                {
                    if (type == ACDType.COMMON_VEDIO && commonVedioAcd != null)
                        return commonVedioAcd.isReady(placeId);
                }
            }
            else
            {
                WFLogUtil.iT(TAG, "没有加载成功回调");
            }
        }
        return false;
    }

    public WFACdSDKListener getaCdSDKListener()
    {
        return aCdSDKListener;
    }

    public void setaCdSDKListener(WFACdSDKListener aCdSDKListener)
    {
        this.aCdSDKListener = aCdSDKListener;
    }

}
