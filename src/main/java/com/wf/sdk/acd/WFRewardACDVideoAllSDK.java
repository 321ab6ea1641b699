/*
 * Configures the base rotation logic for rewarded video. initData gives it its own preference
 * keys, so its stored config and rotation state do not collide with the secondary-video subclass.
 * getPluginClassName maps all seven platform keys that initAcd switches on to plugin class names
 * for reflective loading.
 */
package com.wf.sdk.acd;

import android.app.Activity;

import com.wf.sdk.utils.WFLogUtil;

public class WFRewardACDVideoAllSDK extends WFBaseAcdAllSDK {


    public WFRewardACDVideoAllSDK(Activity context) {
        super(context);
    }

    @Override
    protected void initData() {
        videoShowedData="videoShowedData_rv";
        configDataKey="configDataKey_rv";
    }

    @Override
    protected String getPluginClassName(String adPlatfrom) {
        String className=null;
        // Keys outside the seven cases are logged and yield null; initAcd calls this only for keys
        // its own switch accepts.
        switch (adPlatfrom){
            case WFCons.TOUTIAO:
                className = "com.wf.sdk.acd.WFTouTiaoRewardVideoAdSDK";
                break;
            case WFCons.GDT:
                className="com.wf.sdk.acd.WFGDTRewardVideoAdSDK";
                break;
            case WFCons.M4399:
                className="com.wf.sdk.acd.WF4399RewardVideoAdSDK";
                break;
            case WFCons.OPPO:
                className="com.wf.sdk.acd.WFOPPORewardVideoAdSDK";
                break;
            case WFCons.VIVO:
                className="com.wf.sdk.acd.WFViVoRewardVideoAdSDK";
                break;
            case WFCons.TOPON:
                className="com.wf.sdk.acd.WFTopOnRewardVideoAdSDK";
                break;
            case WFCons.HUILIANG:
                className="com.wf.sdk.acd.WFHuiLiangRewardVideoAdSDK";
                break;
            default:
                WFLogUtil.iT(TAG,"没有次广告类型，无法加载类，请检查代码adPlatfrom="+adPlatfrom);
        }
        return className;
    }
}
