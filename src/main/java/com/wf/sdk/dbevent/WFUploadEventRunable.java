/*
 * Uploads locally stored events to the server in batches of ten on a repeating schedule. Each run
 * starts a worker thread, then reposts itself on the handler after the stored "event_interval" in
 * minutes, or after the SDK default. When a network is available, the worker first purges old
 * events if the last recorded upload was too long ago, then uploads. A successful upload stores
 * the server's interval and the upload time, deletes the sent rows, and repeats after a full
 * batch.
 */
package com.wf.sdk.dbevent;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.wf.sdk.WFConstants;
import com.wf.sdk.WFSDK;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFTimeUtils;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFHttpPostUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定时任务，
 * 执行网络连接判定并上传事件
 */
public class WFUploadEventRunable implements Runnable {

    private static final String TAG = WFUploadEventRunable.class.getSimpleName();
    private JSONArray result;
    /**
     * Batch size for each query; a batch of exactly this size means more rows may remain, so the
     * upload repeats.
     */
    private int count = 10;
    Handler handler = null;
    Context mContext = null;

    public WFUploadEventRunable(Handler handler, Context context) {
        this.handler = handler;
        this.mContext = context;
    }

    /**
     * Runs once per post; the caller must post it first, and after that each run schedules the
     * next.
     */
    @Override
    public void run() {

        // 开启子线程，有网络时清理过期数据并上传事件
        Thread t = new Thread() {
            @Override
            public void run() {
                    //判断是否存在网络
                if (WFDeviceUtil.isNetWorkAvailable(mContext)) {
                    long lastUploadTime = WFSPUtil.getLong(mContext, "uploadTime", 0);
                    // 86400000 is one day in milliseconds, so dates = 7 gives a threshold of
                    // 604800000; with no recorded upload, the last time reads as 0.
                    if ((WFTimeUtils.getZeroTime() - lastUploadTime) > (86400000 * WFEventDaoDbImpl.dates)) {
                        delOldDaysEvent();
                    }
                    beginUploadEvent();
                }

            }
        };

        t.start();

        // 间隔单位为分钟，服务端未下发时使用默认值
        int time = WFSPUtil.getInt(mContext, "event_interval", -1);
        if (time <= 0) {
            time = WFSDK.getInstance().getEventUploadInterval();
        }
        // Converts minutes to milliseconds: an interval of 5 schedules the next run 300000 ms
        // later.
        handler.postDelayed(this, time * 60 * 1000);
    }

    /**
     * 上传事件
     * Synchronized because each run starts a new thread, and one still uploading would otherwise
     * share the result field with the next.
     */
    private synchronized void beginUploadEvent() {
        String data = selectEventByCounts();
        if (data != null) {
            int length = result.length();
            String switchUrl = WFSDK.getInstance().getSdkSwichUrl();
            // The switch URL only gates the upload; the data is posted to WFConstants.EventUrl.
            if (!TextUtils.isEmpty(switchUrl)) {
                WFLogUtil.iT("", "begin upload event data data=");
                JSONObject jsonObject = WFHttpPostUtil.doHttpPostReturnJsonObjects(mContext, WFConstants.EventUrl, data);
                if (jsonObject != null) {
                    int resultCode = jsonObject.optInt("resultCode");
                    // optInt gives 0 for a missing resultCode, so such a response counts as
                    // success.
                    if (resultCode >= 0) {
                        try {
                            // This local shadows the batch field; without a "result" object, the
                            // stored interval stays as it was and the upload still completes.
                            JSONObject result = jsonObject.getJSONObject("result");
                            int time = result.optInt("time");
                            // A missing "time" stores 0, which run treats as unset, so it falls
                            // back to the SDK default.
                            WFSPUtil.setInt(mContext, "event_interval", time);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        WFSPUtil.setLong(mContext, "uploadTime", System.currentTimeMillis());
                        //上传完成后删除数据
                        WFEventDaoDbImpl.getInstance(mContext).delEventByCounts(length);
                        //如果判断length为10,重新执行方法
                        if (length == count) {
                            Log.i("test", "继续查找删除数据");
                            // Re-entering this synchronized method on the same thread is allowed;
                            // the loop ends on a short or empty batch or a failed upload.
                            beginUploadEvent();
                        }
                    }
                }
            }

        }
    }

    /**
     * 删除N(dates)天前的相关数据
     * 防止数据堆积过多
     */
    private void delOldDaysEvent() {
        int count = WFEventDaoDbImpl.getInstance(mContext).findEventCountsByTime();
        if (count < 1) {
            WFLogUtil.iT(TAG, "未查询到N天前的相关数据");
        } else {
            WFLogUtil.iT(TAG, "查询到天前数据长度 ：" + count + "并进行删除");
            WFEventDaoDbImpl.getInstance(mContext).delOldTimeEvent();
        }
    }

    /**
     * 查询指定条数的数据
     * 如果有则返回Json数组格式的字符串
     * 没有则返回null
     */
    private String selectEventByCounts() {
        String jsonArrays = null;
        // Sets the field whose length beginUploadEvent uses to delete exactly the sent rows.
        result = WFEventDaoDbImpl.getInstance(mContext).findEventsByCounts(count);
        if (result == null || result.length() == 0) {
            Log.i("test", "未查询到相关数据");
            return null;
        } else {
            Log.i("test", "查询到的数据条数为==" + result.length());
            jsonArrays = result.toString();
        }
        return jsonArrays;
    }

}
