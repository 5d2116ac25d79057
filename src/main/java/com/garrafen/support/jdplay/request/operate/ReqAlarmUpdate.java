package com.garrafen.support.jdplay.request.operate;

import com.garrafen.support.jdplay.entity.AlarmEntity;
import com.garrafen.support.jdplay.internal.JsonUtils;
import com.garrafen.support.jdplay.request.BaseSimpleCallbackRequest;

/**
 * Sends the whole alarm entity as JSON; unlike ReqAlarmSet, the effect field is left as given.
 */
public class ReqAlarmUpdate extends BaseSimpleCallbackRequest {

	public ReqAlarmUpdate(AlarmEntity entity, Callback callback) {
		super(callback);
		setType(1);
		setAction(51);
		setFormat("json");
		setArgs(JsonUtils.objectToJson(entity));
	}

}
