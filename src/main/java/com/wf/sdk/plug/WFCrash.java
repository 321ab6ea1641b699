/*
 * Catches uncaught exceptions and reports sent in by the game, builds each into a flat JSON object
 * with short keys filled from device and SDK state, and posts it to an event endpoint. Reports not
 * yet confirmed are kept in a preferences file under one key, in the form "date--jsonArray". init
 * installs the handler and resends that stored array on a new thread. On a crash, a background
 * thread adds the new report to the stored array, writes it back and uploads it; uncaughtException
 * then waits, writes back whatever is still pending and kills the process. Game-sent reports go
 * through an AsyncTask and are added to the stored array when their upload fails.
 */
package com.wf.sdk.plug;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;

import com.wf.sdk.WFApplication;
import com.wf.sdk.WFConstants;
import com.wf.sdk.WFSDK;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.dbevent.WFUploadEventRunable;
import com.wf.sdk.utils.WFDeviceInfo;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFGameState;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFTimeUtils;
import com.wf.sdk.utils.fileutil.WFPreferencesHelper;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFPostHttp;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 捕获异常的收集
 */
public class WFCrash implements Thread.UncaughtExceptionHandler {
    private static final String TAG = WFCrash.class.getSimpleName();
    /**
     * Name of the preferences file behind mPreferencesHelper.
     */
    private static final String ERROR_LOG = "error_log";
    /**
     * The one key that holds the whole stored array; every reader splits its value at the first
     * "--" and parses the rest as a JSON array.
     */
    private static final String EXTRA_MSG_KEY = "error_msg";

    /**
     * Created lazily by getInstance; the constructor needs WFSDK to already hold the application.
     */
    private static WFCrash instance;
    private Context mContext;
    /**
     * The handler that was installed before init; uncaughtException passes to it the cases it does
     * not handle itself.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    /**
     * Identity values copied from WFSDK by getDeviceInfo; they keep their defaults (0 or null)
     * until init runs with crash capture on.
     */
    private int sdkAppid;
    private int sub_sdkAppid;
    private int channelid;
    private int channelChildId;
    private String sid;

    /**
     * Device values read once in getDeviceInfo and written into every report by getBaseData.
     */
    private String imei;
    private String android_id;
    private String os_version_name;
    private String lang;
    private String version_name;
    private int version_code;
    private String phone_model;
    private String cpu_info;
    private String iccid;
    private String imsi;

    /**
     * Both read from stored longs, with the current time as the default when the key is absent;
     * startTime is the base for the "d8" elapsed time.
     */
    private long first_startup_time;
    private long startTime;
    /**
     * Refreshed by saveCrashInfo and cpSaveCrashInfo just before getBaseData, so each report
     * carries the values from when it was built.
     */
    private String mem_info;
    private String net_type;
    private String cp_roleid;
    private String cp_serverId;
    private String sdk_version_account;
    private String sdk_version_pay;
    private String sdk_version;

    /**
     * The most recent game report whose upload has started; doInBackground sets it, a confirmed
     * upload clears it, and onStop saves it while it is non-null.
     */
    private JSONObject cpReport;

    /**
     * Stays 0 until a crash; upLoadInfo measures upload time from it when it is set, and from
     * startTime otherwise.
     */
    private long crashStart;
    private WFPreferencesHelper mPreferencesHelper;
    /**
     * Built once here; both upload paths post to it.
     */
    private String url;
    /**
     * Shared by the resend thread from init, the crash thread from handleException and
     * uncaughtException, which writes back what is left in it.
     */
    ArrayList<JSONObject> pendingReports;


    private WFCrash() {
        mContext = WFSDK.getInstance().getApplication();
        url = WFConstants.getEvent_Url() + "/api/z/e?v=1";
        pendingReports = new ArrayList<JSONObject>();
        mPreferencesHelper = new WFPreferencesHelper(mContext, ERROR_LOG);
    }

    public static WFCrash getInstance() {
        if (instance == null) {
            instance = new WFCrash();
        }
        return instance;
    }


    /**
     * Does nothing unless the SDK param "openCrash" is 1. Only this branch assigns the default
     * handler, so the crash methods depend on init having taken it.
     */
    public void init() {

        if (WFSDK.getInstance().getSDKParams().getInt("openCrash") == 1) {
            WFLogUtil.iT(TAG, "init()");
            getDeviceInfo();
            // 获取系统默认的UncaughtException处理器
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            // 设置该CrashHandler为程序的默认处理器
            Thread.setDefaultUncaughtExceptionHandler(this);
            // The array stored by the previous run, read only after this handler is installed.
            final String msg = mPreferencesHelper.getString(EXTRA_MSG_KEY, "");
            WFLogUtil.iT(TAG, "msg:" + msg);
            if (!TextUtils.isEmpty(msg)) {
                // The resend runs on its own thread because upLoadInfo makes blocking HTTP posts.
                // With limit 2, "D--[{...}]" splits into "D" and "[{...}]"; the date part is only
                // logged.
                new Thread() {
                    @Override
                    public void run() {
                        String errDate = msg.split("--", 2)[0];
                        String errorMsg = msg.split("--", 2)[1];
                        WFLogUtil.iT(TAG, "errDate:" + errDate);
                        WFLogUtil.iT(TAG, "errorMsg:" + errorMsg);
                        JSONArray reports = null;
                        try {
                            reports = new JSONArray(errorMsg);
                            WFLogUtil.iT(TAG, "json:" + reports);
                            if (reports != null) {
                                upLoadInfo(reports);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

            }

            // When the activity stops, a CP report that has not been confirmed (cpReport is still
            // non-null) is saved to preferences so the next init resends it.
            WFSDK.getInstance().setActivityCallback(new WFActivityCallbackAdapter() {
                @Override
                public void onStop() {
                    super.onStop();
                    WFLogUtil.iT(TAG, "onStop json:" + cpReport);
                    if (cpReport != null) {
                        saveCrashInfoTOSP(WFSDK.getInstance().getApplication(), cpReport);
                    }
                }
            });
        }
        // startTime is the stored start time read in getDeviceInfo, so this logs the time
        // since startup. It is still 0 when crash capture is off.
        WFLogUtil.iT(TAG, "YXCrash-初始化时间：" + (System.currentTimeMillis() - startTime));

    }


    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Set first so the upload time logged by upLoadInfo counts from the crash.
        crashStart=System.currentTimeMillis();
        WFLogUtil.iT(TAG, "crashStart:"+crashStart);
        // handleException returns true for any non-null throwable, after starting the report
        // thread.
        if (handleException(ex) && mDefaultHandler != null) {
            WFLogUtil.iT(TAG, "处理异常");
            // Without a context nothing is waited for or written back; the process ends at once.
            if (mContext==null){
                if (WFSDK.getInstance().getContext()!=null){
                    WFSDK.getInstance().getContext().finish();
                }
                Process.killProcess(Process.myPid());
                System.exit(0);
            }else{
                try {
                    // Upload work runs on other threads: the report thread started in
                    // handleException and the event thread that this runnable starts. It is run
                    // here, not posted, because the crash is usually on the main thread, whose
                    // looper never gets to it. The process is killed right after.
                    Handler handler = new Handler(mContext.getMainLooper());
                    WFUploadEventRunable runable = new WFUploadEventRunable(handler, mContext);
                    runable.run();
                    // Gives the report thread and the event thread up to 3 seconds to post before
                    // pendingReports is read and the process is killed.
                    Thread.sleep(3000);
                } catch (Exception e) {
                    WFLogUtil.iT(TAG, "error : " + e);
                }
                // Objects still in pendingReports were not confirmed by the server. They are written
                // back in the "date--jsonArray" format so the next init resends them.
                if (pendingReports.size() > 0) {
                    JSONArray reports = new JSONArray();
                    for (int i = 0; i < pendingReports.size(); i++) {
                        reports.put(pendingReports.get(i));
                    }
                    // Only the part after "--" is ever parsed back; the date is just logged.
                    String currDate = WFTimeUtils.getMMCPSTime(Calendar.getInstance().getTime().getTime());
                    mPreferencesHelper.setString(EXTRA_MSG_KEY, currDate + "--" + reports.toString());
                }
                //退出程序
                if (WFSDK.getInstance().getContext()!=null){
                    WFSDK.getInstance().getContext().finish();
                }
                // The SDK's activity is finished first, then the process is ended both by pid and
                // by System.exit.
                Process.killProcess(Process.myPid());
                System.exit(0);
            }

        } else {
            // Reached when the throwable is null or no earlier handler was captured.
            WFLogUtil.iT(TAG, "没有处理则让系统默认的异常处理器来处理：" + thread.getName());
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Returns right after starting the thread, without waiting for it; the caller's sleep is what
     * gives it time to run.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            WFLogUtil.iT(TAG, "Throwable StackTrace is null");
            return false;
        } else {
            new Thread() {
                @Override
                public void run() {
                    WFLogUtil.iT(TAG, "new Thread_start--ex：" + ex);
                    // reports is null only when the stored text fails to parse; then nothing is
                    // written or sent.
                    JSONArray reports = saveCrashInfo(mContext, ex);
                    if (reports != null) {
                        String currDate = WFTimeUtils.getMMCPSTime(Calendar.getInstance().getTime().getTime());
                        // Written before the upload, so the new report stays stored if the process
                        // dies mid-upload; upLoadInfo removes the key once every entry is
                        // confirmed.
                        mPreferencesHelper.setString(EXTRA_MSG_KEY, currDate + "--" + reports.toString());
                        try {
                            upLoadInfo(reports);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    WFLogUtil.iT(TAG, "new Thread_end--ex:" + ex);

                }
            }.start();
            return true;
        }
    }


    /**
     * Fills the shared pendingReports list with the objects in reports, which holds every stored
     * report, so those that an earlier call left pending are not added twice; then posts them one
     * at a time.
     * An entry is dropped only when the response "code" is "0". When the list empties, the stored
     * key is removed.
     */
    private void upLoadInfo(JSONArray reports) throws JSONException {
        WFLogUtil.iT(TAG, "json:" + reports.toString());
        WFLogUtil.iT(TAG, "json.length:" + reports.length());
        pendingReports.clear();
        for (int i = 0; i < reports.length(); i++) {
            JSONObject report = (JSONObject) reports.get(i);
            pendingReports.add(report);
        }
        for (int i = 0; i < pendingReports.size(); i++) {
            // A blocking post per entry, in list order.
            String result = WFPostHttp.sendPost(url, pendingReports.get(i));
            WFLogUtil.iT(TAG, "发送请求的结果,result:" + result);
            // A response that is not JSON throws out of the loop, leaving this entry and every
            // later one in pendingReports.
            JSONObject resultObj = new JSONObject(result);
            String code = resultObj.optString("code");
            if ("0".equals(code)) {
                WFLogUtil.iT(TAG, "上传成功：" + pendingReports.get(i));
                if (pendingReports.size()>0){
                    // Removing at i shifts later entries down, which the i-- below makes up for.
                    pendingReports.remove(i);
                }
                // Once the last entry is confirmed, the stored key is removed so the next init has
                // nothing to resend.
                if (pendingReports.size() == 0) {
                    //上传完毕，清空sp
                    mPreferencesHelper.removeKey(EXTRA_MSG_KEY);
                    long endTimes = System.currentTimeMillis();
                    long times;
                    // crashStart is 0 when no crash happened in this process, as on the resend
                    // from init, so time is counted from startup instead.
                    if (crashStart==0){
                        times= endTimes-startTime;
                    }else{
                        times=endTimes-crashStart;
                    }
                    WFLogUtil.iT(TAG, "上传完毕:" +endTimes);
                    WFLogUtil.iT(TAG, "上传需要的时间:" +times);
                }
                // Keeps i on the entry that moved into slot i. With [A,B,C]: A succeeds, list
                // becomes [B,C], i goes 0 to -1 and the loop's i++ sends B next. If B then fails,
                // i moves to 1 and C is sent, leaving [B].
                i--;
            } else {
                WFLogUtil.iT(TAG, "上传失败：" + result);
            }

        }
    }


    public JSONArray saveCrashInfo(Context context, Throwable ex) {
        // Starts from the stored array so the new crash is appended to any reports still unsent.
        String msg = mPreferencesHelper.getString(EXTRA_MSG_KEY, "");
        WFLogUtil.iT(TAG, "msg:" + msg);
        JSONArray reports = null;
        try {
            if (!TextUtils.isEmpty(msg)) {
                String errDate = msg.split("--", 2)[0];
                String errorMsg = msg.split("--", 2)[1];
                WFLogUtil.iT(TAG, "errDate:" + errDate);
                WFLogUtil.iT(TAG, "errorMsg:" + errorMsg);
                reports = new JSONArray(errorMsg);
            } else {
                WFLogUtil.iT(TAG, "SP中没有错误信息。。。");
                reports = new JSONArray();
            }

            // Three values joined by commas, then all whitespace and every "B" or "b" removed and
            // the result uppercased; a value such as "1.8 GB" becomes "1.8G".
            mem_info = WFDeviceUtil.getTotalMemory(mContext) + "," + WFDeviceUtil.getAvailMemory(mContext) + "," + WFDeviceUtil.getCurrAppUsageMemory(mContext);
            mem_info = mem_info.replaceAll("\\s+|B|b", "").toUpperCase();
            net_type = WFDeviceUtil.getNetworkState(mContext);
            // Role and server default to "1" when the user has no extra data.
            cp_roleid = (WFUser.getInstance().getExtraData() == null) ? "1" : WFUser.getInstance().getExtraData().getRoleID();
            cp_serverId = (WFUser.getInstance().getExtraData() == null) ? "1" : WFUser.getInstance().getExtraData().getServerID() + "";
            // Each version defaults to "1.0.0" when unset.
            sdk_version = (WFGameState.sdkVersionCk == null) ? "1.0.0" : WFGameState.sdkVersionCk;
            sdk_version_account = WFGameState.sdkVersionAccount == null ? "1.0.0" : WFGameState.sdkVersionAccount;
            sdk_version_pay = WFGameState.sdkVersionPay == null ? "1.0.0" : WFGameState.sdkVersionPay;

            JSONObject crashJson = new JSONObject();
            // getBaseData fills the same object and returns it.
            crashJson = getBaseData(crashJson);
            // Game reports built in cpSaveCrashInfo do not set "e8".
            crashJson.put("e8","ck");

            // Only the top frame is recorded; an empty stack trace leaves "e2", "e3" and "e7" out.
            if (ex.getStackTrace().length != 0) {
                String className = ex.getStackTrace()[0].getClassName();
                int lineNumber = ex.getStackTrace()[0].getLineNumber();
                String methodName = ex.getStackTrace()[0].getMethodName();
                crashJson.put("e2",className);
                crashJson.put("e3",lineNumber);
                crashJson.put("e7",methodName);
            }
            String exception_class_name = ex.getClass().getName();
            crashJson.put("e4",exception_class_name);

            // The full printed trace, including any causes, goes into "e6".
            String content = getErrorInfo(ex);
            crashJson.put("e6",content);
            WFLogUtil.iT("crashJson:", crashJson.toString());
            // Appended at the end, so the array keeps its oldest reports first.
            reports.put(crashJson);
            WFLogUtil.iT(TAG, "jsonArray:" + reports.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return reports;
    }


    /**
     * Adds the fields shared by both report kinds. Channel values are read live from WFSDK, not
     * from the cached fields; "d8" is the time since startTime and "a9" the current time. A
     * JSONException leaves the object filled only up to the failing key.
     */
    private JSONObject getBaseData(JSONObject crashJson){
        /** 基础信息 **/
        try {
            crashJson.put("v",1);
            crashJson.put("a4", sdkAppid);
            crashJson.put("a5", sub_sdkAppid);
            crashJson.put("a6", WFSDK.getInstance().getCurrChannel());
            crashJson.put("a7", WFSDK.getInstance().getSubChannelID());
            crashJson.put("a1", WFApplication.sessionId);
           crashJson.put("b4", imei);
            crashJson.put("b6", android_id);
            crashJson.put("a10", version_name);
            crashJson.put("a11", version_code);
            crashJson.put("a8", net_type);
            crashJson.put("c8", cp_roleid);
            crashJson.put("c9", cp_serverId);
            crashJson.put("b3", lang);
            crashJson.put("c10", os_version_name);
            crashJson.put("b1", phone_model);
            crashJson.put("d3", cpu_info);
            crashJson.put("d11", mem_info);
            crashJson.put("d4", sdk_version);
            crashJson.put("d5", sdk_version_account);
            crashJson.put("d6", sdk_version_pay);
            crashJson.put("d7", first_startup_time);
            crashJson.put("d8", System.currentTimeMillis() - startTime);
            crashJson.put("a9", System.currentTimeMillis());
            crashJson.put("d10", WFGameState.gameLastState);
            crashJson.put("e1", WFGameState.gameLastAction);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return crashJson;
    }

    /**
     * 获取异常信息
     */
    private String getErrorInfo(Throwable ex) {
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // Closing flushes the PrintWriter into the StringWriter before toString reads it.
        printWriter.close();
        String result = writer.toString();
        WFLogUtil.iT(TAG, "getErrorInfo:" + result);
        return result;

    }

    /**
     * Called only from init when crash capture is on, so the cached fields stay empty otherwise.
     */
    private void getDeviceInfo() {
        sdkAppid = WFSDK.getInstance().getSefSDKAppID();
        sub_sdkAppid = WFSDK.getInstance().getSubSDKAppId();
        channelid = WFSDK.getInstance().getCurrChannel();
        channelChildId = WFSDK.getInstance().getSubChannelID();
        sid = WFApplication.sessionId;

        imei = WFDeviceInfo.getImei();
        android_id = WFDeviceInfo.getAndroid_id();
        os_version_name = WFDeviceInfo.getOs_version_name();
        lang = WFDeviceUtil.getlanCountry(mContext);
        version_name = WFDeviceInfo.getVersion_name();
        version_code = WFDeviceInfo.getVersion_code();
        phone_model = WFDeviceInfo.getPhone_model();
        cpu_info = WFDeviceInfo.getCpu_info();
        // Falls back to the current time when the key is absent, which makes "d8" start near 0.
        first_startup_time =  WFSPUtil.getLong(mContext,"userFirstStartTime", System.currentTimeMillis());
        startTime = WFSPUtil.getLong(mContext,"currentStartTime", System.currentTimeMillis());
    }

    /*
      *cp 主动上传异常信息
      * */
    public void cpSaveCrashInfo(Context context, JSONObject jsonInfo) {

        // Builds a report from the game's JSON: optional fields are copied only when present and
        // non-empty, base fields are added, and the upload runs on an AsyncTask. Any exception is
        // logged and dropped, so nothing is stored for a report that fails to build.
        try {
            mem_info = WFDeviceUtil.getTotalMemory(mContext) + "," + WFDeviceUtil.getAvailMemory(mContext) + "," + WFDeviceUtil.getCurrAppUsageMemory(mContext);
            mem_info = mem_info.replaceAll("\\s+|B|b", "").toUpperCase();
            net_type = WFDeviceUtil.getNetworkState(mContext);
            cp_roleid = (WFUser.getInstance().getExtraData() == null) ? "1" : WFUser.getInstance().getExtraData().getRoleID();
            cp_serverId = (WFUser.getInstance().getExtraData() == null) ? "1" : WFUser.getInstance().getExtraData().getServerID() + "";
            sdk_version = (WFGameState.sdkVersionCk == null) ? "1.0.0" : WFGameState.sdkVersionCk;
            sdk_version_account = WFGameState.sdkVersionAccount == null ? "1.0.0" : WFGameState.sdkVersionAccount;
            sdk_version_pay = WFGameState.sdkVersionPay == null ? "1.0.0" : WFGameState.sdkVersionPay;
            WFLogUtil.iT(TAG, "sdk_version_account:" + sdk_version_account);
            WFLogUtil.iT(TAG, "sdk_version_pay:" + sdk_version_pay);

            JSONObject crashJson = new JSONObject();
            //cp tag
           crashJson.put("tags", "paoyou");

            //异常类型
            String exception_class_name = jsonInfo.optString("exception_class_name");
            // Defaults "e4" to "LuaException" when exception_class_name is missing or empty.
            if (TextUtils.isEmpty(exception_class_name)) {
                crashJson.put("e4","LuaException");
            } else {
                crashJson.put("e4",exception_class_name);
            }

            String error_class_name = jsonInfo.optString("error_class_name");
            if (!TextUtils.isEmpty(error_class_name)) {
                crashJson.put("e2",error_class_name);
            }

            // opt returns null only when the key is absent, so "e3" keeps whatever JSON type the
            // game sent.
            Object error_line_number = jsonInfo.opt("error_line_number");

            if (error_line_number != null) {
                crashJson.put("e3",error_line_number);
            }

            String  error_method_name = jsonInfo.optString("error_method_name");
            if (!TextUtils.isEmpty(error_method_name)) {
                crashJson.put("e7",error_method_name);
            }

            String content = jsonInfo.optString("content");
            if (!TextUtils.isEmpty(content)) {
                crashJson.put("e6",content);
            }

           // Base fields go in after the game's fields; none of the base keys match those set
           // above.
           crashJson = getBaseData(crashJson);
            WFLogUtil.iT("crashJson:", crashJson.toString());
            new UpLoadAsyTask(context).execute(crashJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class, so it reads and writes the outer cpReport and url and calls saveCrashInfoTOSP;
     * each task carries exactly one report.
     */
    class UpLoadAsyTask extends AsyncTask<JSONObject, Void, JSONObject> {
        private Context mContext;
        private JSONObject report;

        public UpLoadAsyTask(Context context) {
            mContext = context;
        }

        @Override
        protected JSONObject doInBackground(JSONObject... jsonObjects) {
            // Stores the report in the outer cpReport field, which onStop reads back, and in this
            // task, whose onPostExecute saves or clears its own report.
            report = jsonObjects[0];
            cpReport = report;
            String result = WFPostHttp.sendPost(url, report);
            WFLogUtil.iT(TAG, "发送请求的结果,result:" + result);

            // Stays null when the response is not JSON.
            JSONObject resultObj = null;
            try {
                resultObj = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Null tells onPostExecute the upload failed, and it stores the report.
            if (resultObj == null || isCancelled()) {
                resultObj = null;
            }

            return resultObj;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            if (isCancelled()) {
                saveCrashInfoTOSP(mContext, report);
            } else {
                if (jsonObject == null) {
                    saveCrashInfoTOSP(mContext, report);
                } else {
                    // Only code "0" counts as confirmed; any other code stores the report for the
                    // next init.
                    String code = jsonObject.optString("code");
                    if ("0".equals(code)) {
                        // Clearing cpReport marks the report as delivered, so a later onStop skips
                        // it. A later report that cpReport already holds stays for onStop.
                        if (cpReport == report) {
                            cpReport = null;
                        }
                        WFLogUtil.iT(TAG,"cp上传错误信息成功");
                    } else {
                        saveCrashInfoTOSP(mContext, report);
                    }
                }
            }

        }
    }

    /**
     * A null report means the report was already confirmed, so nothing is saved. Otherwise it is
     * appended to the stored array, and unreadable stored text starts a new array.
     */
    private void saveCrashInfoTOSP(Context context, JSONObject report) {
        if (report == null) {
            WFLogUtil.iT(TAG, "已成功上传，无需再次上传");
            return;
        }
        // Appends to whatever is already stored, so reports from several failures build up in one
        // array.
        String msg = mPreferencesHelper.getString(EXTRA_MSG_KEY, "");
        WFLogUtil.iT(TAG, "msg:" + msg);
        JSONArray reports = null;
        if (!TextUtils.isEmpty(msg)) {
            String errDate = msg.split("--", 2)[0];
            String errorMsg = msg.split("--", 2)[1];
            WFLogUtil.iT(TAG, "errDate:" + errDate);
            WFLogUtil.iT(TAG, "errorMsg:" + errorMsg);
            try {
                reports = new JSONArray(errorMsg);
            } catch (JSONException e) {
                e.printStackTrace();
                reports=new JSONArray();
            }
        } else {
            WFLogUtil.iT(TAG, "SP中没有错误信息。。。");
            reports = new JSONArray();
        }
        reports.put(report);
        String currDate = WFTimeUtils.getMMCPSTime(Calendar.getInstance().getTime().getTime());
        // The whole array is rewritten under the current date, replacing the previous value.
        mPreferencesHelper.setString(EXTRA_MSG_KEY, currDate + "--" + reports.toString());
    }

}
