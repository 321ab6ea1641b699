package com.wf.sdk.utils.netutil;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Background task (events, ad config, anti-addiction) that keeps the Context it was given;
 * doInBackground runs on a worker thread, onPostExecute on the main thread.
 */
public abstract class WFChildThreadAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected Context context;

    public WFChildThreadAsyncTask(Context context) {
        super();
        this.context = context;
    }
}
