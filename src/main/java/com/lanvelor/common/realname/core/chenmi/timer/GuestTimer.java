/*
 * Counts play time for guest accounts under the anti-addiction rules, on top of BaseTimer's shared
 * counters and tick cycle. The cap is params.guestPlayHours converted to seconds, and no forbidden
 * hours apply. run uses its first call only to check state; each later call adds one interval,
 * reports to the server when due and checks state again. checkGuestPlayTime is reached from
 * ReportTimeCallback with the server's time. It keeps a per-user first-play time in the "ssjj_rn"
 * preferences and wipes the stored counters once the guest period has run out.
 */
package com.lanvelor.common.realname.core.chenmi.timer;

import android.content.Context;
import com.lanvelor.common.realname.core.params.RealNameParams;
import com.lanvelor.common.realname.util.Log2;
import com.lanvelor.common.realname.util.Prefs;
import com.lanvelor.common.realname.util.TimeUtil;

public class GuestTimer extends BaseTimer {
    public GuestTimer(Context context, RealNameParams params, String userId, long serverTime) {
        super(context, params, userId, serverTime);
        // Hours become seconds, e.g. 1.5 h gives 1.5 × 3600 = 5400; the long cast drops any
        // fraction of a second.
        setMaxPlayTime((long) (params.guestPlayHours * 60.0 * 60.0));
        Log2.debug("chenMiTask", "===============游客模式防沉迷:" + userId + "===============");
    }

    @Override
    void addElapsedTime() {
        // Each tick adds the same interval to four counters: total, today's, not yet saved, and
        // not yet reported.
        totalTime = totalTime + interval;
        dayTime = dayTime + interval;
        unsavedTime = unsavedTime + interval;
        unreportedTime = unreportedTime + interval;
    }

    @Override
    void checkGuestPlayTime(Context context, RealNameParams params, long curTime, String userId) {
        // A non-positive day count is overwritten in the shared params object, so later calls see
        // 15.
        if (params.guestPlayDays <= 0L) {
            Log2.info("chenMiTask", "解析错误，使用默认游玩天数:" + params.guestPlayDays);
            params.guestPlayDays = 15L;
        }
        Log2.info("chenMiTask", "游玩天数:" + params.guestPlayDays);
        long l = Prefs.getLong(this.context, "ssjj_rn", prefKey(userId, "guest_first_play_time"), -1L);
        // The default of -1 means no first-play time is stored. It is written only when curTime
        // passes isValidTime, so after an invalid time the next call treats the guest as new
        // again.
        if (l <= 0L) {
            Log2.debug("chenMiTask", "首日游客登录，允许进入");
            if (TimeUtil.isValidTime(curTime)) {
                Prefs.putLong(this.context, "ssjj_rn", prefKey(userId, "guest_first_play_time"), curTime);
            }
        } else {
            Log2.debug("chenMiTask", "进入游客清缓存函数，当前时间：" + TimeUtil.formatDate(curTime) + "，首登时间：" + TimeUtil.formatDate(l));
            // The limit is days × 86400. For 15 days that is 1,296,000, so a first play at
            // 1,000,000 is reset once curTime reaches 2,296,000.
            if (curTime - l >= params.guestPlayDays * 86400L) {
                Log2.info("chenMiTask", "游客登录超过15天，清除游客玩家游戏时间");
                // On reset the remaining time is set to -1 and the online, report and failure
                // counters to 0. The first-play time restarts at curTime, so a new period begins.
                Prefs.putLong(context, "ssjj_rn", prefKey(userId, "remain_play_time"), -1L);
                Prefs.putLong(context, "ssjj_rn", prefKey(userId, "guest_first_play_time"), curTime);
                Prefs.putLong(context, "ssjj_rn", prefKey(userId, "oneline_time"), 0L);
                Prefs.putLong(context, "ssjj_rn", prefKey(userId, "report_time"), 0L);
                Prefs.putLong(context, "ssjj_rn", prefKey(userId, "report_failed_count"), 0L);
            }
        }
    }

    @Override
    protected boolean checkTimeWindow(RealNameParams params) {
        return true;
    }

    @Override
    protected String getMode() {
        return "guest";
    }

    @Override
    public void run() {
        super.run();
        if (!firstRun) {
            if (needTiming()) {
                addElapsedTime();
                // The counters have already advanced, but the tick ends here without reporting or
                // checking state.
                if (playableDuration <= 0L) {
                    Log2.info("chenMiTask", "服务器可玩时长有误，不启动防沉迷" + label);
                    return;
                }

                if (shouldReport()) {
                    report(context, userId, currentTime(), getPlayedTime(), unsavedTime, reportFailCount, getRemainTime());
                    unreportedTime = 0L;
                }
                checkState(true);
            } else {
                Log2.debug("chenMiTask", "不用计时状态..." + state);
                pauseTiming();
            }
        } else {
            // The first tick checks the state but adds no time.
            Log2.info("chenMiTask", "首次进入计时器，判断当前游戏时间和时段是否非法");
            checkState(true);
            firstRun = false;
        }

    }
}
