/*
 * Shows the account terms prompt: a text from string resources in which the first "用户协议" and the
 * first "隐私政策" become blue clickable links that open the service or privacy URL in a
 * WebViewDialog. Confirm closes the dialog and then calls the listener's clickConfirm. Cancel and
 * the back image only call clickCancel, so closing in that case is left to the listener. Each
 * show() also submits a show-terms event through WFSubmitExtraDataUtil.
 */
package com.wf.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wf.sdk.dbevent.WFEventTool.EventType;
import com.wf.sdk.itfaces.WFIDialogListener;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

/**
 * 用户协议和隐私政策点击弹窗
 *
 */

public class WFTermsDialog extends SdkBaseDialog {
    protected static final String TAG = WFTermsDialog.class.getSimpleName();
    private Button bt_terms_confirm;
    private Button bt_terms_cancel;
    private ImageView layout_back;
    private TextView tv_terms_content;
    private TextView tv_terms_tips;
    /**
     * Character offsets of the two link words in the terms text, end exclusive; set in terms().
     */
    private int userAgreementStart, userAgreementEnd;
    private int privacyAgreementStart, privacyAgreementEnd;
    private SpannableStringBuilder style;
    private WFIDialogListener listener;

    public WFTermsDialog(Context context) {
        super(context);

    }

    @Override
    protected int getLayoutId() {
        return WFUniR.getLayoutId(mContext, "dialog_account_terms");
    }


    @Override
    protected void initView() {
        bt_terms_confirm = (Button) rootView.findViewById(WFUniR.getViewID(mContext, "bt_terms_confirm"));
        bt_terms_cancel = (Button) rootView.findViewById(WFUniR.getViewID(mContext, "bt_terms_cancel"));
        layout_back = (ImageView) rootView.findViewById(WFUniR.getViewID(mContext, "layout_back"));
        tv_terms_content = (TextView) rootView.findViewById(WFUniR.getViewID(mContext, "tv_terms_content"));
        tv_terms_tips = (TextView) rootView.findViewById(WFUniR.getViewID(mContext, "tv_terms_tips"));
        bt_terms_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击确定按钮事件
                dismiss();
                // dismiss runs first, so the listener is called with the dialog already closing.
                if (listener != null) {
                    listener.clickConfirm();
                }

            }
        });
        bt_terms_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击取消按钮事件
                if (listener != null) {
                    listener.clickCancel();
                }
            }
        });

        layout_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击返回按钮事件
                if (listener != null) {
                    listener.clickCancel();
                }
            }
        });
        // terms() needs tv_terms_content, so it runs only after the views are looked up.
        terms();

    }

    /**
     * Has no effect before initView has found the tips view, since the field is still null then.
     */
    public void setTips(String tips) {
        if (tv_terms_tips != null) {
            tv_terms_tips.setText(tips);
        }
    }

    @Override
    public void show() {
        super.show();
        // Recorded after super.show(), so once per display of the dialog.
        WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_SHOW_TERMS_DIALOG);
    }

    /**
     * 加载用户协议和隐私声明
     */
    private void terms() {
        // 用户协议文本，取自字符串资源
        String agreeClause = mContext.getString(WFUniR.getStringId(mContext, "account_string_terms_content"));
        style = new SpannableStringBuilder();// 待显示字符串
        // 获取关键字位置
        if (TextUtils.isEmpty(agreeClause) == false
                && agreeClause.contains("用户协议") && agreeClause.contains("隐私政策")) {
            // Offsets are set only when both words appear; otherwise they keep their earlier
            // values, 0 on first use, and the spans below use those. indexOf finds the first
            // match, e.g. in a text "我已阅读并同意用户协议和隐私政策" the user words span 7 to 11 and the privacy
            // words 12 to 16.
            userAgreementStart = agreeClause.indexOf("用户协议");
            userAgreementEnd = agreeClause.indexOf("用户协议") + "用户协议".length();
            privacyAgreementStart = agreeClause.indexOf("隐私政策");
            privacyAgreementEnd = agreeClause.indexOf("隐私政策") + "隐私政策".length();

        }
        // The whole text is added even when the words are missing; only the link ranges depend on
        // the check above.
        style.append(agreeClause);

        // 用户协议设置为可点击样式
        final String service_url = mContext.getResources().getString(WFUniR.getStringId(mContext, "service_url"));
        // Both URLs come from string resources and are captured by the click handlers below.
        final String privacy_url = mContext.getResources().getString(WFUniR.getStringId(mContext, "privacy_url"));

        ClickableSpan userClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WFLogUtil.iT(TAG, "点击用户协议:");
                showTermContent(service_url);
            }
        };

        // 隐私政策设置为可点击样式
        ClickableSpan privacyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WFLogUtil.iT(TAG, "点击隐私条款:");
                showTermContent(privacy_url);
            }
        };

        // 把以上两个Span钩进到textView的TextSpan中形成一个链接了
        style.setSpan(userClickableSpan, userAgreementStart, userAgreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(privacyClickableSpan, privacyAgreementStart, privacyAgreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置文字颜色
        ForegroundColorSpan userColorSpan = new ForegroundColorSpan(Color.parseColor("#2683F5"));
        ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(Color.parseColor("#2683F5"));

        // Colour spans are exclusive at start and inclusive at end, so text inserted right after a
        // word would take the colour; the clickable spans are exclusive on both sides.
        style.setSpan(userColorSpan, userAgreementStart, userAgreementEnd,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(privacyColorSpan, privacyAgreementStart, privacyAgreementEnd,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        tv_terms_content.setText(style);
        // 不设置MovementMethod时超链接的点击响应事件不生效
        tv_terms_content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setListener(WFIDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the URL in a new WebViewDialog on top of this one; this dialog stays open underneath.
     */
    private void showTermContent(String url) {
        WebViewDialog webDialog = new WebViewDialog(mContext, url);
        webDialog.show();
    }

}
