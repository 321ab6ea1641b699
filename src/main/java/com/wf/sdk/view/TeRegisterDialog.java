/*
 * Shows a full-screen registration form built in code, with account and password fields and two
 * buttons. Each show() asks the server for a suggested account and password and fills the fields
 * with them. The register button posts whatever the fields hold; on success it stores the
 * credentials, hands a login result to WFSDK and closes. Both server calls build the same nested
 * user/version JSON and post it on an AsyncTask, whose result handler runs back on the UI thread.
 * Going back, by the button or the back key, opens TeLoginDialog in place of this dialog.
 */
package com.wf.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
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

/**
 * 注册账号
 *
 */

public class TeRegisterDialog extends Dialog {

    private static final String TAG = "test";

    /**
     * Read once when the class is loaded, then reused in every request body.
     */
    private static final String IMEI = WFDeviceInfo.getImei();

    private final Activity mContext;


    public static String HOST = WFSDK.getInstance().getOLHost();
    /**
     * These URLs are derived from HOST once, at class load, so assigning HOST later does not
     * change them; for a host value H the quick-register URL is H + "/z/c/16" and the register URL
     * is H + "/z/c/17".
     */
    private static final String BASE_URL = HOST + "/z/c/";
    public static final String URL_GET_QUICK_REGISTER_INFO = BASE_URL + "16";
    public static final String URL_ONE_REGISTER = BASE_URL + "17";
    private EditText etUserName;
    private EditText etPassword;

    public TeRegisterDialog(Activity context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, which comes later in this method, or the
        // window refuses the call.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);//去掉标题栏

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();  //获取对话框当前的参数值
        // Sizes the dialog window to the whole display, in pixels.
        windowParams.width = display.getWidth();    //宽度设置为全屏
        windowParams.height = display.getHeight();  //高度设置为全屏
        getWindow().setAttributes(windowParams);     //设置生效

        setCanceledOnTouchOutside(false);

        LinearLayout linearLayout = new LinearLayout(mContext);
        etUserName = new EditText(mContext);
        etPassword = new EditText(mContext);
        etUserName.setHint("请输入账号");
        etPassword.setHint("请输入密码");

        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置左右上边距
        layoutParams.topMargin = 20;
        layoutParams.leftMargin = 20;
        layoutParams.rightMargin = 20;
        // One params object is shared by both fields and the button row; each gets 80% of the
        // display width, e.g. 864 px on a 1080 px display, with 20 px margins on top, left and
        // right.
        layoutParams.width = (int) (display.getWidth() * 0.8);
        linearLayout.addView(etUserName, layoutParams);
        linearLayout.addView(etPassword, layoutParams);

        //水平布局
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.bottomMargin = 20;
        buttonParams.leftMargin = 20;
        buttonParams.rightMargin = 20;
        // Both buttons get the same weight, so the row's spare width is split evenly between them.
        buttonParams.weight = 2;

        Button register = new Button(mContext);
        Button backLogin = new Button(mContext);
        register.setText("一键注册");
        backLogin.setText("返回登录");

        // Back-to-login is added first, so it sits to the left of register.
        layout.addView(backLogin, buttonParams);
        layout.addView(register, buttonParams);
        linearLayout.addView(layout, layoutParams);

        setContentView(linearLayout);

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String username = etUserName.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                // Sends the text as currently shown, which is the server's suggestion unless the
                // user edited it.
                registerAccount(username, password);

            }
        });


        backLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeLoginDialog loginDialog = new TeLoginDialog(mContext);
                loginDialog.show();
                dismiss();
            }
        });


    }

    @Override
    public void onBackPressed() {
        // The base handler cancels the dialog when it is cancelable; the login dialog is then
        // opened in its place.
        super.onBackPressed();
        TeLoginDialog loginDialog = new TeLoginDialog(mContext);
        loginDialog.show();
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Runs after the window is up, so each time the dialog is shown the fields are refilled
        // with a fresh suggestion from the server.
        getQuickRegisterInfo();
    }

    /**
     * 获取随机用户名
     */

    public void getQuickRegisterInfo() {
        // Same body shape as registerAccount but without account fields: user carries f and the
        // SDK app id, version carries the fixed "1.2.0", sub app id, IMEI and channel. If a put
        // throws, the partly built object is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject userObject = new JSONObject();
            userObject.put("f", "5");
            userObject.put("h", WFSDK.getInstance().getSDKAppID());

            JSONObject versionObject = new JSONObject();
            versionObject.put("a", "1.2.0");
            versionObject.put("e", WFSDK.getInstance().getSubSDKAppId());
            versionObject.put("c", IMEI);
            versionObject.put("f", WFSDK.getInstance().getCurrChannel());

            jsonObject.put("user", userObject);
            jsonObject.put("version", versionObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i(TAG, "jsonObject:" + jsonObject);

        new AsyncTask<JSONObject, Void, JSONObject>() {

            @Override
            protected JSONObject doInBackground(JSONObject... params) {
                JSONObject jsonObject = params[0];
                return WFHttpPostUtil
                        .doHttpPostReturnJsonObjects(
                                mContext, URL_GET_QUICK_REGISTER_INFO,
                                jsonObject.toString());
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                // A null reply from the post helper is treated as a network failure; any reply
                // without result.a == 2000 is ignored and the fields keep their text.
                if (jsonObject == null) {
                    Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                } else {
                    //通信成功
                    if (jsonObject.optJSONObject("result") != null && jsonObject.optJSONObject("result").optInt("a") == 2000) {
                        JSONObject user = jsonObject.optJSONObject("user");
                        String username = user.optString("a");
                        String password = user.optString("b");

                        etUserName.setText(username, TextView.BufferType.NORMAL);
                        etPassword.setText(password, TextView.BufferType.NORMAL);
                    }
                }
            }
        }.execute(jsonObject);
    }


    /**
     * Posts the account and the MD5 of the password to URL_ONE_REGISTER; on code 2000 it saves the
     * credentials, reports a login result through WFSDK and closes, otherwise it shows the
     * server's code and message and stays open.
     */
    public void registerAccount(final String username, final String password) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject userObject = new JSONObject();
            userObject.put("a", username);
            // Only the MD5 hash goes into the request; the plain password is still held for local
            // storage after success.
            userObject.put("b", WFMD5.md5(password));
            userObject.put("f", "5");
            userObject.put("h", WFSDK.getInstance().getSDKAppID());

            JSONObject versionObject = new JSONObject();
            versionObject.put("a", "1.2.0");
            versionObject.put("e", WFSDK.getInstance().getSubSDKAppId());
            versionObject.put("c", IMEI);
            versionObject.put("f", WFSDK.getInstance().getCurrChannel());

            jsonObject.put("user", userObject);
            jsonObject.put("version", versionObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        new AsyncTask<JSONObject, Void, JSONObject>() {

            @Override
            protected JSONObject doInBackground(JSONObject... params) {
                JSONObject jsonObject = params[0];
                return WFHttpPostUtil
                        .doHttpPostReturnJsonObjects(
                                mContext, URL_ONE_REGISTER,
                                jsonObject.toString());
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                Log.i(TAG, "onPostExecute: jsonObject:" + jsonObject);
                if (jsonObject == null) {
                    Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                } else {
                    //通信成功
                    JSONObject result = jsonObject.optJSONObject("result");
                    // A missing result object is replaced by an empty one, so the error branch
                    // below still runs: optInt gives 0, optString gives "", and the toast reads
                    // "0_".
                    if (result == null) {
                        result = new JSONObject();
                    }
                    int resultCode = result.optInt("a");
                    if (resultCode == 2000) {
                        //登录成功
                        JSONObject user = jsonObject.optJSONObject("user");
                        String userName = user.optString("a");

                        JSONObject session = jsonObject.optJSONObject("session");
                        String token = session.optString("a");
                        // The account and password saved here are the values that were sent, not
                        // the name returned by the server, which only goes into the login result.
                        TeSPUtil.setUsername(mContext, username);
                        TeSPUtil.setPassword(mContext, password);
                        WFSPUtil.setString(mContext, "USER_ID", username);

                        // Channel and app id are turned into strings by concatenation with "".
                        WFLoginResult loginResult = new WFLoginResult(
                                userName, "" + WFSDK.getInstance().getCurrChannel(), token,
                                "" + WFSDK.getInstance().getSDKAppID());
                        WFSDK.getInstance().onLoginResult(loginResult);
                        dismiss();
                    } else {
                        String msg = result.optString("b");
                        Toast.makeText(mContext, resultCode + "_" + msg,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.execute(jsonObject);
    }


}
