package com.wf.sdk.utils.netutil;

import android.os.AsyncTask;

/**
 * Base of the SDK's request tasks: doInBackground runs on a worker thread; onPreExecute,
 * onPostExecute and onCancelled run on the main thread.
 */
public abstract class WFMainTaskThreadAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public WFMainTaskThreadAsyncTask() {
        super();
    }
}
