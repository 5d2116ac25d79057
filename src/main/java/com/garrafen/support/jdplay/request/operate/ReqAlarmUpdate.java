/*
 * Sends an existing alarm entity to the device as JSON. Unlike the set request, it leaves the
 * entity's effect as given, and the simple-callback base class handles the reply.
 */
package com.garrafen.support.jdplay.request.operate;

import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.entity.AlarmEntity;
import com.garrafen.support.jdplay.internal.JsonUtils;
import com.garrafen.support.jdplay.request.BaseSimpleCallbackRequest;

public class ReqAlarmUpdate extends BaseSimpleCallbackRequest {

	public ReqAlarmUpdate(AlarmEntity entity, Callback callback) {
		super(callback);
		setType(JdPlay.PAYLOAD_TYPE_DEVICE);
		setAction(JdPlay.DEVICE_UPDATE_ALARM);
		setFormat("json");
		setArgs(JsonUtils.objectToJson(entity));
	}

}
