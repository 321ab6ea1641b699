/*
 * A single-method listener that receives a Result carrying data of type T.
 */
package cn.m4399.login.union.b;

public interface Callback<T> {
    void onResult(Result<T> result);
}
