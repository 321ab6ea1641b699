/* Stand-in for the ad SDK's ad request (the ad SDK is an ad service, not rebuilt here): what is sent to the ad server. */
package com.sigmob.sdk.base.models;

import com.sigmob.sdk.base.common.utils.ClientMetadata;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class LoadAdRequest {

    private final ClientMetadata clientMetadata;
    private final String placementId;
    private final int adType;
    private final String userId;
    private final Map<String, Object> options;

    public LoadAdRequest(ClientMetadata clientMetadata, String placementId, int adType, String userId, Map<String, Object> options) {
        this.clientMetadata = clientMetadata;
        this.placementId = placementId;
        this.adType = adType;
        this.userId = userId;
        this.options = options;
    }

    public String getPlacementId() {
        return placementId;
    }

    /** The request body. */
    public String toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("placement_id", placementId);
        json.put("ad_type", adType);
        json.put("user_id", userId);
        json.put("options", options == null ? null : new JSONObject(options));
        json.put("device", new JSONObject().put("model", clientMetadata.model).put("os_version", clientMetadata.osVersion));
        return json.toString();
    }
}
