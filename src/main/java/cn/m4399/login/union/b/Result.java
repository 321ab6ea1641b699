/*
 * Carries the outcome of an operation: a numeric code, a success flag, a message, and optional
 * data of type Data that only the four-argument constructor sets.
 */
package cn.m4399.login.union.b;

import android.content.Context;
import android.support.annotation.NonNull;

public class Result<Data> {
    /**
     * A shared success value with code 0 and no data.
     */
    public static final transient Result<Void> SUCCESS =
            new Result<>(0L, true, "success");
    private final long code;
    private final String message;
    private final boolean success;
    private transient Data data;

    public Result(long code, boolean success, String message) {
        this.code = code;
        this.message = message;
        this.success = success;
    }

    /**
     * Copies only the code, message and flag; the source's data is not carried over, so getData
     * returns null.
     */
    public Result(Result result) {
        this.code = result.code;
        this.message = result.message;
        this.success = result.success;
    }

    /**
     * message is a string resource id resolved through the context from Sdk.init. Until that
     * context exists, the text falls back to a fixed English message.
     */
    public Result(long code, boolean success, int message) {
        this.code = code;
        this.success = success;
        final Context context = Sdk.getContext();
        if (context != null) {
            this.message = context.getString(message);
        } else {
            this.message = "Unknown error";
        }
    }

    public Result(long code, boolean success, String message, Data data) {
        this.code = code;
        this.message = message;
        this.success = success;
        this.data = data;
    }

    public long getCode() {
        return code;
    }

    public final Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    @NonNull
    @Override
    public String toString() {
        return "Result{" +
                "mCode=" + code +
                ", mMessage='" + message + '\'' +
                ", mSuccess=" + success +
                ", mData=" + data +
                '}';
    }
}
