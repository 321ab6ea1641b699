/*
 * Posts the given JSON request to the update endpoint on the SDK's online host, then decides in
 * onPostExecute whether to resume the game flow or act on an update. A cancelled task, a null
 * reply, a nonzero code or a missing data object all go straight to continueGame. With code 0 and
 * data present, a nonzero uType saves the update type, download type and URL to shared preferences
 * and continues. A uType of 0 instead shows the update dialog.
 */
package com.wf.sdk.utils.netutil;

import android.app.Activity;
import android.content.Context;

import com.wf.sdk.WFSDK;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;

import org.json.JSONObject;

/**
 * @content 检测更新
 */
public class UpdateAppHttpAsyncTask<Result> extends WFBaseAsyncTask<JSONObject,Void,Result>{

    private String TAG = UpdateAppHttpAsyncTask.class.getSimpleName();
    /**
     * Passes showDialog false, so no loading dialog is shown.
     */
    public UpdateAppHttpAsyncTask(Activity context) {
        super(context,false,true);
    }

    public UpdateAppHttpAsyncTask(Context context, boolean showDialog,boolean cancelAble) {
        super(context, showDialog,cancelAble);
    }

    public UpdateAppHttpAsyncTask(Context context) {
        super(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Result doInBackground(JSONObject... params) {
        // Only the first parameter is read, so the task must be executed with at least one
        // JSONObject.
        JSONObject request = params[0];
        String url = WFSDK.getInstance().getOLHost()+"/login/init/updateMsg";
        WFLogUtil.iT(TAG,"url:"+url);
        JSONObject resultObj = WFHttpPostUtil.doHttpPostReturnJsonObjects(mContext, url, request.toString());
        WFLogUtil.iT(TAG,"resultObj:"+resultObj);
        // A cancelled task returns null even when the server answered, so onPostExecute takes a
        // continue branch.
        if (resultObj == null || isCancelled()) {
            return null;
        }
        // The cast is unchecked, and onPostExecute later casts the value back to JSONObject.
        return (Result) resultObj;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostExecute(Result result) {
        // Super runs first so any progress dialog is dismissed before branching.
        super.onPostExecute(result);

        if (isCancelled()) {
            continueGame();
        } else if (result == null) {
            continueGame();
        } else {
            JSONObject jsonObject = (JSONObject) result;
            WFLogUtil.iT(TAG,"result:"+jsonObject.toString());

            // A missing or non-integer code defaults to -1 and is handled like "no update".
            int code = jsonObject.optInt("code", -1);

            if (code != 0) {
                WFLogUtil.iT(TAG,"\u65e0\u66f4\u65b0");
                continueGame();
            }else{
                JSONObject data = jsonObject.optJSONObject("data");
                if(data == null){
                    WFLogUtil.iT(TAG,"\u65e0data\u914d\u7f6e\u4fe1\u606f\uff0c\u8bf7\u68c0\u540e\u53f0\u67e5\u914d\u7f6e");
                    continueGame();
                    return;
                }
                //机器检测到版本更新
                //1.更新对象（0-》直接弹对话框更新，其他-》保存更新信息后继续游戏）
                int updateType = data.optInt("uType",0);
                //2.下载路径
                String appUrl = data.optString("url");
                //3.下载渠道
                int downLoadType = data.optInt("dType",0);

                // For example, data {"uType":2,"dType":1,"url":"u"} stores 2, 1 and "u", then
                // continues, while a missing uType defaults to 0 and opens the dialog.
                if(updateType != 0){   //更新对象
                    // 1.更新对象
                    WFSPUtil.setInt(mContext,"update_app_dir",updateType);
                    // 2.下载渠道
                    WFSPUtil.setInt(mContext,"update_app_download_type",downLoadType);
                    // 3.下载路径
                    WFSPUtil.setString(mContext,"update_app_URL",appUrl);
                    continueGame();
                }else{
                    // continueGame is not called on this path, and the dialog gets the SDK's
                    // context rather than mContext.
                    WFCommonUtil.UpdateAppCheckDialog(WFSDK.getInstance().getContext(),downLoadType,appUrl);
                }
            }
        }
    }

    /**
     * 继续游戏
     */
    private void continueGame(){
        // Every outcome except the update dialog ends here.
        WFSDK.getInstance().initCallToCp();
    }

}
