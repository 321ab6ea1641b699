/*
 * Reports whether an activity can still be used: it is non-null and not finishing.
 */
package cn.m4399.login.union.b;

import android.app.Activity;

public class ActivityUtil {

    @SuppressWarnings({"WeakerAccess", "BooleanMethodIsAlwaysInverted"})
    public static boolean isActive(Activity activity) {
        return activity != null && !activity.isFinishing();
    }
}
