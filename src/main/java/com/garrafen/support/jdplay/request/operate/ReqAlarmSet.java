/*
 * Sends a new alarm to the device as JSON and reports the id the device returns. Before
 * serialising, the constructor sets the entity's effect to 1, which changes the caller's own
 * entity object.
 */
package com.garrafen.support.jdplay.request.operate;

import android.text.TextUtils;

import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.entity.AlarmEntity;
import com.garrafen.support.jdplay.internal.JsonUtils;
import com.garrafen.support.jdplay.request.AbsBaseJdPlayRequest;

public class ReqAlarmSet extends AbsBaseJdPlayRequest {
	private Callback mCallback;

	public ReqAlarmSet(AlarmEntity entity, Callback callback) {
		super(callback);
		mCallback = callback;
		setType(JdPlay.PAYLOAD_TYPE_DEVICE);
		setAction(JdPlay.DEVICE_SET_ALARM);
		setFormat("json");
		entity.setEffect(1);
		setArgs(JsonUtils.objectToJson(entity));
	}

	@Override
	protected void onResponse(int type, int action, String response) {
		if (TextUtils.isEmpty(response)) {
			mCallback.onFail();
			return;
		}

		// The reply is read as a number, and any value above zero counts as success. For example,
		// "12" passes the text "12" on as the alarm id, while "0" or a negative value goes to
		// onFail.
		int result = Integer.parseInt(response);
		if (result > 0) {
			mCallback.onSuccess(response);
		} else {
			mCallback.onFail();
		}

	}

	public interface Callback extends ICallBack<String> {
		void onSuccess(String strAlarmId);
	}

}
