/*
 * Builds JSON event payloads from SDK, device, stored-preference and role state and posts them
 * over HTTP through WFChildThreadAsyncTask instances created on the main thread. submitExtraData
 * sends one role object plus a version object to the OL host and only logs the reply. Each
 * submitOrSaveData overload funnels into the seven-argument form. That form records the type in
 * WFGameState.gameLastAction, builds the common fields in setBaseEventData, merges the extra
 * entries, wraps the object in a one-element array and hands it to postEventData. postEventData
 * hands the event to WFEventTool.setOlEvent when the post gives no reply or a non-zero resultCode.
 */
package com.wf.sdk.utils.netutil;

import android.content.Context;
import android.text.TextUtils;

import com.wf.sdk.WFApplication;
import com.wf.sdk.WFConstants;
import com.wf.sdk.WFSDK;
import com.wf.sdk.dbevent.WFEventTool;
import com.wf.sdk.obj.WFRoleDataRequestBean;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.plug.WFPay;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFDeviceInfo;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFGameState;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFCacheUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WFSubmitExtraDataUtil {
    protected static final String TAG = WFSubmitExtraDataUtil.class.getSimpleName();

    /**
     * 运营事件上传
     */
    public static void submitExtraData(final WFUserRoleInfo extraData, final int eventType) {
        // With no SDK context the call returns without sending anything and without logging.
        if (WFSDK.getInstance().getContext() != null) {
            // An empty or null OL host is treated like having no network: the event is dropped,
            // not queued.
            if (!WFDeviceUtil.isNetWorkAvailable(WFSDK.getInstance().getContext()) || TextUtils.isEmpty(WFSDK.getInstance().getOLHost())) {
                WFLogUtil.iT(TAG, "无网络，业务事件不提交");
                return;
            }
            String url = WFSDK.getInstance().getOLHost() + "/z/0";
            final WFRoleDataRequestBean roleDataRequestBean = new WFRoleDataRequestBean();
            roleDataRequestBean.setUrl(url);
            try {
                JSONObject roleObject = new JSONObject();
                roleObject.put("a", WFSDK.getInstance().getSefSDKAppID());
                roleObject.put("b", WFSDK.getInstance().getCurrChannel());
                // Falls back to the literal "unknow" when no user id has been stored, so the field
                // is never absent.
                roleObject.put("c", WFSPUtil.getString(WFSDK.getInstance().getContext(), "USER_ID", "unknow"));
                roleObject.put("e", WFDeviceUtil.getIMEI(WFSDK.getInstance().getContext()));
                // With null role data the keys d, f, g, h, i and l are simply left out; the other
                // keys are still sent.
                if (extraData != null) {
                    roleObject.put("d", extraData.getRoleID());
                    roleObject.put("f", extraData.getRoleName());
                    roleObject.put("g", extraData.getServerID());
                    roleObject.put("h", extraData.getServerName());
                    roleObject.put("i", extraData.getRoleLevel());
                    roleObject.put("l", extraData.getZoneId());

                }

                roleObject.put("j", WFSDK.getInstance().getSubSDKAppId());

                roleObject.put("k", WFSDK.getInstance().getSubChannelID());
                roleObject.put("m", eventType);

                //自定义唯一标示
                roleObject.put("o", "android_id");
                roleObject.put("p", WFDeviceUtil.getAndroidId(WFSDK.getInstance().getContext()));
                roleObject.put("q", WFDeviceUtil.getRealIMEI(WFSDK.getInstance().getContext()));
                JSONObject versionObject = new JSONObject();
                versionObject.put("a", "1.1.0");
                roleDataRequestBean.addParam("version", versionObject);
                roleDataRequestBean.addParam("role", roleObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The task is created and executed from the main thread; the HTTP call itself runs in
            // doInBackground, and the reply is only logged, with no retry or local save.
            WFSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    new WFChildThreadAsyncTask<Void, Void, JSONObject>(WFSDK.getInstance().getContext()) {
                        @Override
                        protected JSONObject doInBackground(Void... params) {
                            WFLogUtil.iT(TAG, "业务事件上传eventType="+eventType);
                            return WFHttpPostUtil.doHttpPostReturnJsonObject(context, roleDataRequestBean);
                        }

                        @Override
                        protected void onPostExecute(JSONObject result) {
                            if (result == null) {
                                WFLogUtil.iT(TAG, "业务数据提交返回null");
                            } else {
                                WFLogUtil.iT(TAG, "业务数据提交返回：" + result.toString());
                            }
                        }
                    }.execute();
                }
            });
        }
    }

    /**
     * Shortest form: only the event type is known, so payment and error fields go out as null and
     * the context falls back to the application.
     */
    public static void submitOrSaveData(int type) {
        submitOrSaveData(null, type, null, null, null, null);
    }

    /**
     * @param type
     * @param pay_sdk
     * @param pay_code
     */
    public static void submitOrSaveData(int type, int pay_sdk, String pay_code) {
        // The numeric pay_sdk becomes a string, e.g. 3 becomes "3", to fit the String parameter of
        // the full overload.
        submitOrSaveData(null, type, pay_sdk + "", null, null, pay_code);
    }

    /**
     * @param context
     * @param type
     * @param pay_sdk  支付方式
     * @param err_code 错误码
     * @param err_msg  错误信息
     * @param pay_code 支付编码
     */
    public static void submitOrSaveData(final Context context, final int type, final String pay_sdk, String err_code, String err_msg, String pay_code) {
        submitOrSaveData(context, type, pay_sdk, err_code, err_msg, pay_code, null);
    }

    /**
     * @param context
     * @param type
     * @param pay_sdk  支付方式
     * @param err_code 错误码
     * @param err_msg  错误信息
     * @param pay_code 支付编码
     * @param extra    额外参数
     */
    public static void submitOrSaveData(Context context, final int type, final String pay_sdk, String err_code, String err_msg, String pay_code, HashMap<String, String> extra) {
        // The type is recorded before any guard, so gameLastAction changes even when nothing is
        // sent.
        WFGameState.gameLastAction = type;
        WFLogUtil.iT(TAG, "埋点事件上传type=" + type + ",context:" + context + ",context:" + WFSDK.getInstance().getContext());
        // A null context falls back to the SDK's Application; if that is null too, the event is
        // discarded.
        if (context == null) {
            context = WFSDK.getInstance().getApplication();
        }
        if (context == null) {
            return;
        }
        final String eventUrl = WFConstants.getEvent_Url();
        if (eventUrl == null) {
            WFLogUtil.iT(TAG, "事件地址为空，请检查配置");
            return;
        }
        final JSONObject jsonObject = setBaseEventData(context, type, pay_sdk, err_code, err_msg, pay_code);
        // Extra entries are written after the base fields, so a key that matches a base key
        // replaces its value.
        if (extra != null) {
            try {
                for (String key : extra.keySet()) {
                    jsonObject.put(key, extra.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //发送一个列表
        final JSONArray array = new JSONArray();
        array.put(jsonObject);
        // Types 1 and 101 are always logged in full; other types are logged only when the test
        // flag equals 1.
        if (type == 1 || type == 101) {
            WFLogUtil.iT(TAG, "type=" + type + " 埋点事件数据=" + jsonObject.toString());
        } else {
            if (WFSDKParams.isTest() == 1) {
                WFLogUtil.iT(TAG, "type=" + type + " 埋点事件数据=" + jsonObject.toString());
            }
        }
        // Type 0 is posted straight from the calling thread; every other type is posted from the
        // main thread, and is dropped if the SDK context is still null.
        if (type == 0) {
            postEventData(context, type, WFConstants.EventUrl, array.toString(), jsonObject);
        } else {
            if (WFSDK.getInstance().getContext() != null) {
                WFSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The main-thread path uses the SDK context rather than the context
                        // resolved above.
                        postEventData(WFSDK.getInstance().getContext(), type, WFConstants.EventUrl, array.toString(), jsonObject);
                    }
                });
            }
        }
    }

    /**
     * The request body is the JSON array text, while the single object is kept so that it can be
     * passed on if the post fails.
     */
    private static void postEventData(Context context, final int type, final String eventUrl, final String data, final JSONObject jsonObject) {
        new WFChildThreadAsyncTask<Void, Void, JSONObject>(context) {
            @Override
            protected JSONObject doInBackground(Void... params) {
                WFLogUtil.iT("SubmitExtraDataUtil", "埋点事件上传type=" + type);
                return WFHttpPostUtil.doHttpPostReturnJsonObjects(this.context, eventUrl, data);
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                // A null result (no reply or an unreadable one) hands the event to
                // WFEventTool.setOlEvent.
                if (result == null) {
                    WFEventTool.setOlEvent(jsonObject);
                } else {
                    // optInt returns 0 for a missing key, so a reply without resultCode counts as
                    // success and the event is not kept.
                    if (result.optInt("resultCode") != 0) {
                        //存到数据库
                        WFEventTool.setOlEvent(jsonObject);
                    }
                }

            }
        }.execute();
    }

    /**
     * Collects the shared fields for every event; a JSONException ends the filling early, and the
     * partly filled object is still returned.
     */
    private static JSONObject setBaseEventData(Context context, int type, String pay_sdk, String err_code, String err_msg, String pay_code) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("a3", type);
            jsonObject.put("d1", pay_sdk);
            jsonObject.put("d15", err_code);
            jsonObject.put("d2", err_msg);
            jsonObject.put("b8", pay_code);
            jsonObject.put("a1", WFApplication.sessionId);
            // Each call consumes one sequence value, so even events that are later dropped leave a
            // gap in a2.
            jsonObject.put("a2", WFApplication.sid_index.getAndIncrement());
            jsonObject.put("a4", WFSDK.getInstance().getSefSDKAppID());
            jsonObject.put("a5", WFSDK.getInstance().getSubSDKAppId());
            jsonObject.put("a6", WFSDK.getInstance().getCurrChannel());
            jsonObject.put("a7", WFSDK.getInstance().getSubChannelID());
            jsonObject.put("d4", WFGameState.sdkVersionCk);
            jsonObject.put("d5", WFGameState.sdkVersionAccount);
            jsonObject.put("d6", WFGameState.sdkVersionPay);
            // Defaults to 0 when the first-start time was never stored.
            jsonObject.put("d7", WFSPUtil.getLong(context, "userFirstStartTime", 0L));
            // Elapsed time since the stored start, e.g. start 1000 and now 61000 give 60000; with
            // no stored start the full current time is sent.
            jsonObject.put("d8", System.currentTimeMillis() - WFSPUtil.getLong(context, "currentStartTime", 0L));
            jsonObject.put("a9", System.currentTimeMillis());
            jsonObject.put("b4", WFDeviceInfo.getImei());
            jsonObject.put("b6", WFDeviceInfo.getAndroid_id());
            jsonObject.put("c12", WFSPUtil.getString(context, "USER_ID", "unknow"));
            jsonObject.put("a8", WFDeviceInfo.getNet_type());
            jsonObject.put("a10", WFDeviceInfo.getVersion_name());
            jsonObject.put("a11", WFDeviceInfo.getVersion_code());
            jsonObject.put("b1", WFDeviceInfo.getPhone_model());
            jsonObject.put("b2", WFDeviceInfo.getOs_version());
            jsonObject.put("c10", WFDeviceInfo.getOs_version_name());
            jsonObject.put("b3", WFDeviceInfo.getLang());
            jsonObject.put("d3", WFDeviceInfo.getCpu_info());
            jsonObject.put("b11", "android_id");
            jsonObject.put("b12", WFDeviceInfo.getAndroid_id());
            //再次获取一下oaid
            jsonObject.put("b13", WFCacheUtil.getOAIDToServer(context));
            jsonObject.put("b14", WFDeviceUtil.getRealIMEI(context));
            // Role fields c8 to c26 are sent only once the user plugin holds role data.
            WFUserRoleInfo userData = WFUser.getInstance().getExtraData();
            if (userData != null) {
                jsonObject.put("c8", userData.getRoleID());
                jsonObject.put("c11", userData.getRoleLevel());
                jsonObject.put("c9", userData.getServerID());
                jsonObject.put("c13", userData.getZoneId());
                jsonObject.put("c14", userData.getZoneName());
                jsonObject.put("c15", userData.getServerName());
                jsonObject.put("c16", userData.getRoleName());
                jsonObject.put("c17", userData.getRoleCTime());
                jsonObject.put("c18", userData.getVip());
                jsonObject.put("c19", userData.getRemainingSum());
                jsonObject.put("c20", userData.getPowerLongValue());
                jsonObject.put("c21", userData.getPartyid());
                jsonObject.put("c22", userData.getPartyname());
                jsonObject.put("c23", userData.getProfessionid());
                jsonObject.put("c24", userData.getProfession());
                jsonObject.put("c25", userData.getGender());
                jsonObject.put("c26", userData.getFriendCount());
            }
            // Price and order id are added only for types 401 to 406 inclusive, and only while pay
            // params are present.
            if (type >= 401 && type <= 406 && WFPay.getInstance().getPayParams() != null) {
                jsonObject.put("d14", WFPay.getInstance().getPayParams().getCpPrice());
                jsonObject.put("d13", WFPay.getInstance().getPayParams().getWfOrderID());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
