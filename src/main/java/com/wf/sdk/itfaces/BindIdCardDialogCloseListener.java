/*
 * Callbacks for when the real-name verification dialog is closed or verification is finished.
 */
package com.wf.sdk.itfaces;

public interface BindIdCardDialogCloseListener {
    /**
     * 实名认证弹框关闭
     */
    void onCancel();

    /**
     * 已跳转到实名认证完成
     */
    void onFinish();

}
