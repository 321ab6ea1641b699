/*
 * Stand-in for the ad SDK's ad page (the ad SDK is an ad service, not rebuilt here): a plain
 * Activity that tells the shown ad unit when it is created (show) and when it finishes (close).
 */
package com.sigmob.sdk.base.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sigmob.sdk.base.models.BaseAdUnit;

public class AdActivity extends Activity {

    public static void a(Context context, Class<?> activityClass, BaseAdUnit adUnit, long broadcastIdentifier) {
        a(context, activityClass, adUnit, broadcastIdentifier, null);
    }

    public static void a(Context context, Class<?> activityClass, BaseAdUnit adUnit, long broadcastIdentifier, Bundle extras) {
        Intent intent = new Intent(context, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("broadcastIdentifier", broadcastIdentifier);
        intent.putExtra("request_id", adUnit.getRequest_id());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        z.onAdEvent(getIntent().getLongExtra("broadcastIdentifier", 0), false);
    }

    @Override
    public void finish() {
        super.finish();
        z.onAdEvent(getIntent().getLongExtra("broadcastIdentifier", 0), true);
    }
}
