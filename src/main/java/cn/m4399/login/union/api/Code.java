package cn.m4399.login.union.api;

import cn.m4399.login.union.a.BaseCode;

/**
 * Login code.
 */

@SuppressWarnings({"unused", "WeakerAccess"})
public final class Code extends BaseCode {
}
