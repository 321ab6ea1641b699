/*
 * Serializes only the parameter map, just as its base class does.
 */
package com.wf.sdk.obj;

import org.json.JSONObject;

public class WFRoleDataRequestBean extends WFRequestBean {
    @Override
    public String toJson() {
        return new JSONObject(paramMaps).toString();
    }
}
