/*
 * After WFApplication's own setup, starts Bugly crash reporting and hands this application to
 * CutoutScreenUtils, which its vendor notch checks need.
 */
package com.privolin.game.main;

import com.privolin.game.utils.CutoutScreenUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.wf.sdk.WFApplication;

public class MyApplication extends WFApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(this);
        userStrategy.setAppChannel("db_20001");
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        CutoutScreenUtils.initFullScreenUtils(this);
    }
}
