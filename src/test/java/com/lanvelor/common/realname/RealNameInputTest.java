/*
 * Drives RealNameManager's name and ID-card form through RealNameTestSupport. The support class
 * plays the server, records callback values in heard and request tags in tags, and exposes the
 * open dialogs as text. Each test starts a session, opens the form or dialog and fills or taps it.
 * It then checks toasts, dialog text, stored flags and what the callback heard.
 */
package com.lanvelor.common.realname;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.lanvelor.common.realname.RealNameTestSupport.dialogText;
import static com.lanvelor.common.realname.RealNameTestSupport.submit;
import static com.lanvelor.common.realname.RealNameTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The name and ID-card input: its checks, the server's 7 and 8, and cancel by where it came from. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealNameInputTest {

    private final RealNameTestSupport server = new RealNameTestSupport();

    @Test
    public void badInputIsRefusedWithItsMessage() throws Exception {
        Activity activity = server.start(0, "user", false, "2024-06-01 10:00");
        RealNameManager.realNameFormAccountSet(activity, server.callback());
        // Each row holds a name, an ID number and the expected toast. The cases include a
        // 17-character number, a February 30 birth date, a check digit changed from 6 to 7 and a
        // romanised name.
        String[][] cases = {
                {"", "110105198001010016", "请输入姓名"},
                {"张三", "", "请输入身份证号"},
                {"Zhang San", "110105198001010016", "请输入正确格式的姓名"},
                {"张三", "11010519800101001", "身份证号应为18位"},
                {"张三", "11010519800101001Y", "身份证号格式不正确"},
                {"张三", "110105198002300016", "身份证号出生日期不正确"},
                {"张三", "110105198001010017", "身份证号校验位不正确"},
                {"张三", "990101199003071237", "请输入正确的身份证号"},
        };
        for (String[] c : cases) {
            submit(c[0], c[1]);
            // The ID number is the assert message, so a failure names its row.
            assertEquals(c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
        // No request is sent for any refused row.
        assertTrue(server.tags.isEmpty());
    }

    @Test
    public void acceptedPairShowsSuccessAndStoresTheFlags() throws Exception {
        Activity activity = server.start(1, "guest", true, "2024-06-01 10:00");
        server.needAuth = false;
        server.age = 15;
        RealNameManager.realNameFormAccountSet(activity, server.callback());
        // A middle dot in the name and a lowercase x as the check character are both accepted.
        submit("欧阳·娜娜", "11010519800101018x");

        // The server's code 7 reaches the callback once. With age 15 the success text calls the
        // player a minor, and the online-time query runs once.
        assertEquals(Arrays.<Object>asList(7), server.heard);
        assertTrue(dialogText(), dialogText().contains("[您的实名认证信息已认证成功！\n由于您的身份为：未成年人，会受到防沉迷相关限制|null][确定|null]"));
        assertFalse(RealNameManager.needAuth(activity));
        assertFalse(RealNameManager.getIsTemp(activity));
        assertFalse(RealNameManager.getIsAdult(activity));
        assertEquals(1, server.count(IRealNameDataProvider.QUERY_ONLINE_TIME));
    }

    @Test
    public void refusedPairShowsItsToastAndStaysOpen() throws Exception {
        Activity activity = server.start(0, "user", false, "2024-06-01 10:00");
        // Code 8 is the server's refusal: a toast is shown, the form stays open with its submit
        // button, and nothing reaches the callback.
        server.submitCode = 8;
        RealNameManager.realNameFormAccountSet(activity, server.callback());
        submit("张三", "110105198001010016");

        assertEquals("实名制认证失败，请检查姓名或身份证是否正确，或尝试退出重登", ShadowToast.getTextOfLatestToast());
        assertTrue(dialogText().contains("[提交|null]"));
        assertTrue(RealNameManager.needAuth(activity));
        assertTrue(server.heard.isEmpty());
    }

    @Test
    public void cancelAnswersByWhereItCameFrom() throws Exception {
        server.readControl = 0;
        Activity activity = server.start(0, "user", false, "2024-06-01 10:00");
        // Each origin cancels with its own code: login and chenmi get their cancel constants,
        // while pay is told that payment may go on.
        for (String from : new String[]{"login", "chenmi", "pay"}) {
            RealNameManager.getInstance().showRealNameDialog(activity, 1, from, 0, server.callback());
            tap("取消");
        }
        assertEquals(Arrays.<Object>asList(RealNameManager.LOGIN_REAL_NAME_CACEL, RealNameManager.CHEN_MI_CANCEL_REAL_NAME,
                RealNameManager.STATE_ALLOW_PAY), server.heard);
    }
}
