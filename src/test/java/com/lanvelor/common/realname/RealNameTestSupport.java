/*
 * Plays the server side of IRealNameDataProvider for the real-name tests and the player's side of
 * the dialogs. request answers each tag at once from this object's public fields and records the
 * tag and its parameters. start hands this object, a recording FN user listener and a chen-mi
 * listener to RealNameManager and inits it. callback(), the user listener and the chen-mi listener
 * all append to heard, so one list fixes the order of outcomes. The static helpers read, tap and
 * fill the latest Robolectric dialog, then drain the main looper so that posted UI work runs
 * before any assertion.
 */
package com.lanvelor.common.realname;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.util.TimeUtil;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** The tests' server (answers from its fields, records the requests) and the player's taps. */
public class RealNameTestSupport implements IRealNameDataProvider {

    /**
     * Single-quoted JSON, which org.json accepts. The first %d is the server time in epoch seconds
     * and the second is payRule.readControl. tips maps tip keys to the short texts tip2 to tip10
     * that tests look for in dialogs, and chenMi sets guest limits, 90 daily minutes and a 22:00
     * to 08:00 forbidden window.
     */
    public static final String CONFIG = "{'realNameMode':1,'payAuth':1,'dualButton':1,'serverTime':%d,"
            + "'payRule':{'readControl':%d,'state':0,'buttonStyle':1},'award':{'enable':'0'},"
            + "'tips':{'2':'tip2','4':'tip4','7':'tip7','8':'tip8','10':'tip10'},'chenMi':{'guestPlayHours':1,"
            + "'guestPlayDays':15,'normalPlayMinutes':90,'forbidStartTime':'22:00','forbidEndTime':'08:00'}}";

    /**
     * These fields are read on every request, so a test can change them between calls; needAuth,
     * age and antiAddiction go into each answer's data.
     */
    public boolean needAuth = true;
    public int age;
    public int antiAddiction = 1;
    /**
     * payAuthCode answers CHECK_PAY_AUTH and submitCode answers SUBMIT_REAL_NAME; every other tag
     * gets code 0.
     */
    public int payAuthCode = 2;
    public int submitCode = 7;
    public int readControl = 1;
    public final List<String> tags = new ArrayList<>();
    /**
     * params.get(i) holds the parameters of tags.get(i).
     */
    public final List<Map<String, String>> params = new ArrayList<>();
    /** What the callbacks and the chenmi listener heard. */
    public final List<Object> heard = new ArrayList<>();

    @Override
    public void request(Context context, String tag, Map<String, String> p, IRealResultCallback callback) {
        tags.add(tag);
        params.add(p);
        try {
            // onlineTime echoes the played_time parameter when one is sent and is 0 otherwise;
            // isAuth 1 and serverTime 0 are fixed.
            JSONObject data = new JSONObject().put("needAuth", needAuth).put("age", age).put("antiAddiction", antiAddiction)
                    .put("isAuth", 1).put("serverTime", 0).put("onlineTime", p.containsKey("played_time") ? Long.parseLong(p.get("played_time")) : 0);
            int code = tag.equals(SUBMIT_REAL_NAME) ? submitCode : tag.equals(CHECK_PAY_AUTH) ? payAuthCode : 0;
            // The answer is given synchronously inside request. A QUERY_ONLINE_TIME is answered
            // under the RECORD_ONLINE_TIME tag, and every other tag under its own.
            callback.onSuccess(code, "", tag.equals(QUERY_ONLINE_TIME) ? RECORD_ONLINE_TIME : tag, data.toString());
        } catch (Exception e) {
            // A bad played_time number or a JSON error fails the test here rather than reaching
            // the library.
            throw new AssertionError(e);
        }
    }

    /**
     * Hands this server in and inits the library for user on an Activity, the server's clock at
     * time; the game's FN user listener records its calls too.
     */
    public Activity start(int type, String user, boolean guest, String time) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dynamic proxy implements every SsjjFNUserListener method by recording "fn:" plus the
        // method name and returning null.
        SsjjFNSDK.getInstance().setUserListener((SsjjFNUserListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SsjjFNUserListener.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        heard.add("fn:" + method.getName());
                        return null;
                    }
                }));
        RealNameManager manager = RealNameManager.getInstance();
        manager.setRealNameProvider(this);
        manager.setChenMiListener(new IPlayChenMiListener() {
            @Override
            public void onLimit(String mode, String msg) {
                heard.add(mode + ":" + msg);
            }
        });
        // parseDate gives milliseconds, and dividing by 1000 gives the seconds the config expects;
        // readControl is read only here.
        manager.init(activity, type, user, guest, String.format(CONFIG, TimeUtil.parseDate(time).getTime() / 1000L, readControl));
        return activity;
    }

    public RealNameCallback callback() {
        // Each call makes a new callback, but all of them write to the same heard list. onStart
        // records nothing, onFail adds "fail:" plus the message, and onSuccess adds the result
        // object itself so tests can compare it with the state constants.
        return new RealNameCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFail(String msg) {
                heard.add("fail:" + msg);
            }

            @Override
            public void onSuccess(Object result) {
                heard.add(result);
            }
        };
    }

    /**
     * Counts the recorded requests with exactly this tag, 0 when there are none.
     */
    public int count(String tag) {
        int n = 0;
        for (String t : tags) {
            n += t.equals(tag) ? 1 : 0;
        }
        return n;
    }

    public static void idle() {
        // Runs every task queued on the paused Robolectric main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the front dialog, or "" when none shows. */
    public static String dialogText() {
        // The latest dialog may already be dismissed, so the isShowing check makes that case
        // return "".
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder text = new StringBuilder();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), text);
        }
        return text.toString();
    }

    /**
     * Walks depth-first and skips any view that is not VISIBLE, along with its subtree. Each
     * TextView, including buttons and edit fields, adds "[text|hint]", and a missing hint prints
     * as null, for example "[tip8|null]".
     */
    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            text.append('[').append(((TextView) view).getText()).append('|').append(((TextView) view).getHint()).append(']');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), text);
        }
    }

    /**
     * Returns the first visible TextView, in depth-first order, whose text or hint equals text.
     */
    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && (text.contentEquals(((TextView) view).getText())
                || text.equals(String.valueOf(((TextView) view).getHint())))) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view showing text in the front dialog. */
    public static void tap(String text) {
        // If no view matches, find returns null and performClick throws, which fails the test.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        idle();
    }

    /** Fills in the input dialog and submits. */
    public static void submit(String name, String idCard) {
        // The two edit fields are found by their hints before 提交 is tapped.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) find(root, "请输入姓名")).setText(name);
        ((EditText) find(root, "请输入身份证号")).setText(idCard);
        tap("提交");
    }
}
