/*
 * Fetches an ad unit's image and reports each stage to the s listener, which in this package is b.
 * a(Context, s) reports the start, then queues a download of material.image_src into a .temp file.
 * On success, the temp file is renamed to .gif or .jpg, kept in imageFile and load end is
 * reported; on failure, the listener gets a message. b() also calls j() on the download handle
 * once, and a(Context, BaseAdUnit, Map) opens AdActivity for the unit. b(BaseAdUnit) accepts a
 * unit only when it carries the fields the download needs.
 */
package com.sigmob.sdk.a;

import android.content.Context;
import android.text.TextUtils;

import com.sigmob.sdk.base.common.AdActivity;
import com.sigmob.sdk.base.common.logging.SigmobLog;
import com.sigmob.sdk.base.common.s;
import com.sigmob.sdk.base.common.u;
import com.sigmob.sdk.base.common.utils.n;
import com.sigmob.sdk.base.common.utils.p;
import com.sigmob.sdk.base.common.z;
import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.base.models.sigdsp.pb.MaterialMeta;
import com.sigmob.volley.toolbox.e;
import com.sigmob.volley.toolbox.h;
import com.sigmob.volley.toolbox.i;
import com.sigmob.volley.toolbox.j;

import java.io.File;
import java.util.Map;

/**
 * Downloads the ad image to a local file and keeps it in imageFile. Progress is reported to the s
 * passed in.
 */
class d extends z {
    /**
     * Written by each success callback and read by b through c(). It is null before a download
     * succeeds and when neither the temp file nor an earlier image exists.
     */
    File imageFile;
    /**
     * The value downloader.a returned for the queued download. b() clears it after calling j() on
     * it.
     */
    private j downloadHandle;

    protected d(s listener) {
        super(listener);
    }


    @Override
    protected void a(Context context, s listener) {
        // The listener given here replaces the one set in the constructor. It gets a(c) before the
        // download is queued.
        this.b = listener;
        s adListener = this.b;
        if (adListener != null) {
            adListener.a(this.c);
        }
        if (this.c != null) {
            MaterialMeta material = this.c.getMaterial();
            // When u.c() gives no downloader, nothing is queued and the listener never hears of
            // success or failure.
            i downloader = u.c();
            if (downloader != null) {
                // fileName, from p.a on the image URL, names the .temp target. The success
                // callback uses it again to build the .gif and .jpg paths.
                final String fileName = p.a(material.image_src);
                com.sigmob.volley.toolbox.d downloadRequest = new com.sigmob.volley.toolbox.d();
                downloadRequest.a = material.image_src;
                downloadRequest.b = e.PICTURE;
                // The download is written under the temp name, and only the success callback turns
                // it into the final name.
                downloadRequest.c = com.sigmob.sdk.base.common.utils.e.a() + File.separator + fileName + ".temp";
                h downloadListener = new h() {
                    @Override
                    public void a(com.sigmob.volley.toolbox.d request, long current, long total) {
                    }

                    @Override
                    public void b(com.sigmob.volley.toolbox.d request) {
                    }

                    @Override
                    public void c(com.sigmob.volley.toolbox.d request) {
                        if (d.this.b != null) {
                            // The listener's message is the error's getMessage, unless request.i.a
                            // is set; then String.valueOf(request.i.a.a) is used instead.
                            String message = request.i.getMessage();
                            if (request.i.a != null) {
                                message = String.valueOf(request.i.a.a);
                            }
                            d.this.b.a(d.this.c, message);
                        }
                        // The error is logged whether or not a listener is present.
                        SigmobLog.e("onErrorResponse: ", request.i);
                    }

                    @Override
                    public void a(com.sigmob.volley.toolbox.d request) {
                        File file = new File(request.c);
                        if (file.exists()) {
                            // n.a on the temp path chooses the final name: "gif" keeps .gif, and
                            // any other result becomes .jpg. An existing target is deleted first
                            // so renameTo does not meet a file of that name.
                            File renamed = n.a(request.c).equals("gif") ? new File(com.sigmob.sdk.base.common.utils.e.a() + File.separator + fileName + ".gif") : new File(com.sigmob.sdk.base.common.utils.e.a() + File.separator + fileName + ".jpg");
                            if (renamed.exists()) {
                                renamed.delete();
                            }
                            file.renameTo(renamed);
                            file = renamed;
                        } else {
                            // With no temp file, an earlier .gif is reused, then a .jpg. imageFile
                            // ends up null if neither exists, yet load end is still reported.
                            file = new File(com.sigmob.sdk.base.common.utils.e.a() + File.separator + fileName + ".gif");
                            File jpgFile = new File(com.sigmob.sdk.base.common.utils.e.a() + File.separator + fileName + ".jpg");
                            if (!file.exists()) {
                                file = jpgFile.exists() ? jpgFile : null;
                            }
                        }
                        // imageFile is set before b(c) runs, so b's load-end handler can already
                        // read the file through c().
                        d.this.imageFile = file;
                        if (d.this.b != null) {
                            d.this.b.b(d.this.c);
                        }
                    }
                };
                this.downloadHandle = downloader.a(downloadRequest, downloadListener);
            }
        }
    }


    @Override
    public void a(Context context, Map<String, Object> map, BaseAdUnit baseAdUnit) {
        super.a(context, map, baseAdUnit);
    }

    @Override
    public void b() {
        super.b();
        // downloadHandle is cleared after j() is called on it, so repeated b() calls touch the
        // download only once.
        j handle = this.downloadHandle;
        if (handle != null) {
            handle.j();
            this.downloadHandle = null;
        }
    }


    @Override
    public void a(Context context, BaseAdUnit baseAdUnit, Map<String, Object> map) {
        // A null unit falls back to the stored c. That same unit goes to super.a and to AdActivity
        // together with this.a.
        if (baseAdUnit == null) {
            baseAdUnit = this.c;
        }
        super.a(context, baseAdUnit, map);
        AdActivity.a(context, AdActivity.class, baseAdUnit, this.a);
    }


    @Override
    protected boolean b(BaseAdUnit baseAdUnit) {
        // A unit passes only with a material, a non-empty getCrid() and a non-empty image_src. For
        // example, a unit whose image_src is "" returns false even when its crid is set.
        if (baseAdUnit.getMaterial() == null) {
            return false;
        }
        MaterialMeta material = baseAdUnit.getMaterial();
        return !TextUtils.isEmpty(baseAdUnit.getCrid()) && !TextUtils.isEmpty(material.image_src);
    }

    /**
     * Returns imageFile as last written, with no check that the file still exists.
     */
    public File c() {
        return this.imageFile;
    }
}
