/*
 * Routes a share request to a share plugin and relays its outcome to the caller's callback,
 * simulating success when no plugin is available. The singleton gets its plugin either by plugin
 * type through init() or lazily by class name on the first share() call. share() keeps the latest
 * callback, and the plugin side reports back through onShareSuccess or onShareFail, which forward
 * to that stored callback.
 */
package com.wf.sdk.plug;

import android.app.Activity;
import android.widget.Toast;

import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.WFIShare;
import com.wf.sdk.obj.WFShareParams;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFPluginFactory;

public class WFShare {

    private final String TAG = getClass().getSimpleName();

    private static WFShare instance;

    private WFIShare iShare;

    private ShareCallback shareCallback;

    private WFShare() {
    }

    public static WFShare getInstance() {
        if (instance == null) {
            instance = new WFShare();
        }
        return instance;
    }

    public void init() {
        iShare = (WFIShare) WFPluginFactory.getInstance().initPlugin(WFIShare.PLUGIN_TYPE);
    }

    /**
     * Fallback loader used by share() when init() left iShare null; it loads a fixed class name
     * with the activity.
     */
    private void init(Activity activity) {
        iShare = (WFIShare) WFPluginFactory.getInstance().loadObject(
                "com.wf.sdk.ShareWFAllSDK", activity);
    }

    public void share(final Activity activity,
                      final WFShareParams params, final ShareCallback shareCallback) {
        WFLogUtil.iT(TAG, "share called");
        // A call flagged as a double click returns without invoking any callback.
        if (WFCommonUtil.isDoubleClick()) {
            WFLogUtil.iT(TAG, "isDoubleClick=true");
            return;
        }
        if (iShare == null) {
            init(activity);
        }

        // Saved before posting so that onShareSuccess or onShareFail reach this request's
        // callback; each new share replaces it.
        this.shareCallback = shareCallback;

        // 在主线程执行分享
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If loading still produced no plugin, the callback receives success at once.
                if (iShare == null) {
                    shareCallback.onSuccess();
                    Toast.makeText(activity,"模拟功能实现,分享成功",Toast.LENGTH_SHORT).show();
                } else {
                    iShare.share(activity, params, shareCallback);
                }
            }
        });
    }

    public void onShareSuccess() {
        if (shareCallback != null) {
            shareCallback.onSuccess();
        } else {
            WFLogUtil.iT(TAG, "shareCallback is null");
        }
    }

    /**
     * Failure is reported as onCancel, because the callback has no separate error method.
     */
    public void onShareFail() {
        if (shareCallback != null) {
            shareCallback.onCancel();
        } else {
            WFLogUtil.iT(TAG, "shareCallback is null");
        }
    }

    public interface ShareCallback {
        void onSuccess();

        void onCancel();
    }

    /**
     * Returns the integer stored under the supportShare key of the SDK params.
     */
    public int supportShare() {
        return WFSDK.getInstance().getSDKParams()
                .getInt("supportShare");
    }
}
