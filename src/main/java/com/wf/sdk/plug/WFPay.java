/*
 * Routes a game's payment request either to the payment plugin loaded by init() or to simulated
 * test dialogs, and reports the outcome back through WFSDK. The class is a lazily created
 * singleton, and init() must run first for real payments, because a null plugin falls back to the
 * test dialog. pay() stores the params in a field and then posts the work to the main thread. That
 * posted task chooses among three paths: the debug TePayDialog, the simulated AlertDialog, or
 * event submission followed by delegation to the plugin. The stored payParams is shared between
 * pay(), the posted task and the getter and setter.
 */
package com.wf.sdk.plug;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.wf.sdk.WFSDK;
import com.wf.sdk.dbevent.WFEventTool.EventType;
import com.wf.sdk.itfaces.WFIPay;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFPayResult;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.utils.WFGameState;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFPluginFactory;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;
import com.wf.sdk.view.TePayDialog;

public class WFPay {

    private final static String TAG = WFPay.class.getSimpleName();

    private static WFPay instance;

    private WFPayParams payParams;

    private WFIPay payPlugin;

    private WFPay() {
    }

    public static WFPay getInstance() {
        if (instance == null) {
            instance = new WFPay();
        }
        return instance;
    }

    // 初始化支付插件接口
    public void init() {
        payPlugin = (WFIPay) WFPluginFactory.getInstance().initPlugin(WFIPay.PLUGIN_TYPE);
    }

    /**
     * A null data throws on the log line, which is before the try block.
     */
    public void pay(final WFPayParams data) {
        WFLogUtil.iT(TAG,"pay 接口被游戏调用"+data.getWfProductId());
        try {
            // Stored before posting because the non-debug branch reads the field, not data, so a
            // later pay() or setPayParams() call made before the task runs changes which params it
            // uses.
            payParams = data;
            WFSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // A debug value of exactly 1 shows the test dialog even when a plugin is
                    // loaded.
                    if (WFSDKParams.isCPDebug() == 1) { //测试环境
                        WFLogUtil.iT(TAG,"测试环境 pay："+data.getWfProductId());
                        // 输出弹框，模拟支付成功回调;失败回调
                        TePayDialog dialog = new TePayDialog(WFSDK.getInstance().getContext(),data);
                        dialog.show();
                    } else {
                        if (payPlugin == null) {
                            checkPayResultTest(payParams);
                        } else {
                            // Records the online payment event before the plugin starts, so it is
                            // logged whatever the plugin later reports.
                            WFSubmitExtraDataUtil.submitOrSaveData(
                                    EventType.TYPE_PAY_OL,
                                    141,
                                    WFPay.this.payParams.getWfProductId()
                            );
                            WFGameState.gameLastState = "pay";
                            payPlugin.pay(payParams);
                        }
                    }
                }
            });
        } catch (Exception e) {
            WFLogUtil.iT(TAG, "支付异常：" + e);
        }
    }

    /**
     * Builds a non-cancelable dialog listing product id, price in fen and name, so the tester must
     * choose an outcome. The negative button simulates success and the positive one simulates
     * failure.
     */
    private void checkPayResultTest(final WFPayParams data){
        new android.app.AlertDialog.Builder(WFSDK.getInstance().getContext())
                .setMessage("点击\"成功测试\"，会收到成功支付回调;点击\"失败测试\"，会收到支付失败回调\n" +
                        "productId = " + data.getWfProductId() +";  price=" + data.getCpPrice() + "分;  " +
                        "productName="+data.getCpProductName())
                .setNegativeButton("成功测试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The simulated result carries only the product id and name, with no order
                        // or price data.
                        WFPayResult result = new WFPayResult();
                        result.setProductID(data.getWfProductId());
                        result.setProductName(data.getCpProductName());

                        WFSDK.getInstance().onPayResult(result);

                        showTip("");


                    }
                })
                .setPositiveButton("失败测试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Failure is reported through the generic onResult with code 11 rather
                        // than through onPayResult.
                        WFSDK.getInstance().onResult(11,"pay failed. error:测试支付失败");

                    }
                }).setCancelable(false)
                .create().show();
    }


    private void showTip(String payId){
        Toast.makeText(WFSDK.getInstance().getContext(), "模拟功能实现,支付成功 ", Toast.LENGTH_SHORT).show();
    }

    public WFPayParams getPayParams() {
        return payParams;
    }

    /**
     * Replaces the params that a pending pay task and getPayParams() will read.
     */
    public void setPayParams(WFPayParams payParams) {
        this.payParams = payParams;
    }

}
