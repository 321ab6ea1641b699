/*
 * Checks with the SDK's online host whether the user must accept terms, then either shows the
 * terms dialog or reports straight to WFSDK.checkUserAgreementResult. checkUserAgreement posts the
 * request, and its onPostExecute makes one of four choices: retry, show the network prompt, show
 * the terms dialog, or report the result. The static reSendAgreementTime counter is shared by all
 * calls, so a failed request is retried only once before the prompt appears. Accepting the terms
 * stores the server's version locally, which stops the dialog from showing again for that version.
 * Declining opens a tips dialog, and both of its buttons reopen the same terms dialog.
 */
package com.wf.sdk.utils;

import android.content.Context;

import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.WFIDialogListener;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.netutil.WFHttpAsyncTask;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;
import com.wf.sdk.view.WFTermsDialog;
import com.wf.sdk.view.WFTipsDialog;

import org.json.JSONObject;

public class UserAgreementUtil {
    private static String TAG = UserAgreementUtil.class.getSimpleName();
    /**
     * Counts automatic retries. On the first failure it goes from 0 to 1 and the request is
     * resent; on the second failure it is reset to 0 and showTip runs instead.
     */
    static int reSendAgreementTime = 0;
    public static void checkUserAgreement(final Context context) {
        String url = WFSDK.getInstance().getOLHost() + "/z/s/2";
        WFRequestBean requestBean = new WFRequestBean();
        requestBean.setUrl(url);
        requestBean.addParam("a", WFSDK.getInstance().getSefSDKAppID());
        requestBean.addParam("b", WFSDK.getInstance().getSubSDKAppId());
        requestBean.addParam("d", WFSDK.getInstance().getCurrChannel());

        new WFHttpAsyncTask<JSONObject>(WFSDK.getInstance().getContext()) {
            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                // A response with no "a" field reads as -1 here, so it is handled exactly like a
                // null result.
                if (result == null || result.optInt("a", -1) == -1) {
                    WFLogUtil.iT(TAG, "网络异常result:" + result);
                    if (reSendAgreementTime < 1) {
                        reSendAgreementTime++;
                        checkUserAgreement(context);
                    } else {
                        reSendAgreementTime = 0;
                        showTip(context);
                    }
                    return;
                }
                reSendAgreementTime = 0;
                int agreementFlag = result.optInt("a", 0);
                int serverTermsVersion = result.optInt("b");
                // The server's "b" value is treated as a terms version, and a missing "b" reads as
                // 0. For example, with a=1, a stored version of 2 and b=3, the dialog is shown;
                // with a stored version of 3 the result is reported without a dialog.
                if (agreementFlag == 1 && context != null && WFASPUtil.getTermsVersion(context) <  serverTermsVersion) {
                    terms(context, serverTermsVersion);
                } else {
                    WFSDK.getInstance().checkUserAgreementResult();
                }
            }
        }.execute(requestBean);
    }

    /**
     * Passing false keeps the cancel button visible. Confirm restarts the whole check with the
     * counter already at 0. Cancel finishes the host activity and exits the process.
     */
    static void showTip(final Context context){
        WFCommonUtil.showTip(context, context.getString(WFUniR.getStringId("sdk_net_tips_text")), new WFIDialogListener() {
            @Override
            public void clickConfirm() {
                checkUserAgreement(context);
            }

            @Override
            public void clickCancel() {
                WFSDK.getInstance().getContext().finish();
                System.exit(0);
            }
        }, false);
    }

    static void terms(final Context context, final int version) {
        final WFTermsDialog termsDialog = new WFTermsDialog(context);
        termsDialog.show();
        // A nonzero stored version, such as one written by clickConfirm below, switches the dialog
        // to the update wording.
        if (WFASPUtil.getTermsVersion(context) != 0) {
            termsDialog.setTips(context.getString(WFUniR.getStringId(context, "account_terms_tips_update")));
        }
        termsDialog.setListener(new WFIDialogListener() {
            @Override
            public void clickConfirm() {
                // The version is stored before the result is reported, so the next check against
                // the same server version goes straight to checkUserAgreementResult.
                WFASPUtil.setTermsVersion(context, version);
                WFSubmitExtraDataUtil.submitOrSaveData(1121);

                WFSDK.getInstance().checkUserAgreementResult();

            }

            @Override
            public void clickCancel() {
                // Declining never reports a result. Both buttons of the tips dialog log their own
                // code, 1123 or 1124, and then show the same terms dialog instance again.
                WFSubmitExtraDataUtil.submitOrSaveData(1122);
                WFTipsDialog tipsDialog = new WFTipsDialog(context);
                tipsDialog.show();
                tipsDialog.setDialogTips(context.getString(WFUniR.getStringId(context, "sdk_account_string_tips_content")));
                tipsDialog.setListener(new WFIDialogListener() {
                    @Override
                    public void clickConfirm() {
                        WFSubmitExtraDataUtil.submitOrSaveData(1123);
                        if (termsDialog != null) {
                            termsDialog.show();
                        }
                    }

                    @Override
                    public void clickCancel() {
                        WFSubmitExtraDataUtil.submitOrSaveData(1124);
                        if (termsDialog != null) {
                            termsDialog.show();
                        }
                    }
                });
            }
        });
    }

}
