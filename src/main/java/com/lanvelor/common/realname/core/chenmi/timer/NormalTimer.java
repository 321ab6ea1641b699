/*
 * Counts play time for normal accounts under the anti-addiction rules. The cap is
 * params.normalPlayMinutes in seconds, and a daily forbidden window comes from
 * params.forbidStartTime and forbidEndTime. Unlike the guest timer, it also saves elapsed time
 * locally. checkTimeWindow returns false inside the window and shows a single warning in the ten
 * minutes before it starts. run restores saved state on its first call. On later calls it counts,
 * saves, reports and checks state.
 */
package com.lanvelor.common.realname.core.chenmi.timer;

import android.content.Context;
import android.text.TextUtils;
import com.lanvelor.common.realname.core.Config;
import com.lanvelor.common.realname.core.params.RealNameParams;
import com.lanvelor.common.realname.util.Log2;
import com.lanvelor.common.realname.util.TimeUtil;

public class NormalTimer extends BaseTimer {
    /**
     * Set by showRemainTip and never cleared in this class, so each instance shows the warning at
     * most once.
     */
    private boolean tipShown = false;

    public NormalTimer(Context context, RealNameParams params, String userId, long serverTime) {
        super(context, params, userId, serverTime);
        setMaxPlayTime(params.normalPlayMinutes * 60L);
        Log2.debug("chenMiTask", "===============普通模式防沉迷 :" + userId + "===============");
    }

    // 禁止时段开始前十分钟内只提示一次
    private void showRemainTip(Context context) {
        if (!this.tipShown) {
            Log2.info("chenMiTask", "提示玩家游戏时间段仅剩下10分钟 2");
            showTip(context, Config.getInstance().getTip(4));
            this.tipShown = true;
        }
    }

    @Override
    protected boolean checkTimeWindow(RealNameParams params) {
        String forbidStartTime = params.forbidStartTime;
        String forbidEndTime = params.forbidEndTime;
        // If no start time is set, the window check is skipped and play is allowed.
        if (!TextUtils.isEmpty(forbidStartTime)) try {
            String begin;
            long forbidStart;
            long forbidEnd;

            // currentTime() is in seconds, hence × 1000 for formatting. The window's clock times
            // are joined to today's date and parsed back to epoch seconds.
            String today = TimeUtil.formatDate(currentTime() * 1000L);
            String beginTime = today + " " + forbidStartTime;
            String endTime = today + " " + forbidEndTime;
            forbidStart = TimeUtil.parseDate(beginTime).getTime() / 1000;
            forbidEnd = TimeUtil.parseDate(endTime).getTime() / 1000;
            // An end before the start means the window crosses midnight, e.g. 22:00–08:00. It is
            // then split into today 00:00–08:00 and today 22:00 to tomorrow 00:00.
            if (forbidEnd - forbidStart < 0) {
                // Tomorrow's date is taken from forbidEnd plus 86400 s.
                String tomorrow = TimeUtil.formatDate((86400L + forbidEnd) * 1000L);
                String day = today + " 00:00";
                String firstEnd = today + " " + forbidEndTime;
                begin = today + " " + forbidStartTime;
                String end = tomorrow + " 00:00";
                long dayStart = TimeUtil.parseDate(day).getTime() / 1000;
                long firstWindowEnd = TimeUtil.parseDate(firstEnd).getTime() / 1000;
                long secondWindowStart = TimeUtil.parseDate(begin).getTime() / 1000;
                long dayEnd = TimeUtil.parseDate(end).getTime() / 1000;

                Log2.debug("chenMiTask", "禁止时间段1：" + day + "," + dayStart + "，结束时间：" + TimeUtil.formatDate(firstWindowEnd) + "," + firstWindowEnd);
                Log2.debug("chenMiTask", "禁止时间段2:" + begin + "," + secondWindowStart + ",结束时间：" + TimeUtil.formatDate(dayEnd) + "," + dayEnd);

                long timeNow = currentTime();
                // Both bounds are inclusive, so the exact end second still counts as forbidden.
                if ((timeNow >= dayStart && timeNow <= firstWindowEnd) || (timeNow >= secondWindowStart && timeNow <= dayEnd)) {
                    String msg = "不在规定时间玩游戏:" + TimeUtil.formatTime(timeNow);
                    Log2.info("chenMiTask", msg);
                    return false;
                }
                long diff = dayStart - timeNow;
                if (diff <= 600 && diff > 0) {
                    showRemainTip(context);
                }
                // Warns when the late window starts 1 to 600 s from now, e.g. 21:52 against 22:00
                // gives 480.
                long diff1 = secondWindowStart - timeNow;
                if (diff1 <= 600 && diff1 > 0) {
                    showRemainTip(context);
                }
            } else { // 禁止时间段在同一天内
                Log2.debug("chenMiTask", "禁止玩时间段开始时间：" + beginTime + "," + forbidStart + ",结束时间：" + TimeUtil.formatDate(forbidEnd) + "," + forbidEnd);

                long timeNow = currentTime();

                // Inclusive bounds, as in the midnight-crossing case.
                if (timeNow >= forbidStart && timeNow <= forbidEnd) { //不允许游玩
                    String msg = "不在规定时间玩游戏:" + TimeUtil.formatTime(timeNow);
                    Log2.info("chenMiTask", msg);
                    return false;
                }
                long diff = forbidStart - timeNow;
                if (diff <= 600 && diff > 0) {
                    showRemainTip(context);
                }
            }

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    @Override
    protected String getMode() {
        return "normal";
    }

    @Override
    public void run() {
        super.run();
        if (!firstRun) {
            if (needTiming()) {
                addElapsedTime();
                if (playableDuration <= 0L) {
                    Log2.info("chenMiTask", "服务器可玩时长有误，不启动防沉迷" + label);
                    return;
                }

                // Saving comes before reporting and zeroes unsavedTime. When both fall due on one
                // tick, the report therefore carries 0 for unsaved time.
                if (shouldSave()) {
                    saveTime();
                    unsavedTime = 0L;
                }
                if (shouldReport()) {
                    report(context, userId, currentTime(), getPlayedTime(), unsavedTime, reportFailCount, getRemainTime());
                    unreportedTime = 0L;
                }
                checkState(true);
            } else {
                Log2.debug("chenMiTask", "不用计时状态.." + state);
                pauseTiming();
            }
        } else {
            Log2.info("chenMiTask", "首次进入计时器，判断当前游戏时间和时段是否非法");
            // Saved counters are loaded before the first state check. This timer passes false to
            // checkState, where the guest timer passes true.
            restoreState();
            checkState(false);
            firstRun = false;
        }
    }
}
