/*
 * Builds a text-format device request whose only argument is the given alarm name; the
 * simple-callback base class handles the reply.
 */
package com.garrafen.support.jdplay.request.operate;

import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.request.BaseSimpleCallbackRequest;

public class ReqAlarmDel extends BaseSimpleCallbackRequest {

	public ReqAlarmDel(String name, Callback callback) {
		super(callback);
		setType(JdPlay.PAYLOAD_TYPE_DEVICE);
		setAction(JdPlay.DEVICE_SET_ALARM);
		setFormat("text");
		setArgs(name);
	}

}
