/*
 * Configures the base rotation logic for the secondary (non-reward) video type. It gives that type
 * its own preference keys, so its stored config and rotation state stay apart from the rewarded
 * type, and supports three plugin classes.
 */
package com.wf.sdk.acd;

import android.app.Activity;

import com.wf.sdk.utils.WFLogUtil;

//次广告视频，统一管理toutiao、gdt、huiliang次版广告平台
public class WFCommonACDVedioAllSDK extends WFBaseAcdAllSDK {

    public WFCommonACDVedioAllSDK(Activity context) {
        super(context);
    }

    @Override
    protected void initData() {
        // Suffixed keys separate this type's saved config and rotation state from the
        // rewarded-video subclass.
        videoShowedData="videoShowedData_cv";
        configDataKey="configDataKey_cv";
    }

    @Override
    protected String getPluginClassName(String adPlatfrom) {
        String className = null;
        // Other platform keys, including ones the base initAcd accepts, are logged and yield null.
        switch (adPlatfrom){
            case WFCons.TOUTIAO:
                className = "com.wf.sdk.acd.WFTouTiaoCommonVideoAdSDK";
                break;
            case WFCons.GDT:
                className = "com.wf.sdk.acd.WFGDTCommonVideoAdSDK";
                break;
            case WFCons.HUILIANG:
                className = "com.wf.sdk.acd.WFHuiLiangCommonVideoAdSDK";
                break;
            default:
                WFLogUtil.iT(TAG,"没有次广告类型，无法加载类，请检查代码adPlatfrom="+adPlatfrom);
        }
        return className;
    }
}
