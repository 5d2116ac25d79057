package com.garrafen.support.jdplay.request.operate;

import com.garrafen.support.jdplay.request.BaseSimpleCallbackRequest;

/**
 * Sends the alarm name as plain text with the same type and action as ReqAlarmSet, but in text
 * format.
 */
public class ReqAlarmDel extends BaseSimpleCallbackRequest {

	public ReqAlarmDel(String name, Callback callback) {
		super(callback);
		setType(1);
		setAction(50);
		setFormat("text");
		setArgs(name);
	}

}
