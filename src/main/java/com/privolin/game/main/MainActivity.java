/*
 * Hosts the Cocos2d-x game: a static block loads the FMOD native library, and onCreate sets up
 * full-screen display, sound, the QJavaSDK and WFSdk wrappers, and a first-launch analytics event.
 * The remaining lifecycle, result, permission and configuration callbacks call super and then
 * forward to the WFSDK singleton. The static instance field marks the activity that finished
 * initialising, and onDestroy compares against it so that only that activity tears things down.
 */
package com.privolin.game.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.privolin.game.utils.CutoutScreenUtils;
import com.privolin.game.utils.sdk.QJavaSDK;
import com.privolin.game.utils.sdk.WFSdk;
import com.wf.sdk.WFSDK;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.TGALogUtils;
import org.fmod.FMOD;

public class MainActivity extends Cocos2dxActivity {

    public final static String TAG = "Q21";

    public static MainActivity instance = null;

    static {
        // Runs once when the class loads, before any onCreate, so the native library is present
        // when FMOD.init is called.
        System.loadLibrary("fmod");//导入fmod声音库
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);

        // A relaunch onto an existing task finishes before init, so the SDKs and instance are not
        // initialised a second time.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        setKeepScreenOn(true);
        FMOD.init(this);//初始化fmod

        //启动全屏显示
        CutoutScreenUtils.showRealFullScreen(getWindow());
        // Assigned only after the isTaskRoot check, so an activity that finished early never
        // becomes instance, which is what the onDestroy comparison relies on.
        instance = this;
        //Qsdk初始化
        QJavaSDK.defaultQJavaSDK().initialized(this);
        WFSdk.getInstance().doInitSdk();//初始化SDK
        Map<String, Object> params = new HashMap<String, Object>();
        // The channel is read after doInitSdk has run, and it is sent with the first-launch event
        // under the key sub_channel.
        params.put("sub_channel", WFSDK.getInstance().getCurrChannel());//子渠道信息
        TGALogUtils.firstLaunch(this, params);//TGA统计
    }

    // 返回键不做响应
    @Override
    public void onBackPressed() {

    }

    /**
     * Releases the SDK, finishes the activity held in instance (not necessarily this one), then
     * ends the whole process with System.exit, so later lifecycle callbacks are not guaranteed to
     * run.
     */
    @Override
    public void destroy() {
        WFSDK.getInstance().release();
        instance.finish();
        System.exit(0);
    }

    @Override
    protected void onDestroy() {
        // A relaunch that finished before init closes neither FMOD nor the SDK of the running one.
        if (instance != this) {
            super.onDestroy();
            return;
        }
        FMOD.close();//关闭声音库
        // Here FMOD closes before super.onDestroy, and the SDK is notified only after it.
        super.onDestroy();
        WFSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WFSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WFSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        WFSDK.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        WFSDK.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WFSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WFSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        WFSDK.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WFSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WFSDK.getInstance().onConfigurationChanged(newConfig);
    }
}
