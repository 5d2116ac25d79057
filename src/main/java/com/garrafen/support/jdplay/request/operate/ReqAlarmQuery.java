/*
 * Queries the device's alarms and hands them to the caller as a list of AlarmEntity. The reply
 * must be a JSON object with an "alarms" field, and JsonUtils converts that field's string value
 * into the list.
 */
package com.garrafen.support.jdplay.request.operate;

import android.text.TextUtils;

import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.entity.AlarmEntity;
import com.garrafen.support.jdplay.internal.JsonUtils;
import com.garrafen.support.jdplay.request.AbsBaseJdPlayRequest;

import java.util.List;

import org.json.JSONObject;

public class ReqAlarmQuery extends AbsBaseJdPlayRequest {
	public static final String TAG = "ReqAlarmQuery";
	private CallBackAlarms mCallBackSongList;

	public ReqAlarmQuery(CallBackAlarms mCallBackSongList) {
		super(mCallBackSongList);
		setType(JdPlay.PAYLOAD_TYPE_DEVICE);
		setAction(JdPlay.DEVICE_QUERY_ALARM);
		setFormat("text");
		setArgs("");
		this.mCallBackSongList = mCallBackSongList;
	}

	@Override
	protected void onResponse(int type, int action, String response) {
		// Only a null or empty reply goes to onFail.
		if (TextUtils.isEmpty(response)) {
			mCallBackSongList.onFail();
			return;
		}

		try {
			JSONObject jsonObject = new JSONObject(response);
			String json1 = jsonObject.getString("alarms");
			List<AlarmEntity> listAlarm = JsonUtils.jsonToArrayList(json1, AlarmEntity.class);
			mCallBackSongList.onSuccess(listAlarm);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception here, including a missing "alarms" field or malformed JSON, is
			// reported as onSuccess(null) rather than onFail, so a null list can mean the reply
			// could not be read.
			mCallBackSongList.onSuccess(null);
		}

	}

	public interface CallBackAlarms extends ICallBack {
		void onSuccess(List<AlarmEntity> listAlarm);
	}
}
