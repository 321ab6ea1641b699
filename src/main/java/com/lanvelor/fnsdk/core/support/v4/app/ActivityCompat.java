package com.lanvelor.fnsdk.core.support.v4.app;

/** The FN SDK's own name for the support library's ActivityCompat (checkSelfPermission and the rest). */
public class ActivityCompat extends android.support.v4.app.ActivityCompat {
}
