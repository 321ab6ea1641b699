/*
 * Starts the system package installer on a downloaded package file.
 */
package com.lanvelor.fnsdk.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

class UpdateUtil {

    /** Hands the package to the installer; from Android 7 through the app's FileProvider. */
    static void installApk(Context context, String path) {
        File apk = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A file URI is used below Android 7, where sharing one with another app does not throw
        // FileUriExposedException.
        Uri uri = Uri.fromFile(apk);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                ProviderInfo[] providers = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
                for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
                    // The first declared provider whose class name ends in "FileProvider" supplies
                    // the authority; if none matches, the file URI is kept.
                    if (provider.name.endsWith("FileProvider")) {
                        uri = FileProvider.getUriForFile(context, provider.authority, apk);
                        // The read grant lets the installer open the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        break;
                    }
                }
            } catch (Exception e) {
                // A failed lookup, or a path outside the provider's configured paths, is logged
                // and the installer is not started.
                LogUtil.e("install: " + e);
                return;
            }
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
