/* Stand-in for the 4399 platform SDK (see Ssjjsy): the course of a picture upload. */
package com.ssjjsy.net;

public interface SsjjsyUploadPictureListener {
    void onStart();

    void onLoading(long total, long done);

    void onSuccess(String url);

    void onFailure(String msg);

    void onCancelled();
}
