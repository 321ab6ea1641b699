/*
 * Turns CP debug off after start. It then checks that login uses the device id as the open id,
 * that logout is notified, and that the pay test dialog maps its two buttons to success and
 * failure.
 */
package com.wf.sdk;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.privolin.game.utils.sdk.QJavaSDK;
import com.wf.sdk.utils.WFDeviceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Without CP debug and without a channel plug-in: the device-id login and the success/failure pay dialog. */
public class WFAccountWithoutCPDebugTest extends WFAccountTestBase {

    @Test
    public void logsInWithTheDeviceIdAndPaysThroughTheTestDialog() throws Exception {
        startProgram();
        // Changed only after init has finished, so it affects the login and pay calls below.
        setParam("isCPDebug", "0");

        QJavaSDK.login(1);
        await("onLoginNotify[1, login success]");
        assertEquals(WFDeviceUtil.getIMEI(activity), QJavaSDK.getOpenId());
        assertEquals("模拟功能实现,登陆成功", ShadowToast.getTextOfLatestToast());

        QJavaSDK.logout();
        await("onLogoutNotify[1]");

        // This dialog's negative button must report the payment as paid, naming the product id;
        // the second payment's positive button reports a failure.
        QJavaSDK.pay(1, "game-order-1", "gem60", "60宝石", 6.0f, "desc", "{}");
        ((AlertDialog) awaitDialog(AlertDialog.class)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await("onPayNotify[1, gem60]");

        QJavaSDK.pay(1, "game-order-2", "vip30", "月卡", 30.0f, "desc", "{}");
        ((AlertDialog) awaitDialog(AlertDialog.class)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("onPayNotify[0, pay failed. error:测试支付失败]");
    }
}
