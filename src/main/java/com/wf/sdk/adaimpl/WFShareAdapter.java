/*
 * Implements WFIShare with empty init and share bodies, so sharing does nothing and the callback
 * is never invoked.
 */
package com.wf.sdk.adaimpl;

import android.app.Activity;

import com.wf.sdk.itfaces.WFIShare;
import com.wf.sdk.obj.WFShareParams;
import com.wf.sdk.plug.WFShare;

public class WFShareAdapter implements WFIShare
{
    @Override
    public void init()
    {
    }

    @Override
    public void share(Activity context, WFShareParams shareParams, WFShare.ShareCallback callback)
    {
    }
}
