/*
 * A set of static helpers for the SDK: a double-click guard, string lookup with a fallback, an
 * orientation check, wrappers that show tips and update dialogs, conversion of JSON into a map
 * with alias keys, config loading that tries META-INF before assets, a URL syntax check,
 * cents-to-decimal formatting, and process queries. The only shared state is lastClickTime, which
 * isDoubleClick reads and writes.
 */
package com.wf.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.wf.sdk.itfaces.WFIDialogListener;
import com.wf.sdk.view.UpdateAppCheckDialog;
import com.wf.sdk.view.WFTipsDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WFCommonUtil {
    /**
     * Time in milliseconds of the last click that was not counted as a double click. It starts at
     * 0, so the first call always returns false.
     */
    private static long lastClickTime;

    /**
     * @return true:表示为短时间内双击
     */
    public static boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // For example, with 5000 stored, a click at 5600 gives 600 and returns true while leaving
        // 5000 in place. A click at 6100 then gives 1100, returns false and stores 6100. A
        // difference of zero or less counts as a new click.
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * @param key          string资源key
     * @param defaultValue 资源为空时默认值
     */
    public static String getString(Context context, String key, String defaultValue) {
        int resKey = WFUniR.getStringId(context, key);
        // A resource id of 0 means the key was not found, so the fallback is returned.
        return resKey != 0 ? context.getString(resKey) : defaultValue;
    }

    /**
     * @return true 横屏
     */
    public static boolean isLandscape(Activity mActivity) {
        int result = mActivity.getResources().getConfiguration().orientation;
        // Any orientation that is neither landscape nor portrait, such as undefined, is treated as
        // landscape.
        result = result != Configuration.ORIENTATION_LANDSCAPE && result != Configuration.ORIENTATION_PORTRAIT ? Configuration.ORIENTATION_LANDSCAPE : result;
        return result == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void showTip(Context context, String content, WFIDialogListener listener) {
        // The short form hides the cancel button.
        showTip(context, content, listener, true);
    }
    /**
     * @param hideCancelBtn true:不显示取消按钮
     */
    public static void showTip(Context context, String content, WFIDialogListener listener, boolean hideCancelBtn) {
        WFTipsDialog wfTipsDialog = new WFTipsDialog(context);
        wfTipsDialog.show();
        wfTipsDialog.setDialogTips(content);
        // true maps to GONE and false maps to VISIBLE.
        wfTipsDialog.setCancelBtVisiable(hideCancelBtn?View.GONE : View.VISIBLE);
        // With a null listener, the dialog keeps whatever listener it already has.
        if (listener != null) {
            wfTipsDialog.setListener(listener);
        }
        wfTipsDialog.show();
    }

    public static void UpdateAppCheckDialog(Activity mActivity,int downLoadType,String url) {
        UpdateAppCheckDialog updateDialog = new UpdateAppCheckDialog(mActivity,downLoadType,url);
        updateDialog.show();
    }

    /**
     * Writes into the caller's map and returns it, so entries under the same keys are overwritten.
     * Every key is copied as is, and the six short keys are also copied under a readable alias;
     * for example, {"ab":"123"} yields ab=123 and orderId=123.
     */
    public static HashMap<String,String> parseJSON2Map(JSONObject jsonObject, HashMap<String,String> hashMap){

        Iterator<String> it = jsonObject.keys();
        while(it.hasNext()){

            String k = it.next();
            String v = jsonObject.optString(k);
            hashMap.put(k, v);

            switch (k) {
                case "aa":
                    hashMap.put("mRate",v);
                    break;
                case "ab":
                    hashMap.put("orderId",v);
                    break;
                case "ad":
                    hashMap.put("payCode",v);
                    break;
                case "ae":
                    hashMap.put("pay_url",v);
                    break;
                case "af":
                    hashMap.put("prepay_id",v);
                    break;
                case "ag":
                    hashMap.put("prepay_url",v);
                    break;
            }

        }
        return hashMap;
    }

    /**
     * The META-INF config wins, and assets are read only when it is null. A missing config and a
     * JSON parse error both end in null.
     */
    public static JSONObject getDefaultMetaInfoOrAssetsJsonObject(Context mContext, String configName) {
        String config = WFSDKTools.get_META_INF_Configs(mContext, configName);
        if (config == null) {
            WFLogUtil.iT("", "read Asset/" + configName);
            config = WFSDKTools.getAssetConfigs(mContext, configName);
        }
        if (config != null) {
            try {
                JSONObject result = new JSONObject(config);
                WFLogUtil.iT("", "return getGamePersonal data from Asset or metaInfo");
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        WFLogUtil.iT("", "return getGamePersonal null ,,,,");
        return null;
    }

    /**
     * Same lookup as above, but the text must parse as a top-level JSON array.
     */
    public static JSONArray getDefaultMetaInfoOrAssetsJsonArray(Context mContext, String configName) {
        String config = WFSDKTools.get_META_INF_Configs(mContext, configName);
        if (config == null) {
            WFLogUtil.iT("", "read assets/" + configName);
            config = WFSDKTools.getAssetConfigs(mContext, configName);
        }
        if (config != null) {
            try {
                return new JSONArray(config);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Only a syntax check through the URL constructor; nothing is fetched. Null, empty, or text
     * without a known protocol (for example "abc") gives false.
     */
    static boolean isValidURL(String urlStr) {
        boolean isurl = false;
        if (urlStr != null && urlStr.length() > 0) {
            try {
                new URL(urlStr);
                isurl = true;
            } catch (MalformedURLException e) {

            }
        }
        return isurl;
    }

    public static String intTo2Point(int price){
        // Converts cents to units with two decimals. For example, 1999 becomes "19.99", and 5
        // becomes "0.05" because of the leading 0 in the pattern.
        double priceFormat = price*0.01;
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(priceFormat);
    }

    /**
     * 判断程序是否在前台运行
     */
    public static boolean isAppOnForeground(Context context) {
        // Returns true only if a running process named after the package has foreground
        // importance. A null process list gives false.
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds this process by matching its own pid. Returns null when there is no match or when any
     * exception is thrown.
     */
    public static String getProcessName(Context context) {
        String processName = null;

        try {
            int pid = android.os.Process.myPid();

            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcessList = mActivityManager.getRunningAppProcesses();
            if ( appProcessList != null && appProcessList.size() > 0 ) {
                for ( ActivityManager.RunningAppProcessInfo appProcess : appProcessList ) {
                    if ( appProcess.pid == pid ) {
                        processName = appProcess.processName;
                        break;
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return processName;
    }
}
