/*
 * Activity lifecycle hooks, one per Android Activity callback, including activity results, new
 * intents, configuration changes and permission results.
 */
package com.wf.sdk.itfaces;

import android.content.Intent;
import android.content.res.Configuration;

public interface WFIActivityCallback {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onRestart();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
