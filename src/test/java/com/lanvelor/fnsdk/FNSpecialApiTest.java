/*
 * Tests the special API, both through the static FNSpecialApi4399 helpers and through
 * SsjjFNSpecial.invoke, together with the test dialog, on top of FNTestBase. Results are heard as
 * "call code desc" through record. Log lines under "ssjjsy" show what the lower layer was given,
 * and toasts show the dialog's answers. The tests cover picture upload and its shrink flag, share,
 * QR-code login, giftcode upload, the real-name answers, and the register callback and reg event,
 * which fire only for a new account.
 */
package com.lanvelor.fnsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.lanvelor.fnsdk.platform.FNSpecialApi4399;
import com.lanvelor.fnsdk.platform.FNTestDialog4399;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The 4399 special API (FNSpecialApi4399 and SsjjFNSpecial.invoke) and its test dialog. */
public class FNSpecialApiTest extends FNTestBase {

    /**
     * keyValues is read in key/value pairs, and an odd count throws on the missing value. The
     * answer is recorded under call.
     */
    private void invoke(String api, String call, String... keyValues) {
        SsjjFNParams params = new SsjjFNParams();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        SsjjFNSpecial.getInstance().invoke(activity, api, params, record(call));
    }

    @Test
    public void uploadForwardsProgressThenAddressAndRefusesOtherTypes() {
        List<String> upload = new ArrayList<>();
        // Records the code, then the desc unless the code is 1, then "current/total" progress when
        // params come back.
        SsjjFNListener listener = (code, desc, params) -> upload.add(code + " " + (code == 1 ? "" : desc)
                + (params == null ? "" : " " + params.get("4399_api_upload_loading_current_funcs") + "/" + params.get("4399_api_upload_loading_total_funcs")));
        // Three bytes with shrinking on report progress 3/3 under code 3, then success with code
        // 1, and Ssjjsy logs shrink type 2. An int in place of bytes is refused with code 0.
        FNSpecialApi4399.uploadPicture(activity, new byte[] {1, 2, 3}, true, listener);
        FNSpecialApi4399.uploadPicture(activity, 5, false, listener);
        assertEquals(Arrays.asList("3 图片上传中 3/3", "1 ", "0 请传入正确的图片参数"), upload);
        assertTrue(ShadowLog.getLogsForTag("ssjjsy").stream().anyMatch(item -> item.msg.equals("upload 3 bytes, shrink type 2")));
    }

    @Test
    public void uploadWithoutTheShrinkFlagSendsTheOriginalPicture() {
        SsjjFNParams params = new SsjjFNParams();
        // Through invoke with only the picture and no shrink flag, the upload goes out with shrink
        // type 1.
        params.putObj(FNSpecialApi4399.PARAM_KEY_UPLOAD_PICTURE, new byte[] {1, 2, 3});
        SsjjFNSpecial.getInstance().invoke(activity, FNSpecialApi4399.API_4399UploadPictureFunc, params, record("upload"));
        assertTrue(ShadowLog.getLogsForTag("ssjjsy").stream().anyMatch(item -> item.msg.equals("upload 3 bytes, shrink type 1")));
    }

    @Test
    public void shareAndQrLoginAnswersReachTheListener() {
        // Sharing an item succeeds, while a null item fails with 分享失败. QR login and its
        // confirmation both answer 1 with an empty desc.
        FNSpecialApi4399.share(activity, new FNSpecialApi4399.ShareItem("t", "d", "https://game.example/s", ""), "wechat_friend", record("share"));
        FNSpecialApi4399.share(activity, null, "wechat_friend", record("share"));
        FNSpecialApi4399.loginByQRCode(activity, "https://game.example/qd?p=token", record("qr"));
        FNSpecialApi4399.confirmQRCodeLogin(activity, record("confirm"));
        assertEquals(Arrays.asList("init", "share 1 分享成功", "share 0 分享失败", "qr 1 ", "confirm 1 "), heard);
    }

    @Test
    public void giftCodeGoesOverInOrderAndRealNameCodesAreMapped() {
        // The giftcode value, role name and server id reach Ssjjsy in that order. The real-name
        // listener answers 0 with 未实名, and getRealNameInfo answers 1 with the same text.
        invoke(FNSpecialApi4399.API_4399GiftcodeUpload, "gift", FNSpecialApi4399.PARAM_KEY_GIFTCODE_VALUE, "G1",
                FNSpecialApi4399.PARAM_KEY_GIFTCODE_ROLENAME, "hero", FNSpecialApi4399.PARAM_KEY_GIFTCODE_SERVERID, "s1");
        invoke(FNSpecialApi4399.API_4399SetRealNameListener, "real name");
        invoke("getRealNameInfo", "real name info");
        assertEquals(Arrays.asList("init", "gift 1 上传成功", "real name 0 未实名", "real name info 1 未实名"), heard);
        assertTrue(ShadowLog.getLogsForTag("ssjjsy").stream().anyMatch(item -> item.msg.equals("invoke giftcodeUpload [G1, hero, s1]")));
    }

    @Test
    public void registerListenerAndRegEventHearANewAccountOnly() {
        invoke(FNSpecialApi4399.API_4399SetRegisterListener, "register");
        SsjjFNParams params = new SsjjFNParams();
        params.put("eventName", "reg");
        // The reg event and the register callback fire only on carol's first login, both before
        // the login itself. The second login after logout adds only the login.
        sdk.invoke(activity, "addFNEventListener", params, (code, desc, data) -> heard.add("reg event " + data.get("uid")));
        login("carol");
        sdk.logout(activity);
        login("carol");
        assertEquals(Arrays.asList("init", "reg event 100001", "register 1 ", "login 100001 carol", "logout", "login 100001 carol"), heard);
    }

    @Test
    public void testDialogButtonsCallTheApi() {
        login("alice");
        // Each button is tapped after login: the feature list toasts success, 礼包 opens assistant
        // item 3006, 图片上传 logs a failure under the dialog's tag, and 扫码登录 opens a second dialog
        // whose 确认登录 toasts success.
        FNTestDialog4399 dialog = new FNTestDialog4399(activity);
        dialog.show();
        tap(dialog, "获取小助手功能支持列表");
        assertEquals("获取支持菜单列表成功", ShadowToast.getTextOfLatestToast());
        tap(dialog, "礼包");
        assertTrue(ShadowLog.getLogsForTag("ssjjsy").stream().anyMatch(item -> item.msg.equals("assistant item 3006")));
        Button upload = find(dialog.getWindow().getDecorView(), Button.class, "图片上传");
        upload.performClick();
        assertTrue(ShadowLog.getLogsForTag("FNTestDialog4399").stream().anyMatch(item -> item.msg.startsWith("failed")));
        tap(dialog, "扫码登录");
        tap(ShadowDialog.getLatestDialog(), "确认登录");
        assertEquals("扫码登录成功", ShadowToast.getTextOfLatestToast());
    }
}
