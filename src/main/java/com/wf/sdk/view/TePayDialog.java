/*
 * Shows a full-screen test payment screen listing the order parameters, with a success button that
 * places a test order and a fail button that reports failure. pay() tags the params with pay type
 * 135, records a statistics event, posts an order request built by WFRequestParamUtil and, when
 * the server answers resultCode 0, stores the returned order id and runs onPaySuccess. The fail
 * button, back press and a nonzero resultCode all end in onPayFail, which reports code 11 to
 * WFSDK; a missing response or unparsable order reports code 11 directly. Both onPaySuccess and
 * onPayFail set WFGameState.gameLastState to "play" before notifying.
 */
package com.wf.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wf.sdk.WFSDK;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFPayResult;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.plug.WFAppEvents;
import com.wf.sdk.utils.WFGameState;
import com.wf.sdk.utils.netutil.WFHttpAsyncTask;
import com.wf.sdk.utils.netutil.WFRequestParamUtil;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TePayDialog extends Dialog {

    /**
     * This number is set as the pay SDK type on the params and passed as the type to statistics
     * and the order request; PaySDKName is the same value as a string.
     */
    public static final int PAYTYPE_XianZai_H5 = 135;  //支付类型
    public static final String PaySDKName = "135";
    private final String TAG = "test";

    private TextView content;
    private final Activity mContext;
    private final WFPayParams mParams;
    /**
     * Version string handed to the request builder in pay().
     */
    private String requestVersion = "120";

    public TePayDialog(Activity context, WFPayParams data) {
        super(context);
        this.mContext = context;
        mParams = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, which comes later in this method.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);// 去除标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  //全屏

        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams windowParams = getWindow().getAttributes(); // 获取对应窗口的属性，可以改变窗口的大小。
        windowParams.width = display.getWidth();
        windowParams.height = display.getHeight();
        getWindow().setAttributes(windowParams);
        setCanceledOnTouchOutside(false); // 设置点击dialog外部不会dimiss


        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        content = new TextView(mContext);
        content.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 20;
        layoutParams.leftMargin = 20;
        layoutParams.rightMargin = 20;
        layoutParams.bottomMargin = 20;
        // The text block is 80% of the display width, e.g. 864 px on a 1080 px display.
        layoutParams.width = (int) (display.getWidth() * 0.8);
        // The shown price is followed by the 分 unit, matching how getCpPrice is labelled here.
        content.setText("测试支付，点击“成功”，则会收到支付成功回调，点击“失败”，则会收到支付失败回调。" +
                "测试支付前请先确定是否添加了白名单，添加步骤请参考文件:测试环境说明.txt\n" +
                "productId = " + mParams.getWfProductId() + "\n" +
                "price = " + mParams.getCpPrice() + "分\n" +
                "productName = " + mParams.getCpProductName() + "\n" +
                "PayNotifyUrl = " + mParams.getCpPayNotifyUrl() + "\n" +
                "extension = " + mParams.getCpExtension()
        );

        layout.addView(content, layoutParams);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.bottomMargin = 20;
        buttonParams.leftMargin = 20;
        buttonParams.rightMargin = 20;
        buttonParams.weight = 2;

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        Button suc = new Button(mContext);
        Button fail = new Button(mContext);

        suc.setText("成功");

        fail.setText("失败");

        // Fail is added first, so it sits on the left and success on the right.
        linearLayout.addView(fail, buttonParams);
        linearLayout.addView(suc, buttonParams);
        layout.addView(linearLayout);

        setContentView(layout);

        //成功按钮
        suc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the request starts; the async task works with the
                // activity, not this dialog.
                dismiss();
                pay();
            }
        });

        //失败按钮
        fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                onPayFail("支付失败");
                Log.i(TAG, "支付失败");
            }
        });
    }


    @Override
    public void onBackPressed() {
        // A back press counts as a failure with the cancel message.
        super.onBackPressed();
        dismiss();
        onPayFail("取消支付");
        Log.i(TAG, "取消支付");
    }

    private void pay() {
        // Set before the request bean is built so the statistics event and the request both carry
        // type 135.
        mParams.setPaySdk(Integer.toString(PAYTYPE_XianZai_H5));
        WFSubmitExtraDataUtil.submitOrSaveData(401, PAYTYPE_XianZai_H5, mParams.getWfProductId()); //增加支付统计
        JSONObject verifyInfo = new JSONObject();
        try {
            verifyInfo.put("outputType", 2);
            // The test flag from WFSDKParams travels in the verify info alongside outputType 2.
            verifyInfo.put("isTest", WFSDKParams.isTest());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final WFRequestBean requestBean = WFRequestParamUtil.getPayRequesBeanBySdkName(verifyInfo, PaySDKName, "",requestVersion,PAYTYPE_XianZai_H5,mParams);

        new WFHttpAsyncTask<JSONObject>(mContext) {
            @Override
            public void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                if (result == null) {
                    // No response: code 11 with the network message, plus a 404 event carrying
                    // "-1" and the request's "e" parameter.
                    WFSDK.getInstance().onResult(11, "网络异常");
                    WFSubmitExtraDataUtil.submitOrSaveData(null, 404, null, "-1", "网络异常" + "_" + "server", "" + requestBean.getParam("e"));
                } else {
                    Log.i(TAG, "下单 result:" + result);
                    try {
                        int resultcode = result.getInt("resultCode");
                        // Any nonzero code goes to onPayFail with a fixed order-failed message.
                        if (resultcode != 0) {
                            String errMsg = result.optString("errMsg");
                            onPayFail("下单失败");
                        } else {
                            JSONObject payInfo = result.getJSONObject("a");
                            String orderId = payInfo.optString("ab");
                            // optString gives an empty string when "ab" is missing, so the order
                            // id is then set to empty.
                            if (orderId != null && mParams != null) {
                                mParams.setWfOrderID(orderId);
                            }

                            String payType = (String) requestBean.getParam("e");
                            // The request's "e" parameter is parsed as the event's type; when it
                            // is absent null is passed instead.
                            WFSubmitExtraDataUtil.submitOrSaveData(401, payType != null ? Integer.parseInt(payType) : null, (String) requestBean.getParam("f"));
                            Toast.makeText(mContext,"支付成功，如未收到回调，请联系运营添加白名单", Toast.LENGTH_SHORT).show();
                            onPaySuccess(mParams);
                        }

                    } catch (JSONException e) {
                        // getInt and getJSONObject throw on missing keys, landing here with code
                        // 11 and a 404 parse-error event.
                        WFSDK.getInstance().onResult(11, "订单解析异常");
                        WFSubmitExtraDataUtil.submitOrSaveData(null, 404, null, null, "订单解析异常" + "_" + "server", "" + requestBean.getParam("e"));
                        e.printStackTrace();
                    }
                }
            }
        }.execute(requestBean);
    }


    /**
     * 支付成功
     */
    protected void onPaySuccess(WFPayParams params) {
        WFGameState.gameLastState = "play";
        // An empty pay SDK is replaced with "141" before the event, so parseInt below always gets
        // digits; when called from pay() it already holds "135", so this branch is not taken.
        if (!TextUtils.isEmpty(params.getPaySdk())) {
            WFSubmitExtraDataUtil.submitOrSaveData(null, 402, params.getPaySdk(), null, null, params.getWfProductId());
        } else {
            params.setPaySdk(Integer.toString(141));
            WFSubmitExtraDataUtil.submitOrSaveData(null, 402, params.getPaySdk(), null, null, params.getWfProductId());
        }
        WFAppEvents.getInstance().paySucess(params);
        final WFPayResult payResult = new WFPayResult();
        payResult.setProductID(params.getWfProductId());
        payResult.setPaySdkType(Integer.parseInt(params.getPaySdk()));
        payResult.setPrice(params.getCpPrice());
        payResult.setProductName(params.getCpProductName());
        // The pay result is delivered through runOnMainThread.
        WFSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WFSDK.getInstance().onPayResult(payResult);
            }
        });
    }

    /**
     * 支付失败
     */
    protected void onPayFail(String msg) {
        WFGameState.gameLastState = "play";
        // The failure event always uses "141" as the type, whatever the params hold, and payFail
        // receives null.
        WFSubmitExtraDataUtil.submitOrSaveData(null, 403, "141", null, msg, null);
        WFSDK.getInstance().onResult(11, msg);
        WFAppEvents.getInstance().payFail(null);
    }
}
