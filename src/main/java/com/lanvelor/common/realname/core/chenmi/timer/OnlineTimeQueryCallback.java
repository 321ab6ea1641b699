/*
 * Feeds the server's answer to an online-time query back into the owning timer. Only results
 * tagged RECORD_ONLINE_TIME are used. The data is parsed into an OnlineTimeRecord, then the
 * timer's server time is updated, followed by its online time together with its playableDuration.
 * A failure is only logged and, unlike a failed report, does not raise reportFailCount.
 */
package com.lanvelor.common.realname.core.chenmi.timer;

import com.lanvelor.common.realname.IRealNameDataProvider;
import com.lanvelor.common.realname.IRealResultCallback;
import com.lanvelor.common.realname.core.chenmi.model.OnlineTimeRecord;
import com.lanvelor.common.realname.util.Log2;
import com.lanvelor.common.realname.util.TimeUtil;

class OnlineTimeQueryCallback implements IRealResultCallback {
    final BaseTimer timer;

    OnlineTimeQueryCallback(BaseTimer timer) {
        this.timer = timer;
    }

    public void handleResult(int code, String msg, String tag, String data) {
        if (IRealNameDataProvider.RECORD_ONLINE_TIME.equals(tag)) {
            OnlineTimeRecord record = new OnlineTimeRecord().parse(data);
            // A null parse result is ignored, leaving the timer's values unchanged.
            if (record != null) {
                Log2.debug("chenMiTask", "查询服务器时间成功，刷新时间，" + TimeUtil.formatTime(record.getServerTime()) + ",在线时间：" + record.getOnlineTime());
                this.timer.updateServerTime(record.getServerTime());
                this.timer.updateOnlineTime(record.getOnlineTime(), this.timer.playableDuration);
            }
        }
    }

    @Override
    public void onFail(int code, String msg) {
        Log2.info("chenMiTask", "查询统计时长接口失败：code" + code + ",msg:" + msg + ",ReportFailCount:" + this.timer.reportFailCount);
    }

    @Override
    public void onSuccess(int code, String msg, String tag, Object data) {
        // data is cast to String, so any other payload type throws ClassCastException.
        handleResult(code, msg, tag, (String) data);
    }
}
