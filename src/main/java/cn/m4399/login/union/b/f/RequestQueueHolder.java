/*
 * Keeps the one Volley queue, backed by an HttpURLConnection stack, that JsonRequest.send adds to.
 * getQueue returns null until init has run.
 */
package cn.m4399.login.union.b.f;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

public class RequestQueueHolder {

    private static RequestQueue queue;

    public static void init(Context context) {
        // Stops and replaces any earlier queue each time Sdk.init runs.
        if (queue != null) {
            queue.stop();
        }
        queue = Volley.newRequestQueue(context, new HurlStack());
    }

    static RequestQueue getQueue() {
        return queue;
    }
}
