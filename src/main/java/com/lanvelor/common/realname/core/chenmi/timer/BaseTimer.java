/*
 * The server clock is kept as a base value plus the elapsed realtime since that base was set, so
 * changes to the device clock do not move it. Play time grows by interval per counted run in
 * totalTime, dayTime and the unsaved and unreported counters, but only inside the allowed time
 * window. saveTime stores the total, the clock and the fail count in prefs under per-user keys,
 * and restoreState brings the total back only on the same server day. checkState and pauseTiming
 * flush unreported time through RECORD_ONLINE_TIME before the play ends or the timing rests.
 */
package com.lanvelor.common.realname.core.chenmi.timer;

import android.content.Context;
import android.os.SystemClock;

import com.lanvelor.common.realname.IRealNameDataProvider;
import com.lanvelor.common.realname.IRealResultCallback;
import com.lanvelor.common.realname.core.RealNameApi;
import com.lanvelor.common.realname.core.chenmi.ChenMiManager;
import com.lanvelor.common.realname.core.params.RealNameParams;
import com.lanvelor.common.realname.util.Log2;
import com.lanvelor.common.realname.util.Prefs;
import com.lanvelor.common.realname.util.TimeUtil;
import com.lanvelor.common.realname.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * One account's anti-addiction timing, run by ChenMiManager once every interval seconds. It counts
 * the played time against playableDuration, keeps the server's clock, reports to the server through
 * the IRealNameDataProvider and hands a reached limit to ChenMiManager.
 */
public abstract class BaseTimer implements Runnable {

    static final String PREFS = "ssjj_rn";
    static final int STATE_TIMING = 0;
    static final int STATE_PAUSED = 1;
    static final int STATE_LIMITED = 2;
    /**
     * With interval 60, shouldSave holds after every counted run, and shouldReport after every
     * fifth.
     */
    private static final long SAVE_SECONDS = 60L;
    private static final long REPORT_SECONDS = 300L;

    /** Seconds between two runs. */
    public final long interval = 60L;

    final Context context;
    final RealNameParams params;
    final String userId;
    final String label;
    long totalTime;
    long dayTime;
    /**
     * These count seconds since they were last cleared; pauseTiming and checkState clear
     * unreportedTime when they report.
     */
    long unsavedTime;
    long unreportedTime;
    long playableDuration;
    long reportFailCount;
    boolean firstRun = true;
    /**
     * pause and resume switch only between TIMING and PAUSED, so a timer that checkState has set
     * to LIMITED stays limited.
     */
    int state = STATE_TIMING;
    private long serverTime;
    private long serverTimeAt;

    BaseTimer(Context context, RealNameParams params, String userId, long serverTime) {
        this.context = context;
        this.params = params;
        this.userId = userId;
        this.label = "[" + getMode() + ":" + userId + "]";
        // The device clock is the fallback base, kept when the given server time is not valid.
        this.serverTime = System.currentTimeMillis() / 1000L;
        this.serverTimeAt = SystemClock.elapsedRealtime();
        updateServerTime(serverTime);
    }

    protected abstract boolean checkTimeWindow(RealNameParams params);

    protected abstract String getMode();

    /** The first run asks the server for the account's online time. */
    @Override
    public void run() {
        // firstRun is not cleared in this class, so each run while it stays true sends another
        // query.
        if (firstRun) {
            send(context, IRealNameDataProvider.QUERY_ONLINE_TIME, new HashMap<String, String>(),
                    new OnlineTimeQueryCallback(this));
        }
    }

    public void pause() {
        if (state == STATE_TIMING) {
            state = STATE_PAUSED;
        }
    }

    public void resume() {
        if (state == STATE_PAUSED) {
            state = STATE_TIMING;
        }
    }

    void setMaxPlayTime(long seconds) {
        playableDuration = seconds;
    }

    /** Time in a forbidden window is not play time. */
    void addElapsedTime() {
        if (!checkTimeWindow(params)) {
            return;
        }
        // Each counted run adds a whole interval (60 seconds), however long ago the previous run
        // was.
        totalTime = totalTime + interval;
        dayTime = dayTime + interval;
        unsavedTime = unsavedTime + interval;
        unreportedTime = unreportedTime + interval;
    }

    /** Only guests have a window of days. */
    void checkGuestPlayTime(Context context, RealNameParams params, long curTime, String userId) {
    }

    boolean needTiming() {
        return state == STATE_TIMING;
    }

    boolean shouldSave() {
        return unsavedTime >= SAVE_SECONDS;
    }

    boolean shouldReport() {
        return unreportedTime >= REPORT_SECONDS;
    }

    long currentTime() {
        // The base plus whole seconds of realtime since it was set. For example, a base of 1000
        // set 125500 ms ago gives 1125.
        return serverTime + (SystemClock.elapsedRealtime() - serverTimeAt) / 1000L;
    }

    long getPlayedTime() {
        return totalTime;
    }

    long getRemainTime() {
        // Clamped at 0, so 3700 played of 3600 gives 0 rather than -100.
        return Math.max(0L, playableDuration - totalTime);
    }

    /**
     * Ends the play when the time is out of the allowed window or the played time reaches the
     * limit; report sends the time not yet reported first.
     */
    void checkState(boolean report) {
        String msg;
        if (!checkTimeWindow(params)) {
            msg = "当前为禁止游戏时段，无法继续游戏";
        } else if (playableDuration > 0L && getRemainTime() <= 0L) {
            msg = "guest".equals(getMode()) ? "游客体验时间已用完，请完成实名认证后继续游戏" : "今日游戏时间已用完，请合理安排游戏时间";
        } else {
            return;
        }
        Log2.info("chenMiTask", msg + label);
        // Flushed before onLimit stops the timer, so the last counted time reaches the server.
        if (report && unreportedTime > 0L) {
            report(context, userId, currentTime(), getPlayedTime(), unsavedTime, reportFailCount, getRemainTime());
            // Cleared when the report is sent, before any answer comes back.
            unreportedTime = 0L;
        }
        state = STATE_LIMITED;
        ChenMiManager.getInstance().onLimit(getMode(), msg);
    }

    /** While the timing rests, the time not yet reported goes to the server. */
    void pauseTiming() {
        if (unreportedTime > 0L) {
            report(context, userId, currentTime(), getPlayedTime(), unsavedTime, reportFailCount, getRemainTime());
            unreportedTime = 0L;
        }
    }

    void report(Context context, String userId, long time, long playedTime, long unsavedTime, long failCount, long remainTime) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("time", String.valueOf(time));
        requestParams.put("played_time", String.valueOf(playedTime));
        requestParams.put("unsaved_time", String.valueOf(unsavedTime));
        requestParams.put("report_failed_count", String.valueOf(failCount));
        requestParams.put("remain_time", String.valueOf(remainTime));
        send(context, IRealNameDataProvider.RECORD_ONLINE_TIME, requestParams, new ReportTimeCallback(this));
    }

    private void send(Context context, String tag, Map<String, String> requestParams, IRealResultCallback callback) {
        IRealNameDataProvider provider = ChenMiManager.getInstance().getDataProvider();
        if (provider == null) {
            Log2.info("chenMiTask", "未设置实名制数据接口:" + tag);
            return;
        }
        // Every request gets user_id and mode here, and the caller's map is changed in place.
        requestParams.put("user_id", userId);
        requestParams.put("mode", getMode());
        provider.request(context, tag, requestParams, RealNameApi.onMainThread(callback));
    }

    void saveTime() {
        // Keys are the name, an underscore and the user id (for example oneline_time_42), so
        // accounts share one prefs file without clashing.
        Prefs.putLong(context, PREFS, prefKey(userId, "oneline_time"), totalTime);
        Prefs.putLong(context, PREFS, prefKey(userId, "report_time"), currentTime());
        Prefs.putLong(context, PREFS, prefKey(userId, "report_failed_count"), reportFailCount);
    }

    /** Time saved on an earlier day does not count toward today's. */
    void restoreState() {
        long saved = Prefs.getLong(context, PREFS, prefKey(userId, "report_time"), 0L);
        // A saved time counts only if it is valid and falls on the same formatted date as the
        // current server time; otherwise totalTime stays 0. The fail count is restored either way.
        if (TimeUtil.isValidTime(saved)
                && TimeUtil.formatDate(saved * 1000L).equals(TimeUtil.formatDate(currentTime() * 1000L))) {
            totalTime = Prefs.getLong(context, PREFS, prefKey(userId, "oneline_time"), 0L);
            dayTime = totalTime;
        }
        reportFailCount = Prefs.getLong(context, PREFS, prefKey(userId, "report_failed_count"), 0L);
    }

    String prefKey(String userId, String key) {
        return key + "_" + userId;
    }

    void showTip(Context context, String msg) {
        ToastUtil.show(context, msg);
    }

    void updateServerTime(long time) {
        // An invalid time is ignored, keeping the earlier base so currentTime does not jump.
        if (TimeUtil.isValidTime(time)) {
            serverTime = time;
            serverTimeAt = SystemClock.elapsedRealtime();
        }
    }

    /** The server's count is the account's played time. */
    void updateOnlineTime(long onlineTime, long playableDuration) {
        // The server's count overwrites any restored local total; for example, local 600 and
        // server 900 give 900.
        totalTime = onlineTime;
        this.playableDuration = playableDuration;
    }
}
