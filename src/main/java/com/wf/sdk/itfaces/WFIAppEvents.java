/*
 * Analytics plugin contract: initialise, then report login, register, user identity and the start,
 * success or failure of a payment.
 */
package com.wf.sdk.itfaces;

import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFUserRoleInfo;

public interface WFIAppEvents {
    /**
     * Type code that sets this plugin kind apart from the others shown, such as user 1, pay 2,
     * share 4 and ads 6.
     */
    int PLUGIN_TYPE = 7;

    /**
     * 初始化数数
     */
    void init();

    /**
     * 数数登录事件传参
     */
    void login(String event);

    /**
     * 数数register事件传参
     */
    void register(String event);

    /**
     * 数数使用者事件传参
     */
    void setEvent(WFUserRoleInfo extraData);

    /**
     * 数数使用者事件传参
     */
    void setEvent(String userId);

    /**
     * 开始支付
     */
    void payStart(WFPayParams payParams);

    /**
     * 支付完成
     */
    void paySucess(WFPayParams payParams);

    /**
     * 支付失败
     */
    void payFail(WFPayParams payParams);

    void toOLStore();
}
