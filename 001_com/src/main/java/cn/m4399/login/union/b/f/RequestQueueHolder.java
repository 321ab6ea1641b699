package cn.m4399.login.union.b.f;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

public class RequestQueueHolder {

    private static RequestQueue queue;

    public static void init(Context context) {
        // Replaces any earlier queue each time Sdk.init runs.
        queue = Volley.newRequestQueue(context, new HurlStack());
    }

    /**
     * Null until init runs.
     */
    static RequestQueue getQueue() {
        return queue;
    }
}
