/*
 * Authorization screen for one-tap login. It shows the masked phone number from the intent, the
 * provider brand and a privacy link. The login button asks the SDK for a token using the pre-login
 * access code. The UI model and loginCallback come from UnicomLoginService at creation: success
 * sends the token through the callback, back sends a cancel code, and choosing another way sends
 * its own code. Other SDK failures only show a toast and leave the screen open. If the privacy
 * checkbox is unchecked, PrivacyConfirmDialog asks first, and confirming starts the same login.
 */
package cn.m4399.login.union.wo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.m4399.login.union.R;
import cn.m4399.login.union.a.LoginManager;
import cn.m4399.login.union.a.ServiceType;
import cn.m4399.login.union.a.UiUtils;
import cn.m4399.login.union.api.LoginUiModel;
import cn.m4399.login.union.b.Callback;
import cn.m4399.login.union.b.Logger;
import cn.m4399.login.union.b.Result;

import com.unicom.xiaowo.account.shield.ResultListener;
import com.unicom.xiaowo.account.shield.UniAccountHelper;

public class WoLoginActivity extends AppCompatActivity {
    private String phoneNo;
    private String accessCode;
    /**
     * Copied from the service during onCreate. When it is null, the handlers below skip the
     * callback or show a toast.
     */
    private Callback<String> loginCallback;
    private LoginUiModel uiModel;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the pending flow receives code 80200 with the cancel
        // message.
        notifyCancelled();
    }

    @Override
    public void finish() {
        super.finish();
        // Each call to finish plays the model's finish animations, including the call after a
        // successful login.
        overridePendingTransition(uiModel.finishEnterAnimation(), uiModel.finishExitAnimation());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readIntentExtras must run before setContentView because it loads uiModel, which supplies
        // the layout.
        readIntentExtras();
        setContentView(uiModel.loginActivityLayout());
        initViews();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            phoneNo = intent.getStringExtra("ct.control.UnicomLoginActivity.KEY_DESENSITISED_PHONE_NO");
            accessCode = intent.getStringExtra("ct.control.UnicomLoginActivity.KEY_DESENSITISED_ACCESS_CODE");
        }
        // A missing or empty extra shows a default placeholder label instead.
        if (TextUtils.isEmpty(phoneNo)) {
            phoneNo = getString(R.string.ct_account_label_desensitise_phone_no_default);
        }

        // Same cast as the dialog: the active service must be UnicomLoginService, and its model
        // and callback must be set by launchWoLogin.
        UnicomLoginService service = (UnicomLoginService) LoginManager.getInstance().getService();
        uiModel = service.getUiModel();
        loginCallback = service.getLoginCallback();
    }

    private void initViews() {
        // 设置导航即返回按钮的点击响应
        setupClickView(R.id.ct_account_nav_return, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // 设置点击【其他登录方式】的响应
        setupClickView(R.id.ct_account_other_login_way, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOtherLoginWay();
            }
        });

        // 显示 App 的图标
        ImageView appLogo = findViewById(R.id.ct_account_app_logo);
        // A non-zero logo from the model wins. Otherwise the layout's own drawable is kept, and
        // the current service type's logo is used only when the layout has none.
        if (uiModel.appLogo() != 0) {
            appLogo.setImageResource(uiModel.appLogo());
        } else if (appLogo.getDrawable() == null) {
            appLogo.setImageResource(ServiceType.current().appLogo());
        }

        // 显示脱敏手机号码
        TextView tvInsensitivePhoneNo = findViewById(R.id.ct_account_insensitive_phone);
        tvInsensitivePhoneNo.setText(phoneNo);
        // 设置品牌商信息
        TextView tvBrandTitle = findViewById(R.id.ct_account_brand_view);
        tvBrandTitle.setText(R.string.unicom_label_service_provider);
        tvBrandTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.unicom_account_brand_logo), null, null, null);
        // 设置一键登录按钮点击事件
        setupClickView(R.id.ct_account_login_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is read at tap time, so ticking it just before tapping skips the
                // dialog.
                boolean authChecked = ((CheckBox) findViewById(R.id.ct_auth_privacy_checkbox)).isChecked();
                if (authChecked) {
                    startLogin();
                } else {
                    showPrivacyConfirmDialog();
                }
            }
        });

        // 设置自定义协议点击效果
        TextView tvPrivacyProtocol = findViewById(R.id.ct_auth_privacy_text);
        LinkTextHelper textHelper = new LinkTextHelper(tvPrivacyProtocol);
        String linkName = getString(R.string.unicom_link_privacy_name);
        // The protocol text is filled with both the link name and the app name from the model; the
        // link name is then located inside it.
        String protocol = getString(R.string.unicom_formatter_privacy_protocol, linkName, UiUtils.appName(uiModel));
        textHelper.setLinkText(protocol, linkName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrivacyPage();
            }
        });
        bindExtendViews(uiModel.extendViewHolders());
    }

    private void bindExtendViews(LoginUiModel.ExtendViewHolder... holders) {
        // A null or empty holder array binds nothing.
        if (holders == null || holders.length <= 0) {
            return;
        }
        for (LoginUiModel.ExtendViewHolder holder : holders) {
            View extend = findViewById(holder.view);
            // Holders whose view id isn't in this layout are skipped rather than failing.
            if (extend == null) {
                continue;
            }
            extend.setOnClickListener(holder.listener);
        }
    }

    private void setupClickView(int viewId, View.OnClickListener listener) {
        View clickView = findViewById(viewId);
        clickView.setClickable(true);
        clickView.setFocusable(true);
        clickView.setOnClickListener(listener);
    }

    private void onOtherLoginWay() {
        // With no pending callback, tapping does nothing and the screen stays open.
        if (loginCallback != null) {
            loginCallback.onResult(new Result<String>(80201L, false, R.string.unicom_message_80201));
            finish();
        }
    }

    private void startLogin() {
        // The button is disabled while the request is running, so repeated taps can't start a
        // second token request.
        showLoginLoading();

        UniAccountHelper.getInstance().getLoginToken(this, accessCode, new ResultListener() {
            @Override
            public void onResult(String reply) {
                // parse doesn't throw; an unparseable reply keeps code 80104 and takes the failure
                // branch.
                WoLoginResult result = WoLoginResult.parse(reply);
                handleLoginResult(result);
                Logger.info("====== 3.3 Login-Wo callback: %s", 0 == result.resultCode);
                Logger.debug("****** 3.3 Login-Wo callback: %s", result);
            }
        });
    }

    private void showLoginLoading() {
        findViewById(R.id.ct_account_login_btn).setEnabled(false);
        findViewById(R.id.ct_account_login_text).setVisibility(View.GONE);
        ImageView loading = findViewById(R.id.ct_account_login_loading);
        loading.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(WoLoginActivity.this, R.anim.ct_account_rotate_anim_iv);
        loading.startAnimation(anim);
    }

    private void handleLoginResult(WoLoginResult result) {
        // The button is restored before the result is checked, so a failed attempt can be retried.
        findViewById(R.id.ct_account_login_btn).setEnabled(true);
        findViewById(R.id.ct_account_login_text).setVisibility(View.VISIBLE);
        ImageView loading = findViewById(R.id.ct_account_login_loading);
        loading.clearAnimation();
        loading.setVisibility(View.GONE);

        if (loginCallback == null) {
            Toast.makeText(WoLoginActivity.this, R.string.m4399_login_error_no_login_listener, Toast.LENGTH_SHORT).show();
        } else if (0 == result.resultCode) {
            // Only code 0 counts as success; the token goes to the service's callback, which
            // exchanges it for user info.
            loginCallback.onResult(new Result<>(0, true, "success", result.accessToken));
            finish();
        } else {
            // Non-zero codes only show a toast; the callback stays pending and the user can try
            // again.
            Toast.makeText(WoLoginActivity.this, R.string.m4399_login_error_normal, Toast.LENGTH_SHORT).show();
        }
    }

    private void openPrivacyPage() {
        startActivity(new Intent(WoLoginActivity.this, WoPrivacyContentActivity.class));
        overridePendingTransition(uiModel.startEnterAnimation(), uiModel.startExitAnimation());
    }

    private void showPrivacyConfirmDialog() {
        // 隐私协议确认弹窗
        PrivacyConfirmDialog dialog = new PrivacyConfirmDialog(this) {
            @Override
            void onConfirm() {
                // Confirming in the dialog starts login directly, without ticking the checkbox.
                startLogin();
            }

            @Override
            void onPrivacyLinkClick() {
                openPrivacyPage();
            }
        };

        dialog.show();
    }

    private void notifyCancelled() {
        if (loginCallback != null) {
            // Code 80200 is sent with the cancel message; loginCallback is not cleared here.
            loginCallback.onResult(new Result<String>(80200L, false, R.string.unicom_message_80200));
        }
    }
}
