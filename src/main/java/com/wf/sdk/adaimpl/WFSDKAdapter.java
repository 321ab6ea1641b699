/*
 * Base for channel SDK adapters. The WFISDK entry points and order hooks are empty here, while
 * shared login and payment reporting lives in this class and its three inner HTTP tasks.
 * loginToSDKServer starts LoginHttpAsyncTask, which on success calls WFSDK.onLoginResult and then
 * the onLoginSuccess overload chain. GetOrderHttpAsyncTask fetches an order and hands its data to
 * parseOrderInfo. CheckOrderThirPayHttpAsyncTask checks a payment result and routes it to
 * onPaySuccess or onPayFail. Login failures reach the game as result code 5 and payment failures
 * as code 11.
 */
package com.wf.sdk.adaimpl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.wf.sdk.WFSDK;
import com.wf.sdk.dbevent.WFEventTool.EventType;
import com.wf.sdk.itfaces.WFExitIAPListener;
import com.wf.sdk.itfaces.WFIDialogListener;
import com.wf.sdk.itfaces.WFISDK;
import com.wf.sdk.itfaces.WFThirdPay;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFPayResult;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.plug.WFAppEvents;
import com.wf.sdk.plug.WFPay;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFGameState;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFHttpAsyncTask;
import com.wf.sdk.utils.netutil.WFRequestParamUtil;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;
import com.wf.sdk.view.WFTipsDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WFSDKAdapter implements WFISDK
{
    private static String TAG = WFSDKAdapter.class.getSimpleName();

    public WFSDKAdapter()
    {
    }

    /**
     * The WFISDK methods and both order hooks below do nothing by default; a subclass overrides
     * the ones its channel needs.
     */
    @Override
    public void login()
    {
    }

    @Override
    public void submitExtraData(WFUserRoleInfo value)
    {
    }

    @Override
    public void exit(WFExitIAPListener listener)
    {
    }

    @Override
    public void pay(WFPayParams params)
    {
    }

    public void parseOrderInfoRequestMap(HashMap<String, String> param, HashMap<String, String> temMap)
    {
    }

    /**
     * GetOrderHttpAsyncTask calls this once an order is created, passing the request bean and the
     * flattened fields of the response's "a" object; the default ignores them.
     */
    public void parseOrderInfo(WFRequestBean bean, HashMap<String, String> temMap)
    {
    }

    /**
     * 登陆成功回调接口
     */
    protected void onLoginSuccess()
    {
    }

    /**
     * 登陆成功回调接口
     *
     * @param userId
     * @param sessionId
     */
    protected void onLoginSuccess(String userId, String sessionId)
    {
        // Drops both arguments and forwards to the no-argument overload, so a subclass that
        // overrides only onLoginSuccess() is still told of a login.
        onLoginSuccess();
    }

    /**
     * 登陆成功回调接口
     *
     * @param userId
     * @param sessionId
     */
    protected void onLoginSuccess(String userId, String sessionId, JSONObject loginResult)
    {
        // LoginHttpAsyncTask calls this overload. It discards the raw login JSON and forwards down
        // the chain, so overriding any single level receives the call as long as the levels above
        // it still forward.
        onLoginSuccess(userId, sessionId);
    }

    /**
     * 登陆失败回调接口
     */
    protected void onLoginFail(String msg)
    {
        // A null message becomes the default login-failed text. Code 5 matches the failure reports
        // in LoginHttpAsyncTask.
        if(msg == null) msg = "登录失败";
        WFSDK.getInstance().onResult(5, msg);
    }

    protected void loginToSDKServer(JSONObject result, Context context, String channelId)
    {
        // Builds the login request from the channel's own login result and the channel id, then
        // sends it; LoginHttpAsyncTask.onPostExecute handles the response.
        WFRequestBean bean = WFRequestParamUtil.getLoginRequesBeanBySdkName(result, channelId);
        new LoginHttpAsyncTask(context).execute(bean);
    }

    /**
     * 充值成功回调
     *
     * @param payParams
     */
    protected void onPaySuccess(WFPayParams payParams)
    {
        // Marks the game as back in play before anything is reported, as both onPayFail overloads
        // also do.
        WFGameState.gameLastState = "play";

        // An empty pay SDK value defaults to "141", so the parses below see a number. A
        // non-numeric value would throw NumberFormatException at Integer.valueOf.
        if(TextUtils.isEmpty(payParams.getPaySdk()))
        {
            payParams.setPaySdk(Integer.toString(141));
        }

        // Event 402 records the success with the pay SDK type and product id; it is submitted
        // before the game is told.
        WFSubmitExtraDataUtil.submitOrSaveData(402, Integer.valueOf(payParams.getPaySdk()), payParams.getWfProductId());
        WFAppEvents.getInstance().paySucess(payParams);

        WFPayResult result = new WFPayResult();
        result.setProductID(payParams.getWfProductId());
        result.setPaySdkType(Integer.parseInt(payParams.getPaySdk()));
        result.setPrice(payParams.getCpPrice());
        result.setProductName(payParams.getCpProductName());
        // The result goes to the game through runOnMainThread, while the event reporting above
        // runs on the calling thread.
        WFSDK.getInstance().runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                WFSDK.getInstance().onPayResult(result);
            }
        });
    }

    /**
     * 充值失败回调
     *
     * @param errorCode
     */
    protected void onPayFail(String errorCode)
    {
        WFGameState.gameLastState = "play";
        // Unlike the two-argument overload, this one also records event 403, with "141" in the
        // position other calls use for pay type and errorCode where they pass message text. It
        // gives payFail null because no parameters are known.
        WFSubmitExtraDataUtil.submitOrSaveData(null, 403, "141", null, errorCode, null);
        WFSDK.getInstance().onResult(11, errorCode);
        WFAppEvents.getInstance().payFail(null);
    }

    /**
     * 充值失败回调
     *
     * @param errorCode
     */
    protected void onPayFail(WFPayParams payParams, String errorCode)
    {
        // Reports to the game and to WFAppEvents with the given parameters but records no 403
        // event, unlike onPayFail(String).
        WFSDK.getInstance().onResult(11, errorCode);
        WFGameState.gameLastState = "play";
        WFAppEvents.getInstance().payFail(payParams);
    }

    /**
     * 用于获取订单信息等操作
     */
    public class GetOrderHttpAsyncTask extends WFHttpAsyncTask<JSONObject>
    {
        /**
         * Kept so that failure events can report its "e" parameter and the success path can read
         * "e" and "f".
         */
        WFRequestBean requestBean;
        /**
         * When set, failures go here instead of to WFSDK.onResult; it stays null with the
         * two-argument constructor.
         */
        private WFThirdPay.Callback thirdPayCallback;

        public GetOrderHttpAsyncTask(Context context, WFRequestBean bean)
        {
            super(context, true, true);
            requestBean = bean;
        }

        public GetOrderHttpAsyncTask(Context context, WFRequestBean bean, WFThirdPay.Callback callback)
        {
            super(context, true, true);
            requestBean = bean;
            this.thirdPayCallback = callback;
        }

        @Override
        protected void onCancelled(JSONObject result)
        {
            // A cancelled request counts as a network failure. The callback or the game is told,
            // then event 404 is recorded with code -1. A missing "e" parameter is sent as the text
            // "null".
            super.onCancelled(result);
            if(thirdPayCallback != null)
            {
                WFLogUtil.iT("GetOrderHttpAsyncTask", "thirdPayCallback.onPayFailed() - get order fail ");
                thirdPayCallback.onPayFailed();
            }
            else
            {
                WFSDK.getInstance().onResult(11, "网络异常");
            }
            WFSubmitExtraDataUtil.submitOrSaveData(null, 404, null, "-1", "网络异常_server", requestBean.getParam("e") + "");
        }

        @Override
        protected void onPostExecute(JSONObject result)
        {
            super.onPostExecute(result);

            // A null result is handled like onCancelled, plus a toast: the failure callback or
            // code 11 runs, and event 404 is recorded with code -1.
            if(result == null)
            {

                Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                if(thirdPayCallback != null)
                {
                    WFLogUtil.iT("GetOrderHttpAsyncTask", "thirdPayCallback.onPayFailed() - get order fail ");
                    thirdPayCallback.onPayFailed();
                }
                else
                {
                    WFSDK.getInstance().onResult(11, "网络异常");
                }
                WFSubmitExtraDataUtil.submitOrSaveData(null, 404, null, "-1", "网络异常_server", requestBean.getParam("e") + "");
            }
            else
            {
                JSONObject jsonObject = result;
                try
                {
                    // getInt throws JSONException when resultCode is missing, which sends control
                    // to the catch below.
                    int resultcode = jsonObject.getInt("resultCode");
                    if(resultcode != 0)
                    {
                        String errormsg = jsonObject.optString("errMsg");
                        WFSubmitExtraDataUtil.submitOrSaveData(null, 404, null, resultcode + "", errormsg + "_server", requestBean.getParam("e") + "");
                        int payLimitCode = jsonObject.optInt("payLimitCode", 0);
                        // Codes of 3021 and above go to tipPayFail instead of a plain toast; m
                        // defaults to 0 when the response omits it.
                        if(payLimitCode >= 3021)
                        {
                            WFLogUtil.iT(TAG, "resultcode=" + resultcode + " ; payLimitCode = " + payLimitCode);
                            int m = jsonObject.optInt("m", 0);
                            tipPayFail(payLimitCode, m, mContext, errormsg);
                        }
                        else
                        {
                            Toast.makeText(mContext, errormsg, Toast.LENGTH_SHORT).show();

                            if(thirdPayCallback != null)
                            {
                                WFLogUtil.iT("GetOrderHttpAsyncTask", "thirdPayCallback.onPayFailed() - get order fail ");
                                thirdPayCallback.onPayFailed();
                            }
                            else
                            {
                                WFSDK.getInstance().onResult(11, "获取订单失败");
                            }
                        }
                    }
                    else
                    {

                        // Code 0 means success. The "a" object is required, and its "ab" field is
                        // stored as the order id on the current WFPay parameters when those exist.
                        JSONObject dataJson = jsonObject.getJSONObject("a");
                        String sdkOrderId = dataJson.optString("ab");
                        if(sdkOrderId != null && WFPay.getInstance().getPayParams() != null)
                        {
                            WFPay.getInstance().getPayParams().setWfOrderID(sdkOrderId);
                        }

                        // The channel id comes from request parameter "e". A missing value gives
                        // null, but a non-numeric one throws NumberFormatException, which the
                        // JSONException handler does not catch.
                        String channelIdStr = (String) requestBean.getParam("e");
                        Integer channelId = channelIdStr != null ? Integer.parseInt(channelIdStr) : null;
                        // Event 401 records the created order with the channel id and the "f"
                        // parameter.
                        WFSubmitExtraDataUtil.submitOrSaveData(401, channelId, (String) requestBean.getParam("f"));

                        // parseOrderInfo runs last, after the order id is stored and the event is
                        // sent, so an override sees the updated WFPay parameters.
                        HashMap<String, String> temMap = WFCommonUtil.parseJSON2Map(dataJson, new HashMap<String, String>());
                        WFSDKAdapter.this.parseOrderInfo(requestBean, temMap);
                    }
                }
                catch(JSONException e)
                {

                    // Parse errors report to the third-party callback when one is set, else to
                    // the game, like the other failure paths.
                    if(thirdPayCallback != null)
                    {
                        thirdPayCallback.onPayFailed();
                    }
                    else
                    {
                        WFSDK.getInstance().onResult(11, "订单解析异常");
                    }
                    // This event is recorded with a null code, unlike the -1 used for network
                    // failures.
                    WFSubmitExtraDataUtil.submitOrSaveData(null, 404, null, null, "订单解析异常_server", requestBean.getParam("e") + "");
                    e.printStackTrace();
                }
            }
        }

        /**
         * Reports the failure to the third-party callback, or to the game when there is none.
         */
        private void thirdCallBackFail()
        {
            WFLogUtil.iT(TAG, "thirdCallBackFail-" + ((thirdPayCallback != null) + ""));
            if(thirdPayCallback != null)
                thirdPayCallback.onPayFailed();
            else
                WFSDK.getInstance().onResult(11, "获取订单失败");
        }

        /**
         * Code 3031 opens real-name authentication and returns without any failure callback;
         * context must be an Activity there or the cast throws. Codes 3033 to 3037 pick a
         * localized tip, and 3034 to 3037 format it with m, so 3035 with m = 30 fills the
         * string_anti_addiction_pay_16 format with 30. Any other code, such as 3032, leaves tip
         * null and falls back to a toast.
         */
        private void tipPayFail(int payLimitCode, int m, Context context, final String errormsg)
        {
            if(payLimitCode == 3031)
            {
                WFUser.getInstance().realNameAuth((Activity) context);
                return;
            }
            String tip = null;
            if(payLimitCode == 3033)
            {
                tip = context.getString(WFUniR.getStringId(mContext, "string_anti_addiction_pay_8"));
            }
            else if(payLimitCode == 3034 || payLimitCode == 3035)
            {
                tip = String.format(context.getString(WFUniR.getStringId(mContext, "string_anti_addiction_pay_16")), m);
            }
            else if(payLimitCode == 3036 || payLimitCode == 3037)
            {
                tip = String.format(context.getString(WFUniR.getStringId(mContext, "string_anti_addiction_pay_18")), m);
            }

            if(!TextUtils.isEmpty(tip))
            {
                // The cancel button is hidden, and both listener methods report the failure, so
                // the failure callback runs only once the user responds to the dialog.
                WFTipsDialog tipsDialog = new WFTipsDialog(context);
                tipsDialog.show();
                WFLogUtil.iT(TAG, "tip:" + tip);
                tipsDialog.setDialogTips(tip);
                tipsDialog.setCancelBtVisiable(View.GONE);
                tipsDialog.setListener(new WFIDialogListener()
                {

                    @Override
                    public void clickConfirm()
                    {
                        thirdCallBackFail();
                    }

                    @Override
                    public void clickCancel()
                    {
                        thirdCallBackFail();
                    }
                });
            }
            else
            {

                // With no matching tip, the server message is shown and the failure is reported at
                // once.
                Toast.makeText(mContext, errormsg, Toast.LENGTH_SHORT).show();
                thirdCallBackFail();
            }

        }
    }

    /**
     * 用于查询充值结果，专门给第三方服务留的
     */
    public class CheckOrderThirPayHttpAsyncTask extends WFHttpAsyncTask<JSONObject>
    {

        private WFThirdPay.Callback thirdPayCallback;
        private ProgressDialog mProgressDialog;
        /**
         * Used for the product id in the network-error event and passed to onPaySuccess, so it
         * must be non-null when the task finishes.
         */
        private WFPayParams mParams;
        /**
         * Sent as text in the network-error event.
         */
        private int payType;

        public CheckOrderThirPayHttpAsyncTask(Context context, int payType, WFPayParams params, ProgressDialog dialog,
                                              WFThirdPay.Callback thirdPayCallback)
        {
            super(context, false, false);
            this.payType = payType;
            this.mParams = params;
            this.mProgressDialog = dialog;
            this.thirdPayCallback = thirdPayCallback;

        }

        @Override
        protected void onPostExecute(JSONObject result)
        {
            super.onPostExecute(result);
            // The progress dialog is closed first, so it goes away on every outcome.
            dismissDialog();

            if(result == null)
            {
                // On network failure, event 404 records the pay type and product id as strings;
                // String.valueOf turns a null product id into "null".
                WFSubmitExtraDataUtil.submitOrSaveData(null, 404, new StringBuilder(String.valueOf(payType)).toString(), null, "网络异常",
                        new StringBuilder(String.valueOf(mParams.getWfProductId())).toString());

                callBackFailed("网络异常");
            }
            else
            {
                JSONObject jsonObject = result;
                try
                {
                    // This response carries its status under "c", not "resultCode"; any non-zero
                    // value counts as a failed payment.
                    int resultcode = jsonObject.getInt("c");
                    if(resultcode == 0)
                    {
                        callBackSuccess();

                    }
                    else
                    {
                        callBackFailed("支付失败");
                    }

                }
                catch(JSONException e)
                {
                    callBackFailed("订单解析异常");
                    e.printStackTrace();
                }
            }
        }

        /**
         * The third-party callback, if set, is notified first, but onPaySuccess runs in every
         * case, so the game and event tracking see each success.
         */
        public void callBackSuccess()
        {
            WFLogUtil.iT("CheckOrderThirPayHttpAsyncTask", "callBackSuccess");
            if(thirdPayCallback != null)
            {
                WFLogUtil.iT("CheckOrderThirPayHttpAsyncTask", "thirdPayCallback.onPaySuccess()");
                thirdPayCallback.onPaySuccess();
            }

            WFSDKAdapter.this.onPaySuccess(mParams);
            // Must come after onPaySuccess, which still needs mParams.
            recycleObj();
        }

        /**
         * Only one side hears of a failure: the third-party callback when it is set, otherwise
         * onPayFail(String), which also records event 403.
         */
        public void callBackFailed(String msg)
        {
            WFLogUtil.iT("CheckOrderThirPayHttpAsyncTask", "callBackFailed");
            if(thirdPayCallback != null)
            {
                WFLogUtil.iT("CheckOrderThirPayHttpAsyncTask", "thirdPayCallback.onPayFailed()");
                thirdPayCallback.onPayFailed();
            }
            else
            {
                WFSDKAdapter.this.onPayFail(msg);
            }
            recycleObj();
        }

        private void dismissDialog()
        {
            if(mProgressDialog != null && mProgressDialog.isShowing())
            {
                mProgressDialog.dismiss();
            }
        }

        /**
         * Clears the references so the finished task holds no dialog, callback or parameters; a
         * second callback after this would find mParams null.
         */
        private void recycleObj()
        {
            thirdPayCallback = null;
            mParams = null;
            mProgressDialog = null;
        }

    }

    public class LoginHttpAsyncTask extends WFHttpAsyncTask<JSONObject>
    {

        private Context context;

        public LoginHttpAsyncTask(Context context)
        {
            super(context);
            this.context = context;
            // The login event is recorded when the task is constructed, before execute is called.
            WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_LOGIN);
        }

        public LoginHttpAsyncTask(Context context, boolean isLogin)
        {
            super(context);
            this.context = context;
            // Records the login event only when isLogin is true; otherwise it behaves like the
            // one-argument constructor.
            if(isLogin)
            {
                WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_LOGIN);
            }
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(JSONObject result)
        {
            super.onPostExecute(result);
            if(result == null)
            {

                // A null result means there was no response. It shows a localized network-error
                // toast, sends code 5 to the game, and records a login-fail event with code -1.
                Toast.makeText(context, context.getResources().getString(WFUniR.getStringId("sdk_common_network_err")), Toast.LENGTH_SHORT).show();
                //回调sdk的登录监听，让其进行下一步
                WFSDK.getInstance().onResult(5, "自有sdk网络异常");
                WFSubmitExtraDataUtil.submitOrSaveData(null, EventType.TYPE_LOGIN_FAIL, null, "-1", "网络异常", null);
            }
            else
            {
                WFLogUtil.iT(TAG, "登录返回的resultCode " + result.optInt("resultCode"));
                try
                {
                    // A missing resultCode, or a missing errMsg on a failure, throws JSONException
                    // and is reported as a data-parse error.
                    int resultcode = result.getInt("resultCode");
                    if(resultcode != 0)
                    {
                        String errormsg = result.getString("errMsg");
                        Toast.makeText(mContext, errormsg, Toast.LENGTH_SHORT).show();
                        WFSDK.getInstance().onResult(5, errormsg);
                        WFSubmitExtraDataUtil.submitOrSaveData(null, EventType.TYPE_LOGIN_FAIL, null, resultcode + "", errormsg, null);
                    }
                    else
                    {
                        // getJSONObject throws when "a" is missing, which sends this path to the
                        // parse-error handler.
                        JSONObject sucResult = result.getJSONObject("a");
                        // The ad-token key is built as abc + "kToken", that is "ckToken". That
                        // token is saved with the uid only when it is non-empty.
                        String abc = "c";
                        String uid = sucResult.optString("aa");
                        String sdkToken = sucResult.optString("ab");
                        String adToken = sucResult.optString(abc + "kToken");
                        if(!TextUtils.isEmpty(adToken))
                        {
                            WFASPUtil.setUidAndToken(mContext, uid, adToken);
                        }
                        // The uid is stored under USER_ID on every successful login, even when the
                        // ad token is absent.
                        WFSPUtil.setString(context, "USER_ID", uid);
                        //回调sdk监听
                        WFLoginResult info = new WFLoginResult(uid, WFSDK.getInstance().getCurrChannel() + "",
                                sdkToken,
                                WFSDK.getInstance().getSefSDKAppID() + "");
                        // The game gets onLoginResult before the onLoginSuccess chain runs and
                        // before the success event is recorded.
                        WFSDK.getInstance().onLoginResult(info);
                        WFSDKAdapter.this.onLoginSuccess(uid, sdkToken, sucResult);
                        WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_LOGIN_SUC);
                    }

                }
                catch(JSONException e)
                {
                    // Parse failures use code 5 and a login-fail event with code -1, like the
                    // network path.
                    WFSDK.getInstance().onResult(5, "数据解析异常");
                    WFSubmitExtraDataUtil.submitOrSaveData(null, EventType.TYPE_LOGIN_FAIL, null, "-1", "数据解析异常", null);
                    e.printStackTrace();
                }
            }
        }
    }

}
