package com.wf.sdk.acd.acdbean;

import java.util.Comparator;

/**
 * Sorts ascending by priority, so smaller values come first. Equal priorities compare as 0.
 */
public class WFSortByPriority implements Comparator<WFACDBean> {
	//  优先级，级别越小优先级越高

	@Override
	public int compare(WFACDBean s1, WFACDBean s2) {
		return Integer.compare(s1.getPriority(), s2.getPriority());
	}

}
