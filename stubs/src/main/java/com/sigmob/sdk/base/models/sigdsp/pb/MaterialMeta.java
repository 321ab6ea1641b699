/* Stand-in for the ad SDK's ad material (the ad SDK is an ad service, not rebuilt here). */
package com.sigmob.sdk.base.models.sigdsp.pb;

public class MaterialMeta {

    public String image_src;
}
