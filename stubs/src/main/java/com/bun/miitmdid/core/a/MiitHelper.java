/* Stand-in for the MIIT OAID helper: this host has no device identifier service, so getDeviceIds answers OnIdsFail, exactly once per call. */
package com.bun.miitmdid.core.a;

import android.content.Context;

public class MiitHelper {

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);

        void OnIdsFail();
    }

    private final AppIdsUpdater updater;

    public MiitHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getDeviceIds(Context context) {
        if (updater != null) {
            updater.OnIdsFail();
        }
    }
}
