/*
 * Records events into the local event table and defines the vocabulary for them: string keys for
 * an event's JSON fields and, in EventType, integer codes for kinds of events. setOlEvent is the
 * entry point. getBaseEventBean stamps a new bean with the current session id, the next value of
 * WFApplication.sid_index and the current time. addEvent then writes the caller's JSONObject into
 * event_data and hands the bean to the DAO singleton. No code in this class reads the keys or
 * codes.
 */
package com.wf.sdk.dbevent;

import com.wf.sdk.WFApplication;
import com.wf.sdk.WFSDK;
import com.wf.sdk.obj.WFEventBean;

import org.json.JSONObject;

/**
 * Its fields and methods are static, so it is used without an instance.
 */
public class WFEventTool {

    /**
     * Every key string in this class is distinct, so all of them can sit in one JSONObject without
     * one overwriting another.
     */
    public static final String TYPE = "a3";

    /**
     * 会话id
     */
    public static final String EVENT_WF_SID = "a1";

    /**
     * 操作顺序
     */
    public static final String EVENT_WF_SID_INDEX = "a2";

    /**
     * 事件发生时间
     */
    public static final String EVENT_WF_OCCUR_TIME = "a9";

    /**
     * wf游戏的appid
     */
    public static final String EVENT_WF_SDK_APP_ID = "a4";

    /**
     * wf游戏的子appid
     */
    public static final String EVENT_WF_SDK_SUB_APP_ID = "a5";

    /**
     * 渠道号
     */
    public static final String EVENT_WF_CHANNEL_ID = "a6";

    /**
     * 子渠道号
     */
    public static final String EVENT_WF_SUB_CHANNEL_ID = "a7";

    /**
     * 版本名
     */
    public static final String EVENT_WF_VERSION_NAME = "a10";

    /**
     * 版本号
     */
    public static final String EVENT_WF_VERSION_CODE = "a11";

    /**
     * 网络类型
     */
    public static final String EVENT_WF_NET_TYPE = "a8";

    /**
     * 首次启动时间
     */
    public static final String EVENT_WF_FIRST_STARTUP_TIME = "d7";

    /**
     * 系统机型
     */
    public static final String EVENT_WF_PHONE_MODEL = "b1";

    /**
     * 系统版本
     */
    public static final String EVENT_WF_OS_VERSION = "b2";

    /**
     * 系统语言
     */
    public static final String EVENT_WF_LANG = "b3";

    /**
     * 系统IMEI  phoneid
     */
    public static final String EVENT_WF_IMEI = "b4";

    /**
     * 系统安卓id
     */
    public static final String EVENT_WF_ANDROID_ID = "b6";

    /**
     * 系统渠道支付码
     */
    public static final String EVENT_WF_PAY_CODE = "b8";

    /**
     * 设备id
     */
    public static final String EVENT_DEVICE_ID = "b12";

    /**
     * 设备类型
     */
    public static final String EVENT_DEVICE_TYPE = "b11";

    /**
     * Android Q 中无法获取IMEI时的识别码
     */
    public static final String EVENT_OAID = "b13";

    /**
     * 真实的IMEI
     */
    public static final String EVENT_REAL_IMEI = "b14";

    /**
     * 角色ID
     */
    public static final String EVENT_WF_CP_ROLEID = "c8";

    /**
     * 服务器编号
     */
    public static final String EVENT_WF_CP_SERVERID = "c9";

    /**
     * 系统版本名称
     */
    public static final String EVENT_WF_OS_VERSION_NAME = "c10";

    /**
     * 角色当前等级
     */
    public static final String EVENT_WF_CP_ROLE_LEVEL = "c11";

    /**
     * 用户id
     */
    public static final String EVENT_WF_USER_ID = "c12";

    /**
     * 区服编号ID
     */
    public static final String EVENT_WF_CP_ZONEID = "c13";

    /**
     * 区服名称
     */
    public static final String EVENT_WF_CP_ZONE_NAME = "c14";

    /**
     * 服务器名称
     */
    public static final String EVENT_WF_CP_SERVER_NAME = "c15";

    /**
     * 角色第一次创建时间
     */
    public static final String EVENT_WF_CP_ROLE_CREATIME = "c17";

    /**
     * 角色VIP等级
     */
    public static final String EVENT_WF_CP_ROLE_VIP = "c18";

    /**
     * 角色余额
     */
    public static final String EVENT_WF_CP_ROLE_BALANCE = "c19";

    /**
     * 角色当前战斗力
     */
    public static final String EVENT_WF_CP_ROLE_POWER = "c20";

    /**
     * 角色公会id
     */
    public static final String EVENT_WF_CP_ROLE_GUILDID = "c21";

    /**
     * 角色公会名称
     */
    public static final String EVENT_WF_CP_ROLE_GUILD_NAME = "c22";

    /**
     * 角色职业ID
     */
    public static final String EVENT_WF_CP_ROLE_PROFESSIONID = "c23";

    /**
     * 角色职业名称
     */
    public static final String EVENT_WF_CP_ROLE_PROFESSION_NAME = "c24";

    /**
     * 角色性别
     */
    public static final String EVENT_WF_CP_ROLE_GENDER = "c25";

    /**
     * 角色好友数
     */
    public static final String EVENT_WF_CP_ROLE_FRIEND_NUM = "c26";

    /**
     * cpu信息
     */
    public static final String EVENT_WF_CPU_INFO = "d3";

    /**
     * sdk版本
     */
    public static final String EVENT_WF_SDK_VERSION = "d4";

    /**
     * 内存信息
     */
    public static final String EVENT_WF_MEM_INFO = "d11";

    /**
     * 错误信息
     */
    public static final String EVENT_WF_ERR_MSG = "d2";

    /**
     * 支付SDK信息
     */
    public static final String EVENT_WF_PAY_SDK = "d1";

    /**
     * 账号SDK版本
     */
    public static final String EVENT_WF_SDK_VERSION_ACCOUNT = "d5";

    /**
     * 支付版本
     */
    public static final String EVENT_WF_SDK_VERSION_PAY = "d6";

    /**
     * 最后状态
     */
    public static final String EVENT_WF_LAST_STATE = "d10";

    /**
     * 运行时长（毫秒）
     */
    public static final String EVENT_WF_RUNTIME_MILLISECONDS = "d8";

    /**
     * 支付订单号
     */
    public static final String EVENT_WF_PAY_ORDER = "d13";

    /**
     * 支付金额
     */
    public static final String EVENT_WF_PAY_AMOUNT = "d14";

    /**
     * 自定义错误码
     */
    public static final String EVENT_WF_ERR_CODE = "d15";

    /**
     * 最后操作
     */
    public static final String EVENT_WF_LAST_ACTION = "e1";

    /**
     * 出错的java类
     */
    public static final String EVENT_WF_ERR_CLASS_NAME = "e2";

    /**
     * 出错的行号
     */
    public static final String EVENT_WF_ERR_LINE_NUMBER = "e3";

    /**
     * 异常类名
     */
    public static final String EVENT_WF_ESCEPTION_CLASS_NAME = "e4";

    /**
     * 方法名
     */
    public static final String EVENT_WF_ERR_METHOD_NAME = "e7";

    /**
     * 内容
     */
    public static final String EVENT_WF_CONTENT = "e6";

    /**
     * 标签
     */
    public static final String EVENT_WF_TAGS = "e8";
    private static final String TAG = WFEventTool.class.getSimpleName();

    /**
     * The payload must not be null, because addEvent calls toString on it. It is stored as given:
     * sid, index and time are not merged into it but go into their own columns.
     */
    public static void setOlEvent(JSONObject jsonObject) {
        // The base bean is built first, so its sid, index and time reflect the moment of this
        // call.
        WFEventBean wfEventBean = getBaseEventBean();
        addEvent(wfEventBean, jsonObject);
    }

    /**
     * Order matters: event_data is set before the bean reaches the DAO, which inserts it as is.
     * When the helper cannot open the database, for example with free memory at or below
     * 200,000,000 bytes or external storage not mounted, the DAO only logs and the event is
     * dropped.
     */
    private static void addEvent(WFEventBean wfEventBean, JSONObject jsonObject) {
        // toString gives compact JSON text. findEventsByCounts later parses it back into a
        // JSONObject, while findAllEvents returns it as a plain string.
        wfEventBean.event_data = jsonObject.toString();
        // The application is passed as the context. Because the DAO and the helper are singletons,
        // it only matters on the very first call.
        WFEventDaoDbImpl.getInstance(WFSDK.getInstance().getApplication()).addEvent(wfEventBean);
    }

    private static WFEventBean getBaseEventBean() {
        // A fresh bean for each event, so calls share no state apart from the sid_index counter.
        WFEventBean wfEventBean = new WFEventBean();
        // Read from the static WFApplication.sessionId at call time, so events share a sid until
        // that field changes. delOldTimeEvent deletes whole groups by this sid.
        wfEventBean.sid = WFApplication.sessionId;
        // Takes the counter's value from before this call's increment: the first event gets the
        // starting value and the next one gets that plus 1.
        wfEventBean.sid_index = WFApplication.sid_index.getAndIncrement();
        // Wall-clock milliseconds since the epoch, the same unit as the DAO's cutoff, where 7 days
        // is 604,800,000 ms.
        wfEventBean.occur_time = System.currentTimeMillis();
        return wfEventBean;
    }

    /**
     * This is a non-static inner class, but its members are compile-time constants, so they are
     * read as WFEventTool.EventType.TYPE_INIT without any instance. Many groups space start,
     * success and failure by 2 (110, 112, 114), but not all: TYPE_LOGIN_ROLE_SUC is 201 beside 250
     * and 254, and TYPE_CREATE_ROLE_SUC is 101 beside 150 and 154. Look codes up by name rather
     * than computing them. Two names share 247, so a stored 247 cannot tell them apart.
     */
    public class  EventType{
        /**
         * SDK 初始化之前的事件
         */
        public static final int TYPE_BEFOE_INIT = 0;
        /**
         * SDK 初始化
         */
        public static final int TYPE_INIT = 1;

        /**
         * 退出游戏
         */
        public static final int TYPE_EXIT = 2;
        /**
         * 支付开始
         */
        public static final int TYPE_PAY_START = 3;
        /**
         * 支付成功
         */
        public static final int TYPE_PAY_SUCCESS = 4;
        /**
         * 支付失败
         */
        public static final int TYPE_PAY_FAIL = 5;

        /**
         * 快速注册
         */
        public static final int TYPE_QUICK_REGISTER = 100;

        /**
         * 快速注册成功
         */
        public static final int TYPE_QUICK_REGISTER_SUC = 102;

        /**
         * 快速注册失败
         */
        public static final int TYPE_QUICK_REGISTER_FAIL = 104;

        /**
         * 注册
         */
        public static final int TYPE_REGISTER = 110;
        /**
         * 注册成功
         */
        public static final int TYPE_REGISTER_SUC = 112;

        /**
         * 注册失败
         */
        public static final int TYPE_REGISTER_FAIL = 114;

        /**
         * 微信授权
         */
        public static final int TYPE_WX_AUTH = 120;
        /**
         * 微信授权成功
         */
        public static final int TYPE_WX_AUTH_SUC = 122;

        /**
         * 微信授权失败
         */
        public static final int TYPE_WX_AUTH_FAIL = 124;

        /**
         * 返回登录界面
         */
        public static final int TYPE_BACK_TO_LOGIN_VIEW = 207;

        /**
         * 角色登录
         */
        public static final int TYPE_LOGIN_ROLE = 250;
        /**
         * 角色登录成功
         */
        public static final int TYPE_LOGIN_ROLE_SUC = 201;
        /**
         * 角色登录失败
         */
        public static final int TYPE_LOGIN_ROLE_FAIL = 254;

        /**
         * 渠道登录
         */
        public static final int TYPE_CHANNEL_LOGIN = 200;
        /**
         * 渠道登录成功
         */
        public static final int TYPE_CHANNEL_LOGIN_SUC = 202;
        /**
         * 渠道登录取消
         */
        public static final int TYPE_CHANNEL_LOGIN_CANCEL = 208;
        /**
         * 游戏方调用登录
         */
        public static final int TYPE_GAME_ACLL_LOGIN = 205;

        /**
         * 展示自有登录界面
         */
        public static final int TYPE_SELF_LOGIN_SHOW = 206;


        /**
         * 支付
         */
        public static final int TYPE_PAY_OL = 400;
        /**
         * SDK自身充值
         */
        public static final int TYPE_PAY_OL_SDKSELF_PAY = 401;
        /**
         * 支付成功
         */
        public static final int TYPE_PAY_OL_SUC = 402;
        /**
         * 支付取消
         */
        public static final int TYPE_PAY_OL_CANCEL = 403;
        /**
         * 支付失败
         */
        public static final int TYPE_PAY_OL_FAIL = 404;
        /**
         * 第三方内部取消
         */
        public static final int TYPE_PAY_OL_THIRD_CANCEL = 405;
        /**
         * 充值未知错误
         */
        public static final int TYPE_PAY_OL_UNKNOW = 406;
        /**
         * 展示优惠券规则
         */
        public static final int TYPE_SHOW_COUPON_RULES = 407;
        /**
         * 展示优惠券列表
         */
        public static final int TYPE_SHOW_COUPON_LIST = 408;
        /**
         * 选择优惠券
         */
        public static final int TYPE_SELECT_COUPON = 409;

        /**
         * 创建角色
         */
        public static final int TYPE_CREATE_ROLE = 150;

        /**
         * 创建角色成功
         */
        public static final int TYPE_CREATE_ROLE_SUC = 101;
        /**
         * 创建角色失败
         */
        public static final int TYPE_CREATE_ROLE_FAIL = 154;

        /**
         * 进入游戏区服
         */
        public static final int TYPE_ENTER_ZONE = 310;


        /**
         * 进入游戏区服成功
         */
        public static final int TYPE_ENTER_ZONE_SUC = 312;
        /**
         * 进入游戏区服失败
         */
        public static final int TYPE_ENTER_ZONE_FAIL = 314;


        /**
         * These three carry no comment; their SUC and FAIL suffixes and the 300, 302, 304 spacing
         * match the neighbouring groups.
         */
        public static final int TYPE_GET_RONE = 300;
        public static final int TYPE_GET_RONE_SUC = 302;
        public static final int TYPE_GET_RONE_FAIL = 304;

        /**
         * 新手完成
         */
        public static final int TYPE_FINISH_GREENHAND = 1001;

        /**
         * 升级
         */
        public static final int TYPE_ROLE_UPGRADE = 1101;

        /**
         * 展示协议 弹窗
         */
        public static final int TYPE_SHOW_TERMS_DIALOG = 1120;
        /**
         * 同意协议
         */
        public static final int TYPE_SHOW_TERMS_AGREE = 1121;
        /**
         * 不同意协议
         */
        public static final int TYPE_SHOW_TERMS_DISAGREE = 1122;

        /**
         * 确认不同意协议
         */
        public static final int TYPE_SHOW_TERMS_CONFIRM_DISAGREE = 1123;
        /**
         * 取消不同意协议
         */
        public static final int TYPE_SHOW_TERMS_CANCEL_DISAGREE = 1124;

        /**
         * 快速登录
         */
        public static final int TYPE_QUICK_LOGIN = 1131;
        /**
         * 快速登录成功
         */
        public static final int TYPE_QUICK_LOGIN_SUCCESS = 1132;
        /**
         * 手机号 登录
         */
        public static final int TYPE_PHONE_LOGIN = 1134;

        /**
         * 手机号 登录成功
         */
        public static final int TYPE_PHONE_LOGIN_SUCCESS = 1135;

        /**
         * 手机号 获取验证码 登录
         */
        public static final int TYPE_PHONE_LOGIN_GET_CODE = 217;

        /**
         * 手机号 登录获取验证码成功
         */
        public static final int TYPE_PHONE_LOGIN_GET_CODE_SUCCESS = 218;

        /**
         * 点击手机号登录
         */
        public static final int TYPE_PHONE_LOGIN_CLICK = 219;

        /**
         * 微信 登录类型
         */
        public static final int TYPE_WX_LOGIN = 220;
        /**
         * 微信 登录成功
         */
        public static final int TYPE_WX_LOGIN_SUC = 222;
        /**
         * 微信 登录失败
         */
        public static final int TYPE_WX_LOGIN_FAIL = 224;


        /**
         * 登录
         */
        public static final int TYPE_LOGIN = 210;
        /**
         * 登录成功
         */
        public static final int TYPE_LOGIN_SUC = 212;
        /**
         * 登录 取消
         */
        public static final int TYPE_LOGIN_CANCEL = 213;
        /**
         * 登录 失败
         */
        public static final int TYPE_LOGIN_FAIL = 214;

        /**
         * 分享 微信好友
         */
        public static final int TYPE_SHARE_WX_ONE_FRIEND = 510;

        /**
         * 分享 微信朋友圈
         */
        public static final int TYPE_SHARE_WX_MOMENT = 512;

        /**
         * 分享 qq空间
         */
        public static final int TYPE_SHARE_QQ_ZONE = 514;
        /**
         * 分享 qq空间 成功
         */
        public static final int TYPE_SHARE_QQ_ZONE_SUCCESS = 515;

        /**
         * 分享 qq
         */
        public static final int TYPE_SHARE_QQ = 516;
        /**
         * 分享 qq 成功
         */
        public static final int TYPE_SHARE_QQ_SUCCESS = 517;


        /**
         * 展示悬浮框
         */
        public static final int TYPE_SHOW_FLOATVIEW = 2001;
        /**
         * 点击悬浮框
         */
        public static final int TYPE_CLICK_FLOATVIEW = 2002;

        /**
         * 点击用户中心
         */
        public static final int TYPE_CLICK_USERCENTER = 2003;

        /**
         * 点击账号中心
         */
        public static final int TYPE_CLICK_ACCOUNTCENTER = 2004;

        /**
         * 打开分享弹窗
         */
        public static final int TYPE_OPENG_SHARE_DIALGO = 502;
        /**
         * 取消分享
         */
        public static final int TYPE_CANCEL_SHARE_DIALGO = 501;

        /**
         * SDK 登录成功
         */
        public static final int TYPE_SDK_LOGIN_SUC = 248;

        /**
         * 注册 成功
         */
        public static final int TYPE_SDK_REGISTER_SUC = 247;


        /**
         * 注册 成功
         */
        public static final int TYPE_SDK_REGIST_SUC = 247;
    }

}
