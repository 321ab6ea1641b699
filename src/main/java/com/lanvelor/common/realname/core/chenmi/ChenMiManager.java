/*
 * Keeps one anti-addiction timer at a time and drives it from a main-looper handler. start stops
 * any earlier timer, builds a GuestTimer for mode "guest" or a NormalTimer otherwise, and posts
 * the first tick at once. Each tick runs the timer and reposts itself interval seconds later while
 * that timer is still installed. init must supply the context and provider before start, because
 * the timers send their requests through getDataProvider. onLimit stops the timer, tells the
 * listener and shows the message; a non-guest is then logged out through logoutFromFN, and a guest
 * is offered the real-name input.
 */
package com.lanvelor.common.realname.core.chenmi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanvelor.common.realname.IPlayChenMiListener;
import com.lanvelor.common.realname.IRealNameDataProvider;
import com.lanvelor.common.realname.RealNameManager;
import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.core.chenmi.timer.BaseTimer;
import com.lanvelor.common.realname.core.chenmi.timer.GuestTimer;
import com.lanvelor.common.realname.core.chenmi.timer.NormalTimer;
import com.lanvelor.common.realname.core.params.RealNameParams;
import com.lanvelor.common.realname.util.Logger;
import com.lanvelor.common.realname.util.ToastUtil;

/**
 * Runs the current account's anti-addiction timer on the main thread, one run per interval.
 * A reached limit tells the listener; a guest is offered the real-name input, anyone else (or a
 * guest who cancels it) is logged out of the FN SDK.
 */
public class ChenMiManager {

    private static final ChenMiManager INSTANCE = new ChenMiManager();

    private Context context;
    private IRealNameDataProvider dataProvider;
    private IPlayChenMiListener listener;
    private BaseTimer timer;
    private Handler handler;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Reading timer once into a local lets the check below tell whether the run cleared or
            // replaced it.
            BaseTimer current = timer;
            if (current == null) {
                return;
            }
            current.run();
            // A run that reached the limit has stopped the timer.
            if (timer == current) {
                // The chain ends if run cleared timer through onLimit or replaced it through a new
                // start. With interval 60, the delay is 60000 ms.
                handler.postDelayed(this, current.interval * 1000L);
            }
        }
    };

    public static ChenMiManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, IRealNameDataProvider provider) {
        this.context = context;
        this.dataProvider = provider;
    }

    public IRealNameDataProvider getDataProvider() {
        return dataProvider;
    }

    public void setListener(IPlayChenMiListener listener) {
        this.listener = listener;
    }

    /** mode "guest" or "normal"; serverTime in seconds. */
    public void start(String mode, String userId, RealNameParams params, long serverTime) {
        stop();
        Logger.log("chenMi", "启动防沉迷:" + mode + "," + userId);
        timer = "guest".equals(mode) ? new GuestTimer(context, params, userId, serverTime)
                : new NormalTimer(context, params, userId, serverTime);
        // stop has already removed tick from the previous handler before this one replaces it.
        handler = new Handler(Looper.getMainLooper());
        handler.post(tick);
    }

    public void stop() {
        if (handler != null) {
            // Only pending ticks are removed. A tick already running finishes, but its repost
            // check sees timer null and stops.
            handler.removeCallbacks(tick);
        }
        timer = null;
    }

    public void onPause() {
        if (timer != null) {
            timer.pause();
        }
    }

    public void onResume() {
        if (timer != null) {
            timer.resume();
        }
    }

    /** Called by the timer whose limit is reached. */
    public void onLimit(String mode, String msg) {
        stop();
        if (listener != null) {
            listener.onLimit(mode, msg);
        }
        ToastUtil.show(context, msg);
        final RealNameManager manager = RealNameManager.getInstance();
        if (!"guest".equals(mode)) {
            manager.logoutFromFN();
            return;
        }
        manager.showRealNameDialog(context, manager.getType(), "chenmi", 0, new RealNameCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFail(String msg) {
            }

            @Override
            public void onSuccess(Object result) {
                // Only the cancel code leads to logout; a completed auth or a failure keeps the
                // session.
                if (Integer.valueOf(RealNameManager.CHEN_MI_CANCEL_REAL_NAME).equals(result)) {
                    manager.logoutFromFN();
                }
            }
        });
    }
}
