package com.wf.sdk.itfaces;

/**
 * Lets callers check whether a plugin supports a method before calling it.
 */
public interface IPlugin {

    /**
     * 是否支持插件的方法
     *
     * @param methodCode 方法代号
     * @return true（支持） false（不支持）
     */
    boolean isSupportMethod(String methodCode);
}
