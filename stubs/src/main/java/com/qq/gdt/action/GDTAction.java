/* Stand-in for the GDT action SDK's entry (Tencent's conversion tracking, which no registry serves; the ad service is not rebuilt): init starts a session for the action set, each action it is given is recorded in order (actions) and logged (tag "GDTAction"), and the user id goes to the session; nothing is sent. */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import com.qq.gdt.action.model.ActionEvent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GDTAction {

    static final String TAG = "GDTAction";

    /** Every action logged in this process, in order. */
    public static final List<ActionEvent> actions = Collections.synchronizedList(new ArrayList<ActionEvent>());

    public static void init(Context context, String actionSetId, String secretKey) {
        SdkContext.getInstance().start(context.getApplicationContext(), actionSetId);
        Log.i(TAG, "init, action set " + actionSetId);
    }

    public static void logAction(String actionType) {
        logAction(actionType, new JSONObject());
    }

    public static void logAction(String actionType, JSONObject params) {
        ActionEvent action = new ActionEvent(actionType, params);
        actions.add(action);
        Log.i(TAG, "logAction " + action);
    }

    public static void setUserUniqueId(String userId) {
        SdkContext.getInstance().setUserUniqueId(userId);
        Log.i(TAG, "setUserUniqueId " + userId);
    }
}
