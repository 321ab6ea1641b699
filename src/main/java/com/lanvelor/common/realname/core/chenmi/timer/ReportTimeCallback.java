/*
 * Handles the server's reply to a play-time report. A RECORD_ONLINE_TIME result first runs
 * checkGuestPlayTime with the server's time, then refreshes the timer's server time and online
 * time. Each failure increments the timer's reportFailCount, which run passes into the next
 * report.
 */
package com.lanvelor.common.realname.core.chenmi.timer;

import com.lanvelor.common.realname.IRealNameDataProvider;
import com.lanvelor.common.realname.IRealResultCallback;
import com.lanvelor.common.realname.core.chenmi.model.OnlineTimeRecord;
import com.lanvelor.common.realname.util.Log2;
import com.lanvelor.common.realname.util.TimeUtil;

class ReportTimeCallback implements IRealResultCallback {
    final BaseTimer timer;

    ReportTimeCallback(BaseTimer timer) {
        this.timer = timer;
    }

    public void handleResult(int code, String msg, String tag, String data) {
        if (IRealNameDataProvider.RECORD_ONLINE_TIME.equals(tag)) {
            OnlineTimeRecord record = new OnlineTimeRecord().parse(data);
            if (record != null) {
                Log2.debug("chenMiTask", "上传服务器成功，刷新时间，" + TimeUtil.formatTime(record.getServerTime()) + "," + record.getOnlineTime());
                // The guest-period check runs before updateServerTime and takes the record's time
                // directly, so it never sees the timer's previous server time.
                this.timer.checkGuestPlayTime(this.timer.context, this.timer.params, Long.valueOf(record.getServerTime()).longValue(), this.timer.userId);
                this.timer.updateServerTime(record.getServerTime());
                this.timer.updateOnlineTime(record.getOnlineTime(), this.timer.playableDuration);
            }
        }
    }

    @Override
    public void onFail(int code, String msg) {
        // This counts failures on the shared timer field. The guest reset zeroes only the stored
        // report_failed_count, not this field.
        this.timer.reportFailCount += 1L;
        Log2.info("chenMiTask", "请求统计时长接口失败：code" + code + ",msg:" + msg + ",ReportFailCount:" + this.timer.reportFailCount);
    }

    @Override
    public void onSuccess(int code, String msg, String tag, Object data) {
        // Non-String payloads throw ClassCastException at this cast.
        handleResult(code, msg, tag, (String) data);
    }
}
