/*
 * Runs one image ad for a placement from request to close. c() reports the request and hands a
 * load request to k.a together with this object. a(BaseAdUnit, LoadAdRequest) stores the returned
 * unit and passes it to imageAdUnit, whose download callbacks come back as a(BaseAdUnit),
 * b(BaseAdUnit) or a(BaseAdUnit, String). b(BaseAdUnit) builds the controller and posts
 * onDriftAdLoad, after which a() can show the ad; c(BaseAdUnit), a(Context, String) and
 * e(BaseAdUnit) then handle show, click and close. Event and error reports go to the reporter from
 * com.sigmob.sdk.base.common.b.a.a().
 */
package com.sigmob.sdk.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sigmob.sdk.base.c.k;
import com.sigmob.sdk.base.c.l;
import com.sigmob.sdk.base.common.AdActivity;
import com.sigmob.sdk.base.common.Constants;
import com.sigmob.sdk.base.common.SDKConfig;
import com.sigmob.sdk.base.common.logging.SigmobLog;
import com.sigmob.sdk.base.common.s;
import com.sigmob.sdk.base.common.utils.ClientMetadata;
import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.base.models.LoadAdRequest;
import com.sigmob.sdk.base.models.SigmobError;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class b implements l, s {
    private Context context;
    private BaseAdUnit adUnit;
    /**
     * Set only in b(BaseAdUnit) and cleared by d(). a() refuses to show while it is null.
     */
    private c controller;
    /**
     * Every listener call goes through handler except the constructor's error and the
     * ERROR_SIGMOB_AD_PLAY error in a().
     */
    a listener;
    String placementId;
    private Handler handler;
    private d imageAdUnit;

    /**
     * An empty placementId or a null context leaves every field null and reports
     * ERROR_SIGMOB_REQUEST to the listener directly, on the calling thread.
     */
    public b(Context context, String placementId, a driftListener) {
        if (TextUtils.isEmpty(placementId)) {
            SigmobLog.e("placement is empty");
            if (driftListener != null) {
                driftListener.onDriftAdError(SigmobError.ERROR_SIGMOB_REQUEST, placementId);
            }
        } else if (context != null) {
            this.context = context;
            this.placementId = placementId;
            this.listener = driftListener;
            this.imageAdUnit = new d(this);
            this.handler = new Handler(Looper.getMainLooper());
        } else {
            SigmobLog.e("context is null");
            if (driftListener != null) {
                driftListener.onDriftAdError(SigmobError.ERROR_SIGMOB_REQUEST, placementId);
            }
        }
    }

    /**
     * 请求广告
     */
    public void c() {
        // Reports a REQUEST event with sub-category INIT before any ad unit exists, so the unit
        // argument is null.
        a(com.sigmob.sdk.base.common.b.b.INIT.a(), com.sigmob.sdk.base.common.b.b.REQUEST.a(), null, this.placementId);
        ClientMetadata.E();
        // The 3 passed here is the same value as the ad_type "3" written into every event report
        // below.
        LoadAdRequest loadAdRequest = new LoadAdRequest(
                ClientMetadata.a(),
                this.placementId,
                3,
                null,
                null);
        k.a(SDKConfig.sharedInstance().getAdsUrl(), loadAdRequest, this);
    }

    /**
     * 展示广告
     */
    public void a() {
        // Showing needs the controller from a finished load, the stored unit, a context and
        // imageAdUnit. If any is missing, ERROR_SIGMOB_AD_PLAY goes to the listener.
        c controller = this.controller;
        if (controller != null) {
            BaseAdUnit adUnit = this.adUnit;
            if (adUnit != null && this.context != null && this.imageAdUnit != null) {
                // controller.b gets the same context, 0 and unit that c(BaseAdUnit) later passes
                // to controller.a.
                controller.b(this.context, 0, adUnit);
                this.imageAdUnit.a(this.context, this.adUnit, null);
                return;
            }
        }
        a driftListener = this.listener;
        if (driftListener != null) {
            driftListener.onDriftAdError(SigmobError.ERROR_SIGMOB_AD_PLAY, this.placementId);
        }
    }

    /**
     * The click report uses this.placementId, but onDriftAdClick gets the placementId argument.
     * AdActivity is opened with the request id's hashCode. With no stored unit, only the report is
     * sent.
     */
    public void a(final Context context, final String placementId) {
        a(null, "click", this.adUnit, this.placementId);
        BaseAdUnit adUnit = this.adUnit;
        if (adUnit != null) {
            this.handler.post(new Runnable() {
                public void run() {
                    if (b.this.listener != null) {
                        b.this.listener.onDriftAdClick(placementId);
                    }
                }
            });
            AdActivity.a(context, AdActivity.class, adUnit, adUnit.getRequest_id().hashCode(), null);
        }
    }

    @Override
    public void a(BaseAdUnit baseAdUnit) {
        // d calls this with its own unit before queuing the download, so loadstart is reported
        // under that unit's slot id, not this.placementId.
        a(null, "loadstart", baseAdUnit, baseAdUnit.getadslot_id());
    }

    @Override
    public void a(BaseAdUnit baseAdUnit, LoadAdRequest loadAdRequest) {

        // Reports RESPOND with sub-category "1" and keeps the unit. The broadcast id in the map is
        // the request id's hashCode widened to long, the same number AdActivity gets in a(Context,
        // String).
        a("1", com.sigmob.sdk.base.common.b.b.RESPOND.a(), baseAdUnit, this.placementId);
        this.adUnit = baseAdUnit;
        Map<String, Object> map = new HashMap<>();
        map.put("AD_UNIT_KEY", baseAdUnit);
        map.put("broadcastIdentifier", (long) baseAdUnit.getRequest_id().hashCode());
        this.imageAdUnit.a(this.context, map, baseAdUnit);
    }

    @Override
    public void a(BaseAdUnit baseAdUnit, String errorMessage) {
        // On an image download failure, three things happen: a LOADEND event with sub-category
        // "0", an error report with ERROR_SIGMOB_FILE_DOWNLOAD's code and the message, and a
        // posted onDriftAdError.
        a("0", com.sigmob.sdk.base.common.b.b.LOADEND.a(), baseAdUnit, baseAdUnit.getadslot_id());
        a(com.sigmob.sdk.base.common.b.b.LOADEND.a(), baseAdUnit, SigmobError.ERROR_SIGMOB_FILE_DOWNLOAD.getErrorCode(), errorMessage);
        this.handler.post(new Runnable() {
            public void run() {
                b.this.a(SigmobError.ERROR_SIGMOB_FILE_DOWNLOAD, b.this.placementId);
            }
        });
    }

    @Override
    public void a(SigmobError sigmobError, String errorMessage, String detail, LoadAdRequest loadAdRequest) {
        // On a request failure, a failed RESPOND is reported. The listener gets the placement id
        // from the request, not from this.placementId.
        a(com.sigmob.sdk.base.common.b.b.RESPOND.a(), null, sigmobError.getErrorCode(), errorMessage);
        a("0", com.sigmob.sdk.base.common.b.b.RESPOND.a(), null, this.placementId);
        a(sigmobError, loadAdRequest.getPlacementId());
    }

    /**
     * Returns the downloaded image, or null if the download has not finished or imageAdUnit was
     * never created.
     */
    public File b() {
        d imageAdUnit = this.imageAdUnit;
        if (imageAdUnit != null) {
            return imageAdUnit.c();
        }
        return null;
    }

    @Override
    public void b(BaseAdUnit baseAdUnit) {
        // The controller is built from the stored adUnit, not from the baseAdUnit argument. From
        // here on a() can show the ad.
        this.controller = c.c(this.adUnit);
        a("1", "loadend", baseAdUnit, baseAdUnit.getadslot_id());
        this.handler.post(new Runnable() {
            public void run() {
                if (b.this.listener != null) {
                    b.this.listener.onDriftAdLoad(b.this.placementId);
                }
            }
        });
    }

    @Override
    public void c(BaseAdUnit baseAdUnit) {
        // Precondition: controller must already be set by b(BaseAdUnit), otherwise this throws
        // NullPointerException.
        this.controller.a(this.context, 0, this.adUnit);
        this.handler.post(new Runnable() {
            public void run() {
                if (b.this.listener != null) {
                    b.this.listener.onDriftAdShow(b.this.placementId);
                }
            }
        });
    }

    @Override
    public void d(BaseAdUnit baseAdUnit) {

    }

    @Override
    public void e(BaseAdUnit baseAdUnit) {

        // Close is handled only while a unit is stored. The posted task calls d() before
        // onDriftAdClose, so the listener runs with unit and controller already cleared.
        BaseAdUnit adUnit = this.adUnit;
        if (adUnit != null) {
            a(null, "close", adUnit, adUnit.getadslot_id());
            this.handler.post(new Runnable() {
                public void run() {
                    b.this.d();
                    if (b.this.listener != null) {
                        b.this.listener.onDriftAdClose(b.this.placementId);
                    }
                }
            });
        }
    }

    /**
     * Logs at once, but the listener gets the error on the main thread even when this is called
     * from another thread.
     */
    private void a(SigmobError sigmobError, String placementId) {
        SigmobLog.d("onDriftError: " + sigmobError + " :placementId: " + placementId);
        this.handler.post(new Runnable() {
            public void run() {
                if (b.this.listener != null) {
                    b.this.listener.onDriftAdError(sigmobError, placementId);
                }
            }
        });
    }

    /**
     * Only the unit and controller are dropped. The image file held by imageAdUnit is still
     * returned by b().
     */
    public void d() {
        this.adUnit = null;
        this.controller = null;
    }

    /**
     * 上报广告错误
     */
    private void a(String category, BaseAdUnit baseAdUnit, int errorCode, String errorMessage) {
        // Error reports use type "9" and put errorCode as a decimal string in sub_category. The
        // category is both in the attributes and passed as an argument, and the placement argument
        // is null.
        com.sigmob.sdk.base.common.b.a reporter = com.sigmob.sdk.base.common.b.a.a();
        Map<String, String> reportAttributes = new HashMap<>();
        reportAttributes.put("category", category);
        reportAttributes.put("sub_category", String.valueOf(errorCode));
        reportAttributes.put("error_message", errorMessage);
        reporter.a(baseAdUnit, "9", 3, null, category, reportAttributes);
    }

    /**
     * 上报事件
     */
    private void a(String subCategory, String category, BaseAdUnit baseAdUnit, String placementId) {
        com.sigmob.sdk.base.common.b.a reporter = com.sigmob.sdk.base.common.b.a.a();
        Map<String, String> reportAttributes = new HashMap<>();
        // sub_category is left out when null. So click, close, loadstart and close_drift events
        // carry only ad_type, platform and placement_id.
        if (subCategory != null) {
            reportAttributes.put("sub_category", subCategory);
        }
        reportAttributes.put(Constants.AD_TYPE, "3");
        reportAttributes.put("platform", "sigmob");
        reportAttributes.put("placement_id", placementId);
        // Event reports use type "5". The placement id goes both into the attributes and in as an
        // argument.
        reporter.a(baseAdUnit, "5", 3, placementId, category, reportAttributes);
    }

    /**
     * Reports close_drift for the current unit, which is null after d() has run.
     */
    public void e() {
        a(null, "close_drift", this.adUnit, this.placementId);
    }
}
