/*
 * Decides whether behaviour data may be reported, using filter modes read on every call from the
 * ActionConfig instance for the SDK context. One check inspects raw JSON data and the other an
 * ActionEvent.
 */
package com.qq.gdt.action.filter;

import com.qq.gdt.action.ActionConfig;
import com.qq.gdt.action.SdkContext;
import com.qq.gdt.action.model.ActionEvent;

import org.json.JSONObject;

/**
 * 针对行为进行过滤判断
 */
public class ActionFilter {

	/**
	 * 根据行为类别决定是否上报
	 */
	public static boolean shouldReportByType(int from, JSONObject data) {
		int typeFilterMode = ActionConfig.getInstance(SdkContext.getInstance().getContext()).getTypeFilterMode();
		// Mode 1 lets everything through and mode 2 blocks everything. Mode 0 and any unknown
		// value fall through to the TICKET check below.
		switch (typeFilterMode) {
            case 1:
                break;
            case 2:
                return false;
            default:
            case 0:
                // Null data is not treated as a ticket and is reported, so mode 0 with null data
                // returns true.
                if (data != null
                        && "TICKET".equals(
                                data.optString("actionType"))) {
                    return false;
                }
                break;
		}
		return true;
	}

	/**
	 * 决定是否上报
	 */
	public static boolean shouldReportAction(ActionEvent action) {
		int actionFilterMode = ActionConfig.getInstance(SdkContext.getInstance().getContext()).getActionFilterMode();
		// Unlike the type check there is no default here, so a mode such as 3 matches no case and
		// returns true.
		switch (actionFilterMode) {
            case 0:
                // 执行黑名单检查
                if (action == null
                        || action.getActionType().equals("TICKET")) {
                    return false;
                }
                break;
            // A null action is rejected here as well, just as in mode 0.
            case 1:
                // 执行白名单检查
                if (action == null
                        || !ActionConfig.getInstance(SdkContext.getInstance().getContext()).isInWhitelist(action.getActionType())) {
                    return false;
                }
                break;
            case 2:
                return false;
		}
		return true;
	}
}
