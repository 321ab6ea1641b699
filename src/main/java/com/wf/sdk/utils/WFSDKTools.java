/*
 * Static helpers the SDK uses to read configuration and device state. They turn a user id into an
 * open id, create an application listener by reflection from a class name, and query the Wi-Fi and
 * connectivity services. They also read text or properties files from the assets folder or from
 * META-INF on the class path, and read manifest meta-data. The methods share no state and need no
 * call order. Most catch their own exceptions, print the stack trace and return null, false or a
 * fixed default string instead of throwing.
 */
package com.wf.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.wf.sdk.itfaces.WFIApplicationListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WFSDKTools {

    /**
     * Only the first character is tested against the regex, so the check is whether it is an ASCII
     * letter. When it is, the first two characters are dropped, so "ab123" gives "123", while
     * "123ab" is returned whole. A null or empty uid returns the fixed default set below.
     */
    public static String getOpenID(String uid) {
        String openID = "10086";
        // 首字符为字母时去掉前两个字符
        String regex = ".*[a-zA-Z]+.*";
        if (!TextUtils.isEmpty(uid)) {
            String firstChar = uid.substring(0, 1);
            Matcher m = Pattern.compile(regex).matcher(firstChar);
            if (m.matches()) {
                openID = uid.substring(2);
            } else {
                openID = uid;
            }
        }
        return openID;
    }

    /**
     * 根据包路径名获取其Class进行实例化
     *
     * @param metaValue 路径字符串
     * @return WFIApplicationListener
     */
    public static WFIApplicationListener newApplicationInstance(String metaValue) {
        // Class.forName resolves the name and newInstance calls the public no-argument
        // constructor, so the named class needs one and must implement WFIApplicationListener. A
        // null name, a missing class or a failed construction returns null, so callers must
        // null-check the result.
        WFIApplicationListener appInstance = null;
        if (metaValue == null) {
            return appInstance;
        }
        try {
            Class<?> delegateClass = Class.forName(metaValue);
            appInstance = (WFIApplicationListener) delegateClass.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return appInstance;
    }

    /**
     * Returns the literal string "null", not a null reference, when the Wi-Fi service or its
     * connection info is unavailable, or when the reported address is null or empty.
     */
    public static String getMacAddress(Activity activity) {
        WifiManager wifiManager = (WifiManager) activity
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = null;
        if (wifiManager != null) {
            wifiInfo = wifiManager.getConnectionInfo();
        }
        String macAddress = "null";
        if (wifiInfo != null) {
            macAddress = wifiInfo.getMacAddress();
            if (macAddress == null || macAddress.equals("")) {
                macAddress = "null";
            }
        }
        return macAddress;
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager
                    .getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no default network. The
            // NullPointerException this causes is caught below, so that case reports false, the
            // same as a failed service lookup.
            return networkInfo.isAvailable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Whitespace-only input counts as empty, so "  " returns true.
     */
    public static boolean isNullOrEmpty(String str) {
        return (null == str || str.trim().length() == 0);
    }


    /**
     * 获取META-INF/xxx.json配置文件中的配置信息
     *
     * @param context  Context实例
     * @param fileName 文件名
     * @return 返回配置文件的内容
     */
    public static String get_META_INF_Configs(Context context, String fileName) {
        String configs = null;
        // The file is resolved through this class's class loader under META-INF/. When no such
        // resource exists nothing is read and the method returns null.
        URL url = WFSDKTools.class.getClassLoader().getResource(
                "META-INF/" + fileName);
        if (url != null) {
            WFLogUtil.iT("", "read META-INF/" + fileName);
            StringBuilder sb = new StringBuilder();
            try {
                BufferedReader bf = new BufferedReader(new InputStreamReader(
                        (InputStream) url.getContent()));
                String s = null;
                // Lines are appended with no separator, so the whole file ends up on one line.
                // This keeps JSON intact but drops line breaks.
                while ((s = bf.readLine()) != null) {
                    sb.append(s);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An IOException partway through still returns whatever was read so far, possibly an
            // empty string, rather than null.
            configs = sb.toString();
        }
        return configs;
    }


    /**
     * 读取assets的配置参数JSON字符串
     *
     * @param context Context实例
     * @param fileName 文件名
     * @return json字符串
     */
    public static String getAssetConfigs(Context context, String fileName) {
        String result = null;
        InputStreamReader isr = null;
        BufferedReader bufReader = null;
        try {
            // The name is relative to the assets root. A missing file throws, and the method
            // returns null.
            isr = new InputStreamReader(context.getAssets().open(fileName));
            bufReader = new BufferedReader(isr);
            String line = "";
            StringBuilder builder = new StringBuilder();
            // As in get_META_INF_Configs, lines are joined with no separator.
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
            }
            result = builder.toString();
        } catch (Exception ioe) {
            ioe.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the reader it wraps, so closing isr
            // afterwards has no further effect.
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 读取assets的配置参数Properties文件
     *
     * @param context        Context实例
     * @param propertiesFile 包含路径的Properties文件名
     * @return 返回Properties文件的参数为HashMap结构
     */
    @SuppressLint("NewApi")
    public static Map<String, String> getAssetPropConfig(Context context, String propertiesFile) {
        InputStreamReader isr = null;
        BufferedReader bufReader = null;
        Map<String, String> result_map = null;
        try {
            isr = new InputStreamReader(context.getAssets().open(propertiesFile));
            bufReader = new BufferedReader(isr);
            Properties devProperty = new Properties();
            // Properties.load reads key=value or key:value lines and skips lines starting with #
            // or !.
            devProperty.load(bufReader);
            Set<String> set = devProperty.stringPropertyNames();
            result_map = new HashMap<String, String>();
            String key;
            for (Iterator<String> it = set.iterator(); it.hasNext(); ) {
                // Keys and values are trimmed. If two keys trim to the same text, the one the set
                // yields first is kept, and that order is not defined.
                key = it.next().trim();
                String value = devProperty.getProperty(key).trim();
                if (!result_map.containsKey(key)) {
                    result_map.put(key, value);
                }
            }
        } catch (Exception ioe) {
            ioe.printStackTrace();
            // Any failure, including a missing file, discards a partly filled map, so callers get
            // either the complete map or null.
            result_map = null;
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result_map;
    }

    /**
     * 读取META-INF/下Properties文件
     *
     * @param context        Context实例
     * @param propertiesFile Properties文件名
     * @return 返回Properties文件的参数为HashMap结构
     */
    @SuppressLint("NewApi")
    public static Map<String, String> getMetaInfoPropConfig(Context context, String propertiesFile) {
        InputStreamReader isr = null;
        BufferedReader bufReader = null;
        Map<String, String> result_map = null;

        // Parses the same way as getAssetPropConfig, but finds the file on the class path under
        // META-INF/. A missing resource skips the log and returns null.
        URL url = WFSDKTools.class.getClassLoader().getResource("META-INF/" + propertiesFile);
        if (url != null) {
            WFLogUtil.iT("", "read META-INF/" + propertiesFile);
            try {
                isr = new InputStreamReader((InputStream) url.getContent());
                bufReader = new BufferedReader(isr);
                Properties devProperty = new Properties();
                devProperty.load(bufReader);
                Set<String> set = devProperty.stringPropertyNames();
                result_map = new HashMap<String, String>();
                String key;
                for (Iterator<String> it = set.iterator(); it.hasNext(); ) {
                    key = it.next().trim();
                    String value = devProperty.getProperty(key).trim();
                    if (!result_map.containsKey(key)) {
                        result_map.put(key, value);
                    }
                }
            } catch (Exception ioe) {
                ioe.printStackTrace();
                result_map = null;
            } finally {
                if (bufReader != null) {
                    try {
                        bufReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (isr != null) {
                    try {
                        isr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result_map;
    }

    /**
     * 读取应用程序中AndroidManifest.xml的参数，需要Activity实例
     *
     * @param mActivity activity实例
     * @param key       键
     * @return 返回由key查找到的值，若没找到则返回null
     */
    public static String getMetaData(Activity mActivity, String key) {
        // Returns null when the key is absent or the package lookup throws.
        // PackageManager.NameNotFoundException falls into the generic catch.
        try {
            PackageManager mPackageManager = mActivity.getPackageManager();
            if (mPackageManager != null) {
                ApplicationInfo mApplicationInfo = mPackageManager.getApplicationInfo(
                        mActivity.getPackageName(), PackageManager.GET_META_DATA);
                if (mApplicationInfo != null && mApplicationInfo.metaData != null
                        && (mApplicationInfo.metaData.containsKey(key))) {
                    // Appending "" turns whatever type the manifest value was parsed as into text;
                    // for example, an integer 100 becomes "100" and a boolean true becomes "true".
                    return mApplicationInfo.metaData.get(key) + "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 读取应用程序中 AndroidManifest.xml 的参数，需要Application实例
     *
     * @param mApplication Application实例
     * @param key          key
     * @return 返回由key查找到的值，若没找到则返回null
     */
    public static String getMetaData(Application mApplication, String key) {
        try {
            // Works like the Activity overload, except that the package manager and package name
            // come from the Application.
            PackageManager mPackageManager = mApplication.getPackageManager();
            if (mPackageManager != null) {
                ApplicationInfo ai = mPackageManager.getApplicationInfo(
                        mApplication.getPackageName(), PackageManager.GET_META_DATA);
                if (ai != null && ai.metaData != null && (ai.metaData.containsKey(key))) {
                    return ai.metaData.get(key) + "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
