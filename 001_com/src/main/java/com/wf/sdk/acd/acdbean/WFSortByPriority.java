package com.wf.sdk.acd.acdbean;

import java.util.Comparator;

/**
 * Sorts ascending by priority, so smaller values come first. Equal priorities return -1 and never
 * 0.
 */
public class WFSortByPriority implements Comparator<WFACDBean> {
	//  优先级，级别越小优先级越高

	@Override
	public int compare(WFACDBean s1, WFACDBean s2) {
		return s1.getPriority() > s2.getPriority() ? 1 : -1;
	}

}
