/* Stand-in for the 4399 platform SDK (com.ssjjsy; no registry serves it, and its sign-in, billing and assistant services are not rebuilt): the calls the FN SDK's 4399 adapters make. Sign-in shows a plain account dialog (a new name registers a new account), pay answers unpaid, and the assistant, share, upload, QR login, gift code, real-name and version calls answer through their listeners from their input: an upload keeps the picture in the app's cache and answers its file address, a real-name query answers 0 (no real-name service here). Records go to the log (tag "ssjjsy"); nothing goes over the network. */
package com.ssjjsy.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Ssjjsy {

    private static final String TAG = "ssjjsy";

    /** The ids of the assistant's functions. */
    private static final int[] ASSI_FUNCS = {1001, 1002, 2001, 2002, 2003, 3001, 3002, 3003, 3004, 3005, 3006, 4001, 5001};

    /** The code pay answers with: 0 = unpaid. Only tests set it to 1 (paid). */
    public static int payCode = 0;

    private static Ssjjsy instance;

    private final String clientId;
    private final String clientKey;
    /** Account name to suid of the accounts registered on this device. */
    private final Map<String, String> accounts = new HashMap<String, String>();
    private String username;
    private String suid;
    private String serverId = "";
    private boolean disableReg;
    private String disableRegMsg;
    private boolean allowAssistant = true;
    private SsjjsyDialogListener registerListener;

    private Ssjjsy(String clientId, String clientKey) {
        this.clientId = clientId;
        this.clientKey = clientKey;
    }

    public static void init(Activity activity, String clientId, String clientKey, String channel) {
        Log.i(TAG, "init " + clientId + " channel " + channel);
        instance = new Ssjjsy(clientId, clientKey);
    }

    public static Ssjjsy getInstance() {
        if (instance == null) {
            instance = new Ssjjsy("", "");
        }
        return instance;
    }

    public void setConfig(String key, String value) {
        Log.i(TAG, "config " + key + "=" + value);
    }

    public void logOpenApp(Activity activity) {
        Log.i(TAG, "log open app");
    }

    public void setUseUpdate(boolean use) {
    }

    public void setSdkServer(boolean sdkServer) {
    }

    public void hideLogo(boolean hide) {
        Log.i(TAG, "hide logo " + hide);
    }

    public void setDisableReg(boolean disable, String msg) {
        disableReg = disable;
        disableRegMsg = msg;
    }

    public void logBeforeLogin(Activity activity) {
        Log.i(TAG, "log before login");
    }

    /** The stand-in shows no switch button of its own, so it never answers here. */
    public void setOnSwitchUserListener(SsjjsyDialogListener listener) {
    }

    public void authorize(Activity activity, SsjjsyDialogListener listener) {
        showSignIn(activity, listener);
    }

    public void switchUser(Activity activity, SsjjsyDialogListener listener) {
        logout(activity);
        showSignIn(activity, listener);
    }

    public void logout(Activity activity) {
        Log.i(TAG, "logout " + username);
        username = null;
        suid = null;
    }

    public boolean isLogin() {
        return suid != null;
    }

    public void setServerId(String serverId) {
        Log.i(TAG, "server " + serverId);
        this.serverId = serverId;
    }

    public void pay(Activity activity, int price, String productName, String payInfo, SsjjsyDialogListener listener) {
        Log.i(TAG, "pay " + price + " " + productName + " " + payInfo + " server " + serverId + " code " + payCode);
        Bundle values = new Bundle();
        values.putInt("code", payCode);
        listener.onComplete(values);
    }

    public void showExitDialog(Activity activity, final OnSsjjsyExitDialogManagerListener listener) {
        new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("确定要退出游戏吗？").setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit();
                    }
                })
                .setNeutralButton("更多游戏", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onShowWeb();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                }).show();
    }

    public void exitApp(Activity activity) {
        Log.i(TAG, "exit app");
        activity.finish();
    }

    /** The assistant plug-in is part of this stand-in, so it is loaded at once. */
    public void setPluginListener(SsjjsyPluginListener listener) {
        listener.onSuccess();
    }

    public void showAssistant(Activity activity) {
        Log.i(TAG, allowAssistant ? "assistant shown" : "assistant not allowed");
    }

    public void showSupportItem(Activity activity, int itemId) {
        Log.i(TAG, "assistant item " + itemId);
    }

    /** Plug-in 1 is the assistant: setAllowShow, getSupportFuncList and shareGame. */
    public void invokePlugin(final Activity activity, int pluginId, String method, Object arg) {
        Message message = Message.obtain();
        if ("setAllowShow".equals(method)) {
            allowAssistant = (Boolean) arg;
        } else if ("getSupportFuncList".equals(method)) {
            SparseArray<View.OnClickListener> funcs = new SparseArray<View.OnClickListener>();
            for (final int id : ASSI_FUNCS) {
                funcs.put(id, new View.OnClickListener() {
                    public void onClick(View v) {
                        showSupportItem(activity, id);
                    }
                });
            }
            message.obj = funcs;
            ((Handler.Callback) arg).handleMessage(message);
        } else if ("shareGame".equals(method)) {
            Bundle item = (Bundle) ((ArrayList<?>) arg).get(0);
            Log.i(TAG, "share " + item.getString("type") + " " + item.getString("url"));
            // Without a link there is nothing to share.
            message.what = TextUtils.isEmpty(item.getString("url")) ? 0 : 1;
            ((Handler.Callback) ((ArrayList<?>) arg).get(1)).handleMessage(message);
        }
    }

    public void logSelectServer(Activity activity) {
        Log.i(TAG, "log select server " + serverId);
    }

    public void logCreateRole(Activity activity, String roleId, String roleName) {
        Log.i(TAG, "log create role " + roleId + " " + roleName + " server " + serverId);
    }

    public void logRoleLevel(Activity activity, String roleLevel) {
        Log.i(TAG, "log role level " + roleLevel + " server " + serverId);
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    }

    /** There is no 4399 update service here: this build is the newest. */
    public void versionUpdate(Activity activity, SsjjsyVersionUpdateListener listener) {
        listener.onNotNewVersion();
    }

    public void invokeMethod(Activity activity, String method, SsjjsyDialogListener listener, Object... args) {
        Log.i(TAG, "invoke " + method + " " + Arrays.toString(args));
        if ("setRegisterListener".equals(method)) {
            registerListener = listener;
        } else if ("giftcodeUpload".equals(method)) {
            Bundle values = new Bundle();
            values.putString("code", (String) args[0]);
            listener.onComplete(values);
        }
    }

    /** There is no real-name service here, so the user is not verified (0). */
    public void setSsjjsyRealNameListener(SsjjsyRealNameLister listener) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("suid", suid);
        listener.onRealNameCallback(0, "未实名", data);
    }

    public void uploadPicture(Activity activity, Uri picture, String shrinkType, SsjjsyUploadPictureListener listener) {
        try {
            upload(activity, read(activity.getContentResolver().openInputStream(picture)), shrinkType, listener);
        } catch (IOException e) {
            listener.onFailure(e.getMessage());
        }
    }

    public void uploadPicture(Activity activity, String path, String shrinkType, SsjjsyUploadPictureListener listener) {
        try {
            upload(activity, read(new FileInputStream(path)), shrinkType, listener);
        } catch (IOException e) {
            listener.onFailure(e.getMessage());
        }
    }

    public void uploadPicture(Activity activity, byte[] picture, String shrinkType, SsjjsyUploadPictureListener listener) {
        upload(activity, picture, shrinkType, listener);
    }

    public void loginByQRCode(Activity activity, String url, SsjjsyDialogListener listener) {
        Log.i(TAG, "qr login " + url + " as " + suid);
        listener.onComplete(new Bundle());
    }

    public void confirmQRCodeLogin(Activity activity, SsjjsyDialogListener listener) {
        Log.i(TAG, "qr login confirmed as " + suid);
        listener.onComplete(new Bundle());
    }

    private void showSignIn(Activity activity, final SsjjsyDialogListener listener) {
        final EditText name = new EditText(activity);
        name.setHint("4399账号");
        new AlertDialog.Builder(activity).setTitle("4399账号登录").setView(name).setCancelable(false)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        signIn(name.getText().toString().trim(), listener);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                }).show();
    }

    private void signIn(String name, SsjjsyDialogListener listener) {
        if (name.isEmpty()) {
            listener.onError(new DialogError("请输入账号"));
            return;
        }
        String id = accounts.get(name);
        if (id == null) {
            if (disableReg) {
                listener.onError(new DialogError(TextUtils.isEmpty(disableRegMsg) ? "暂停注册" : disableRegMsg));
                return;
            }
            id = String.valueOf(100001 + accounts.size());
            accounts.put(name, id);
            Log.i(TAG, "register " + name + " " + id);
            if (registerListener != null) {
                Bundle reg = new Bundle();
                reg.putString("suid", id);
                reg.putString("username", name);
                registerListener.onComplete(reg);
            }
        }
        username = name;
        suid = id;
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Bundle values = new Bundle();
        values.putString("username", name);
        values.putString("suid", id);
        values.putString("timestamp", timestamp);
        values.putString("signStr", md5((id + name + timestamp + clientKey).getBytes()));
        values.putString("targetServerId", serverId);
        values.putString("verifyToken", md5((clientId + id + timestamp).getBytes()));
        values.putString("access_token", md5((clientKey + id + timestamp + clientId).getBytes()));
        listener.onComplete(values);
    }

    private static void upload(Activity activity, byte[] picture, String shrinkType, SsjjsyUploadPictureListener listener) {
        listener.onStart();
        Log.i(TAG, "upload " + picture.length + " bytes, shrink type " + shrinkType);
        try {
            File file = File.createTempFile("upload", ".img", activity.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(picture);
            }
            listener.onLoading(picture.length, picture.length);
            listener.onSuccess(Uri.fromFile(file).toString());
        } catch (IOException e) {
            listener.onFailure(e.getMessage());
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
