package cn.m4399.login.union.a;

/**
 * Base of the public {@link cn.m4399.login.union.api.Code}.
 */
public class BaseCode {
}
