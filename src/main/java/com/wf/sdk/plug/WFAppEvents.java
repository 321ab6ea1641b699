/*
 * Forwards app analytics events such as login, registration, payment stages, custom events, role
 * info and store visits to a plugin obtained from the plugin factory. init has to run first; until
 * it finds a plugin, each forwarding call only logs and does nothing. Only the plugin's own init
 * is posted to the main thread, while the event calls run on the caller's thread.
 */
package com.wf.sdk.plug;

import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.WFIAppEvents;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFPluginFactory;

/**
 * 应用事件统计插件
 */
public class WFAppEvents
{
    /**
     * Null until init, and it stays null if the factory returns no plugin for this type.
     */
    private WFIAppEvents appEventsPlugin;
    private static WFAppEvents instance = null;
    private static final String TAG = WFAppEvents.class.getSimpleName();

    private WFAppEvents()
    {
    }

    /**
     * Creates the single shared instance on first call.
     */
    public static WFAppEvents getInstance()
    {
        if (instance == null)
            instance = new WFAppEvents();
        return instance;
    }

    /**
     * 调用初始化方法
     */
    public void init()
    {
        // Calling init again replaces the plugin with a fresh factory result.
        appEventsPlugin =
                (WFIAppEvents) WFPluginFactory.getInstance()
                        .initPlugin(WFIAppEvents.PLUGIN_TYPE);
        // 判断底层插件是否存在
        if (!isNullPlugin())
        {
            WFSDK.getInstance().runOnMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                    appEventsPlugin.init();
                }
            });

        }

    }

    // 判断底层SDK是否存在
    private boolean isNullPlugin()
    {
        // Logs on every call while the plugin is missing, so each event sent before init leaves a
        // log line.
        if (appEventsPlugin == null)
        {
            WFLogUtil.iT(TAG, "AppEventsPlugin is null");
            return true;
        }
        else
            return false;
    }

    /**
     * 用户登录
     * 
     * @param accountId
     */
    public void login(String accountId)
    {
        if (!isNullPlugin())
        {
            appEventsPlugin.login(accountId);
        }
    }

    /**
     * 用户注册
     * 
     * @param accountId
     */
    public void register(String accountId)
    {
        if (!isNullPlugin())
        {
            appEventsPlugin.register(accountId);
        }
    }

    public void payStart(WFPayParams data)
    {
        if (!isNullPlugin())
        {
            appEventsPlugin.payStart(data);
        }
    }

    /**
     * Same guard as payStart: without a plugin the failure event is dropped.
     */
    public void payFail(WFPayParams data)
    {
        if (!isNullPlugin())
        {
            appEventsPlugin.payFail(data);
        }
    }

    /**
     * 支付成功
     * 
     * @param data
     *            支付参数
     */
    public void paySucess(WFPayParams data)
    {
        if (!isNullPlugin())
        {
            appEventsPlugin.paySucess(data);
        }
    }

    /**
     * 自定义事件
     * 
     * @param eventName
     */
    public void setEvent(String eventName)
    {
        if (!isNullPlugin())
        {
            appEventsPlugin.setEvent(eventName);
        }
    }

    /**
     * 上报角色信息事件
     * 
     * @param userExtraData
     */
    public void setEvent(WFUserRoleInfo userExtraData)
    {
        if (!isNullPlugin())
        {
            appEventsPlugin.setEvent(userExtraData);
        }
    }

    /**
     * 前往商城
     */
    public void toOLStore()
    {
        if (!isNullPlugin())
        {
            appEventsPlugin.toOLStore();
        }
    }
}
