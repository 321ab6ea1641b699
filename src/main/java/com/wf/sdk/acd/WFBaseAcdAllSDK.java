/*
 * Rotates ad placements for one ad type across several ad platforms. initConfigData stores the
 * server config JSON in shared preferences and clears saved rotation state whenever that JSON
 * changes, then initAD groups config beans by placeId and preloads each placement. preloadAcd
 * picks the bean at the persisted index, then reuses or reflectively creates that platform's
 * adapter (cached per placeId and platform name) and loads it after a delay. The shared
 * adListener, attached to every created adapter, persists load results, rotates to the next bean
 * on failure up to a retry limit, and reloads after close. showVideo rotates after a bean's
 * configured show count, and outcomes reach WFACD's global listener.
 */
package com.wf.sdk.acd;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.wf.sdk.acd.acdbean.WFACDBean;
import com.wf.sdk.acd.acdbean.WFACDSaveDataBean;
import com.wf.sdk.acd.acdutil.WFACDUtil;
import com.wf.sdk.adaimpl.WFACdAdapter;
import com.wf.sdk.itfaces.WFACdSDKListener;
import com.wf.sdk.plug.WFACD;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告的基础类，不同的广告类型去继承他
 */
public abstract class WFBaseAcdAllSDK extends WFACdAdapter {
    /**
     * Uses the runtime subclass name, so logs show which concrete ad type produced them.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Preference key holding the last server config JSON; subclasses replace it in initData so
     * each ad type keeps its own copy.
     */
    protected String configDataKey = "configDataKey";
    /**
     * Preference key for the per-placement saved state (current index, show count, load-success
     * flag, failure count) read and written through WFACDUtil.
     */
    protected String videoShowedData = "videoShowedData";
    JSONArray jsonData;
    int type;
    List<String> adPlacesIdList;
    JSONObject todayData = null;
    /**
     * placeId -> (platform name -> adapter); filled by loadAcdObj and read by preloadAcd, isReady
     * and showVideo, so each adapter is built once per placement and platform.
     */
    HashMap<String, HashMap<String, WFACdAdapter>> mapAcdAdapter = new HashMap<>();
    /**
     * Consecutive load failures tolerated per placement before the failure is passed upstream; the
     * running count lives in the saved state, not in memory.
     */
    int loadFailMaxTime = 5;
    /**
     * Main-looper handler used for the delayed load and for posting most outward callbacks onto
     * the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * placeId -> ordered platform beans from the config; the saved index always refers to a
     * position in this list.
     */
    Map<String, List<WFACDBean>> map = new HashMap<>();
    Activity mContext;

    /**
     * Runs from the base constructor after the base field initializers, so the keys assigned here
     * are the ones every later preference access uses.
     */
    protected abstract void initData();

    public WFBaseAcdAllSDK(Activity context) {
        this.mContext = context;
        initData();
    }

    /**
     * 服务器广告数据配置以及初始化配置的第一步
     */
    public void initConfigData(JSONArray jsonData, int type, List<String> adPlacesIdList) {
        this.jsonData = jsonData;
        this.type = type;
        this.adPlacesIdList = adPlacesIdList;

        String savedConfig = WFSPUtil.getString(mContext, configDataKey, null);
        //本地和服务器不同，更新配置、清空缓存状态
        if (!jsonData.toString().equals(savedConfig)) {
            WFLogUtil.iT(TAG, "服务器更新了广告配置数据");
            WFSPUtil.remove(mContext, configDataKey);
            WFSPUtil.remove(mContext, videoShowedData);
            WFSPUtil.setString(mContext, configDataKey, jsonData.toString());
        } else {
            WFLogUtil.iT(TAG, "本地数据与服务器相等，");
        }

        //开始初始化数据
        initAD(jsonData, type, adPlacesIdList);
    }

    /**
     * 初始化配置
     */
    public void initAD(JSONArray jsonData, int type, List<String> adPlacesIdList) {
        // Replaces the whole placement map, but adapters already cached in mapAcdAdapter are kept
        // and reused by platform name.
        map = WFACDUtil.getADData(jsonData, type, adPlacesIdList);
        for (int i = 0; i < adPlacesIdList.size(); i++) {
            List<WFACDBean> list = map.get(adPlacesIdList.get(i));
            if (list != null && list.size() > 0) {
                preloadAcd(list, adPlacesIdList.get(i));
            } else {
                WFLogUtil.iT(TAG, "该位置没有配置广告：PlacesId：" + adPlacesIdList.get(i));
                // A requested placement with no configured beans is reported as failed right away
                // and never preloaded.
                onAcdLoadFail(adPlacesIdList.get(i), "该位置没有配置广告");
            }
        }
    }

    /**
     * 缓存（预加载）广告
     */
    public synchronized void preloadAcd(List<WFACDBean> list, String placeId) {
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                public void run() {
                    if (list != null && list.size() != 0) {
                        WFACDSaveDataBean adShowData = WFACDUtil.getADShowData(mContext, videoShowedData, placeId);
                        int index = adShowData.getIndex();
                        // Guards a saved index past the list end, e.g. saved index 3 with a
                        // two-entry list resets to 0 and is persisted before use.
                        if (index >= list.size()) {
                            index = 0;
                            adShowData.setIndex(index);
                            WFACDUtil.setADShowData(mContext, videoShowedData, adShowData);
                        }
                        WFLogUtil.iT(TAG,"开始预加载 type:"+type+",placeId:"+placeId+",Name:"+list.get(index).getName()+",Priority:"+list.get(index).getPriority()+",index:"+index
                                +",normal:"+list.get(index).getNormalVideoPlaceId()+",rewardId:"+list.get(index).getRewardedVideoPlaceId());
                        HashMap<String, WFACdAdapter> adapterMap = mapAcdAdapter.get(placeId);
                        WFACdAdapter initACdAdapter;
                        // Reuses the cached adapter for this platform name; initAcd may still
                        // return null (empty appId, unknown name), which loadAdDelayed treats as a
                        // load failure.
                        if (adapterMap != null && adapterMap.containsKey(list.get(index).getName())) {
                            initACdAdapter = adapterMap.get(list.get(index).getName());
                        } else {
                            initACdAdapter = initAcd(list.get(index), placeId);
                        }
                        // Records which platform is loading and clears the success flag, so
                        // showVideo only treats the slot as loaded after onLoadSuccess sets it
                        // again.
                        adShowData.setAdName(list.get(index).getName());
                        adShowData.setIsloadSuccess(false);
                        WFACDUtil.setADShowData(mContext, videoShowedData, adShowData);

                        //开始加载
                        loadAdDelayed(initACdAdapter,placeId);

                    }else{
                        WFLogUtil.iT(TAG, "list 广告配置长度为0");
                    }
                }
            });
        } else {
            WFLogUtil.iT(TAG, "context 对象为空");
            onAcdLoadFail(placeId, "");
        }
    }

    /**
     * 延时2秒后加载广告，对象为空时按加载失败处理
     */

    public void loadAdDelayed(final WFACdAdapter initACdAdapter,String placeId){
        WFLogUtil.iT(TAG, "预加载对象initACdAdapter type："+type+",placeId:"+placeId);
        // A null adapter goes through adListener.onLoadFail, so it counts toward the retry limit
        // and rotates to the next bean like a real failure.
        if (initACdAdapter==null){
            WFLogUtil.iT(TAG,"预加载对象initACdAdapter 为空，请检查代码----------------------------------------");
            adListener.onLoadFail(type ,placeId,"initACdAdapter is null ");
        }else{
            if (handler==null){
                handler = new Handler(mContext.getMainLooper());
            }
            // The adapter's load starts 2000 ms after this call; the two leading arguments are
            // always passed as 0.
            handler.postDelayed(new Runnable() {
                public void run() {
                    initACdAdapter.loadAd(0, 0,placeId);
                }
            },2000);
        }
    }


    /**
     * 判断该广告位配置的第一个广告对象是否已加载完成
     */
    public boolean isReady(String placeId) {
        boolean isReady = false;
        List<WFACDBean> list = map.get(placeId);
        if (list != null && list.size() >= 1) {
            WFACDBean wfacdBean = map.get(placeId).get(0);
            HashMap<String, WFACdAdapter> adapterMap = mapAcdAdapter.get(placeId);
            if (wfacdBean != null && adapterMap != null) {
                WFACdAdapter showPlat = adapterMap.get(wfacdBean.getName());
                if (showPlat != null) {
                    isReady = showPlat.isReady(placeId);
                }
            }
        } else {
            WFLogUtil.iT(TAG, "此广告位预加载异常，请检查配置placeId：" + placeId);
        }
        return isReady;
    }


    public void showVideo(String placeId){
        List<WFACDBean> list = map.get(placeId);
        if (list != null && list.size() >= 1) {
            // The global WFACD readiness check gates playback; when it fails, nothing is shown and
            // no saved state changes.
            if (!WFACD.getInstance().isADReady(mContext,type,placeId)){
                WFLogUtil.iT(TAG, "isADReady 为false ，无法播放placeId："+placeId);
                return;
            }

            WFACDSaveDataBean adShowData = WFACDUtil.getADShowData(mContext, videoShowedData, placeId);
            WFLogUtil.iT(TAG, "播放:" + adShowData);

            // Drops the placement from the set shared with WFACD.loadSussesMap, so it no longer
            // appears there as loaded once played.
            placeIdSet.remove(placeId);

            //缓存如果加载成功的话
            if (adShowData.isIsloadSuccess()) {
                int index = adShowData.getIndex();     //获取索引
                int time = adShowData.getTime();       //获取次数
                //获取播放对象
                WFACDBean acdBean = map.get(placeId).get(index);
                WFLogUtil.iT(TAG, "播放 obj:" + acdBean);
                if (acdBean != null) {
                    time++;
                    WFACdAdapter showPlat = mapAcdAdapter.get(placeId).get(acdBean.getName());
                    if (showPlat != null) {
                        showPlat.showVideo(placeId);
                    }else{
                        WFLogUtil.iT(TAG, "播放对象为空异常");
                        return;
                    }
                }

                //判断显示的次数有没有达到所定的次数，达到，索引需要更新位下一个
                if (time >= acdBean.getTime()) {    //判断次数有没有达到规定的次数，如果达到，则更改索引，否则不需要修改索引
                    index++;
                    if (index >= map.get(placeId).size()) {
                        index = 0;
                    }
                    WFLogUtil.iT(TAG, "index:" + index);
                    adShowData.setIndex(index);
                    adShowData.setTime(0);
                } else {
                    adShowData.setTime(time);
                }

                //保存本次播放后的状态
                adShowData.setAdName(map.get(placeId).get(index).getName());
                adShowData.setIsloadSuccess(false);
                WFACDUtil.setADShowData(mContext, videoShowedData, adShowData);
            } else {
                // Fallback plays the first configured entry without touching the saved index or
                // counts.
                WFLogUtil.iT(TAG, "缓存未加载成功，默认播放第一个");
                // 按顺序排序中第一个为默认播放对象
                WFACDBean acdBean = map.get(placeId).get(0);
                if (acdBean != null) {
                    WFACdAdapter showPlat = mapAcdAdapter.get(placeId).get(acdBean.getName());
                    if (showPlat != null) {
                        showPlat.showVideo(placeId);
                    } else {
                        WFLogUtil.iT(TAG, "播放对象为空异常");
                    }
                } else {
                    WFLogUtil.iT(TAG, "播放参数配置对象为空异常");
                }
            }
        } else {
            WFLogUtil.iT(TAG, "此广告位预加载异常，请检查配置placeId：" + placeId);
        }
    }

    /**
     * 根据配置数据，初始化广告对象
     */
    public WFACdAdapter initAcd(WFACDBean acdBean, String placeId) {
        WFLogUtil.iT(TAG, "initAcd Name=" + acdBean.getName());
        WFACdAdapter acdObj = null;
        if (TextUtils.isEmpty(acdBean.getAppId())) {
            WFLogUtil.iT(TAG, acdBean.getName() + " appid 为空，请检查配置");
        } else {
            switch (acdBean.getName()) {
                case WFCons.TOUTIAO:
                    acdObj = loadAcdObj(acdBean, getPluginClassName(WFCons.TOUTIAO),placeId);
                    break;
                case WFCons.GDT:
                    acdObj = loadAcdObj(acdBean, getPluginClassName(WFCons.GDT),placeId);
                    break;
                case WFCons.M4399:
                    acdObj = loadAcdObj(acdBean, getPluginClassName(WFCons.M4399),placeId);
                    break;
                case WFCons.OPPO:
                    acdObj = loadAcdObj(acdBean, getPluginClassName(WFCons.OPPO),placeId);
                    break;
                case WFCons.VIVO:
                    acdObj = loadAcdObj(acdBean, getPluginClassName(WFCons.VIVO),placeId);
                    break;
                case WFCons.TOPON:
                    acdObj = loadAcdObj(acdBean, getPluginClassName(WFCons.TOPON),placeId);
                    break;
                case WFCons.HUILIANG:
                    acdObj = loadAcdObj(acdBean, getPluginClassName(WFCons.HUILIANG),placeId);
                    break;
            }
            if (acdObj != null) {
                acdObj.setAcdListener(adListener);
            }
        }
        return acdObj;
    }


    /**
     * Subclasses map a platform key to the fully qualified plugin class name, returning null for
     * keys they do not support.
     */
    protected abstract String getPluginClassName(String adPlatfrom);

    /**
     * Instantiates the class through WFACDUtil with the activity and bean. It caches the object
     * only if the platform name is not yet cached for this placement; the new object is returned
     * either way.
     */
    public WFACdAdapter loadAcdObj(WFACDBean acdBean, String className, String placeId) {
        WFACdAdapter acdObj = (WFACdAdapter) WFACDUtil.loadObjectWithParam(className, mContext, acdBean);
        HashMap<String, WFACdAdapter> adapterMap = mapAcdAdapter.get(placeId);
        // A new inner map is stored in mapAcdAdapter only once an adapter is actually put into it.
        if (adapterMap == null) {
            adapterMap = new HashMap<>();
        }
        if (acdObj != null && !adapterMap.containsKey(acdBean.getName())) {
            adapterMap.put(acdBean.getName(), acdObj);
            WFLogUtil.iT(TAG, "loadAcdObj type:"+type+",placeId:"+placeId+",acdBean.getName():"+acdBean.getName()+",acdObj:"+acdObj);
            mapAcdAdapter.put(placeId, adapterMap);
        }
        return acdObj;
    }


    /**
     * One listener serves every adapter of this instance; all state it touches is looked up by
     * placeId in the saved data.
     */
    public WFACdSDKListener adListener = new WFACdSDKListener() {
        @Override
        public void onLoadSuccess(int adType, String placeId) {
            WFACDSaveDataBean lastLoadData = WFACDUtil.getADShowData(mContext, videoShowedData, placeId);
            lastLoadData.setIsloadSuccess(true);
            // A success resets the consecutive-failure count, so the retry limit applies only to
            // unbroken runs of failures.
            lastLoadData.setLoadFailCount(0);
            WFLogUtil.iT(TAG, "预加载成功,adShowData:" + lastLoadData+",placeId："+placeId);
            WFACDUtil.setADShowData(mContext, videoShowedData, lastLoadData);
            onAcdLoadSuccess(placeId);
        }

        @Override
        public void onLoadFail(int adType, String placeId, String errMeg) {
            if (TextUtils.isEmpty(errMeg)){
                errMeg="平台异常信息为空";
            }

            WFACDSaveDataBean adShowData = WFACDUtil.getADShowData(mContext, videoShowedData, placeId);
            adShowData.setIsloadSuccess(false);
            int loadFailCount = adShowData.getLoadFailCount();
            WFLogUtil.iT(TAG, "预加载失败  placeId:"+placeId+",name:"+adShowData.getAdName());
            loadFailCount++;
            if (loadFailCount < loadFailMaxTime) {
                WFLogUtil.iT(TAG, "预加载失败 placeId:"+placeId+",onLoadFail:loadFailCount++=" + loadFailCount);

                adShowData.setLoadFailCount(loadFailCount);
                // A failure also resets the play count, so the next bean starts its show quota
                // from zero.
                adShowData.setTime(0);
                List<WFACDBean> listWFACDBean = map.get(placeId);
                // Without a configured list the failure is reported at once, and the updated count
                // is not saved on this path.
                if (listWFACDBean==null) {
                    onAcdLoadFail(placeId,errMeg);
                }else{
                    int index = adShowData.getIndex();
                    //失败加1
                    index = index + 1;
                    // Wraps the rotation, e.g. failing at index 1 of a two-entry list retries
                    // index 0.
                    if (index>=listWFACDBean.size()){
                        index=0;
                    }
                    adShowData.setIndex(index);
                    adShowData.setAdName(listWFACDBean.get(adShowData.getIndex()).getName());
                    WFACDUtil.setADShowData(mContext,videoShowedData,adShowData);
                    //开始预加载
                    preloadAcd(listWFACDBean,placeId);
                }

            } else {
                //加载失败最大次数
                onAcdLoadFail(placeId,errMeg);
                adShowData.setLoadFailCount(0);
                WFACDUtil.setADShowData(mContext, videoShowedData, adShowData);
            }
        }

        @Override
        public void onCloseAd(int adType, String placeId) {
            WFLogUtil.iT(TAG, "onCloseAd; ,placeId:" + placeId);
            onAcdClose(placeId);
            // Reloads the same placement after every close, using whatever index showVideo left in
            // the saved state.
            preloadAcd(map.get(placeId),placeId);
        }

        @Override
        public void onShowAd(int adType, String placeId) {
            onAcdStartPlay(placeId);
        }

        @Override
        public void onCompleteAd(int adType, String placeId) {
            WFLogUtil.iT(TAG, "onCompleteAd; ,placeId:" + placeId);
            onAcdComplete(placeId);
        }

        @Override
        public void onSkippedVideo(int adType, String placeId) {
            WFLogUtil.iT(TAG, "onSkippedVideo; ,placeId:" + placeId);
            onAcdSkippedVideo(placeId);
        }
    };

    /**
     * One set per instance; onAcdLoadSuccess registers this same set object in
     * WFACD.loadSussesMap, so later adds and removes here are seen through that map.
     */
    private Set<String> placeIdSet = new HashSet<>();


    /**
     * 广告SDK 的回调函数
     */
    @Override
    protected void onAcdLoadSuccess(String placeId) {
        if (WFACD.getInstance().getaCdSDKListener() != null) {
            //按广告类型记录加载成功的广告位
            if (!WFACD.getInstance().loadSussesMap.containsKey(type+"")){
                WFACD.getInstance().loadSussesMap.put(type+"",placeIdSet);
            }
            placeIdSet.add(placeId);
            // Unlike the other outward callbacks, success is forwarded directly on the thread that
            // delivered it, not posted to the handler.
            WFACD.getInstance().getaCdSDKListener().onLoadSuccess(type, placeId);
        }
    }

    @Override
    protected void onAcdLoadFail(final String placeId, final String errMeg) {
        if (WFACD.getInstance().getaCdSDKListener() != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // An empty or null platform message is replaced by a default text before it
                    // reaches the global listener.
                    String msg = "加载错误信息为空";
                    if (!TextUtils.isEmpty(errMeg)){
                        msg = errMeg;
                    }
                    WFACD.getInstance().getaCdSDKListener().onLoadFail(type, placeId, msg);
                }
            });
        }
    }

    @Override
    protected void onAcdClose(final String placeId) {
        if (WFACD.getInstance().getaCdSDKListener() != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    WFACD.getInstance().getaCdSDKListener().onCloseAd(type, placeId);
                }
            });
        }
    }

    @Override
    protected void onAcdStartPlay(final String placeId) {
        if (WFACD.getInstance().getaCdSDKListener() != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    WFACD.getInstance().getaCdSDKListener().onShowAd(type, placeId);
                }
            });
        }
    }

    @Override
    protected void onAcdComplete(final String placeId) {
        if (WFACD.getInstance().getaCdSDKListener() != null) {
            // Completion is also forwarded directly rather than posted, so it arrives on the
            // adapter's callback thread.
            WFACD.getInstance().getaCdSDKListener().onCompleteAd(type, placeId);
        }
    }

    @Override
    protected void onAcdSkippedVideo(final String placeId) {
        if (WFACD.getInstance().getaCdSDKListener() != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    WFACD.getInstance().getaCdSDKListener().onSkippedVideo(type, placeId);
                }
            });
        }
    }




}
