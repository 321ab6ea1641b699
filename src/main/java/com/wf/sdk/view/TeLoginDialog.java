/*
 * Presents a full-screen login form built in code, prefilled from stored credentials, and posts
 * the account with an MD5 of the password to the login URL on a background task. On a response
 * whose result code is 2000 it saves the credentials, builds a WFLoginResult from the returned
 * user and session fields, hands it to WFSDK and closes. A failed result reports code 5 through
 * WFSDK.onResult plus a toast, while no response only shows a toast. The register button swaps
 * this dialog for TeRegisterDialog, and back reports code 5 as the dialog closes.
 */
package com.wf.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.wf.sdk.WFSDK;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.utils.WFDeviceInfo;
import com.wf.sdk.utils.WFMD5;
import com.wf.sdk.utils.fileutil.TeSPUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFHttpPostUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TeLoginDialog extends Dialog {


    private static final String TAG = "test";

    private final Activity mContext;

    /**
     * These statics are computed once when the class loads, so a host changed in WFSDK later is
     * not picked up; BASE_URL + 1 appends the digit, giving HOST + "/z/c/1".
     */
    public static String HOST = WFSDK.getInstance().getOLHost();

    private static final String BASE_URL = HOST + "/z/c/";

    public static final String URL_LOGIN = BASE_URL + 1;    //登录地址

    /**
     * Read once at class load and reused for every login request.
     */
    private static final String IMEI = WFDeviceInfo.getImei();

    //注册、登录界面的账号密码控件
    private EditText etUserName;
    private EditText etPassword;

    public TeLoginDialog(Activity context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before any content is set, which is why it comes ahead of
        // setContentView below.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);// 去除标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  //全屏

        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams windowParams = getWindow().getAttributes(); // 获取对应窗口的属性，可以改变窗口的大小。
        // The window takes the display's full width and height.
        windowParams.width = display.getWidth();
        windowParams.height = display.getHeight();
        getWindow().setAttributes(windowParams);
        setCanceledOnTouchOutside(false); // 设置点击dialog外部不会dimiss

        LinearLayout linearLayout = new LinearLayout(mContext);
        etUserName = new EditText(mContext);
        etPassword = new EditText(mContext);
        etUserName.setHint("请输入账号");
        etPassword.setHint("请输入密码");
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.topMargin = 20;
        layoutParams.leftMargin = 20;
        layoutParams.rightMargin = 20;
        // Each field is 80% of the display width, e.g. 1080 px wide gives 864 px; the same params
        // object is also used for the button row.
        layoutParams.width = (int) (display.getWidth() * 0.8);
        linearLayout.addView(etUserName, layoutParams);
        linearLayout.addView(etPassword, layoutParams);


        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.bottomMargin = 20;
        buttonParams.leftMargin = 20;
        buttonParams.rightMargin = 20;
        // Equal weights make the two buttons split the row's width evenly.
        buttonParams.weight = 2;

        Button register = new Button(mContext);
        Button login = new Button(mContext);
        register.setText("注册");
        login.setText("登录");

        layout.addView(register, buttonParams);
        layout.addView(login, buttonParams);
        linearLayout.addView(layout, layoutParams);
        setContentView(linearLayout);

        //注册按钮
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The register dialog opens on the same activity and this one is dismissed, so
                // only one form shows at a time.
                TeRegisterDialog registerDialog = new TeRegisterDialog(mContext);
                registerDialog.show();
                dismiss();
            }
        });
        //登录按钮
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed values are both sent and saved, so surrounding spaces never reach the
                // server or storage.
                String username = etUserName.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                loginAccount(username, password);
            }
        });


    }

    //从SP中取出账号 密码
    @Override
    public void show() {
        // super.show() must come first because on first show it triggers onCreate, which creates
        // the EditTexts these lines fill.
        super.show();
        etUserName.setText(TeSPUtil.getUsername(mContext));

        etPassword.setText(TeSPUtil.getPassword(mContext));
    }


    @Override
    public void onBackPressed() {
        // After the default back handling, WFSDK receives code 5 with the close message.
        super.onBackPressed();
        dismiss();
        Log.i(TAG, "关闭登录界面");
        WFSDK.getInstance().onResult(5, "关闭登录界面");
    }

    private void loginAccount(final String username, final String password) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject userObject = new JSONObject();
            userObject.put("a", username);
            // The server gets the MD5 of the password, while the typed value is what gets saved on
            // success.
            userObject.put("b", WFMD5.md5(password));
            userObject.put("h", WFSDK.getInstance().getSDKAppID());

            JSONObject versionObject = new JSONObject();
            versionObject.put("a", "1.2.0");
            versionObject.put("e", WFSDK.getInstance().getSubSDKAppId());
            versionObject.put("c", IMEI);
            versionObject.put("f", WFSDK.getInstance().getCurrChannel());
            jsonObject.put("user", userObject);
            jsonObject.put("version", versionObject);
        } catch (JSONException e) {
            // A failed put is only printed and the partly filled object is still sent.
            e.printStackTrace();
        }
        new AsyncTask<JSONObject, Void, JSONObject>() {

            // The POST runs off the main thread; onPostExecute runs on the main thread, so toasts
            // and dismiss are valid there.
            protected JSONObject doInBackground(JSONObject... params) {
                JSONObject jsonObject = params[0];
                return WFHttpPostUtil.doHttpPostReturnJsonObjects(mContext, URL_LOGIN, jsonObject.toString());
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                //登录账号的代码
                if (jsonObject == null) {
                    Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i(TAG, "onPostExecute: jsonObject:" + jsonObject);
                    JSONObject result = jsonObject.optJSONObject("result");
                    if (result == null) {
                        // A missing "result" object becomes empty, so optInt yields 0 and the
                        // failure branch runs.
                        result = new JSONObject();
                    }
                    int resultCode = result.optInt("a");
                    if (resultCode == 2000) {  //对应result
                        // The display name comes from the response's user object, while the typed
                        // username, not this one, is what gets saved and stored as USER_ID.
                        String userName = jsonObject.optJSONObject("user").optString("a");
                        String token = jsonObject.optJSONObject("session").optString("a");
                        TeSPUtil.setUsername(mContext, username);
                        TeSPUtil.setPassword(mContext, password);
                        WFSPUtil.setString(mContext,"USER_ID",username);
                        // Channel and app id become strings by concatenation with "".
                        WFLoginResult loginResult = new WFLoginResult(userName, WFSDK.getInstance().getCurrChannel() + "", token, WFSDK.getInstance().getSDKAppID() + "");
                        WFSDK.getInstance().onLoginResult(loginResult);
                        dismiss();
                    } else { //失败
                        String msg = result.optString("b");
                        // An empty "b" message falls back to the generic failure text; the toast
                        // shows code and message, e.g. "1001_" when the message is empty.
                        WFSDK.getInstance().onResult(5, TextUtils.isEmpty(msg) ? "登录失败" : msg);
                        Toast.makeText(mContext, resultCode + "_" + msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.execute(jsonObject);
    }
}
