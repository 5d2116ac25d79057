/*
 * Holds a list of conditions and a list of macro actions, with a tip, a type and a title; the
 * constructor starts both lists empty so callers can add to them at once.
 */
package com.sylarex.newthinker.been;

import com.gl.ConditionInfo;

import java.util.ArrayList;
import java.util.List;

public class ActionConditionData {
	public String tip;
	public List<ConditionInfo> conditionInfos;
	public List<MarcoActionInfo> actionInfos;
	public int type;
	public String titleName;

	public ActionConditionData() {
		conditionInfos = new ArrayList<>();
		actionInfos = new ArrayList<>();
	}

}
