/* Stand-in for the GDT action SDK's action (no registry serves the SDK): its type and its params. */
package com.qq.gdt.action.model;

import org.json.JSONObject;

public class ActionEvent {

    private final String actionType;
    private final JSONObject actionParams;

    public ActionEvent(String actionType, JSONObject actionParams) {
        this.actionType = actionType;
        this.actionParams = actionParams;
    }

    public String getActionType() {
        return actionType;
    }

    public JSONObject getActionParams() {
        return actionParams;
    }

    @Override
    public String toString() {
        return actionType + " " + actionParams;
    }
}
