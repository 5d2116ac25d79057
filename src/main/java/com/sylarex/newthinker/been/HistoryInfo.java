/*
 * Groups history rows under a period label with an expanded flag; histories starts null.
 */
package com.sylarex.newthinker.been;

import java.util.List;

public class HistoryInfo {

	public String period;
	public boolean isExpand;
	public List<HistoryCategory> histories;

}
