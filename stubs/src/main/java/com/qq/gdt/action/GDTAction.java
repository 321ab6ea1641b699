/* Stand-in for the GDT action SDK's entry (Tencent's conversion tracking, which no registry serves; the ad service is not rebuilt): init starts a session for the action set, each action it is given goes, as the SDK hands it on, through ActionFilter (by ActionConfig's modes) and, when kept, to the Dp3 collector (Dp3Reporter.reportDp3), and the user id goes to the session. */
package com.qq.gdt.action;

import android.content.Context;

import com.qq.gdt.action.filter.ActionFilter;
import com.qq.gdt.action.gzip.Logger;
import com.qq.gdt.action.model.ActionEvent;
import com.qq.gdt.action.report.Dp3Reporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GDTAction {

    public static void init(Context context, String actionSetId, String secretKey) {
        SdkContext.getInstance().start(context.getApplicationContext(), actionSetId);
        Logger.log("init, action set " + actionSetId);
    }

    public static void logAction(String actionType) {
        logAction(actionType, new JSONObject());
    }

    public static void logAction(String actionType, JSONObject params) {
        ActionEvent action = new ActionEvent(actionType, params);
        try {
            JSONObject data = new JSONObject().put("actionType", actionType).put("actionParams", params);
            if (ActionFilter.shouldReportByType(0, data) && ActionFilter.shouldReportAction(action)) {
                Dp3Reporter.reportDp3(new JSONArray().put(data), false, null);
            } else {
                Logger.log("logAction " + action + ": filtered out");
            }
        } catch (JSONException e) {
            Logger.log("logAction " + action + ": " + e);
        }
    }

    public static void setUserUniqueId(String userId) {
        SdkContext.getInstance().setUserUniqueId(userId);
        Logger.log("setUserUniqueId " + userId);
    }
}
