/*
 * Every WFIAppEvents callback is an empty method, so calling any of them has no effect and a
 * subclass need override only the events it handles.
 */
package com.wf.sdk.adaimpl;

import com.wf.sdk.itfaces.WFIAppEvents;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFUserRoleInfo;

public class WFAppEventsAdapter implements WFIAppEvents {

	@Override
	public void init() {}

	@Override
	public void login(String userId) {}

	@Override
	public void register(String userId) {}

	@Override
	public void payStart(WFPayParams payParams) {}

	@Override
	public void paySucess(WFPayParams payParams) {}

	@Override
	public void payFail(WFPayParams payParams) {}

	@Override
	public void setEvent(String eventName) {}

	@Override
	public void setEvent(WFUserRoleInfo userRoleInfo) {}

	@Override
	public void toOLStore() {}
}
