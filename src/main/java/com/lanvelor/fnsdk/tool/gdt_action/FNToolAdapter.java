/*
 * Stat adapter for this plugin whose config and adapter-setup overrides do nothing.
 */
package com.lanvelor.fnsdk.tool.gdt_action;

import com.lanvelor.fnsdk.tool.stat.AbsStatAdapter;

public class FNToolAdapter extends AbsStatAdapter {

	@Override
	protected void initConfig() {
	}

	@Override
	public void setStatAdapter() {
	}

}
