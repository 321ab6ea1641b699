package com.lanvelor.fnsdk.tool.gdt_action.example;

import android.provider.Settings;

import com.lanvelor.fnsdk.tool.gdt_action.FNToolConfig;
import com.lanvelor.fnsdk.tool.gdt_action.GdtApplication;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.HostMain;

/**
 * Runs the FN example as a game with the GDT stat plug-in: its Application is the plug-in's
 * GdtApplication (-Dhost.runner=com.lanvelor.fnsdk.tool.gdt_action.example.GdtExampleMain).
 */
@Config(application = GdtApplication.class)
public class GdtExampleMain extends HostMain {

    /** This build's GDT settings: the user id is reported too. The device has an ANDROID_ID (its OAID service answers). */
    @Before
    public void gdtSettings() {
        FNToolConfig.isNeedUploadUid = true;
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c01d3e4b677");
    }
}
