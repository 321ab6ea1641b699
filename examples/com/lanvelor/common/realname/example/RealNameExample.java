/*
 * Drives the real-name library end to end with a scripted player. MemoryServer answers every
 * provider request from in-memory state, and main calls the manager in order: init, login check,
 * pay check, a background pause, timed play, release. The helpers step, tap and type stand in for
 * the player by running the main looper and acting on the front dialog. The server's clock is tied
 * to the Robolectric clock, so idling the looper for N minutes moves the server time by N minutes.
 * shownDialogs and shownToasts are shared counters that keep step from printing the same toast or
 * dialog twice.
 */
package com.lanvelor.common.realname.example;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvelor.common.realname.IPlayChenMiListener;
import com.lanvelor.common.realname.IRealNameDataProvider;
import com.lanvelor.common.realname.IRealResultCallback;
import com.lanvelor.common.realname.RealNameManager;
import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.util.TimeUtil;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The real-name library's caller: an in-memory server behind IRealNameDataProvider, then init, the
 * login check, the real-name input, a pay check and the given minutes of play under the
 * anti-addiction timer, with half an hour in the background first. The player taps as the
 * arguments say.
 * args: guest|registered|accountset name|- idCard payType minutes [HH:mm]
 * ("accountset": a registered account whose player gives the real name from the account settings;
 * "-": the player declines the real name; HH:mm the server's clock at the start, 19:00 if not given)
 */
public class RealNameExample {

    /** The server: one account, the identities it knows (ID card to name), its clock. */
    static class MemoryServer implements IRealNameDataProvider {
        /**
         * ID card number to name; seeded with one card, and each accepted submission adds or
         * overwrites its entry.
         */
        final Map<String, String> identities = new HashMap<>();
        /**
         * Server seconds at elapsedRealtime zero; main passes the start time minus the current
         * elapsed seconds, so now() begins at the start time.
         */
        final long startTime;
        /**
         * The account's verified card; null until a submission is accepted, which keeps needAuth
         * true and age() at 0.
         */
        String idCard;
        /**
         * Last played_time the client reported, echoed back in each online-time answer.
         */
        long onlineTime;

        MemoryServer(long startTime) {
            this.startTime = startTime;
            identities.put("110101199003071233", "李四");
        }

        /**
         * Moves in whole seconds with the Robolectric clock, since elapsedRealtime follows it.
         */
        long now() {
            return startTime + SystemClock.elapsedRealtime() / 1000L;
        }

        int age() {
            if (idCard == null) {
                return 0;
            }
            // Digits 6 to 13 of the card are read as yyyyMMdd and subtracted from today's
            // yyyyMMdd; dividing by 10000 counts full years, so a difference of 179999 gives 17
            // and 180000 gives 18, and a birthday not yet reached this year is not counted.
            String today = TimeUtil.formatDate(now() * 1000L).replace("-", "");
            return (Integer.parseInt(today) - Integer.parseInt(idCard.substring(6, 14))) / 10000;
        }

        @Override
        public void request(Context context, String tag, Map<String, String> params, IRealResultCallback callback) {
            try {
                int code = 0;
                JSONObject data = new JSONObject();
                // Login and auth queries report needAuth until a card is set and flag
                // anti-addiction below age 18; an unverified account has age 0 and so is always
                // flagged.
                if (tag.equals(CHECK_LOGIN) || tag.equals(QUERY_AUTH_INFO)) {
                    data.put("needAuth", idCard == null).put("age", age()).put("antiAddiction", age() < 18 ? 1 : 0);
                } else if (tag.equals(CHECK_PAY)) {
                    data.put("isAuth", 1).put("subType", 0);
                } else if (tag.equals(CHECK_PAY_AUTH)) {
                    // The pay-auth answer carries no data, only the code: 1 for an adult account,
                    // 2 otherwise.
                    code = age() >= 18 ? 1 : 2;
                } else if (tag.equals(SUBMIT_REAL_NAME)) {
                    String known = identities.get(params.get("idCard"));
                    // An unknown card, or a known card given with its stored name, gets code 7 and
                    // becomes the account's card; a known card with another name gets 8 and
                    // changes nothing. The seeded card thus only passes with its seeded name.
                    code = known == null || known.equals(params.get("name")) ? 7 : 8;
                    if (code == 7) {
                        idCard = params.get("idCard");
                        identities.put(idCard, params.get("name"));
                    }
                } else {
                    // Every other tag is answered as an online-time record: played_time, when
                    // sent, replaces the stored time, and the reply carries the server clock.
                    if (params.containsKey("played_time")) {
                        onlineTime = Long.parseLong(params.get("played_time"));
                    }
                    data.put("serverTime", now()).put("onlineTime", onlineTime);
                    // The reply reports the tag RECORD_ONLINE_TIME whatever tag came in.
                    tag = RECORD_ONLINE_TIME;
                }
                System.out.println("  server: " + tag + " " + params + " -> " + code + " " + data);
                callback.onSuccess(code, "ok", tag, data.toString());
            } catch (Exception e) {
                // Any exception here, such as a played_time that is not a number or a card shorter
                // than 14 characters, becomes onFail with -1 instead of a success.
                callback.onFail(-1, String.valueOf(e));
            }
        }
    }

    /**
     * A callback that only prints, labelled by what, for the manager's asynchronous results.
     */
    static RealNameCallback print(final String what) {
        return new RealNameCallback() {
            public void onStart() {
            }

            public void onFail(String msg) {
                System.out.println(what + ": fail " + msg);
            }

            public void onSuccess(Object result) {
                System.out.println(what + ": " + result);
            }
        };
    }

    public static void main(String[] args) throws Exception {
        // args[0] to args[4] are required and only the clock is optional; any first argument other
        // than guest counts as a registered account.
        boolean guest = args[0].equals("guest");
        String name = args[1];
        String idCard = args[2];
        int payType = Integer.parseInt(args[3]);
        int minutes = Integer.parseInt(args[4]);
        String clock = args.length > 5 ? args[5] : "19:00";

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Start time in seconds, from the clock argument on a fixed day; it is also sent to the
        // library as serverTime in the config.
        long start = TimeUtil.parseDate("2024-06-01 " + clock).getTime() / 1000L;
        String config = "{'realNameMode':1,'payAuth':1,'serverTime':" + start + ",'dualButton':1,"
                + "'payRule':{'readControl':1,'state':0,'buttonStyle':1},'award':{'enable':'0'},"
                + "'tips':{'2':'游客模式下每15天仅可体验1小时','4':'距离禁止游戏时段还有10分钟',"
                + "'7':'充值前请先完成实名认证','8':'游客账号无法充值','10':'游客账号充值前需要完成实名认证'},"
                + "'chenMi':{'guestPlayHours':1,'guestPlayDays':15,'normalPlayMinutes':90,"
                + "'forbidStartTime':'22:00','forbidEndTime':'08:00'}}";

        // The game's FN user listener: the anti-addiction limit logs the player out through it.
        SsjjFNSDK.getInstance().setUserListener(new SsjjFNUserListener() {
            public void onLoginSucceed(SsjjFNUser user) {
            }

            public void onLoginFailed(String msg) {
            }

            public void onLoginCancel() {
            }

            public void onLogout() {
                System.out.println("FN user listener: onLogout");
            }

            public void onSwitchUser(SsjjFNUser user) {
            }
        });
        RealNameManager manager = RealNameManager.getInstance();
        // Subtracting the current elapsed seconds makes the server's now() equal start at this
        // point.
        manager.setRealNameProvider(new MemoryServer(start - SystemClock.elapsedRealtime() / 1000L));
        manager.setChenMiListener(new IPlayChenMiListener() {
            public void onLimit(String mode, String msg) {
                System.out.println("chenmi listener: " + mode + " " + msg);
            }
        });
        // The account id depends only on the guest flag, so registered and accountset runs share
        // user-1.
        manager.init(activity, 0, guest ? "guest-1" : "user-1", guest, config);

        System.out.println("> checkLoginRealName (" + args[0] + ")");
        manager.checkLoginRealName(print("login callback"));
        step();
        // A guest answers the first dialog with one of its two buttons: the trial one when name is
        // -, else the one leading to the real-name form.
        if (guest) {
            tap(name.equals("-") ? "进入游戏试玩" : "立即实名认证");
        }
        // accountset dismisses the login prompt first, then opens the form from the
        // account-settings entry.
        if (args[0].equals("accountset")) {
            tap("取消");
            System.out.println("> realNameFormAccountSet");
            RealNameManager.realNameFormAccountSet(activity, print("account set callback"));
            step();
        }
        // The form is filled only when a name is given; 确定 dismisses whatever dialog follows the
        // submit, and tap does nothing if none shows.
        if (!name.equals("-")) {
            type("请输入姓名", name);
            type("请输入身份证号", idCard);
            tap("提交");
            tap("确定");
        } else if (!guest) {
            tap("取消");
        }
        flags(activity);

        System.out.println("> checkPayRealName(" + payType + ")");
        manager.checkPayRealName(payType, print("pay callback"));
        step();
        tap("我知道了");

        System.out.println("> onPause, 30 minutes, onResume");
        manager.onPause();
        // Idling with a duration advances the Robolectric clock, so the server's now() and any
        // library timers move 30 minutes while paused.
        ShadowLooper.idleMainLooper(30, TimeUnit.MINUTES);
        step();
        manager.onResume();
        System.out.println("> play " + minutes + " minutes");
        // Each pass advances 10 minutes, so play runs rounded up to a multiple of ten: 25 gives
        // three passes and 30 minutes.
        for (int i = 0; i < minutes && ShadowDialog.getShownDialogs().size() == shownDialogs; i += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
            step();
        }
        // Closes a dialog offering 取消 if one is in front; otherwise tap does nothing.
        tap("取消");
        manager.release();
        System.out.println("> release");
    }

    /**
     * How many dialogs and toasts step has printed so far; they only grow.
     */
    static int shownDialogs;
    static int shownToasts;

    /** Runs the main looper and prints the new toasts and dialogs. */
    static void step() {
        // Runs the tasks that are due now without moving the clock.
        ShadowLooper.idleMainLooper();
        for (; shownToasts < ShadowToast.shownToastCount(); shownToasts++) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Each new dialog is described from its decor view, in view-tree order.
        for (; shownDialogs < ShadowDialog.getShownDialogs().size(); shownDialogs++) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(shownDialogs);
            StringBuilder text = new StringBuilder();
            describe(dialog.getWindow().getDecorView(), text);
            System.out.println("  dialog:" + text);
        }
    }

    static void describe(View view, StringBuilder text) {
        // An invisible view hides its whole subtree from the description.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditTexts are left out so typed input is not printed; empty texts add nothing.
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).length() > 0) {
            text.append(" [").append(((TextView) view).getText()).append("]");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            describe(((ViewGroup) view).getChildAt(i), text);
        }
    }

    static View find(View view, String text) {
        // Matching the hint lets type locate an empty EditText; a null hint is compared as the
        // text null, through String.valueOf.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && (text.contentEquals(((TextView) view).getText()) || text.contentEquals(String.valueOf(((TextView) view).getHint())))) {
            return view;
        }
        // Unlike describe, children of an invisible group are still searched; only the match
        // itself must be visible, and the first match in depth-first order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the button of the front dialog that shows text, when there is one. */
    static void tap(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is searched, and only while it is showing, so taps for buttons
        // not on screen are silently skipped; after a click, step prints what the tap caused.
        View view = dialog == null || !dialog.isShowing() ? null : find(dialog.getWindow().getDecorView(), text);
        if (view != null) {
            System.out.println("> tap " + text);
            view.performClick();
            step();
        }
    }

    /**
     * Needs the latest dialog to hold a view with this hint that is an EditText; otherwise the
     * null result or the cast throws.
     */
    static void type(String hint, String text) {
        System.out.println("> type " + text);
        ((EditText) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), hint)).setText(text);
    }

    /**
     * Reads the three flags the library keeps for the context, after the real-name step has
     * settled.
     */
    static void flags(Context context) {
        System.out.println("flags: needAuth=" + RealNameManager.needAuth(context) + " isTemp="
                + RealNameManager.getIsTemp(context) + " isAdult=" + RealNameManager.getIsAdult(context));
    }
}
