/*
 * Reports a single user-centre click event. It first checks for a context, SDK params, network and
 * a configured UserCenterEventUrl, then builds a flat JSON object from user, app, device and role
 * data. The object is posted to that URL from a WFChildThreadAsyncTask started on the main thread.
 * The reply is only logged, and nothing is kept or retried when the post fails.
 */
package com.wf.sdk.utils.netutil;

import android.content.Context;
import android.text.TextUtils;

import com.wf.sdk.WFSDK;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFTimeUtils;
import com.wf.sdk.utils.fileutil.WFCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心事件上传
 */
public class WFSubmitUserCenterDataUtils {
    final static String TAG = WFSubmitUserCenterDataUtils.class.getSimpleName();

    /**
     * @param element   点击事件控件名称，例:注册按钮
     * @param page      元素所在页面，例：注册页面
     * @param eventName 事件名称，例如点击事件
     * @param couponId  优惠券ID，优惠券和代金券点击时上传
     */
    public static void submitData(final Context context, final String eventName, final String page, final String element, final int couponId) {
        // A missing context or missing SDK params ends the call silently, before any logging.
        if (context == null) {
            return;
        }
        WFSDKParams sdkParams = WFSDK.getInstance().getSDKParams();
        if (sdkParams == null) {
            return;
        }
        // A blank UserCenterEventUrl is reported with the same log line as a missing network.
        if (!WFDeviceUtil.isNetWorkAvailable(context) || TextUtils.isEmpty(sdkParams.getString("UserCenterEventUrl"))) {
            WFLogUtil.iT(TAG, "无网络，用户中心事件不提交");
            return;
        }
        final String url = sdkParams.getString("UserCenterEventUrl") + "/event/report/user-platform-event";
        final JSONObject object = new JSONObject();
        WFUserRoleInfo userData = WFUser.getInstance().getExtraData();
        try {
            object.put("project", "sdk");
            object.put("event", eventName);// 事件名称
            // When the user id is empty, the IMEI from getIMEI is used instead, so distinct_id and
            // account_id can differ.
            object.put("distinct_id", TextUtils.isEmpty(WFUser.getUserId()) ? WFDeviceUtil.getIMEI(context) : WFUser.getUserId());// 用户标识符：优先用户账号、其次设备ID
            object.put("create_date", WFTimeUtils.getNowDateShort());// 创建日期
            object.put("create_time", WFTimeUtils.getNowDate());// 创建时间
            object.put("account_id", WFUser.getUserId());// 用户账号
            object.put("app_child_id", WFSDK.getInstance().getSubSDKAppId());// 应用子包ID
            object.put("app_id", WFSDK.getInstance().getSefSDKAppID());// 应用父包ID
            object.put("channel_id", WFSDK.getInstance().getCurrChannel());// 发行渠道ID
            object.put("app_version_code", WFDeviceUtil.getVersionCode(context));// 应用版本号
            object.put("app_version_name", WFDeviceUtil.getVersionName(context));// 应用版本名称
            object.put("device_imei", WFDeviceUtil.getRealIMEI(context));// 设备号IMEI
            object.put("device_id", WFDeviceUtil.getAndroidId(context));// 安卓ID
            object.put("device_model", WFDeviceUtil.getMobileModel());// 设备型号
            object.put("device_brand", WFDeviceUtil.getMobileBrand());// 手机品牌
            object.put("screen", WFDeviceUtil.getResolution(context));// 分辨率
            object.put("device_oa", WFCacheUtil.getOAIDToServer(context));// 唯一设备识别号
            object.put("device_os", WFDeviceUtil.getOS());// 手机系统类型
            object.put("device_version", WFDeviceUtil.getMobileOS());// 手机系统版本
            object.put("event_type", "click");// 事件类型，目前全是点击click
            object.put("element", element);// 点击事件控件名称，例:注册按钮
            object.put("page", page);// 元素所在页面，例：注册页面
            // A couponId of 0 means "no coupon", and element_no is then left out rather than sent
            // as 0.
            if (couponId != 0) {
                object.put("element_no", couponId);// 优惠券ID，优惠券和代金券点击时上传
            }
            // Role and server ids are included only when the user plugin already holds role data.
            if (userData != null) {
                object.put("role_id", userData.getRoleID());
                object.put("server_id", userData.getServerID());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WFLogUtil.iT(TAG, "用户中心事件上传object=" + object.toString());
        // The object is fully built here and then read only inside the task, which posts its text
        // form.
        WFSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The task takes the SDK context, not the context argument, so the post depends on
                // that context being available.
                new WFChildThreadAsyncTask<Void, Void, JSONObject>(WFSDK.getInstance().getContext()) {
                    @Override
                    protected JSONObject doInBackground(Void... params) {
                        WFLogUtil.iT(TAG, "用户中心事件上传eventType=" + eventName);
                        return WFHttpPostUtil.doHttpPostReturnJsonObjects(this.context, url, object.toString());
                    }

                    @Override
                    protected void onPostExecute(JSONObject result) {
                        // A null result means the post produced no usable JSON reply; either
                        // outcome is only logged.
                        if (result == null) {
                            WFLogUtil.iT(TAG, "用户中心事件数据提交返回null");
                        } else {
                            WFLogUtil.iT(TAG, "用户中心事件数据提交返回：" + result.toString());
                        }

                    }
                }.execute();
            }
        });

    }
}
