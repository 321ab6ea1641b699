/*
 * Stand-in for a channel SDK (outside code that the packager of a channel package hands in): its share
 * plug-in (plugin_config.xml type 4). It hands the share to the device's share sheet (an ACTION_SEND
 * chooser with the text and the link) and reports it shared through the WF SDK.
 */
package com.wf.channel;

import android.app.Activity;
import android.content.Intent;

import com.wf.sdk.adaimpl.WFShareAdapter;
import com.wf.sdk.obj.WFShareParams;
import com.wf.sdk.plug.WFShare;

public class ChannelShare extends WFShareAdapter {

    public ChannelShare(Activity activity) {
    }

    @Override
    public void share(Activity context, WFShareParams shareParams, WFShare.ShareCallback callback) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, shareParams.getContent() + " " + shareParams.getLink());
        context.startActivity(Intent.createChooser(send, null));
        WFShare.getInstance().onShareSuccess();
    }
}
