/*
 * Implements every WFIActivityCallback method with an empty body. A subclass overrides only the
 * lifecycle, intent, result, configuration or permission events it handles, and every other event
 * does nothing.
 */
package com.wf.sdk.adaimpl;

import android.content.Intent;
import android.content.res.Configuration;

import com.wf.sdk.itfaces.WFIActivityCallback;

/**
 * Empty WFIActivityCallback: subclasses override only the events they need.
 */
public class WFActivityCallbackAdapter implements WFIActivityCallback {

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onRestart() {
    }

    /**
     * Empty here, so a subclass that asks for runtime permissions must override this to see the
     * grant results.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
