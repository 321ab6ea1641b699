/*
 * Base for the SDK's network tasks, holding the context and optionally showing a progress dialog
 * for the task's lifetime. When showDialog is set by the three-argument constructor, onPreExecute
 * shows the dialog, and cancelling it cancels the task. onPostExecute dismisses the dialog.
 * Subclasses override doInBackground, whose default result is null.
 */
package com.wf.sdk.utils.netutil;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class WFBaseAsyncTask<Params, Progress, Result> extends WFMainTaskThreadAsyncTask<Params, Progress, Result> {

    private static final String TAG = WFBaseAsyncTask.class.getSimpleName();
    protected ProgressDialog mProgressDialog;
    protected Context mContext;
    private boolean mCancelAble = false;
    private boolean showDialog = false;

    /**
     * Leaves showDialog and mCancelAble false, so no dialog is shown.
     */
    public WFBaseAsyncTask(Context context) {
        super();

        this.mContext = context;
    }

    /**
     * @param context
     * @param showDialog
     *            是否在Task执行过程中显示一个加载Dialog
     * @param cancelAble
     *            Dialog是否可取消
     */
    public WFBaseAsyncTask(Context context, boolean showDialog, boolean cancelAble) {
        super();

         this.mContext = context;
        this.showDialog = showDialog;
        this.mCancelAble = cancelAble;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (showDialog) {
            mProgressDialog = ProgressDialog.show(mContext, null, "\u52a0\u8f7d\u4e2d...");
            // Dismissing the dialog by cancel calls cancel(true). Subclasses then see
            // isCancelled() as true.
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {  //设置窗口被取消监听事件
                    cancel(true);
                }
            });
            mProgressDialog.setCancelable(mCancelAble);  //是否可取消
        }
    }

    @Override
    protected Result doInBackground(Params... params) {

        return null;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);

        // The null check covers tasks built without a dialog.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /** 设置Dialog是否可取消 */
    public void setCancelAble(boolean cancelAble) {
        // The flag is read only in onPreExecute, so it must be set before the task starts to
        // affect the dialog.
        this.mCancelAble = cancelAble;
    }

}
