package com.lanvelor.fnsdk.tool.gdt_action.example;

import com.lanvelor.fnsdk.tool.gdt_action.FNToolConfig;
import com.lanvelor.fnsdk.tool.gdt_action.GdtApplication;

import org.junit.Before;
import org.robolectric.annotation.Config;

import host.HostMain;

/**
 * Runs the FN example as a game with the GDT stat plug-in: its Application is the plug-in's
 * GdtApplication (-Dhost.runner=com.lanvelor.fnsdk.tool.gdt_action.example.GdtExampleMain).
 */
@Config(application = GdtApplication.class)
public class GdtExampleMain extends HostMain {

    /** This build's GDT settings: the user id is reported too. */
    @Before
    public void gdtSettings() {
        FNToolConfig.isNeedUploadUid = true;
    }
}
